/*
 * Keeps an ordered list of objects for a data set, each wrapped in an OPair that can also carry an
 * id and an original copy, and turns the changes it sees into request messages. The get, set,
 * insert and delete methods use 0-based positions, and the *Object variants take 1-based positions
 * and subtract one. Two hash maps index pairs by value and by id. The private set and
 * deleteObjectInternal keep them in step, and readObject rebuilds them. Removed pairs that are not
 * new collect in vDeleted. getSynchronizationRequests and getUnlockRequests walk the live pairs
 * and then the deleted ones, adding OMessage entries to an Envelope. A position counts as modified
 * when its current object differs from the stored original.
 */
package com.veldator.mvc;

import com.veldator.transport.Envelope;
import com.veldator.transport.OMessage;
import com.veldator.util.TransportUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class OSet implements Serializable {

    private static final long serialVersionUID = 849384763376432l;

    /**
     * Starting value of maxObjectDepth for each new instance; the instance setter meant for it
     * leaves it unchanged.
     */
    protected static int defaultObjectDepth = 2;

    // Attributes for a OSet.
    protected String name = "";
    /**
     * Element type that every non-null value must be assignable to, checked by both set overloads;
     * it stays null when a constructor receives a null class, and getClassName then reports
     * java.lang.Object.
     */
    protected Class c = null;
    /**
     * When null or empty, getServerConnection fills this lazily from the parent DSet's panel and
     * keeps the result here.
     */
    protected String serverConnection = null;
    /**
     * Set-level lock flag, kept apart from each pair's own flag; setLockFailed(pos, true) raises
     * it, and only setLockFailed(false) or clear() lowers it.
     */
    protected boolean lockFailed = false;
    protected boolean lockEnabled = false;
    /**
     * When true, isModified skips the equalsByValue check and relies on the encoded comparison
     * alone; the flag is also copied onto every request built here.
     */
    protected boolean overwriteEqualsMethod = false;
    /**
     * When true, isModified reports false and both request builders return the envelope without
     * adding anything.
     */
    protected boolean doNotSave = false;
    protected boolean deleteEnabled = true;

    /**
     * OPair slots indexed by 0-based position; setSize can leave null slots, so every reader here
     * skips or tolerates a null entry.
     */
    protected Vector vData = new Vector();
    /**
     * Pairs removed from vData that were not new, kept until clear() so the builders can emit
     * DELETE and UNLOCK messages; being transient, it starts empty after deserialization.
     */
    protected transient Vector vDeleted = new Vector();
    /**
     * Maps a stored value to its pair through the value's equals and hashCode, so equal values
     * share one key and the last put wins.
     */
    protected transient Map hObjectXRef = new HashMap();
    /**
     * Maps an id to its pair; set reuses the pair found here, so one id has one pair, which may
     * sit at several positions.
     */
    protected transient Map hIdXRef = new HashMap();

    /**
     * Transient and not restored by readObject, so after deserialization it is null until setDSet
     * is called.
     */
    protected transient DSet parentDataSet = null;

    protected int maxObjectDepth = OSet.defaultObjectDepth;

    /**
     * Limited by setPropertyAction to NO_ACTION, INCLUDE or EXCLUDE, and sent with propertyNames
     * on every request.
     */
    protected byte propertyAction = OMessage.NO_ACTION;
    protected String[] propertyNames = Utility.EMPTY_STRING_ARRAY;
    
    /**
     * A negative value means no own setting, so getEncodingType falls back to the transport-wide
     * value.
     */
    protected byte encodingType = -1;

    // Constructors
    public OSet() {
        this("");
    }

    public OSet(String oSetName) {
        this(oSetName, Object.class);
    }

    public OSet(String oSetName, Class classType) {
        // parentDataSet is still null at this point, so setName only stores the name and registers
        // nothing with a DSet.
        setName(oSetName);

        // A null classType leaves c null rather than defaulting it to Object.
        if (classType != null) {
            this.c = classType;
        }
    }

    public OSet(String oSetName,
                Class classType,
                String serverConnection,
                boolean lockEnabled,
                boolean doNotSave,
                boolean overwriteEqualsMethod,
                boolean deleteEnabled,
                int maxObjectDepth) {
        this(oSetName, classType);
        setMaxObjectDepth(maxObjectDepth);
        setServerConnection(serverConnection);
        setLockEnabled(lockEnabled);
        setDoNotSave(doNotSave);
        setOverwriteEqualsMethod(overwriteEqualsMethod);
        setDeleteEnabled(deleteEnabled);
    }

    public OSet(String oSetName,
            Class classType,
            String serverConnection,
            boolean lockEnabled,
            boolean doNotSave,
            boolean overwriteEqualsMethod,
            boolean deleteEnabled,
            int maxObjectDepth,
            int specialFieldAction,
            String[] specialFields) {
        this(oSetName, classType, serverConnection, lockEnabled, doNotSave, overwriteEqualsMethod, deleteEnabled, maxObjectDepth);
        // The int is narrowed to a byte before setPropertyAction validates it, and any byte that
        // is not a known action becomes NO_ACTION.
        setSpecialFieldAction(specialFieldAction);
        // A null array is replaced by an empty one here, because setSpecialFields stores whatever
        // it gets.
        if (specialFields == null) {
            setSpecialFields(Utility.EMPTY_STRING_ARRAY);
        } else {
            setSpecialFields(specialFields);
        }
    }

    /**
     * Out-of-range positions and empty slots both give null, the same result as a stored null
     * value.
     */
    public Object get(int pos) {
        if (pos < 0 || pos >= vData.size())
            return null;
    
        OPair pair = (OPair)vData.get(pos);
        if (pair == null)
            return null;
        return pair.getObject();
    }

    /**
     * If pos is past the end, the vector first grows to pos + 1 null slots. insertElementAt then
     * pushes a null placeholder into pos, and set fills it. For example, with size 2, insert(5,
     * ...) makes slots 0..5, inserts at 5 for size 7, and fills slot 5. pos must not be negative,
     * since insertElementAt throws before set's own check can run.
     */
    public int insert(int pos, Object value, Serializable id, boolean keepValueAsOriginal) {
        if (pos >= vData.size())  
            vData.setSize(pos + 1);
        vData.insertElementAt(null, pos);
        int retVal = set(pos, value, id, keepValueAsOriginal);
        // On a rejected value the placeholder is removed, so later elements move back to their
        // former positions.
        if (retVal < 0)
            vData.removeElementAt(pos);
        return retVal;
    }

    /**
     * The type check runs before any copy is made, so a rejected value never triggers createCopy.
     * A failed copy prints the trace and returns -1 with nothing stored.
     */
    public int set(int pos, Object value, Serializable id, boolean keepValueAsOriginal) {
        if (pos < 0)
            return -1;

        if ((value != null) && !getClassType().isAssignableFrom(value.getClass()))
            return -1;

        Object copy = null;
        // Without keepValueAsOriginal the copy stays null, so a new pair gets no original and a
        // reused id pair keeps its old original.
        if (value != null && keepValueAsOriginal) {
            try {
                copy = Utility.createCopy(value);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        
        return set(pos, value, id, copy);
    }

    /**
     * Delete the object at position pos together with all objects
     * that have the same id.
     *
     * After a delete, all the objects from here onwards, will get shifted ...
     *       newPos = oldPos - 1
     * @param pos int
     */
    public boolean delete(int pos) {
        boolean success = false;
        
        // getObjectPair returns null for an out-of-range pos, so such a call returns false without
        // touching anything.
        OPair pair = getObjectPair(pos);
        if (pair != null) {
            // Deletes every position holding the same id, not only pos; a pair without an id is
            // deleted at pos only.
            int[] posArray = pair.getId() == null ? new int[] { pos } : getObjectPositionsById(pair.getId());
            // When the pair has an id, the scan includes pos itself, so this array is never empty
            // on that path.
            if (posArray.length > 0) {
                success = true;
                // OK...process from back so pos of previous elements are not affected....
                for (int i = posArray.length - 1; i >= 0; i--) {
                    // Passing false as noTrace lets deleteObjectInternal record non-new pairs in
                    // vDeleted.
                    boolean b = deleteObjectInternal(posArray[i], false);
                    if (!b)
                        success = false;
                }
            }
        }

        return success;
    }


    // append the object to the end of the vector
    // This does not check for duplicates
    public int append(Object object, Serializable id, boolean keepCopyOfObject) {
        // The copy becomes the pair's original for later modification checks. A copy failure
        // prints the trace and returns -1 without appending.
        Object copy = null;
        if (keepCopyOfObject) {
            try {
                copy = Utility.createCopy(object);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        // Stores at index size(), so the result is the new 0-based position, or -1.
        return appendObject(object, copy, id);
    }


    public Serializable getId(int pos) {
        // Only the upper bound is checked here, unlike get and isLockFailed(int).
        if (pos >= vData.size()) {
            return null;
        } else {
            OPair pair = (OPair)vData.get(pos);

            if (pair == null) {
                return null;
            } else {
                return pair.getId();
            }
        }
    }


    // Methods
    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null is normalised to "", so name is never null.
        name = ((name == null) ? "" : name);

        String oldName = this.name;

        // Only a real change re-registers the set with its parent DSet, removing it under the old
        // name and then adding it under the new one.
        if (!oldName.equals(name)) {
            this.name = name;

            if (getDSet() != null) {
                getDSet().removeOSet(oldName);
                getDSet().addOSet(this);
            }
        }
    }

    public Class getClassType() {
        return c;
    }

    public void setClassType(Class classType) {
        if (classType != null)
            this.c = classType;
    }

    /**
     * Class.getName gives the JVM form for arrays, so this unwraps component types and appends
     * "[]" once per level; for example String[][] becomes "java.lang.String[][]" and int[] becomes
     * "int[]".
     */
    public String getClassName() {
        if (c == null) {
            return Object.class.getName();
        } else {
            StringBuffer b = new StringBuffer();
            int arrayDepth = 0;
            Class clazz = c;
            while (clazz.isArray()) {
                arrayDepth++;
                clazz = clazz.getComponentType();
            }
            
            b.append(clazz.getName());
            while (arrayDepth > 0) {
                arrayDepth--;
                b.append("[]");
            }
            
            return b.toString();
        }
    }

    /**
     * Inverse of getClassName. Each trailing "[]" is stripped and counted, the base class is
     * loaded through Utility.loadClass, and it is wrapped once per level with
     * Array.newInstance(clazz, 0).getClass(). For example, "java.lang.String[]" gives depth 1 and
     * String[].class. c changes only if every step succeeds.
     */
    public void setClassName(String className) throws Exception {
        try {
            className = className.trim();
            int arrayDepth = 0;
            while (className.endsWith("[]")) {
                className = className.substring(0, className.length() - 2);
                arrayDepth++;
            }

            Class clazz = Utility.loadClass(className);
            while (arrayDepth > 0) {
                arrayDepth--;
                clazz = Array.newInstance(clazz, 0).getClass();
            }
            
            c = clazz;
        } catch (Throwable t) {
            // Any failure, including a null name, is rethrown as an Exception whose message is the
            // name as far as it was trimmed and stripped.
            throw new Exception(className, t);
        }
    }

    public int size() {
        // Counts every slot, null slots included.
        return vData.size();
    }
    
    public boolean isEmpty() {
        return vData.isEmpty();
    }
    
    /**
     * The caller supplies the original directly and no copy is made; storing at size() lengthens
     * the vector by one.
     */
    public int appendObject(Object value, Object original, Serializable id) {
        int pos = vData.size();
        return set(pos, value, id, original);
    }

    public int appendObject(Object object, Serializable id, boolean keepCopyOfObject) {
        return append(object, id, keepCopyOfObject);
    }

    public int insertObject(int pos, Object value, Serializable id, boolean keepValueAsOriginal) {
        // 1-based wrapper: insertObject(3, ...) inserts at index 2 and returns 3, and -1 stays -1.
        int retVal = insert(pos-1, value, id, keepValueAsOriginal);
        return retVal < 0 ? -1 : retVal + 1;
    }

    public int setObject(int pos, Object value, Serializable id, boolean keepValueAsOriginal) {
        // Same 1-based conversion as insertObject: setObject(1, ...) writes index 0 and returns 1.
        int retVal = set(pos-1, value, id, keepValueAsOriginal);
        return retVal < 0 ? -1 : retVal + 1;
    }

    public boolean isModified() {
        // Any pending deletion counts as a modification before any position is compared.
        if (!isDoNotSave()) {
            if ((vDeleted != null) && (vDeleted.size() > 0))
                return true;
            
            for (int i = 0; i < this.size(); i++) {
                if (isModified(i)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * setModified(false) makes a fresh copy of each modified object its new original, so later
     * checks compare against the current state. Passing true does nothing, and a failed copy
     * leaves that position modified.
     */
    public void setModified(boolean bModified) {
        if (!bModified) {
            for (int i = 0; i < size(); i++) {
                if (isModified(i)) {
                    try {
                        OPair pair = ((OPair)vData.get(i));
                        pair.setOriginal(Utility.createCopy(pair.getObject()));                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Pending deletions are dropped along with the data and both indexes, so requests built
     * afterwards contain no DELETE or UNLOCK for them. Name, class and parent are kept.
     */
    public void clear() {
        vData.clear();
        if (vDeleted != null)
            vDeleted.clear();
        
        if (hObjectXRef != null)
            hObjectXRef.clear();
        
        if (hIdXRef != null)
            hIdXRef.clear();
        
        setLockFailed(false);
    }

    /**
     * Delete the object at the 1-based position pos together with all
     * objects that have the same id.
     *
     * After a delete, all the objects from here onwards, will get shifted ...
     *       newPos = oldPos - 1
     * @param pos int
     */
    public boolean deleteObject(int pos) {
        // 1-based to 0-based: deleteObject(1) deletes index 0, while 0 or a negative value becomes
        // -1, which delete rejects.
        pos = (pos <= 0 ? -1 : pos - 1);
        return delete(pos);
    }

    /**
     * Delete the objects (specified by equals method) only if the objects
     * are found.
     *
     * After a delete, all the objects from here onwards, will get shifted ...
     *       newPos = oldPos - 1
     * @param object Object
     */
    public boolean deleteObject(Object object) {
        boolean success = false;

        try {
            // Only a value present as a key in the object index triggers the scan, and the scan
            // then removes every position holding an equal value.
            int[] posArray = getObjectPositions(object);
            if (posArray.length > 0) {
                success = true;
                // OK...process from back so pos of previous elements are not affected....
                for (int i = posArray.length - 1; i >= 0; i--) {
                    boolean b = deleteObjectInternal(posArray[i], false);
                    if (!b)
                        success = false;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            success = false;
        } catch (NullPointerException e) {
            success = false;
        }
        
        return success;
    }

    public boolean deleteObjectById(Serializable id) {
        // Passing false as noTrace records non-new pairs in vDeleted, as delete(int) does.
        return deleteObjectByIdInternal(id, false);
    }

    public Object getObject(int pos) {
        // getObject(1) reads index 0, and getObject(0) maps to -1 and returns null.
        return get(pos-1);
    }

    public Object getObjectById(Serializable id) {
        if (id == null)
            return null;

        // Uses the id index rather than a scan, so the answer reflects the shared pair for that
        // id.
        OPair pair = (OPair)hIdXRef.get(id);
        if (pair == null)
            return null;
        return pair.getObject();
    }

    public void setDSet(DSet dSet) {
        this.parentDataSet = dSet;
    }

    public DSet getDSet() {
        return this.parentDataSet;
    }

    public String toString() {
        StringBuffer s = new StringBuffer("");
        s.append("<<< ");
        s.append("Name="); s.append(this.getName());
        s.append(" Class="); s.append(this.getClassName());
        // getServerConnection may store the panel's connection in the field as a side effect of
        // building this text.
        s.append(" Con="); s.append(this.getServerConnection());
        s.append(" LockEnabled="); s.append(this.isLockEnabled());
        s.append(" DoNotSave="); s.append(this.isDoNotSave());
        s.append(" OverwriteEquals="); s.append(this.isOverwriteEqualsMethod());
        s.append(" >>>\n");

        for (int i = 0; i < vData.size(); i++) {
            OPair oPair = (OPair)(vData.get(i));
            if (oPair == null) continue;
            s.append("\n");
            if (oPair.getId() != null) {
                s.append("\tID=");
                s.append(oPair.getId().toString());
            }
            Object o = oPair.getObject();
            // The index shown is 0-based, one less than what getObject takes.
            s.append("\tObj" + i + "=");
            if (o == null) {
                s.append("null");
            } else {
                s.append(o.toString());
            }
        }
        s.append("\n");
        return s.toString();
    }

    public String getServerConnection() {
        // After the first lookup succeeds, the value stays cached and later changes to the panel's
        // connection are not seen here. With no parent or panel, a null or empty value is returned
        // as it is.
        if (serverConnection == null || serverConnection.length() == 0) {
            DSet ds = this.getDSet();
            if (ds != null && ds.getDPanel() != null) {
                serverConnection = ds.getDPanel().getServerConnection();
            }
        }

        return serverConnection;
    }

    public void setServerConnection(String serverConnection) {
        this.serverConnection = serverConnection;
    }

    public boolean isLockFailed() {
        return lockFailed;
    }

    public void setLockFailed(boolean lockFailed) {
        this.lockFailed = lockFailed;
    }

    public boolean isLockFailed(int pos) {
        // An out-of-range position or an empty slot reports no failure.
        if (pos >= 0 && pos < vData.size()) {
            OPair pair = (OPair)vData.get(pos);
            
            if (pair == null)
                return false;
            return pair.isLockFailed();
        } else {
            return false;
        }
    }

    public void setLockFailed(int pos, boolean lockFailed) {
        if (pos >= 0 && pos < vData.size()) {
            OPair pair = (OPair)vData.get(pos);
            
            if (pair != null) {
                pair.setLockFailed(lockFailed);
                // Setting true also raises the set-level flag, but setting false never lowers it.
                if (lockFailed)
                    this.setLockFailed(lockFailed);
            }
        } 
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public boolean isDoNotSave() {
        return doNotSave;
    }
    
    public void setDoNotSave(boolean doNotSave) {
        this.doNotSave = doNotSave;
    }

    public boolean isOverwriteEqualsMethod() {
        return overwriteEqualsMethod;
    }

    public void setOverwriteEqualsMethod(boolean overwriteEqualsMethod) {
        this.overwriteEqualsMethod = overwriteEqualsMethod;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    public Envelope getUnlockRequests(Envelope envelope) {
        if (envelope == null)
            envelope = new Envelope();
        
        // Two passes over the live pairs: the first clears every processed flag, and the second
        // builds the messages. A pair shared by several positions through one id is therefore sent
        // once, because the first visit marks it processed.
        if (!isDoNotSave()) {
            int size = size();
            for (int pos = 0; pos < size; pos++) {
                OPair pair = getObjectPair(pos);
                if (pair != null)
                    pair.processed = false;
            }
            
            for (int pos = 0; pos < size; pos++) {
                try {
                    OPair pair = getObjectPair(pos);
                    if (pair == null || pair.processed)
                        continue;

                    Serializable id = pair.getId();
                    boolean bNew = isNew(pos);
                    // New pairs and pairs flagged lock-failed are skipped; every other live pair
                    // gets an UNLOCK.
                    if (!bNew && !isLockFailed(pos)) {
                        OMessage req = new OMessage();
                        req.setOverwriteEqualsMethod(isOverwriteEqualsMethod());
                        req.setAction(OMessage.UNLOCK$);
                        req.setClassName(getClassName());
                        req.setServerConnection(getServerConnection());
                        req.setMaxDepth(getMaxObjectDepth());
                        
                        req.setPropertyAction(getPropertyAction());
                        req.setPropertyNames(getPropertyNames());
                            
                        // The id is sent when there is one; otherwise the whole value identifies
                        // the instance.
                        if (id != null) {
                            req.setInstanceID(id);
                        } else {
                            req.setInstanceValue(pair.getObject());
                        }
                        
                        envelope.add(req);
                        pair.processed = true;
                    }
                } catch (Exception ex) {
                    // A failure for one pair is recorded as an error on the parent DSet, if there
                    // is one, and the loop goes on with the next pair.
                    if (getDSet() != null)
                        getDSet().setError(new ErrorMessage("OSet-001", ex.getMessage()));
                }
            }

            size = vDeleted == null ? 0 : vDeleted.size();
            for (int pos = 0; pos < size; pos++) {
                // deleteObjectInternal adds only non-null pairs to vDeleted, so this reset loop
                // needs no null check.
                OPair pair = (OPair)vDeleted.get(pos);
                pair.processed = false;
            }
            
            for (int i = 0; i < size; i++) {
                OPair pair = (OPair)vDeleted.get(i);
                // Deleted pairs whose lock failed get no UNLOCK; new pairs never reach vDeleted.
                if ((pair != null) && !pair.isLockFailed() && !pair.processed) {
                    try {
                        OMessage req = new OMessage();
                        req.setOverwriteEqualsMethod(isOverwriteEqualsMethod());
                        req.setAction(OMessage.UNLOCK$);
                        req.setClassName(getClassName());
                        req.setServerConnection(getServerConnection());
                        req.setMaxDepth(getMaxObjectDepth());
                        
                        req.setPropertyAction(getPropertyAction());
                        req.setPropertyNames(getPropertyNames());
                            
                        if (pair.getId() != null) {
                            req.setInstanceID(pair.getId());
                        } else {
                            req.setInstanceValue(pair.getObject());
                        }
                        
                        envelope.add(req);
                        pair.processed = true;
                    } catch (Exception ex) {
                        if (getDSet() != null)
                            getDSet().setError(new ErrorMessage("OSet-002", ex.getMessage()));
                    }
                }
            }
        }
        
        return envelope;
    }

    public Envelope getSynchronizationRequests(Envelope envelope, String panelConnectionName) throws Exception {
        if (envelope == null)
            envelope = new Envelope();

        // Unlike getUnlockRequests, this builder catches nothing, so any failure propagates to the
        // caller. Neither builder clears vDeleted, so repeated calls resend the same deletes until
        // clear() runs.
        if (!isDoNotSave()) {
            // The panel name is used only when no connection resolves at all; an empty name with
            // no panel is not null and stays empty.
            if (getServerConnection() == null)
                setServerConnection(panelConnectionName);
            
            int size = size();
            for (int pos = 0; pos < size; pos++) {
                OPair pair = getObjectPair(pos);
                if (pair != null)
                    pair.processed = false;
            }
            
            for (int i = 0; i < size; i++) {
                OPair pair = getObjectPair(i);
                // Only modified pairs are sent, each once even when shared by several positions,
                // as INSERT when the pair is new and as UPDATE otherwise.
                if (pair != null && !pair.processed && isModified(i)) {
                    Object o = pair.getObject();
                    Serializable id = pair.getId();
                    int action = OMessage.UPDATE$;
                    if (pair.isNew())
                        action = OMessage.INSERT$;
    
                    OMessage req = new OMessage(getServerConnection(), action, o, id);
                    req.setOverwriteEqualsMethod(isOverwriteEqualsMethod());
                    // Tells the receiver whether this set works with locks.
                    req.setLockUsed(isLockEnabled());
                    
                    req.setMaxDepth(getMaxObjectDepth());
                    
                    req.setPropertyAction(getPropertyAction());
                    req.setPropertyNames(getPropertyNames());
                                        
                    envelope.add(req);
                    pair.processed = true;
                }
            }
            
            // Now process all deleted objects
            size = vDeleted == null ? 0 : vDeleted.size();
            for (int pos = 0; pos < size; pos++) {
                OPair pair = (OPair)vDeleted.get(pos);
                pair.processed = false;
            }
            
            for (int i = 0; i < size; i++) {
                OPair pair = (OPair)vDeleted.get(i);
                // Deleted pairs whose lock failed produce no DELETE.
                if ((pair != null) && (!pair.processed) && (!pair.isLockFailed())) {
                    OMessage req = new OMessage();
                    
                    req.setLockUsed(isLockEnabled());
                    req.setAction(OMessage.DELETE$);
                    req.setOverwriteEqualsMethod(isOverwriteEqualsMethod());
                    req.setClassName(getClassName());
                    req.setServerConnection(getServerConnection());
    
                    req.setMaxDepth(getMaxObjectDepth());
                    
                    req.setPropertyAction(getPropertyAction());
                    req.setPropertyNames(getPropertyNames());
                        
                    // As in the UNLOCK path, the id is preferred and the value is sent only when
                    // the pair has no id.
                    if (pair.getId() != null) {
                        req.setInstanceID(pair.getId());
                    } else {
                        req.setInstanceValue(pair.getObject());
                    }
                    
                    envelope.add(req);
                    pair.processed = true;
                }
            }
        }
        
        return envelope;
    }

    public int getMaxObjectDepth() {
        // Sent as the max depth on every request this set builds.
        return maxObjectDepth;
    }

    public void setMaxObjectDepth(int maxObjectDepth) {
        this.maxObjectDepth = maxObjectDepth;
    }

    public static int getDefaultObjectDepth() {
        return defaultObjectDepth;
    }

    public void setDefaultObjectDepth(int defaultObjectDepth) {
        // Has no effect; the default depth is fixed.
    }

    /**
     * The special-field accessors are aliases over propertyNames and propertyAction, so both sets
     * of names read and write the same two fields.
     */
    public String[] getSpecialFields() {
        return getPropertyNames(); 
    }
    
    public void setSpecialFields(String[] specialFields) {
        setPropertyNames(specialFields);
    }
    
    public int getSpecialFieldAction() {
        return getPropertyAction();
    }
    
    public void setSpecialFieldAction(int action) {
        // The int is narrowed to a byte first, and setPropertyAction maps any byte that is not a
        // known action to NO_ACTION.
        setPropertyAction((byte)action);
    }
    
    public void setSpecialFieldActionNoAction() {
        setPropertyAction(OMessage.NO_ACTION);
    }
    
    public void setSpecialFieldActionInclude() {
        setPropertyAction(OMessage.INCLUDE);
    }
    
    public void setSpecialFieldActionExclude() {
        setPropertyAction(OMessage.EXCLUDE);
    }
    
    
    public boolean isSpecialFieldActionNoAction() {
        return getPropertyAction() == OMessage.NO_ACTION;
    }
    
    public boolean isSpecialFieldActionInclude() {
        return getPropertyAction() == OMessage.INCLUDE;
    }

    public boolean isSpecialFieldActionExclude() {
        return getPropertyAction() == OMessage.EXCLUDE;
    }
    


    ////////////////////////////
    // Internal Methods
    ////////////////////////////

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject restores vData and the non-transient settings. The transient fields
        // are then recreated, so pending deletions are lost. Both indexes are rebuilt from each
        // non-null pair, and a pair at several positions is simply put again under the same keys.
        in.defaultReadObject();
        vDeleted = new Vector();
        hObjectXRef = new HashMap();
        hIdXRef = new HashMap();
        for (int i = 0; i < vData.size(); i++) {
            OPair pair = (OPair)vData.get(i);
            if (pair == null)
                continue;
            if (pair.getObject() != null)
                hObjectXRef.put(pair.getObject(), pair);
            if (pair.getId() != null)
                hIdXRef.put(pair.getId(), pair);
        }
    }

    /**
     * Bounds-checked lookup that returns null outside 0..size()-1.
     */
    private OPair getObjectPair(int pos) {
        if (pos < 0 || pos >= size()) {
            return null;
        } else {
            return (OPair)vData.get(pos);
        }
    }
    
    
    /**
     * Not bounds-checked, so callers must pass a valid position; isModified checks the range
     * before calling.
     */
    private Object getOriginal(int pos) {
            OPair pair = (OPair)vData.get(pos);
            
            if (pair == null)
                return null;
            return pair.getOriginal();
    }


    /**
     * Delete the single object at position pos. New objects are never
     * recorded as deleted.
     *
     * After a delete, all the objects from here onwards, will get shifted ...
     *       newPos = oldPos - 1
     * @param pos int
     * @param noTrace boolean
     */
    private boolean deleteObjectInternal(int pos, boolean noTrace) {
        boolean success = false;
        
        if (pos >= 0 && pos < vData.size()) {
            // A new pair, or an empty slot, which isNew also treats as new, is removed without
            // entering vDeleted and so produces no DELETE or UNLOCK.
            if (isNew(pos)) {
                noTrace = true;
            }
            
            try {
                // Removal shifts every later position down by one, which is why callers delete
                // several positions from the highest down.
                OPair pair = (OPair)vData.remove(pos);
                if (pair != null) {
                    if (pair.getObject() != null)
                        hObjectXRef.remove(pair.getObject());
                    if (pair.getId() != null)
                        hIdXRef.remove(pair.getId());

                    // A pair that occupies several positions through a shared id is added here
                    // once per position, and the builders' processed flag sends it only once.
                    if (!noTrace) {
                        if (vDeleted != null)
                            vDeleted.add(pair);
                    }
                }
                
                // An empty slot is still removed and counts as success.
                success = true;
            } catch (ArrayIndexOutOfBoundsException e) {
                success = false;
            } catch (NullPointerException e) {
                success = false;
            }
        }

        return success;
    }

    /**
     * Delete the objects based on the id.
     *
     * After a delete, all the objects from here onwards, will get shifted ...
     *       newPos = oldPos - 1
     * @param id Serializable
     * @param noTrace boolean
     */
    private boolean deleteObjectByIdInternal(Serializable id, boolean noTrace) {
        boolean success = false;

        try {
            int[] posArray = getObjectPositionsById(id);
            if (posArray.length > 0) {
                success = true;
                // OK...process from back so pos of previous elements are not affected....
                for (int i = posArray.length - 1; i >= 0; i--) {
                    boolean b = deleteObjectInternal(posArray[i], noTrace);
                    if (!b)
                        success = false;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            success = false;
        } catch (NullPointerException e) {
            success = false;
        }

        return success;
    }

    private int[] getObjectPositions(Object object) {
        // The value must already be an index key; if it is not, an empty array comes back without
        // a scan.
        OPair pair = (OPair)hObjectXRef.get(object);

        if (pair == null) {
            return new int[0];
        } else {
            int size = vData.size();
            // Each position whose value is equal by Utility.eq is marked; for example, slots [a,
            // b, a] give {0, 2}.
            BitSet bitSet = new BitSet(size);
            for (int i = 0; i < size; i++) {
                OPair loopPair = (OPair)vData.get(i);
                if (loopPair == null)
                    continue;

                Object o1 = loopPair.getObject();

                if (Utility.eq(o1, object))
                    bitSet.set(i);
            }

            int pos = 0;
            int[] list = new int[bitSet.cardinality()];
            // nextSetBit yields positions in ascending order, which the delete loops rely on when
            // they walk the array from the back.
            for (int i = bitSet.nextSetBit(0); i >= 0; i = bitSet.nextSetBit(i + 1)) {
                list[pos] = i;
                pos++;
            }

            return list;
        }
    }

    private int[] getObjectPositionsById(Serializable id) {
            // A full scan with no index; every position whose pair id matches by Utility.eq is
            // returned in ascending order.
            int size = vData.size();
            BitSet bitSet = new BitSet(size);
            for (int i = 0; i < size; i++) {
                OPair pair = (OPair)vData.get(i);
                if (pair != null) {
                    Serializable id1 = pair.getId();
                    if (Utility.eq(id1, id))
                        bitSet.set(i);
                }
            }

            int pos = 0;
            int[] list = new int[bitSet.cardinality()];
            for (int i = bitSet.nextSetBit(0); i >= 0; i = bitSet.nextSetBit(i + 1)) {
                list[pos] = i;
                pos++;
            }

            return list;
    }

    /**
     * Core write used by every public store path. If the id is already indexed, that pair is
     * updated in place and also placed at pos. For example, set(0, a, "k") followed by set(3, b,
     * "k") leaves slots 0 and 3 holding one pair whose object is now b. Otherwise a new pair is
     * created and indexed.
     */
    private int set(int pos, Object value, Serializable id, Object copy) {
        if (pos < 0)
            return -1;

        if ((value != null) && !getClassType().isAssignableFrom(value.getClass()))
            return -1;

        // A pos past the end grows the vector with null slots; set(5, ...) on size 2 gives size 6,
        // with slots 2..4 null.
        if (pos >= vData.size())
            vData.setSize(pos + 1);
        
        OPair pair = null;
        if (id != null) {
            boolean synchronize = hIdXRef.containsKey(id);
            if (synchronize) {
                pair = ((OPair)hIdXRef.get(id));
                Object oldObject = pair.getObject();
                if (oldObject != null)
                    hObjectXRef.remove(oldObject); 

                pair.setObject(value);
                if (value != null)
                    hObjectXRef.put(value, pair);
                // The original is replaced only when a copy was made, so an update without a copy
                // keeps the earlier original.
                if (copy != null)
                    pair.setOriginal(copy);
            }

        }

        if (pair == null) {
            pair = new OPair(value, copy);
            pair.setId(id);
            if (value != null)
                hObjectXRef.put(value, pair);
            if (id != null)
                hIdXRef.put(id, pair);

        }

        vData.setElementAt(pair, pos);
        return pos;
    }


    /**
     * Two-stage check. Unless overwriteEquals is set, equalsByValue decides first. If the position
     * still looks modified and the object is not null, encoding 1 (Serializable objects only) or
     * encoding 2 compares the encoded forms. Any exception counts as modified. With
     * overwriteEquals set and an encoding other than 1 or 2, a position always reports modified.
     */
    private boolean isModified(int pos) {
        if (pos >= 0 &&  pos < size()) {
            Object obj = get(pos);
            Object original = getOriginal(pos);        
            boolean overwriteEquals = isOverwriteEqualsMethod();
            boolean modified = true;
    
            if (!overwriteEquals) {
                try {
                    modified = !Utility.equalsByValue(obj, original, false);
                } catch (Exception ex) {
                    return true;
                }
            }
    
            if (modified) {
                // compare the objects by their encoded form
                if (obj != null) {
                    byte encoding = getEncodingType();
                    try {
                        if (encoding == 1) {
                            if (obj instanceof Serializable) {
                                modified = !Utility.equalsByValueUsingSerializable(obj, original, null);
                            }
                        } else if (encoding == 2) {
                            modified = !Utility.equalsByValueUsingXMLEncoding(obj, original);
                        }
                    } catch (Exception ex) {
                        return true;
                    }
                }
            }
            
            return modified;
        } else {
            // Out-of-range positions report unmodified.
            return false;
        }
    }

    public boolean isNew(int pos) {
        if (pos >= 0 && pos < size()) {
            OPair pair = getObjectPair(pos);
            // An empty slot counts as new, as does an out-of-range position.
            if (pair == null)
                return true;
            return pair.isNew();
        } else {
            return true;
        }
    }


    public byte getPropertyAction() {
        return propertyAction;
    }
    
    /**
     * Only the three known actions are kept, and any other byte resets the action to NO_ACTION.
     */
    public void setPropertyAction(byte propertyAction) {
        switch (propertyAction) {
        case OMessage.NO_ACTION:
        case OMessage.INCLUDE:
        case OMessage.EXCLUDE:
            this.propertyAction = propertyAction;
            break;
            
        default:
            this.propertyAction = OMessage.NO_ACTION;
        }
    }

    public String[] getPropertyNames() {
        return propertyNames;
    }

    /**
     * The array is stored by reference and null is accepted, so it is sent on requests as it is.
     */
    public void setPropertyNames(String[] propertyNames) {
        this.propertyNames = propertyNames;
    }

    public void setPropertyActionNoAction() {
        setPropertyAction(OMessage.NO_ACTION);
    }
    
    public void setPropertyActionInclude() {
        setPropertyAction(OMessage.INCLUDE);
    }
    
    public void setPropertyActionExclude() {
        setPropertyAction(OMessage.EXCLUDE);
    }
    
    public boolean isPropertyActionNoAction() {
        return getPropertyAction() == OMessage.NO_ACTION;
    }
    
    public boolean isPropertyActionInclude() {
        return getPropertyAction() == OMessage.INCLUDE;
    }
    
    public boolean isPropertyActionExclude() {
        return getPropertyAction() == OMessage.EXCLUDE;
    }
    
    
    public byte getEncodingType() {
        // The fallback is read on each call, so a change to the transport-wide setting takes
        // effect until an own value of 0 or more is set; setting a negative value restores the
        // fallback.
        if (encodingType < 0) {
            return TransportUtil.getEncodingType();
        }
        
        return encodingType;
    }

    public void setEncodingType(byte encodingType) {
        this.encodingType = encodingType;
    }
}
