package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is a Persister type to store and transfer information from a Map.
 * Keys and values of the source map are stored as Persisters in a HashMap.
 */
public class MapPersister implements Serializable {
    /**
     * Class name of the map this persister represents.
     */
    String className = null;

    /**
     * Map of key Persisters to value Persisters.
     */
    Map map = null;

    /**
     * This is the index (ie. line number) within the Persister list.
     */
    int historyNumber = -1;

    /**
     * Serial version for version compatibilities.
     */
    private final static long serialVersionUID = -5205252232446449060L;

    /**
     * Creates a new MapPersister based on the provided Map.
     */
    public MapPersister(Map hm, HistoryTracker ht, PersistentClassProvider pcp, int treeDepth, int maxTreeDepth, byte persisterEncodingType, byte specialFieldAction, String[] specialFieldArray) {
        // Runs before the class name is set; a null hm returns here but then fails on
        // hm.getClass() below with NullPointerException.
        storeMap(hm, ht, pcp, treeDepth, maxTreeDepth, persisterEncodingType, specialFieldAction, specialFieldArray);

        // default the className to this class, otherwise use the Provider
        Class cl = hm.getClass();
        setClassName(cl.getName());
        if (pcp != null) {
            Class nameCl = pcp.getClassFor(cl);
            // The provider's class replaces the real map class only when it differs, so the
            // restored map type can be a substitute class.
            if (cl != nameCl) {
                setClassName(nameCl.getName());
            }
        }
    }

    private void storeMap(Map hashMap, HistoryTracker ht, PersistentClassProvider pcp, int treeDepth, int maxTreeDepth, byte persisterEncodingType, byte specialFieldAction, String[] specialFieldArray) {
        // At or beyond the depth limit nothing is stored, leaving map null until getMap is called.
        if (hashMap == null || (maxTreeDepth > 0 && treeDepth >= maxTreeDepth)) {
            return;
        }

        Iterator ii = hashMap.entrySet().iterator();
        while (ii.hasNext()) {

            Map.Entry me = (Map.Entry) ii.next();

            // Failures are per entry: a bad key or value is printed and skipped, and the remaining
            // entries are still stored.
            try {
                Map localMap = getMap();

                // construct a Persister from this object
                Object key = me.getKey();

                String[] keyFieldArray = null;
                if (key != null && pcp != null) {
                    // Without a provider the key is stored with no field restriction.
                    keyFieldArray = pcp.getValidFieldNames(key.getClass());
                }

                // treeDepth is passed unchanged; the callee decides how deeper levels are counted
                // against maxTreeDepth.
                Persister oKey = Utility.toPersister(key, ht, keyFieldArray, pcp, treeDepth, maxTreeDepth, specialFieldAction, specialFieldArray, persisterEncodingType, false);

                // construct a Persister from this object
                Object value = me.getValue();

                String[] valueFieldArray = null;
                if (value != null && pcp != null) {
                    valueFieldArray = pcp.getValidFieldNames(value.getClass());
                }

                // valueFieldArray is passed, like the key conversion which passes keyFieldArray.
                Persister oValue = Utility.toPersister(value, ht, valueFieldArray, pcp, treeDepth, maxTreeDepth, specialFieldAction, specialFieldArray, persisterEncodingType, false);

                // just store it...we will reconstitute it upon req
                localMap.put(oKey, oValue);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    /**
     * @returns Class name this persister represents.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the class name this persister represents.
     */
    public void setClassName(String cn) {
        className = cn;
    }

    /**
     * @returns Map of key Persisters to value Persisters, created on first use.
     */
    public Map getMap() {
        // Created lazily, so a MapPersister built from an empty or depth-limited map can serialize
        // with a null map until this is called.
        if (map == null) {
            map = new HashMap();
        }
        return map;
    }

}
