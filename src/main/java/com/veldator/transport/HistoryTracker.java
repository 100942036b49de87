package com.veldator.transport;

import java.util.IdentityHashMap;

/**
 * Keeps track of objects and their assigned unique number within a specific Persister message.
 * Objects are compared by identity.
 */
public class HistoryTracker {

    /**
     * Map containing every object and its assigned id number.
     */
    private IdentityHashMap historyMap = new IdentityHashMap();

    public HistoryTracker() {
    }

    /**
     * Adds a new object to this message history.
     *
     * @returns number assigned to this object, or -1 if obj is null
     */
    public int addObject(Object obj) {
        int id = -1;

        if (obj == null) {
            return id;
        }

        // Ids start at 1 and follow insertion order, for example the third new object gets 3.
        // Adding an object already present overwrites its id with size()+1, which is its old id or
        // higher, so callers check containsObject first.
        id = historyMap.size() + 1;

        historyMap.put(obj, new Integer(id));

        return id;
    }

    /**
     * Gets the history id number for the provided object, if that object exists.
     *
     * @returns Object id, or -1 if it does not exist.
     */
    public int getObjectNumber(Object obj) {
        int id = -1;

        // Lookup is by identity, so an equal but distinct object is not found and gets -1.
        Object idObj = historyMap.get(obj);
        if (idObj != null) {
            id = ((Integer)idObj).intValue();
        }

        return id;
    }

    /**
     * Returns boolean indicating if obj was already stored in this history.
     *
     * @return TRUE if the provided object is being tracked, FALSE otherwise.
     */
    public boolean containsObject(Object obj) {
        return historyMap.containsKey(obj);
    }
}
