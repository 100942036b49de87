package com.veldator.mvc;

import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * This class represents a data set of one or more tables that can be viewed on
 * a DPanel or it can be used to submit new data to the Server. It is therefore a
 * collection of all the RSets which have some relation in a DPanel or are used
 * to fill a central client side model of data. Usually this data set can be
 * paired with a DPanel and displayed. Methods to check the state, change values,
 * add or delete records are present for each RSet in this DSet. <br>
 * <br>
 *
 */
public class DSet implements Serializable {

    /**
     * UID value
     */
    private static final long serialVersionUID = 20050103150000000l;

    private Map<String, RSet> hRSets; // hash containing all RSets
    private Map<String, OSet> hOSets; // hash containing all OSets
    private boolean metadataCreated = false; // flag to tell if RMetaData has
                                             // been created.
    private transient ErrorMessage error = null; // the only error message which
                                                 // may occour at this DSet
                                                 // level(aggregated only)

    private transient HashMap rmResults = new HashMap(); // eventually returned
                                                         // values
    private transient HashMap rmParameters = new HashMap(); // eventually passed
                                                            // parameter values
    private transient DPanel panel = null; // corresponding DPanel

    protected transient EventListenerList listenerList = new EventListenerList();

    /**
     * Constructor with size equal to 1.
     */
    public DSet() {
        this(1);
    }

    /**
     * Constructor.
     * 
     * @param size
     *            The estimated number for initial RSets to be inserted.
     */
    public DSet(int size) {
        hRSets = new LinkedHashMap<String, RSet>(size);
        rmResults = new HashMap(1);
        hOSets = new LinkedHashMap<String, OSet>(size);
    }

    /**
     * Clears the DSet.
     * 
     * @see #clear()
     */
    public void clearDSet() {
        clear();
    }

    /**
     * Clears data of the DSet (and its RSets and OSets).
     * 
     */
    public void clear() {
        // clear RSets
        RSet[] rSets = getRSets();
        for (int i = 0; i < rSets.length; i++) {
            rSets[i].clear();
        }
        // clear OSets
        OSet[] oSets = getOSets();
        for (int i = 0; i < oSets.length; i++) {
            oSets[i].clear();
        }
        // reset the error, the returned values and the modified flag
        error = null;
        // Parameters set through setParam are kept; only returned values are dropped.
        rmResults.clear();
        // Resetting the flag after the sets are cleared leaves the DSet reported as unmodified, so
        // a later synchronization envelope holds no changes for it.
        setModified(false);
    }

    /**
     * Returns true if this DSet contains no data
     * 
     * @return true if this DSet contains no data
     */
    public boolean isEmpty() {

        boolean isEmpty = true;

        // The result stays true when both maps are empty or when every RSet and OSet reports
        // empty; one non empty set anywhere makes it false.
        if (!hRSets.isEmpty() || !hOSets.isEmpty()) {
            Iterator iterator = hRSets.values().iterator();
            while (iterator.hasNext()) {
                RSet rSet = (RSet) iterator.next();
                if (!rSet.isEmpty()) {
                    isEmpty = false;
                    // This break only leaves the RSet loop, so the OSet loop still runs even after
                    // data has been found.
                    break;
                }
            }

            iterator = hOSets.values().iterator();
            while (iterator.hasNext()) {
                OSet oSet = (OSet) iterator.next();
                if (!oSet.isEmpty()) {
                    isEmpty = false;
                    break;
                }
            }
        }

        return isEmpty;
    }

    /**
     * Returns true if this DSet is not empty
     * 
     * @return true if this DSet is not empty
     */
    public boolean containsData() {
        return !isEmpty();
    }

    /**
     * Check all RSets to see if any of them is modified.
     * 
     * @return true if at least one RSet is modified, false if all RSets are not
     *         modified
     */
    public boolean isModified() {
        Iterator iterator = hRSets.values().iterator();
        while (iterator.hasNext()) {
            RSet rSet = (RSet) iterator.next();
            if (rSet.isModified()) {
                return true;
            }
        }

        iterator = hOSets.values().iterator();
        while (iterator.hasNext()) {
            OSet oSet = (OSet) iterator.next();
            if (oSet.isModified()) {
                return true;
            }
        }
        // if nobody is modified, the dset is not modified
        return false;
    }

    /**
     * Set the modified flag to a certain value for all RSets, i.e. set the
     * modified flag with the same value for all the DSet.
     * 
     * @param modified
     *            the new value for the modified flag
     */
    public void setModified(boolean modified) {
        Iterator iterator = hRSets.values().iterator();
        while (iterator.hasNext()) {
            RSet rSet = (RSet) iterator.next();
            rSet.setModified(modified);
        }

        iterator = hOSets.values().iterator();
        while (iterator.hasNext()) {
            OSet oSet = (OSet) iterator.next();
            oSet.setModified(modified);
        }
    }

    /**
     * Returns the DPanel to which this DSet is associated.
     * 
     * @return the DPanel to which this DSet is associated
     */
    public DPanel getDPanel() {
        return panel;
    }

    /**
     * Sets the DPanel to this DSet.
     * 
     * @param panel
     */
    public void setDPanel(DPanel panel) {
        this.panel = panel;
    }

    /**
     * Sets values for returned variables from this DSet.
     * 
     * @param rmParam
     *            parameter name
     * @param rmObject
     *            value for the returned variable
     */
    public void setRetVal(String rmParam, Object rmObject) {
        if (rmParam != null) {
            rmResults.put(rmParam, rmObject);
        }
    }

    /**
     * Returns the Object value for a certain returned variable name.
     * 
     * @param rmParam
     *            the name of the variable which has returned from the DSet
     * @return the corresponding Object value or null if the parameter has not
     *         returned
     */
    public Object getRetVal(String rmParam) {
        // Reading a returned value consumes it: the value and any parameter list stored under the
        // same name are both removed, so a second call returns null.
        Object result = rmResults.get(rmParam);
        rmResults.remove(rmParam);
        rmParameters.remove(rmParam);
        return result;
    }

    /**
     * Associates a parameter with a DSet.
     * 
     * @param procedure
     *            the procedure name which needs the parameter
     * @param position
     *            the order position
     * @param parameter
     *            the value for the parameter
     * @return true if parameter has been put into the DSet
     */
    public boolean setParam(String procedure, int position, String parameter) {
        boolean result = false;
        // Positions are 1 based; zero, negative positions or null arguments are ignored and the
        // method returns false.
        if (position > 0 && procedure != null && parameter != null) {
            Vector p = (Vector) rmParameters.get(procedure);
            if (p == null) {
                p = new Vector(position);
            }
            if (p.size() < position) {
                // The vector grows with null gaps up to the requested position, so setting
                // position 3 first gives [null, null, value] and earlier positions read back as
                // null.
                p.setSize(position);
            }
            p.set(position - 1, parameter);
            rmParameters.put(procedure, p);
            result = true;
        }
        return result;
    }

    /**
     * Returns a parameter value from a DSet previously associated to it.
     * 
     * @param procedure
     *            the procedure name which needs the parameter
     * @param position
     *            the order position
     * @return the obtained parameter value, null if no parameter found
     */
    public String getParam(String procedure, int position) {
        Object o = rmParameters.get(procedure);
        if (o == null) {
            return null;
        }
        Vector p = (Vector) o;
        // A position past the end yields null; a position of zero or less makes the index negative
        // and Vector.get throws.
        if (p.size() > position - 1) {
            return (String) p.get(position - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns true if an error has been set on this DSet
     * 
     * @return true if an error has been set on this DSet
     */
    public boolean hasErrors() {
        return (getError() != null);
    }

    /**
     * Returns a String explaining the error occuring for this DSet.
     * 
     * @return a String explaining the error occuring, or an empty String if no
     *         error has occured
     */
    public String getErrorMessage() {
        ErrorMessage e = getError();
        if (e != null && e.getErrorMessage() != null) {
            return e.getErrorMessage();
        } else {
            return "";
        }
    }

    /**
     * Returns the corresponding error occured and associated to this DSet.
     * 
     * @return the corresponding error occured and associated to this DSet
     */
    public ErrorMessage getError() {
        return this.error;
    }

    /**
     * Sets the error to this DSet when errors occur during updates,
     * retrievals, etc.
     * 
     * @param error
     * @see ErrorMessage
     */
    public void setError(ErrorMessage error) {
        // keep the error for this DSet
        this.error = error;

        // fire the event
        fireDSetErrorEvent();
    }

    /**
     * Adds an appropriate DSetErrorListener class. That is the listener will be
     * notified if the Server returns an error.
     * 
     * @param l
     *            broker/listener eventually listening for this DSet to contain
     *            errors.
     * @see DSetErrorListener
     */
    public void addDSetErrorListener(DSetErrorListener l) {
        if (l != null) {
            // Removing before adding keeps one registration per listener, so repeated calls never
            // lead to duplicate notifications.
            removeDSetErrorListener(l);
        }
        // A null listener is still passed to EventListenerList.add, which silently ignores a null
        // listener.
        listenerList.add(DSetErrorListener.class, l);
    }

    /**
     * Removes an appropriate DSetErrorListener class.
     * 
     * @param l
     *            broker/listener which is no more listening for this DSet
     * @see DSetErrorListener
     */
    public void removeDSetErrorListener(DSetErrorListener l) {
        if (l != null) {
            listenerList.remove(DSetErrorListener.class, l);
        }
    }

    /**
     * Notifies the error listeners, last registered first, if an error is set.
     */
    protected void fireDSetErrorEvent() {
        // Setting a null error clears the state without notifying anyone.
        if (error != null) {
            // Create the event:
            DSetErrorEvent evt = new DSetErrorEvent(this);

            // Get the listeners:
            Object[] listeners = listenerList.getListeners(DSetErrorListener.class);
            // Fire the event:
            for (int i = listeners.length - 1; i >= 0; i--) {
                ((DSetErrorListener) listeners[i]).errorOccurred(evt);
            }
        }
    }

    /***************************************************************************
     * 
     * @param l
     */
    public void addStreamingListener(DSetStreamingListener l) {
        // Streaming listeners are not de-duplicated, so adding one twice makes it notified twice
        // per event.
        listenerList.add(DSetStreamingListener.class, l);
    }

    /**
     * 
     * @param l
     */
    public void removeStreamingListener(DSetStreamingListener l) {
        listenerList.remove(DSetStreamingListener.class, l);
    }

    /**
     * Returns the registered streaming listeners.
     */
    public DSetStreamingListener[] getStreamingListeners() {
        int count = listenerList.getListenerCount(DSetStreamingListener.class);
        DSetStreamingListener[] list = new DSetStreamingListener[count];
        EventListener eList[] = listenerList.getListeners(DSetStreamingListener.class);
        // getListeners already returns an array of the listener type; the copy only narrows the
        // element type of the returned array.
        System.arraycopy(eList, 0, list, 0, count);
        return list;
    }

    /**
     * 
     * @param e
     */
    public void fireStreamingEvent(DSetStreamingEvent e) {
        DSetStreamingListener listeners[] = getStreamingListeners();
        // As with error events, streaming listeners are notified from the last registered to the
        // first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].StreamingNotification(e);
        }
    }

    /**
     * Returns a String representation for this DSet, mainly for debugging
     * purposes.
     * 
     * @return the String representation for this DSet
     */
    public String toString() {
        StringBuffer s = new StringBuffer("");

        if (hRSets == null) {
            return "";
        }

        String[] names = getRSetNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            RSet rSet = (RSet) hRSets.get(name);

            RMetaData dict = rSet.getRMetaData();
            // The lookup uses the stored upper case key, so the name printed here is the key
            // rather than the RSet's own name.
            s.append("\n<<< RSet name=" + name + " / TableName=" + rSet.getTableName() + " / CON=" + rSet.getServerConnection() + " >>>");
            s.append(dict.toString());
            s.append(rSet.toString());
        }

        names = getOSetNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            OSet oSet = getOSet(name);
            s.append("\n");
            s.append(oSet.toString());
        }

        if (hasErrors()) {
            s.append("\n<<< ERROR >>>\n");
            s.append("  " + getError());
        }

        return s.toString();
    }

    /**
     * Returns a String representation for this DSet in XTT XML format.
     * 
     * @return the String representation for this DSet
     */
    public String toXTTXML() {

        // instantiate a StringBuffer
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");

        // The indent state lives in Utility rather than in this method, so it is reset first to
        // start the document at the outer level.
        Utility.resetIndent();
        Utility.indentSameLevel(b);
        b.append("<IDATA");
        b.append(" XTTCVER=\"999\"");
        b.append(">");

        // append every RSet
        String[] names = getRSetNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            RSet rSet = (RSet) hRSets.get(name);
            // Each RSet is written one level deeper and the level is restored after it, so
            // siblings share the same indent.
            Utility.indent(b);
            b.append(rSet.toXTTXML());
            Utility.reverseIndent();
        }

        Utility.indentSameLevel(b);
        b.append("</IDATA>");

        // in memory stream
        return b.toString();
    }

    /**
     * Returns an Enveleope object containing all the records that should be
     * unlocked (i.e. all records coming from LockEnabled RSets).
     * 
     * @return an Enveleope object containing all the records that should be
     *         unlocked (i.e. all records coming from LockEnabled RSets).
     */
    public Envelope getUnlockRequests() {
        // an XML Document that will represent the Envelope
        Envelope envelope = new Envelope();

        Iterator iterator = hRSets.values().iterator();
        while (iterator.hasNext()) {
            RSet rSet = (RSet) iterator.next();
            if (rSet.isLockEnabled()) {
                // get an unlock envelope for updated data in this RSets
                envelope = rSet.getUnlockRequests(envelope);
            }
        }
        
        iterator = hOSets.values().iterator();
        while (iterator.hasNext()) {
            OSet oSet = (OSet) iterator.next();
            if (oSet.isLockEnabled()) {
                // get an unlock envelope for updated data in this OSet
                envelope = oSet.getUnlockRequests(envelope);
            }
        }

        return envelope;
    }

    /***************************************************************************
     * This method builds an XML Synchronization document using only the
     * modified records/data belonging to this DSet. Parameter (the flag) is
     * used to consider the LockEnabled or not. XML data interpretation is a
     * synchronization process between the client and the server, taking into
     * account the real database status.
     * 
     * @param considerLock
     *            True if lock should be considered, false otherwise.
     * @return an XML Synchronization document
     */
    public Envelope getSynchronizationEnvelope(boolean considerLock) {
        Envelope envelope = new Envelope();
        RMessage message;

        Relations rels = null;
        String mainRSetName = "";
        // Without a panel there are no relations and the main name stays empty, so no RSet counts
        // as main and all lock flags come from each RSet.
        if (getDPanel() != null) {
            rels = getDPanel().getParsedRelations();
            mainRSetName = getDPanel().getMainRSet();
        }

        String[] names = getRSetNames();
        for (int rSetIndex = 0; rSetIndex < names.length; rSetIndex++) {
            String name = names[rSetIndex];
            RSet rSet = getRSet(name);

            // find the correct ServerConnection (if any)
            if (!name.equals(mainRSetName) && rels != null) {
                for (int i = 0; i < rels.countiTableList(); i++) {
                    if (rels.getiTable(i).getRelationName().equals(name)) {
                        String CON = rels.getiTable(i).getCON();
                        rSet.setServerConnection(CON);
                    }
                }
            }

            String rSetName = rSet.getTableName();
            RMetaData dict = rSet.getRMetaData();
            Vector keyColumns = dict.getKeyColumns();

            // search deleted records only if delete is ENABLED
            if (rSet.isDeleteEnabled()) {

                Record[] deleted = rSet.getDeleted();
                for (int i = 0; i < deleted.length; i++) {
                    Record record = (Record) deleted[i];
                    RPkValue pk = record.getPk();

                    // should real pk and no failed lock or
                    // autoincrementing, else the concat for sPk would fail
                    // ("null" value is the result in SQL)

                    if (pk.isRealPk() && !record.isLockFailed()) {
                        String sPk = "";
                        for (int jPk = 1; jPk <= pk.getPkSize(); jPk++) {
                            sPk = sPk + pk.getPk(jPk).toString();
                        }
                        // A key that concatenates to an empty string cannot identify a row, so no
                        // DELETE is built for it.
                        if (sPk.length() > 0) {

                            message = new RMessage();

                            message.setAction("DELETE");
                            message.setTableName(rSetName);
                            message.setServerConnection(rSet.getServerConnection());
                            message.setRelationName(name);

                            // LockEnabled for RMessage is used also to
                            // indicate
                            // XTT that optimistic lock should be applied (or
                            // not) above this record /data
                            if (name.equals(mainRSetName)) {
                                message.setRecordLock(considerLock);
                            } else {
                                message.setRecordLock(rSet.isLockEnabled());
                            }

                            Enumeration eKeyCols = keyColumns.elements();
                            while (eKeyCols.hasMoreElements()) {
                                String ColName = (String) eKeyCols.nextElement();
                                // Only key columns are sent for a DELETE, each with its key
                                // position and DNUM.
                                if (ColName != null) {
                                    int keyPos = ((RMetaColumn) dict.getColumn(ColName)).getKeyPosition();
                                    String sDNum = Integer.toString(dict.getColumnDnum(ColName));

                                    message.setColData(ColName, (String) pk.getPk(keyPos), keyPos + "");
                                    message.setDnum(ColName, sDNum);
                                }
                            }
                            // Ok, message ready !
                            envelope.add(message);
                        }
                    }
                }
            }

            // search inserted or modified records
            for (int i = 1; i <= rSet.size(); i++) {
                Record r = rSet.getRecord(i);
                RPkValue pk = rSet.getPrimaryKey(i);

                // check if the primary key is autoincrementing
                boolean bAutoIncrementing = false;
                // A sequence name counts as autoincrementing; otherwise the first key column
                // marked autoincremented sets the flag.
                if (rSet.getOracleSequenceName() == null) {
                    // this could be true for oracle too...
                    Vector vKeys = dict.getKeyColumns();
                    for (int k = 0; k < vKeys.size(); k++) {
                        RMetaColumn dictElem = null;
                        String sColName = (String) vKeys.get(k);
                        if (sColName != null) {
                            dictElem = (RMetaColumn) dict.getColumn(sColName);
                            bAutoIncrementing = dictElem.isAutoIncremented();
                        }
                        if (bAutoIncrementing == true) {
                            break;
                        }
                    }
                } else {
                    bAutoIncrementing = true;
                }

                String sPk = "";
                for (int jPk = 1; jPk <= pk.getPkSize(); jPk++) {
                    sPk = sPk + pk.getPk(jPk).toString();
                }

                // should primary key exist or be autoincrementing
                // optimistic locking shold be "true" if pk is of 0 length or
                // autoincrementing primary key: no "null" values should be
                // present for techinical reasons
                if (((sPk.length() > 0) || ((sPk.length() == 0) && bAutoIncrementing)) && (r.isModified()) && (pk.isRealPk()) && !r.isLockFailed()) {

                    boolean bAllowed = false;

                    // by default, i assume that everything is an UPDATE,
                    // except for new records, which are INSERTs
                    String Action = new String("UPDATE");

                    if (r.isNewRecord()) {
                        Action = new String("INSERT");
                    }

                    if (Action.equals("UPDATE")) {
                        bAllowed = rSet.isUpdateEnabled();
                    } else {
                        bAllowed = rSet.isInsertEnabled();
                    }

                    // An action the RSet does not allow is skipped silently, with no error set.
                    if (bAllowed) {
                        message = new RMessage();
                        message.setAction(Action);
                        message.setTableName(rSetName);
                        message.setRelationName(name);
                        message.setServerConnection(rSet.getServerConnection());
                        if (Action.equals("INSERT")) {
                            // LockEnabled for RMessage is used also to indicate
                            // server that optimistic lock should be applied
                            // (or not) for INSERTS the value is always false.
                            message.setRecordLock(false);
                            // if i am performing an insert, i write
                            // the uniquerecstamp identifier (the
                            // uniquerecstamp is used by the server
                            // for LAST_INSERT, LAST_UPDATE
                            message.setUniqueRecordStamp(r.getUniqueRecordStamp());
                        } else {
                            // LockEnabled for RMessage is used also to indicate
                            // server that optimistic lock should be applied (or
                            // not) above this record /data (for UPDATES or
                            // DELETES only)
                            if (name.equals(mainRSetName)) {
                                message.setRecordLock(considerLock);
                            } else {
                                message.setRecordLock(rSet.isLockEnabled());
                            }
                        }

                        String[] colNames = dict.getColumnNames();
                        for (int k = 0; k < colNames.length; k++) {
                            String colName = colNames[k];
                            int position = dict.getColumnPosition(colName);

                            RMetaColumn dictElem = (RMetaColumn) dict.getColumn(colName);

                            boolean bCalculated = dictElem.isCalculated();
                            // Calculated columns are never sent to the server.
                            if (!bCalculated) {
                                boolean bModified = r.isColumnModified(position);

                                // passed to server all updated columns OR key
                                // columns
                                if (bModified || dict.isKey(colName)) {

                                    boolean bNull = false;
                                    String columnData = r.getValue(position);
                                    Object colObj = r.get(position);

                                    // work the data only if not null
                                    // otherwise does not make sense !
                                    // bootstrap the formatter
                                    DBFormatter dbFormatter = dictElem.getDbFormatter();
                                    // The formatter runs only when the column holds an object; the
                                    // single & evaluates both sides, but both must be true. A
                                    // formatter result of null becomes an empty string.
                                    if ((dbFormatter != null & colObj != null) && (dbFormatter instanceof DBFormatter)) {
                                        Object o = dbFormatter.modelToDatabase(columnData);
                                        columnData = (o == null) ? "" : o.toString();
                                    }

                                    // to generate an xml empty element the data
                                    // string should be empty
                                    // in which cas the following code will set
                                    // the null boolean
                                    // NOT TO BE ZERO
                                    if (columnData.length() == 0) {
                                        // An empty string is sent as SQL NULL only when the column
                                        // object itself is null; an empty value that is not null
                                        // stays an empty value.
                                        bNull = (colObj == null) ? true : false;
                                    }

                                    // if array result is 0 and column is
                                    // AutoIncrementing
                                    // does not go anyway
                                    if (!((columnData.length() == 0) && dictElem.isAutoIncremented())) {

                                        // eventually substitute the default
                                        // value with sequence name if allowed
                                        if (dict.isKey(colName) && (columnData.length() == 0) && (rSet.getOracleSequenceName() != null)) {
                                            // An empty key column with a sequence is sent as the
                                            // sequence expression, for example a sequence SEQ_A
                                            // gives "SEQ_A.nextval".
                                            columnData = rSet.getOracleSequenceName() + ".nextval";
                                        }

                                        // Columns that are not part of the key are sent with key
                                        // position "0".
                                        String pkPos = new String("0");
                                        if (dict.isKey(colName)) {
                                            pkPos = Integer.toString(dict.getColumn(colName).getKeyPosition());
                                        }

                                        message.setColData(colName, columnData, pkPos, bNull);
                                        message.setDnum(colName, dictElem.getElem("DNUM"));
                                    }
                                }
                            }
                        }
                        envelope.add(message);
                    }
                }
            }
        }

        // find the correct ServerConnection (if any) for data coming
        // directly from the DPanel
        String panelConnectionName = null;
        if (getDPanel() != null) {
            panelConnectionName = getDPanel().getServerConnection();
        }

        names = getOSetNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            OSet oSet = getOSet(name);
            try {
                envelope = oSet.getSynchronizationRequests(envelope, panelConnectionName);
            } catch (Exception ex) {
                // A failing OSet is recorded as the DSet error and the loop goes on, so the
                // envelope still carries the requests built before and after it.
                setError(new ErrorMessage("SynchronizationRequests", "DSet.getSynchronizationRequests has thrown the following method exception:\n" + Utility.getStackTrace(ex)));
            }
        }

        return envelope;
    }

    /**
     * Returns the RSet with the RSet name specified.
     * 
     * @param rSetName
     *            name of the RSet to be returned, null not allowed
     * @return the RSet with the name specified
     */
    public RSet getRSet(String rSetName) {

        // getRSet never returns null: an unknown name creates and registers an empty RSet, so any
        // getter that goes through it also adds an RSet as a side effect.
        RSet rSet = getRS(rSetName);
        if (rSet == null) {
            // A null name reaches this line because getRS returns null for it, and the new RSet is
            // then not stored by setRS, so each call yields a fresh unregistered RSet.
            rSet = new RSet(rSetName);
            setRS(rSetName, rSet);
        }
        return rSet;
    }

    /**
     * Checks if this DSet contains a RSet with name specified.
     * 
     * @param rSetName
     *            RSet name being asked for
     * @return true if this DSet cotains a RSet with name specified, false if
     *         not found
     */
    public boolean existsRSet(String rSetName) {
        return (getRS(rSetName) != null);
    }

    /**
     * Adds a new RSet to this DSet.
     * 
     * @param rSetName
     *            new RSet name
     * @param rSet
     *            the RSet to be added
     */
    public synchronized void addRSet(String rSetName, RSet rSet) {

        setRS(rSetName, rSet);
    }

    /**
     * Returns all RSet names in this DSet.
     * 
     * @return String[] array of all RSet names in the DsET.
     */
    public String[] getRSetNames() {

        return (String[]) Utility.convertArrayType(hRSets.keySet().toArray(), String.class);
    }

    /**
     * Returns all RSets from this DSet.
     * 
     * @return RSet[] an array of all RSets from this DSet
     */
    public RSet[] getRSets() {

        return (RSet[]) Utility.convertArrayType(hRSets.values().toArray(), RSet.class);
    }

    /**
     * Sets the metadata created flag
     * 
     * @param metadataCreated
     *            the metadata created flag
     */
    public void setRMetaDataCreated(boolean metadataCreated) {
        this.metadataCreated = metadataCreated;
    }

    /**
     * Checks if the metadata has been created for this DSet
     * 
     * @return true if the metadata has been created for this DSet
     * @see DPanel
     * @see #setRMetaDataCreated( boolean )
     */
    public boolean isRMetaDataCreated() {
        return metadataCreated;
    }

    /***************************************************************************
     * Gets the RMetaData corresponding for a certain RSet. If RSet does not
     * exist, it is created.
     * 
     * @param rSetName
     *            the RSet name asking for
     * @return the corresponding RMetaData
     */
    public RMetaData getRMetaData(String rSetName) {

        return getRSet(rSetName).getRMetaData();
    }

    /**
     * Deletes a record from a RSet name at record index position.
     * 
     * @param rSetName
     *            the RSet name asking for
     * @param recordIndex
     *            the record position in the RSet
     * @return true if record has been deleted, false if not found
     */
    public boolean deleteRecord(String rSetName, int recordIndex) {
        return getRSet(rSetName).deleteRecord(recordIndex);
    }

    /**
     * Deletes a record from a RSet name using the PrimaryKey value.
     * 
     * @param rSetName
     *            the RSet name asking for
     * @param pk
     *            primary key of the record to be deleted
     */
    public void deleteRecord(String rSetName, RPkValue pk) {
        RSet rSet = getRSet(rSetName);
        boolean ok = rSet.deleteRecord(pk);
        if (ok) {
            // Putting the RSet back under the same name refreshes its name and DSet link; the map
            // itself still holds the same object.
            addRSet(rSetName, rSet);
        }
    }

    /***************************************************************************
     * Sets autoincremented for a RSet name, column name and a corresponding
     * boolean value.
     * 
     * @param rSetName
     *            the rSetName asking for
     * @param columnName
     *            the name of the column to be set
     * @param autoIncremented
     *            the new autoincrement value, should be true or false
     */
    public void setAutoIncremented(String rSetName, String columnName, boolean autoIncremented) {
        if (rSetName != null && columnName != null) {
            // A column that does not exist in the metadata makes this chain fail, because
            // getColumn's result is used without a check.
            getRSet(rSetName).getRMetaData().getColumn(columnName).setAutoIncremented(autoIncremented);
        }
    }

    /**
     * Returns the RSet number of records.
     * 
     * @param rSetName
     *            the name of the RSet asking for
     * @return the RSet number of records
     */
    public int getRecordCount(String rSetName) {

        return getRSet(rSetName).size();
    }

    /**
     * Returns the RColumnData for a certain column name from a certain RSet.
     * 
     * @param rSetName
     *            the RSet name in which the column is
     * @param columnName
     *            the column name being asked for
     * @return the corresponding RColumnData
     */
    public RColumnData getColumnData(String rSetName, String columnName) {

        return getRSet(rSetName).getRColumn(columnName);

    }

    /**
     * Returns the RColumnData for a certain column position from a certain
     * RSet.
     * 
     * @param rSetName
     *            the RSet name in which the column is
     * @param columnPosition
     *            the column position
     * @return the corresponding RColumnData
     */

    public RColumnData getColumnData(String rSetName, int columnPosition) {

        return getRSet(rSetName).getRColumn(columnPosition);

    }

    /**
     * Returns the data contained in a certain column of a certain RSet for a
     * record position specified.
     * 
     * @param rSetName
     *            the RSet name to be searched
     * @param columnPosition
     *            the column position
     * @param recordIndex
     *            the record index
     * @return the corresponding data
     */
    public String getColumnData(String rSetName, int columnPosition, int recordIndex) {

        return getRSet(rSetName).getColumnData(columnPosition, recordIndex);

    }

    /**
     * Returns the data contained in a certain column of a certain RSet for a
     * record position specified.
     * 
     * @param rSetName
     *            the RSet name to be searched
     * @param columnName
     *            the column name required
     * @param recordIndex
     *            the record index
     * @return the corresponding data
     */
    public String getColumnData(String rSetName, String columnName, int recordIndex) {

        return getRSet(rSetName).getColumnData(columnName, recordIndex);

    }

    /**
     * Returns the data contained in a certain column of a certain RSet for a
     * specified primary key.
     * 
     * @param rSetName
     *            the RSet name to be searched
     * @param columnName
     *            the column name required
     * @param pk
     *            primary key
     * @return the corresponding data
     */
    public String getColumnData(String rSetName, String columnName, RPkValue pk) {

        return getRSet(rSetName).getColumnData(columnName, pk);
    }

    /**
     * Sets data into a column in a certain record uniquely identified by its
     * <code>RPkValue</code>.
     * 
     * @param rSetName
     *            the RSet name to be searched
     * @param columnName
     *            name of the column to be modified
     * @param pk
     *            the primary key of the record to be modified
     * @param data
     *            the new data to be set
     */
    public void setColumnData(String rSetName, String columnName, RPkValue pk, String data) {

        getRSet(rSetName).setColumnData(columnName, pk, data);
    }

    /**
     * Sets data into a column in a certain record uniquely identified by its
     * <code>RPkValue</code>.
     * 
     * @param rSetName
     *            the RSet name to be searched
     * @param columnPosition
     *            position of the column to be modified
     * @param pk
     *            the primary key of the record to be modified
     * @param data
     *            the new data to be set
     */
    public void setColumnData(String rSetName, int columnPosition, RPkValue pk, String data) {

        getRSet(rSetName).setColumnData(columnPosition, pk, data);
    }

    /**
     * Sets data into a column into the DSet.
     * 
     * @param rSetName
     *            the RSet name in which the column is
     * @param columnName
     *            the column name being asked for
     * @param recordIndex
     *            the record index corresponding to this data
     * @param data
     *            the data to be set
     */
    public void setColumnData(String rSetName, String columnName, int recordIndex, String data) {

        getRSet(rSetName).setColumnData(columnName, recordIndex, data);
    }

    /**
     * Sets data into a column into the DSet.
     * 
     * @param rSetName
     *            the RSet name in which the column is
     * @param columnPosition
     *            the column position being asked for
     * @param recordIndex
     *            the record index corresponding to this data
     * @param data
     *            the data to be set
     */
    public void setColumnData(String rSetName, int columnPosition, int recordIndex, String data) {

        getRSet(rSetName).setColumnData(columnPosition, recordIndex, data);
    }

    /**
     * Returns the XML outputstream representing a valid envelope in XTT format
     * representing the requested synchronization for the data to be updated.
     * 
     * @param considerLock
     *            True if locks should be considered
     * @return the XML outputstream representing a valid envelope in XTT format
     *         representing the requested synchronization for the data to be
     *         updated.
     */
    public String getWriteXML(boolean considerLock) {
        Envelope envelope = getSynchronizationEnvelope(considerLock);
        return envelope.toXML();
    }

    /**
     * Gets a flag indicating that a lock has failed in one of the RSets or
     * OSets contained in this DSet
     * 
     * @return flag indicating that a lock has failed in one of the RSets or
     *         OSets contained
     */
    public boolean isLockFailed() {

        RSet[] array = getRSets();
        for (int i = 0; i < array.length; i++) {
            // Any RSet or OSet with a failed lock makes the whole DSet report a failed lock.
            RSet rSet = (RSet) array[i];
            if (rSet.isLockFailed()) {
                return true;
            }
        }

        OSet[] osetArray = getOSets();
        for (int i = 0; i < osetArray.length; i++) {
            OSet oSet = (OSet) osetArray[i];
            if (oSet.isLockFailed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes an existing RSet by its name
     * 
     * @param rSetName
     *            name of the RSet to be removed
     */
    public synchronized void removeRSet(String rSetName) {
        if (rSetName == null) {
            return;
        }
        // Removal must upper case the name to match the key written by setRS, otherwise a mixed
        // case name would never be found.
        hRSets.remove(rSetName.toUpperCase());
    }

    /**
     * Adds an OSet to this DSet
     * 
     * @param v
     *            OSet to be added. If null, nothing happens.
     * @return true if the OSet has been added successfully
     */
    public boolean addOSet(OSet v) {
        if (v == null) {
            return false;
        }

        String name = v.getName();
        v.setDSet(this);
        // OSet keys are case sensitive, unlike RSet keys; a second OSet with the same name
        // replaces the first.
        hOSets.put(name, v);

        return true;
    }

    /**
     * Searches in this DSet if an OSet with a given oSetName exists.
     * 
     * @param oSetName
     *            name of the OSet searched for
     * @return true if the OSet was found
     */
    public boolean existsOSet(String oSetName) {
        if (oSetName == null) {
            return false;
        }

        return hOSets.containsKey(oSetName);
    }

    /**
     * Searches for an OSet with the name specified.
     * 
     * @param oSetName
     *            name of the OSet asked for
     * @return the OSet with the corresponding name
     */
    public OSet getOSet(String oSetName) {
        if (oSetName == null) {
            throw new NullPointerException();
        }

        OSet oSet = null;
        if (hOSets.containsKey(oSetName)) {
            oSet = (OSet) hOSets.get(oSetName);
        } else {
            // Unlike removeOSet and existsOSet, this lookup creates and registers a new OSet when
            // the name is unknown, so getObject and setObject on a new name leave an empty OSet
            // behind.
            oSet = new OSet(oSetName);
            oSet.setDSet(this);
            hOSets.put(oSetName, oSet);
        }

        return oSet;
    }

    /**
     * Returns the name of all OSets in this DSet
     * 
     * @return the name of all OSets in this DSet
     */
    public String[] getOSetNames() {

        Object[] oKeys = hOSets.keySet().toArray();
        String[] keys = new String[oKeys.length];
        System.arraycopy(oKeys, 0, keys, 0, oKeys.length);
        return keys;
    }

    /**
     * Returns all OSets in this DSet
     * 
     * @return all OSets in this DSet
     */
    public OSet[] getOSets() {

        int counter = hOSets.size();

        OSet[] array = new OSet[counter];
        if (counter > 0) {
            Collection collection = hOSets.values();
            Iterator iterator = collection.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                OSet oSet = (OSet) iterator.next();
                array[i] = oSet;
                i++;
            }
        }
        return array;
    }

    /**
     * Sets all OSets in the DSet
     * 
     * @param array
     *            the OSets array to be set
     */
    public void setOSets(OSet[] array) {

        if (array != null) {
            OSet oSet;
            String thisName;
            for (int i = 0; i < array.length; i++) {
                oSet = array[i];
                if (oSet != null) {
                    thisName = oSet.getName();
                    if (thisName != null) {
                        oSet.setDSet(this);
                        hOSets.put(thisName, oSet);
                    }
                }
            }
        }
    }

    /**
     * Returns the Object contained in the oSetName and the specified position.
     * 
     * @param oSetName
     *            name of the OSet
     * @param position
     *            the position
     * @return the corresponding Object
     */
    public Object getObject(String oSetName, int position) {
        if (oSetName == null) {
            return null;
        }

        OSet oSet = getOSet(oSetName);

        return oSet.getObject(position);
    }

    /**
     * Inserts or modifies an object with a certain name for a specified
     * position in this OSet.
     * 
     * @param oSetName
     *            name of the OSet to be modified
     * @param position
     *            the position to insert (if bigger than size) or replace
     * @param object
     *            the new Object for this record
     * @param oRelationUID
     *            unique id of the relation
     * @param keepCopyOfObject
     *            should we serialize the whole object in the message ?
     * @return the result of the OSet, -1 if oSetName is null
     */

    public int setObject(String oSetName, int position, Object object, Serializable oRelationUID, boolean keepCopyOfObject) {

        if (oSetName == null) {
            return -1;
        }

        OSet oSet = getOSet(oSetName);

        return oSet.setObject(position, object, oRelationUID, keepCopyOfObject);
    }

    /**
     * Remove an OSet from this DSet.
     * 
     * @param oSetName
     *            name of the OSet to be removed
     * @return true if the OSet has been found and removed
     */
    public boolean removeOSet(String oSetName) {
        if (oSetName == null) {
            return false;
        }
        if (existsOSet(oSetName)) {
            hOSets.remove(oSetName);
            return true;
        }
        return false;
    }

    /**
     * Looks up an RSet by its name, case insensitive.
     */
    private RSet getRS(String rSetName) {

        if (rSetName == null) {
            return null;
        }
        // RSets are stored under the upper case form of their name, so lookups ignore case;
        // "orders" and "ORDERS" resolve to the same RSet.
        return (RSet) hRSets.get(rSetName.toUpperCase());
    }

    /**
     * Stores an RSet under its upper case name and links it to this DSet.
     */
    private void setRS(String rSetName, RSet rSet) {

        if (rSetName != null && rSet != null) {
            rSet.setRSetName(rSetName);
            rSet.setDSet(this);
            // The key is upper cased but the RSet keeps the name exactly as passed, so
            // getRSetNames returns upper case keys while each RSet carries the caller's spelling.
            hRSets.put(rSetName.toUpperCase(), rSet);
        }
    }

    /**
     * Restores the transient containers after deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        rmResults = new HashMap(1);
        rmParameters = new HashMap();
        listenerList = new EventListenerList();
    }

}
