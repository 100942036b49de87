package com.veldator.mvc;

import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 远程数据集<br>
 * 纯数据结构, 不关心如何显示和管理.<br>
 */
public class RSet implements Serializable {
    private final static long serialVersionUID = 1; // initial version;

    private String          tableName = "";
    private String          rSetName  = "";

    private boolean deleteEnabled = true;
    private boolean updateEnabled = true;
    private boolean insertEnabled = true;
    private boolean lockEnabled   = false;
    private String  oracleSequence = null;
    private String  serverConnection = "";
	private boolean	lockFailed = false;
    private boolean pagingEnabled = false;
    private int     fetchSize = 0;
    private int     maxRows = 0;
    // rows before the current page; a reverse page arrives in flipped ORDER BY order
    private transient int     pageOffset = 0;
    private transient boolean pageReverse = false;
    private transient boolean pageMovePending = false;
    private transient Record  pagingFirstRec = null;
    private transient Record  pagingLastRec = null;

	private RMetaData                                   metaData;
    /**
     * Transient, so readObject recreates the listeners and rebuilds idMap from the records; the
     * Vector data and metadata are what get serialized.
     */
    private transient Set	        listeners = new LinkedHashSet(1);	// set of listeners, in registration order
    private transient DSet              dSet   = null;
    private transient Map               idMap = new HashMap();  //maps an RPkValue to its record

    private Vector     records;
    private Vector     deleted;

    public RSet() {
        private_constructor(1, "");
    }

    public RSet(String tableName) {
        private_constructor(1, tableName);
    }

    public RSet(int initialSize) {
        private_constructor(initialSize, "");
    }

    public RSet(int initialSize, String tableName) {
        private_constructor(initialSize, tableName);
    }

    private void private_constructor(int initialSize, String tableName) {
        // Only negatives are replaced by 1; zero passes through and Vector accepts a capacity of
        // 0.
        if (initialSize < 0) {
            initialSize = 1;
        }
        records = new Vector(initialSize);
        metaData = new RMetaData();
        metaData.setRSet(this);

        deleted = new Vector();
        // Table and set name start equal; setTableName may upper-case the table name while the set
        // name keeps the given case.
        setTableName(tableName);
        setRSetName(tableName);
    }

	/**
	 *
	 * @param listener to add
	 */
	public void addRSetListener(RSetListener listener) {
	    if (listener != null) {
	        listeners.add(listener);
	    }
	}

    /**
     * Adds the column to the meta data
     */
    public void addRMetaColumn(String colName, RMetaColumn column) {
        metaData.addColumn(colName, column);
    }

    /**
     * Places a record into the data and sets its parent RSet
     */
    public void append(Record record) {
        // Goes through set(), so a record whose real key is already present is merged into the
        // existing object instead of being added again.
        record.setRSet(this);
        set(size(), record);
    }

    /**
     * Clears the data set and the deleted list
     * Does not clear the meta data
     */
    public void clear() {
        // Metadata and listeners survive; the lock-failed flag is reset because the data it
        // referred to is gone.
        idMap.clear();
        records.clear();
        deleted.clear();
        setLockFailed(false);
        // a clear that is not part of a page move starts paging again from the top
        if (pageMovePending) {
            pageMovePending = false;
        } else {
            pageOffset = 0;
            pageReverse = false;
        }
    }

    /**
     * Deletes the record at the given position.
     */
    public boolean delete(int pos) {
        boolean success = false;
        Record record = get_pv(pos);
        // Computed before the delete because afterwards the position is gone; the key leaves the
        // map only when this was its only position, so other positions holding the same object
        // stay findable.
        int[] positions = getPositions(record);
        boolean removeFromIdMap = (positions.length == 1);

        if (record != null) {
            success = delete_pv(pos, true, removeFromIdMap);
        }
        return success;
    }

    /**
     * Deletes the records with the given key. If there's duplicate keys, deletes all of them
     */
    public boolean delete(RPkValue pk) {
		boolean success = false;
        if (pk != null) {
            // A key present in the map but marked deleted counts as not found and is reported as a
            // successful delete.
            if (containsActiveKey_pv(pk)) {
                int[] positionArray = getPositions(pk);
                if (positionArray.length > 0) {
                    success = true;
                    //delete in reverse order, so the remaining positions stay valid
                    for(int i=positionArray.length-1; i >= 0; i--) {
                        boolean ok = delete_pv(positionArray[i], true, true);
                        success = success && ok;
                    }

                }
            } else {
                //if we cannot find the pk, we deleted it.
                success = true;
            }
        }
        return success;
    }

    /**
     * Use this to determine if a position exists.
     * Returns true if a record is stored at the given position.
     */
    public boolean exists(int pos) {
        Record record = get_pv(pos);
        return (record != null);
    }

    /**
     * Determines if the pk value exist in the RSet
     */
    public boolean exists(RPkValue pk) {
        boolean exists = containsActiveKey_pv(pk);
        // Falls back to a position search, so a key whose mapped record is marked deleted but
        // still sits in the vector is reported as existing.
        if (!exists) {
            int[] activePositions = getPositions(pk);
            if (activePositions.length > 0) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Broadcast the received event
     */
    public void fireRSetEvent(RSetEvent evt) {
        // Listeners are called in registration order; an exception from one stops the rest and
        // reaches the caller.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            RSetListener listener = (RSetListener)iterator.next();
            listener.eventOccured(evt);
        }
    }

    /**
     * convenience method.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns an array containing the listeners for this object.
     */
    public RSetListener[] getRSetListeners() {
        return (RSetListener[])Utility.convertArrayType(listeners.toArray(),
                RSetListener.class);
    }

    /**
     * returns the RPkValue object at a given position
     */
    public RPkValue getKey(int pos) {
        Record r = get(pos);
        // Never throws for a bad position, because get() returns a fresh keyless record there.
        return r.getPk();
    }

    /**
     * Returns the all the active positions where pk was found
     * @param pk RPkValue to be searched
     * @return int[] containing the position, or empty if not found
     */
    public int[] getPositions(RPkValue pk) {
        int[] array = Utility.EMPTY_INT_ARRAY;
        // The map lookup only finds the record object; its positions still need the linear scan
        // below.
        Record record = getById_pv(pk);	//fastest way with the internal map
        if (record != null) {
            array = getPositions(record);
        }
        return array;
    }

    /**
     * Returns the all the active positions where the record was found. //this is a O(n) algorithm, not good.
     * @param record searched. //if passed null, returns an EMPTY_INT_ARRAY
     * @return int[] containing the positions, or empty if not found. never returns null
     */
    public int[] getPositions(Record record) {
        int[] array = null;
        if (record != null) {
            // Matching is by object identity, not by key equality.
            BitSet bs = findActiveMatching(record);
            int count = bs.cardinality();
            array = new int[count];
            int pos = 0;
            for (int i = bs.nextSetBit(0); i >= 0; i = bs.nextSetBit(i+1)) {
                array[pos] = i;
                pos++;
            }
        }
        return (array == null ? Utility.EMPTY_INT_ARRAY : array);
    }

    /**
     * Returns a record of the pk value given.
     */
    public Record get (RPkValue pk) {
        Record r = null;
        if (pk != null && containsActiveKey_pv(pk)) {
            r = getById_pv(pk);
        }
        // Callers never get null, but a fresh record here is not stored in the set.
        if (r == null) {	//never returns null
            r = getNew();
        }
        return r;
    }

    /**
     * Returns the record at the given position, or a new record if none is stored there. Modifies nothing.
     */
    public Record get(int pos) {
        Record rec = get_pv(pos);
        if (rec == null) {
            rec = getNew();
        }
        return rec;
    }

    /**
     * Returns the value at the given position and column.  The value will be of what ever type the user set it to be.
     */
    public Object get(String columnName, int pos) throws IllegalArgumentException{
        int colPosition;
        if (pos >= 0) {
            colPosition = getRMetaData().getColumnPosition(columnName);
            // Column 0 is reserved for the key, so a result of 0 means unknown column and throws;
            // a negative result returns null without throwing.
            if (colPosition > 0) {
                if (exists(pos)) {
                    return get(pos).get(colPosition);
                }
            } else {
                throwBadColumnException(columnName);
            }
        }
        return null;
    }
    /**
     * retrieves the column data based on the given pk.
     * @param columnName name of the column; must not resolve to column 0
     * @param pk RPkValue
     * @return value associated with the given pk.
     */
    public Object get(String columnName, RPkValue pk) {
        int colPosition = getColumnPosition(columnName);
        // Only 0 is rejected here; negative results are passed on to the record.
        if (colPosition == 0) {
            throwBadColumnException(columnName);
        }
        return get(pk).get(colPosition);
    }

 	/**
	 * Returns a new record appropriate for use with this RSet
	 * This record will have its RSet set to this and will not set a PK.
	 * All new records should be created with this method.
	 * @return a new record, for use with this RSet
	 */
    public Record getNew() {
        // Records need their parent set for key handling, which is why every other creation path
        // also calls setRSet.
        Record r = new Record();
        r.setRSet(this);
        return r;
    }

	/**
	 * @param colName is the name of the column in question
	 * @return the position of that column name in the metadata
	 * If the column doesn't exist, returns 0;
	 */
	public int getColumnPosition(String colName) {
	    return metaData.getColumnPosition(colName);
	}

    /**
     * adds UNLOCK requests for the RSET into the vector in a message. multiple records will generate more than
     * one unlock.
     *
     * NOTE: if we find rset has duplicate records, we will not unlock them all. User needs to unlock them manually.
     *
     */
    public Envelope getUnlockRequests(Envelope envelope) {
    	return getUnlockRequests(envelope, -1);
    }

    //this method will return immediately if multiple records are found (because which one do we add to envelope?)
    public Envelope getUnlockRequests(Envelope envelope, int row) {
        if (envelope == null) {
        	envelope = new Envelope();
        }
        if (!isLockEnabled()) {
            return envelope;
        }

        RMetaData metadata = getRMetaData();
        String name = getRSetName();

        // get the pk values for the row
        Vector pkColumnNames = metadata.getKeyColumns();
        int numberOfPkColumns = pkColumnNames.size();

        if (numberOfPkColumns > 0) {
            int start = 0;
            int size = 0;

        	int deletedStart = 0;
			int deletedSize = 0;
			if (row < 0) {
            	//all rows
            	start = 0;
            	// Despite its name, size is the exclusive end index of the loops below. Example:
            	// row 3 gives start 3, size 4.
            	size = size();
				deletedSize = deleted.size();
        	} else {
        		//one row
        		start = row;
        		size = row+1;

        		int[] positions = getPositions(get(row));
        		// The same object at several rows would be marked processed and unlocked once; a
        		// single-row request returns here without adding any message.
        		if (positions.length > 1) {
        		    // if there's duplicate keys in different rows, this will generate removeLocks
        		    // for ALL of the dupe records in one row. never supposed to get here
        		    return envelope;
        		}
        	}

            RPkValue pk;
            Record r;
            // The processed flags are cleared first so a record object shared by several rows
            // yields only one UNLOCK message.
            for (int i = start; i < size; i++) {
				get(i).processed = false;
            }
            for (int i = deletedStart; i < deletedSize; i++) {
                r = (Record)deleted.get(i);
                if (r != null) {
                    r.processed = false;
                }
            }

            //start all over
            for (int i = start; i < size; i++) {

                r = get(i);
				if (r.processed) {
				    continue;
				}

                pk = r.getPk();

                //we're creating an unlock message for this record if only...
                //if a record is a newRecord, it should not be locked. there's no point in unlocking a record that wasn't locked
                if (!r.isNewRecord()) {
                    //if it's not a lockFailed
                    if (!r.isLockFailed()) {
                        //and it has a real pk
                        if (pk.isRealPk()) {
                            RMessage e = new RMessage();
                            e.setAction("UNLOCK");
                            e.setTableName(getTableName());
                            e.setRelationName(name);
                            e.setServerConnection(getServerConnection());
                            //edit the pk with the record data
                            e.setRecordLock(false);
                            //column 0 is the PK.
                            String colName;
							// Starts at 1 because entry 0 of the key-column list is the key
							// itself, not a data column.
							for (int j = 1; j < numberOfPkColumns; j++) {
                                colName = pkColumnNames.get(j).toString();
                                int ColumnNumber = metadata.getColumnPosition(colName);
                                // Active records supply key values from their current column data;
                                // deleted records below use the stored key instead, as their row
                                // data is no longer addressable by position.
                                String colValue = get(i).getValue(ColumnNumber);
                                e.setColData(colName, colValue, Integer.toString(j));
                            }
                            envelope.add(e);
                        }
                    }
                }
				//check it as processed regardless of how it was processed.
				r.processed = true;
            }

            /* the action for deleted records is processed like above */
            //start all over
            for (int i = deletedStart; i < deletedSize; i++) {
                r = (Record)deleted.get(i);
				if (r == null) {
					continue;
				}
				if (r.processed) {
				    continue;
				}
                pk = r.getPk();
                //we're creating an unlock message for this record if only...
                //it has a real pk
                if (pk.isRealPk()) {
                    //if it's not a lockFailed.
                    if (!r.isLockFailed()) {
                        RMessage e = new RMessage();
                        e.setAction("UNLOCK");
                        e.setTableName(getTableName());
                        e.setRelationName(name);
                        e.setServerConnection(getServerConnection());
                        //edit the pk with the record data
                        e.setRecordLock(false);
                        //column 0 is the PK.
                        String colName;
						for (int k = 1; k < numberOfPkColumns; k++) {
                            colName = pkColumnNames.get(k).toString();
                            String colValue = pk.getPk(colName).toString();
                            e.setColData(colName, colValue, Integer.toString(k));
                        }
                        envelope.add(e);
                    }
                }
            }
        }
        return envelope;
    }

	/**
	 * Inserts a record to the specified position. Any exisiting records having a position >= specified
	 * will have their position incremented (this includes the one at 'position')
	 * @param record to insert
	 * @param pos IF (pos < 0								) THEN FALSE
	 * 			  IF (pos = 0								) THEN at position 0
	 * 			  IF (pos > 0  AND  pos < size()	) THEN at position
	 * 			  IF (pos > size							) THEN set at position (assumes gap = empty records)
	 */
	public boolean insert(int pos, Record record) {
		record.setRSet(this);
	    boolean success = false;
	    if (pos >= 0) {
	        try {
	            // Growing to pos, then inserting a null at pos, leaves the vector with pos+1
	            // slots; earlier gaps stay null.
	            if (pos >= size()) {
				    resize_pv(pos);
				}
				// The null placeholder shifts later records up one so set() overwrites the slot
				// instead of replacing a live record.
				records.insertElementAt(null, pos);
	            set(pos, record);
	            success = true;
	        } catch (Throwable t) {

	        }
	    }
		return success;
	} //end insert()

    /**
     * Determines if this object has been modified
     */
    public boolean isModified() {
        int n = size();
        for (int i = 0; i < n; i++) {
            if (get(i).isModified()) {
                return true;
            }
        }
        // A set with only deletions still counts as modified so the deletions get sent.
        if (deleted.size() > 0) {//there is at least one deleted element
            return true;
        }
        return false;
    }

    /**
     * sets all the records to the modified value given.
     */
    public void setModified(boolean flag) {
        int n = size();
        for (int i = 0; i < n; i++) {
            get(i).setModified(flag);
        }
        // Clearing the flag also empties the deleted list, which is what makes isModified false
        // afterwards.
        if (flag == false) {
            clearDeletedList();
        }
    }

   	/**
	 * Assigns a record to the specified position
	 * If a record with the same real pk is already in the rset, its contents are replaced instead of duplicating it.
	 * If position < size, the record replaces the one at that position.
	 * @param pos IF (pos < 0								) THEN AT THE END
	 * 			  IF (pos = 0								) THEN at position 0
	 * 			  IF (pos > 0  AND  pos < size()	) THEN at position
	 * 			  IF (pos >= size							) THEN set at position (assumes gap = null elements)
	 * @param record if null, an empty record will be created, else record will be set at pos
	  */
    public void set(int pos, Record record) {
        try {
            if (pos < 0) {
                pos = size();
            }

            if (pos >= size()) {
                // Grows the vector so pos is the new last slot; any gap in between is filled with
                // nulls.
                resize_pv(pos+1);
            } else {
                // if this record is already at the positon specified, do not remove the old value of setting in
                // idMap. *could* cause problems

                // remove the old pk and the old record from the idMap
                Record existingRecord = get_pv(pos); //this may return null.
                if ((existingRecord != null) && (record != existingRecord)) {
                    RPkValue existingPk = existingRecord.getPk();
                    //see if record in a different position
                    BitSet bitSet = findActiveMatching(existingRecord);
                    // The old record leaves the key map only if this was its sole position; a
                    // shared object at other rows keeps its entry.
                    if ((bitSet.cardinality() == 1)) {
                        idMap.remove(existingPk);
                    }
                }
            }
            if (record == null) {
                record = getNew();
            } else {
				record.setRSet(this);
            }
            //now possibly a record in the idMap will be replaced
            RPkValue pk = record.getPk();
            if (pk != null) {
                // For an existing real key the contents are copied into the already mapped object,
                // so one object per key is kept and references held by other positions stay valid.
                if (pk.isRealPk()) {
                    //check if pk exists in the path/
                    Record oldRecord = getById_pv(pk);
                    if (oldRecord != null) {
                        oldRecord.transferContents(record); //move the contents to the other object.
                        record = oldRecord;			//update the local var.
                    }
                }
            }

            records.set(pos, record);
            //set the new parent table.
            record.setRSet(this);
            // Clears the deleted flag, so placing a previously deleted record brings it back as
            // active.
            record.deleted = false;
            // The key read before the merge is used, so after a merge the map still points at the
            // old object under that key.
            if (pk != null) {
                idMap.put(pk, record);
            }
        } catch (Exception e) {

        }
    }

	/**
	 * Sets the value of a column in the record at the given position. If the position holds no record,
	 * a new one is created there, its foreign keys are filled and the listeners are notified.
	 */
    public void set(String columnName, int pos, Object value)throws IllegalArgumentException {
        if ((columnName != null) && (columnName.length() > 0)) {
            int colNumber = metaData.getColumnPosition(columnName);
            if (colNumber == 0) { //invalid column
                throwBadColumnException(columnName);
            } else {
                boolean needDefaultHandler = false;
                // An out-of-range position creates and stores a new record, including at the end
                // for negative positions.
                if (pos < 0) {
                    pos = size();
                }
                if (pos < 0 || pos >= size()) {
					needDefaultHandler = true;
                }

                Record record = get(pos); //get a new record, even if pos is wrong!!!
                //put the record in its place
                set(pos, record); //likely we're adding the record to the end

                if (needDefaultHandler) {
                	// Foreign keys and listeners run before the value is written, so the record
                	// has its parent links but not yet the new value when listeners see it.
                	fillForeignKeys(pos);
                    if (listeners.size() > 0) {
                        RSetEvent evt = new RSetEvent(this, new Object[]{RSetEvent.TYPE_NEW_RECORD, record});
                        fireRSetEvent(evt);
                    }
                }

                record.set(colNumber, value); //use the newly added record as this one is the one calling others..
            }
        }
    }

    public void set(String columnName, RPkValue pk, Object value) {
        if (pk == null) {
            throw new NullPointerException("null RPkValue");
        }
        int[] positions = getPositions(pk);
        // Only the first position is updated when the key appears several times.
        int pos = 0;
        if (positions.length > 0) {
            // get the first one
            // to detect duplicates the caller needs to use getPositions
            pos = positions[0];
            set(columnName, pos, value);
        } else {
        	//create a new record with the new data
            Record r = getNew();
            // Links the key to the new record before storing, so the key resolves back to its
            // record.
            pk.setRecord(r);
            r.setPk(pk);
            r.set(columnName, value);
            //append the record
            set(size(),r);
        }

    }

	/**
	 * set to null the value for the current record.
	 * @param columnName column where to set
	 * @param pos position in which the record is found
	 */
	public void setNull(String columnName, int pos) {
	    if (pos < 0) {
	        //nothing to nullify
	        return;
	    }
		int columnPosition = getRMetaData().getColumnPosition(columnName);
        if (columnPosition > 0) {
		    // Positions at or past the end are ignored rather than creating a record.
		    if (pos >= 0 && pos < size()) {
				Record r = get(pos);
				r.setValue(columnPosition, null);
			}
		}
	}

    /**
     * Returns true if the value at the given column and position is null, or if no record is stored there.
     */
    public boolean isNull(String columnName, int pos)  {
		boolean success = true;
        if (columnName != null) {
            Record r = get_pv(pos);
            if (r != null) {
                int colNumber = getColumnPosition(columnName);
                // A column name that resolves to 0 reads the key column.
                success = r.get(colNumber) == null;
            }
        }
		return success;
    }

    /**
     * Returns the number of records in the current RSet, as a hint of how large this set is.
     * exclusive of deleted records.
     */
    public int size() {
        return records.size();
    }

    /**
     * Removes the specified listener from receiving RSetEvents from this RSet.
     */
    public void removeRSetListener(RSetListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        int size = size();
        Record r;
        for (int i = 0; i < size; i++) {
            r = get(i);
            RPkValue pk = r.getPk();
            b.append("\n\tpk=");
            // Records without key parts print "null" instead of an empty key.
            if (pk.getPkSize() > 0) {
                b.append(pk.toString());
            } else {
                b.append("null");
            }
            b.append("\trec=");
            b.append(r.toString());
        }
        return b.toString();
    }

    public String toXTTXML() {
        StringBuffer b = new StringBuffer();
        b.append("<TBL TABLENAME=\"");
        b.append(getTableName());
        b.append("\"");

        //write the relname only if different to the tablename
        if (!getTableName().equals(getRSetName())) {
            b.append(" RELATIONNAME=\"");
            b.append(getRSetName());
            b.append("\""); //end relname attribute
        }

        b.append(" CON=\"");
        b.append(getServerConnection());
        b.append("\""); //end con attribute
        b.append(">"); //end TBL tag
        // Indentation state lives in Utility, so this must be balanced by reverseIndent below.
        Utility.indent(b);

        b.append(getRMetaData().toXTTXML());

        Utility.indentSameLevel(b);
        b.append("<IRECSET>");
        int size = size();
        Record r;
        for(int i=0; i < size; i++) {
            r = get(i);
            b.append(r.toXTTXML());
        }
        Utility.indentSameLevel(b);
        b.append("</IRECSET>");
        Utility.reverseIndent();

        Utility.indentSameLevel(b);
        b.append("</TBL>");
        return b.toString();
    }

    /**
     * Returns the key of the record at the given 1-based position.
     */
    public RPkValue getPrimaryKey(int position) {
        // 1-based API: position 1 is index 0; position 0 becomes index -1 and yields a fresh
        // record.
        return getKey(position-1);
    }

    /**
     * Sets the key of the record at the given 1-based position. A negative position appends a new record.
     */
    public void setPrimaryKey(int position, RPkValue pk) {
        // Both 0 and 1 map to index 0; negative positions append at the end.
        int pos = (position == 0) ? 0 : position - 1;
        if (pos < 0) {
            pos = size();
        }
        Record r = get(pos);
        r.setPk(pk);
        set(pos, r);
    }

    /**
     * Returns the 1-based position of the first record with the given key, or 0 if not found.
     */
    public int getRecordPosition(RPkValue pk) {
        int[] array = getPositions(pk);
        if (array.length == 0) {
            return 0;
        }
        // Adds 1 so 0 can mean not found.
        return array[0] + 1;
    }
    /**
     * Returns the record at the given 1-based position.
     */
    public Record getRecord(int position) {
        return get(position-1);
    }
    /**
     * Returns the first record with the given key.
     */
    public Record getRecord(RPkValue pk) {
        int pos = getRecordPosition(pk);
        // A missing key gives position 0, so getRecord returns a fresh unattached record.
        return getRecord(pos);
    }
    /**
     * Sets the record at the given 1-based position.
     */
    public RSet setRecord(int position, Record record) {
        // As in setPrimaryKey, 0 and 1 both address the first record; a negative result appends.
        position = (position == 0) ? 0 : position - 1;
        set(position, record);
        return this;
    }

    /**
     * Returns the value at the given column and 1-based record position, or an empty string.
     */
    public String getColumnData(int columnPosition, int recordPosition) {
        // Bounds are checked so an out-of-range position returns "" instead of a fresh record's
        // value.
        if ((recordPosition > 0) && (recordPosition <= size())) {
            return getRecord(recordPosition).getValue(columnPosition);
        }
        return "";
    }
    /**
     * Returns the value at the given column and 1-based record position, or an empty string.
     */
    public String getColumnData(String columnName, int recordPosition) {
        if(recordPosition > 0) {
            int columnPosition = getRMetaData().getColumnPosition(columnName);
            if(columnPosition > 0) {
                return getColumnData(columnPosition, recordPosition);
            }
        }
        return "";
    }
    /**
     * Returns the value of the given column in the record with the given key.
     */
    public String getColumnData(String columnName, RPkValue pk) {
        int colPosition = getColumnPosition(columnName);
        return getRecord(pk).getValue(colPosition);
    }
    /**
     * Sets the value at the given column and 1-based record position.
     */
    public void setColumnData(String columnName, int recordPosition, String value) {
        set(columnName, recordPosition-1, value);
    }
    /**
     * Sets the value at the given column and 1-based record position.
     */
    public void setColumnData(int colNumber, int recordPosition, String value) {
        set_pv(colNumber, recordPosition-1, value);
    }
    /**
     * Same as set(String columnName, RPkValue pk, Object value)
     */
    public void setColumnData(String columnName, RPkValue pk, String value) {
        set(columnName, pk, value);
    }
    /**
     * Same as set(String columnName, RPkValue pk, Object value), using the column number
     */
    public void setColumnData(int colNumber, RPkValue pk, String value) {
        String colName = getRMetaData().getColumnName(colNumber);
        // An empty name means the column number is unknown, and nothing is set.
        if (colName.length() > 0) {
            set(colName, pk, value);
        }
    }
    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }
    public DSet getDSet() {
        return dSet;
    }
    public void setDSet(DSet dSet) {
        this.dSet = dSet;
    }
    public boolean isInsertEnabled() {
        return insertEnabled;
    }
    public void setInsertEnabled(boolean insertEnabled) {
        this.insertEnabled = insertEnabled;
    }
	public boolean isLockEnabled() {
		return lockEnabled;
	}
	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
	}
	public boolean isLockFailed() {
		return lockFailed;
	}
	public void setLockFailed(boolean lockFailed) {
		this.lockFailed = lockFailed;
	}
	public boolean isPagingEnabled() {
		return pagingEnabled;
	}
	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
	public int getFetchSize() {
		return fetchSize;
	}
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
	public int getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	/**
	 * First record of the page in key order, as it was when the last valid page move was checked.
	 */
	public Record getPagingFirstRec() {
		return pagingFirstRec;
	}
	/**
	 * Last record of the page in key order, as it was when the last valid page move was checked.
	 */
	public Record getPagingLastRec() {
		return pagingLastRec;
	}
	/**
	 * Tells whether a page exists in the given direction, totalRows being the row count of the
	 * whole relation. A valid move keeps the first and last records of the current page and
	 * advances the page offset, since the caller clears the set right afterwards.
	 */
	public boolean isPageMoveValid(boolean forward, int totalRows) {
		int size = size();
		if (size == 0) {
			return false;
		}
		boolean valid = forward ? (pageOffset + size < totalRows) : (pageOffset > 0);
		if (valid) {
			Record first = getRecord(1);
			Record last = getRecord(size);
			pagingFirstRec = pageReverse ? last : first;
			pagingLastRec = pageReverse ? first : last;
			int pageSize = maxRows > 0 ? maxRows : size;
			pageOffset = forward ? pageOffset + size : Math.max(0, pageOffset - pageSize);
			pageReverse = !forward;
			pageMovePending = true;
		}
		return valid;
	}
    public String getOracleSequenceName() {
        return oracleSequence;
    }
    public void setOracleSequenceName(String sequenceName) {
        oracleSequence = sequenceName;
    }
    public RMetaData getRMetaData() {
    	// Re-links the metadata only when it already has a parent; metadata without one is
    	// returned as is.
    	if (metaData.getRSet() != null) {
    	    metaData.setRSet(this);
    	}
        return metaData;
    }
    public void setRMetaData(RMetaData rMetaData) {
        metaData = rMetaData;
        if (metaData != null) {
            metaData.setRSet(this);
        }
    }
    public String getRSetName() {
        return rSetName;
    }
    public void setRSetName(String name) {
        rSetName = name;
    }
    public String getServerConnection() {
        return serverConnection;
    }
    public void setServerConnection(String serverConnection) {
        this.serverConnection = serverConnection;
    }

    public String getTableName() {
        return tableName;
    }
    public void setTableName(String tableName) {
        // Throws on a null name when case-insensitive mode is on.
        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            tableName = tableName.toUpperCase();
        }
        this.tableName = tableName;
    }
    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    public void setUpdateEnabled(boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
    }

    /**
     *
     * This method will force a refresh of each record's RPkValue
     */
    public void refreshKeys() {
        Record r = null;
        int size = size();
        for (int i = 0; i < size; i++) {
            r = (Record)records.get(i);
            if (r != null) {
                r.refreshPk();
            }
        }
    }
    /**
     * Same as clear()
     */
    public void clearRSet() {
        clear();
    }
    /**
     * Not supported; always throws a RuntimeException.
     */
    public void addToDeletedList(RPkValue pk) {
        // Records enter the deleted list only through delete; this entry point always throws.
        throw new RuntimeException();
    }
    /**
     * Sets the key of the record and appends it.
     */
    public void addRecord(RPkValue pk, Record record) {
		record.setRSet(this);	//so pk works
        record.setPk(pk);
        append(record);
    }
    /**
     * Sets the key of the record and appends it.
     * @return true if the record ended up as the last record
     */
    public boolean appendRecord(RPkValue rPkValue, Record record) {
        int pos = size();
        record.setRSet(this);	//so pk works
        record.setPk(rPkValue);
        append(record);
        Record r = get_pv(pos);
        // False when the append merged the record into an existing object with the same key, since
        // a different object then occupies the slot or the size did not grow.
        return (record != null) && (r != null) && (size() == pos+1) && (r == record);
    }
    /**
     * Empties the list of deleted records.
     */
    public void clearDeletedList() {
        deleted.clear();
    }
    /**
     * Same as delete(RPkValue)
     */
    public boolean deleteRecord(RPkValue pk) {
        return delete(pk);
    }
    /**
     * Deletes the record at the given 1-based position.
     */
    public boolean deleteRecord(int position) {
        return delete(position - 1);
    }
    /**
     * Same as size()
     */
    public int getRecordCount() {
        return size();
    }
    /**
     * Same as getRColumn(String columnName)
     */
    public RColumnData getColumnData(String columnName) {
        return getRColumn(columnName);
    }
    /**
     * Returns the data of the named column, or an empty column if it doesn't exist.
     */
    public RColumnData getRColumn(String columnName) {
        int ColPosition = metaData.getColumnPosition(columnName);
        if (ColPosition <= 0) {
            return new RColumnData();
        }
        return getColumnData(ColPosition);
    }
    /**
     * Same as getRColumn(int colPosition)
     */
    public RColumnData getColumnData(int colPosition) {
        return getRColumn(colPosition);
    }
    /**
     * Returns the keys and values of the given column for every record.
     */
    public RColumnData getRColumn(int colPosition) {
        int size = size();
        RColumnData colData = new RColumnData(size);
        // Row numbers in the column data are 1-based, matching getPrimaryKey and getRecord.
        for (int i=1; i <= size; i++) {
            colData.setRow(i, getPrimaryKey(i), getRecord(i).getValue(colPosition));
        }
        return colData;
    }

    /**
     * Inserts the record at the given 1-based position. The key argument is not used.
     */
    public boolean insertRecord(int position, RPkValue rPkValue, Record record) {
        return insert(position - 1, record);
    }
    /**
     * Same as exists(RPkValue)
     */
    public boolean recordExists(RPkValue pk) {
        return exists(pk);
    }

    /**
     * deletes an active or deleted element in the data set.
     * @param pos for deletion.
     * @param synchronizeDeleted will add deleted hard set records to the internal delete-list.
     * @param removeFromIdMap will remove the associated record's pk from the idMap
     */
    private boolean delete_pv(int pos, boolean synchronizeDeleted, boolean removeFromIdMap) {
        Record record;
        boolean success = false;
        if ((pos >= 0) && (pos < size())) {
            record = get_pv(pos);
            // new or already deleted records are not added to the deleted list
            if ((record != null) && (record.isNewRecord() || record.isDeleted())) {
                synchronizeDeleted = false;
            }
            try {
                records.remove(pos);

                if (record != null) {
                    RPkValue pk = record.getPk();
                    if (pk.getPkSize() > 0) {
                        if (removeFromIdMap) {
                            idMap.remove(pk);
                        }
                    }
                    if (synchronizeDeleted) {
                        //keep the deleted record in a separate list of the rset
                        deleted.add(record);
                    }
                    // The deleted flag lets containsActiveKey reject a key whose object is still
                    // mapped from another position.
                    record.deleted = true;
                }
                success = true;
            } catch (Exception e) {

            }
        }
        return success;
    }

    //This method will return an array with this rset's deleted records, in the order they were set.
    protected Record[] getDeleted() {
        int n = deleted.size();
        Record[] array = new Record[n];
        for (int i = 0; i < n; i++) {
            array[i] = (Record)deleted.get(i);
        }
        return array;
    }

    /**
     * sets the number of slots in the data structure; new slots are null, extra slots are dropped.
     */
    private void resize_pv(int newSize) {
        records.setSize(newSize);
    }
    /**
     * Determines if the pk value exist in the RSet
     */
    private boolean containsActiveKey_pv(RPkValue pk) {
		boolean success = false;
        if (pk != null) {
            Record r = getById_pv(pk);
            if (r!= null) {	//this record must be active.
                if (!r.isDeleted()) {
                    success = true;
                }
            }
        }
		return success;
    }

    /**
     * Returns the record of the pk number used.
     */
    private Record getById_pv(RPkValue pk) {
        if (pk == null) {
            return null;
        }
        return (Record)idMap.get(pk);
    }

    /**
     * Returns the record of the current data column and row
     */
    private Record get_pv(int pos) {
        Record r = null;
        if ((pos >= 0) && (pos < size())) {
            r = (Record)records.get(pos);
        }
        return r;
    }

    private void set_pv(int colNumber, int pos, Object value) {
        String columnName = getRMetaData().getColumnName(colNumber);
        set(columnName, pos, value);
    }

    /**
     * this method will return a new bit set with the positions that hold this same record object
     */
    private BitSet findActiveMatching(Record record) {
        int n = size();
        // Identity scan over all positions, O(n) for each call.
        BitSet bs = new BitSet(n);
        Record loopRecord;
        for (int i = 0; i < n; i++) {
            loopRecord = get_pv(i);
            if (loopRecord != null) {
                if (loopRecord == record) {
                    bs.set(i);
                }
            }
        }
        return bs;
    }

    protected static void throwBadColumnException(String columnName) {
        throw new IllegalArgumentException("Column '" + columnName + "' does not exist.");
    }

    protected void fillForeignKeys(int position) {
    	DPanel panel;
    	Hashtable ControlMap;
    	Relations rels;
	    if (dSet == null) {
            return;
        }
        panel = dSet.getDPanel();
        if (panel == null) {
            return;
        }
        ControlMap = panel.getControlMap();
	    rels = panel.getParsedRelations();
        if (rels == null) {
            return;
        }
	    int pos = -1;
        for (int k=0; k < rels.countiTableList(); k++) {
            // First relation whose name matches this set's name, ignoring case; later matches are
            // ignored.
            if (rels.getiTable(k).getRelationName().equalsIgnoreCase(getRSetName())) {
                pos = k;
                k = rels.countiTableList(); //exit loop
            }
        }
	    if (pos < 0) {
            return;
        }
        RelTable tbl = rels.getiTable(pos);
	    for (int k = 0; k < tbl.countiRelList(); k++) {
	        Rel rel = tbl.getiRel(k);
		    String ForeignKey = rel.getTable_Column();
		    String ScreenControlName = rel.getForm_Control();
            Object o;
            try {
                o = ControlMap.get(ScreenControlName.toUpperCase());
                if (o != null) {
                    String atom = null;
                    if (o instanceof RViewSimple) {
                        RViewSimple c = (RViewSimple)o;
                        atom = c.getModelValue();
                    } else if (o instanceof RTableColumn) {
                        RTableColumn col = (RTableColumn)o;
                        DSet dataSet = Utility.getDSet(col.getDView());
                        // The other view's column data is 1-based, so the 0-based position is
                        // shifted by one.
                        atom = dataSet.getColumnData(col.getRSetName(), col.getColumnName(), position+1);
                    }
                    if (atom != null) {
                        set(ForeignKey, position, atom);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new LinkedHashSet(1);
        idMap = new HashMap();
        for (int i = 0; i < records.size(); i++) {
            Record r = (Record)records.get(i);
            if (r != null && r.getPk() != null) {
                idMap.put(r.getPk(), r);
            }
        }
    }
}
