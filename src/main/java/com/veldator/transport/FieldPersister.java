package com.veldator.transport;

import java.io.Serializable;

/**
 * Container to hold the class type and the data specified を using the get/set pair corresponding to the class type.
 * The get/set アクセサ will NOT verify the get/set type so calling the wrong get/set will produce side effect (such
 * as unexpected ClassCastException).
 *
 * AUTO ALL《ITGP_APT：EXMP：RMMD：DPDY》
 * 関係：不明
 * 意味：フィールドの保護
 */
public class FieldPersister implements java.io.Serializable {
    /**
     * Set by every non-null setValue; primitive setters store the primitive TYPE (for example
     * Integer.TYPE), so this can differ from value.getClass().
     */
    Class classType = null;

    String fieldName = "";
    /**
     * Primitives are held boxed; the typed getters cast this field without checking classType, so
     * a mismatched getter throws ClassCastException.
     */
    Serializable value = null;

    /**
     * This is the index (ie. line number) within the Persister list.
     */
    int historyNumber = -1;

    /**
     * Serial version for version compatibilities.
     */
    private final static long serialVersionUID = -3480223426883927158L;

    public FieldPersister() {
    }

    /**
     * Passing a null val leaves both value and classType untouched, so classType is exactly ct in
     * that case.
     */
    public FieldPersister(Class ct, String fn, Serializable val) {
        setClassType(ct);
        setFieldName(fn);
        setValue(val);
    }

    /**
     * Gets the class type this field holds.
     */
    public Class getClassType() {
        return classType;
    }

    /**
     * Sets the class type this field holds.
     */
    public void setClassType(Class ct) {
        classType = ct;
    }

    /**
     * Gets the field name.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the field name.
     */
    public void setFieldName(String fn) {
        fieldName = fn;
    }

    /**
     * Gets the value for this field. Primitive values are returned wrapped in
     * their Object class.
     *
     * @returns The stored value, or null if the value is not set.
     */
    public Serializable getValue() {
        // Null and non-null both return value as is, so this is equivalent to returning the field
        // directly.
        if (value == null) {
            return null;
        }
        return value;
    }

    /**
     * Sets this Persister to hold a non-primitive value. A null value is ignored.
     */
    public void setValue(Serializable v) {
        // A null argument is ignored rather than clearing the field, so a previously stored value
        // and its class type survive the call.
        if (v != null) {
            // Records the runtime class, so an Integer passed here gives Integer.class, not
            // Integer.TYPE as setValue(int) would.
            setClassType(v.getClass());
            value = v;
        }
    }

    /**
     * Sets this Persister to accept values of boolean, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(boolean v) {
        // Class type and boxed value are set together so getClassType matches the getter that will
        // succeed.
        setClassType(Boolean.TYPE);
        value = new Boolean(v);
    }

    /**
     * Sets this Persister to accept values of Byte, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(byte v) {
        setClassType(Byte.TYPE);
        value = new Byte(v);
    }

    /**
     * Sets this Persister to accept values of Character, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(char v) {
        setClassType(Character.TYPE);
        value = new Character(v);
    }

    /**
     * Sets this Persister to accept values of Double, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(double v) {
        setClassType(Double.TYPE);
        value = new Double(v);
    }

    /**
     * Sets this Persister to accept values of float, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(float v) {
        setClassType(Float.TYPE);
        value = new Float(v);
    }

    /**
     * Sets this Persister to accept values of Integer, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(int v) {
        setClassType(Integer.TYPE);
        value = new Integer(v);
    }

    /**
     * Sets this Persister to accept values of long, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(long v) {
        setClassType(Long.TYPE);
        value = new Long(v);
    }

    /**
     * Sets this Persister to accept values of short, primitive type.
     *
     * NOTE: This is a typed setValue().
     */
    public void setValue(short v) {
        setClassType(Short.TYPE);
        value = new Short(v);
    }

    /**
     * Gets the stored value as a primitive boolean.
     */
    public boolean getBooleanValue() {
        // Throws NullPointerException if no value was set, and ClassCastException if the value is
        // not a Boolean; the other typed getters behave the same way for their types.
        return ((Boolean) value).booleanValue();
    }

    /**
     * Gets the stored value as a primitive byte.
     */
    public byte getByteValue() {
        return ((Byte) value).byteValue();
    }

    /**
     * Gets the stored value as a primitive char.
     */
    public char getCharValue() {
        return ((Character) value).charValue();
    }

    /**
     * Gets the stored value as a primitive double.
     */
    public double getDoubleValue() {
        return ((Double) value).doubleValue();
    }

    /**
     * Gets the stored value as a primitive float.
     */
    public float getFloatValue() {
        return ((Float) value).floatValue();
    }

    /**
     * Gets the stored value as a primitive int.
     */
    public int getIntValue() {
        return ((Integer) value).intValue();
    }

    /**
     * Gets the stored value as a primitive long.
     */
    public long getLongValue() {
        return ((Long) value).longValue();
    }

    /**
     * Gets the stored value as a primitive short.
     */
    public short getShortValue() {
        return ((Short) value).shortValue();
    }

    /**
     * Returns the history number associated with this Persister.
     *
     * @return The history number for this Persister, or -1 if one is not assigned.
     */
    public int getHistoryNumber() {
        return historyNumber;
    }

    /**
     * Sets the history number for this Persister within the list.
     */
    public void setHistoryNumber(int histNumber) {
        historyNumber = histNumber;
    }
}
