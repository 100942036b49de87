package com.veldator.dev.itgpFormWizard;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RSet;

import java.util.Properties;

/**
 * This formatter will create two properties files once the constructor is given the two arrays holding the external and internal representations
 * of the data.
 *
 *
 */
public class ParallelFormatter implements RFormatter {

    /**
     * Maps internal to external values; outProps holds the reverse mapping.
     */
    Properties inProps;
    Properties outProps;

    public static final int $XTTCONTROLS = 1;

    /**
     * Constructor.
     * 
     * @param internal
     *            internal.
     * @param external
     *            external.
     * @throws InstantiationException
     *             InstantiationException.
     */
    public ParallelFormatter(String[] internal, String[] external) throws java.lang.InstantiationException {
        // Rejects null arrays so the loop below never dereferences them.
        if (internal == null || external == null) {
            throw new java.lang.InstantiationException("Null parameters passed in!");
        }
        // Arrays are paired by index, so their lengths must match.
        if (internal.length != external.length) {
            throw new java.lang.InstantiationException("The arrays passed in have different sizes!");
        }
        inProps = new Properties();
        outProps = new Properties();
        for (int i = 0; i < internal.length; i++) {
            String in = internal[i];
            String out = external[i];
            // Duplicate keys keep the last pair; if two internal values share an external value,
            // toModel returns the last one.
            inProps.setProperty(in, out);
            outProps.setProperty(out, in);
        }
    }

    /**
     * Constructor.
     * 
     * @param dSet
     *            data set.
     * @param recordSetName
     *            record set name.
     * @param internalColName
     *            internal column name.
     * @param externalColName
     *            external column name.
     */
    public ParallelFormatter(DSet dSet, String recordSetName, String internalColName, String externalColName) {
        // Column positions are looked up once by name, then used for every row.
        RSet rSet = dSet.getRSet(recordSetName);
        int inColNum = rSet.getRMetaData().getColumnPosition(internalColName);
        int extColNum = rSet.getRMetaData().getColumnPosition(externalColName);
        String in;
        String out;
        int size = rSet.size();
        inProps = new Properties();
        outProps = new Properties();
        for (int i = 0; i < size; i++) {
            in = rSet.get(i).getValue(inColNum);
            out = rSet.get(i).getValue(extColNum);
            // A null value in either column makes setProperty throw a NullPointerException.
            inProps.setProperty(in, out);
            outProps.setProperty(out, in);
        }
    }

    /**
     * Constructor.
     * 
     * @param type
     *            type.
     */
    public ParallelFormatter(int type) {
        String in;
        String out;
        int size;
        inProps = new Properties();
        outProps = new Properties();

        // Only $XTTCONTROLS is known; any other type leaves both maps empty, so every lookup
        // returns "".
        if (type == $XTTCONTROLS) {
            size = OptionsData.getOptionsData().getRelControls().length;
            for (int i = 0; i < size; i++) {
                in = OptionsData.getOptionsData().getRelControls()[i].getFullControlName();
                out = OptionsData.getOptionsData().getRelControls()[i].getShortControlName();
                inProps.setProperty(in, out);
                outProps.setProperty(out, in);
            }
        }
    }

    /**
     * Adds item.
     * 
     * @param internal
     *            internal.
     * @param external
     *            external.
     */
    public void addItem(String internal, String external) {
        // Null pairs are ignored silently instead of throwing from setProperty.
        if (internal == null || external == null) {
            return;
        }

        // The maps are never null after any constructor here, so these checks only guard against
        // later changes.
        if (inProps == null) {
            inProps = new Properties();
        }
        if (outProps == null) {
            outProps = new Properties();
        }

        inProps.setProperty(internal, external);
        outProps.setProperty(external, internal);
    }

    /**
     * Converts object to a database format.
     * 
     * @param internalData
     *            internal data.
     * @return object.
     */
    public Object toDataBaseFormat(Object internalData) {
        // Returns the value unchanged; only view and model conversions are mapped.
        return internalData;
    }

    /**
     * Converts object to a view.
     * 
     * @param internalData
     *            internal data.
     * @return object.
     */
    public Object toView(Object internalData) {
        if (inProps == null) {
            return internalData;
        }
        // Values missing from the map show as empty strings, and any non-String value throws
        // ClassCastException.
        if (internalData == null) {
            return "";
        }
        return inProps.getProperty((String) internalData, "");
    }

    /**
     * Converts object to a model.
     * 
     * @param externalData
     *            external data.
     * @return object.
     */
    public Object toModel(Object externalData) {
        if (outProps == null) {
            return externalData;
        }
        // Unknown external values become "" in the model rather than passing through.
        if (externalData == null) {
            return "";
        }
        return outProps.getProperty((String) externalData, "");
    }

}
