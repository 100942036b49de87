package com.veldator.mvc;

import com.veldator.loader.RemoteLoader;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The main class associated with a popup.
 */
public class RPopupModel implements Serializable {

    /**
     * Table name used for popups whose rows come from static cells instead of a server.
     */
    public static String StaticTableName = "$STATIC_TABLE$";
    /**
     * Values accepted by setReturnValue. The default is ReturnPrimaryKey.
     */
    public static int ReturnPrimaryKey = 1;
    public static int ReturnRowData = 2;
    public static int ReturnTableColumn = 3;
    /**
     * The sort criteria.
     */
    private String SortCriteria = "";
    /**
     * The where criteria.
     */
    private String WhereCriteria = "";
    /**
     * The server address.
     */
    private String serverAddress = "";

    /**
     * The server connection name.
     */
    private String connectionName = "";
    /**
     * The table name.
     */
    private String TableName = "";
    private boolean bPrependTableName = false;
    /**
     * Outer vector of rows, each row a vector of cell strings. Unset entries stay null.
     */
    private Vector StaticData = new Vector();
    private int returnValue = ReturnPrimaryKey;

    /**
     * The return column.
     */
    private int returnColumn = 1;
    /**
     * The stored procedure SQL name.
     */
    private String SpSQLName = "";
    /**
     * The popup window title.
     */
    private String title;
    /**
     * The streamed DSet notification frequency.
     */
    private int notificationFrequency = 20;
    /**
     * The DSet streaming listener (if used).
     */
    private DSetStreamingListener streamingListener = null;
    /**
     * The stored procedure SQL parameter list.
     */
    private Vector vSpSQLParams = new Vector();
    /**
     * The action to perform on server.
     */
    private String action = "SELECT";
    /**
     * Whether multi-selection is on(T) or off(F).
     */
    private boolean multiSelection = false;
    /**
     * Whether to return values in the click order.
     */
    private boolean clickOrder = false;
    /**
     * The DSet as defined by the user (this can be set directly by the user, if
     * a server is not being used, in which case the data is never retrieved from
     * the server).
     */
    private DSet userDefinedDSet = null;
    /**
     * Whether the DSet is streamed(T) or not(F).
     */
    private boolean streamed = false;
    /**
     * The collection of DSet error listeners.
     */
    private ArrayList errorListeners = new ArrayList();
    /**
     * The suid.
     */
    private static final long serialVersionUID = 1L;

    protected RTableColumns rColumnModel = new RTableColumns();

    /**
     * Create a new popup with the given server address.
     *
     * @param serverAddress the server address
     */
    public RPopupModel(String serverAddress) {
        // A null server address leaves the empty default in place, so getServerAddress never
        // returns null unless setServerAddress is given null.
        super();
        if (serverAddress != null) {
            this.serverAddress = serverAddress;
        }
    }


    /**
     * Create a new popup with the given server address.
     *
     * @param serverAddress the server address
     * @param connectionName the name of the connection
     */
    public RPopupModel(String serverAddress, String connectionName) {
        super();
        if (serverAddress != null) {
            this.serverAddress = serverAddress;
        }
        // A null connection name keeps the empty default.
        if (connectionName != null) {
            this.connectionName = connectionName;
        }
    }

    /**
     * Load & parse a popup.
     *
     * @param popupLocation the filename or URL of the popup to parse
     * @param serverAddress the server address
     * @return The popup object.
     */
    public static RPopupModel getPopupModel(String popupLocation,
                                            String serverAddress) {
        return getPopupModel(popupLocation, serverAddress, "");
    }

    /**
     * Load & parse a popup.
     *
     * @param popupLocation the filename or URL of the popup to parse
     * @param serverAddress the server address
     * @param connectionName the name of the connection
     * @return The popup object.
     */
    public static RPopupModel getPopupModel(String popupLocation,
                                            String serverAddress, String connectionName) {
        RPopupModel pd = new RPopupModel(serverAddress, connectionName);
        ParserPopup parser = new ParserPopup();
        try {
            // On a parse failure the error is shown and the unparsed model is still returned, so
            // callers always get a non-null model.
            pd = parser.parsePopup(popupLocation, pd);
        } catch (Throwable e) {
            Msg.show(null, Utility.getXTTLabel("RPopup.CannotFindPopup")
                    + popupLocation + "\n\n" + Utility.getStackTrace(e));
        }
        return pd;
    }

    /**
     * Load & parse a popup from the classpath.
     *
     * @param popupName The name of the popup.
     * @param serverAddress the server address
     * @return The popup object.
     */
    public static RPopupModel getPopupModelFromClasspath(String popupName,
                                                         String serverAddress) {
        return getPopupModelFromClasspath(popupName, serverAddress, "");
    }

    /**
     * Load & parse a popup from the classpath.
     *
     * @param popupName The name of the popup.
     * @param serverAddress the server address
     * @param connectionName the name of the connection
     * @return The popup object.
     */
    public static RPopupModel getPopupModelFromClasspath(String popupName,
                                                         String serverAddress, String connectionName) {
        try {
            if (popupName == null) {
                return null;
            }
            // Class.getResource treats a name without a leading slash as relative to this class's
            // package, so the slash forces a lookup from the classpath root.
            if (!popupName.startsWith("/")) {
                popupName = "/" + popupName;
            }

            URL popupLocation = (new RPopupModel("")).getClass().getResource(
                    popupName);
            // The remote class loader is tried only when the local lookup finds nothing.
            if (popupLocation == null
                    && RemoteLoader.getRemoteClassLoader() != null) {
                popupLocation = RemoteLoader.getRemoteClassLoader().getResource(
                        popupName);
            }
            if (popupLocation == null) {
                Msg.show(null, Utility.getXTTLabel("RPopup.CannotFindPopup")
                        + popupName);
                return null;
            }
            return getPopupModel(popupLocation.toExternalForm(), serverAddress,
                    connectionName);
        } catch (Exception ex) {
            Msg.show(null, Utility.getXTTLabel("DPanel.errorOccurred")
                    + popupName + "\n\n" + Utility.getStackTrace(ex));
        }
        return null;
    }

/**
     * Add a dTableColumn.
     * @param NameKey the name key of the column
     * @param ColumnName the column name
     * @param Heading the heading
     * @param Width the column width
     * @param Visible "1" if the column is visible
     */
    public void addColumn(String NameKey, String ColumnName, String Heading,
                          String Width, String Visible) {
        // With no table name set yet, columns are tied to StaticTableName, which is what
        // createStaticDSet uses.
        addColumn(NameKey, ColumnName, Heading, Width, Visible, getTableName().length() ==
                          0 ? StaticTableName : getTableName());
    }

    /**
     * Add a dTableColumn.
     * @param NameKey the name key of the column
     * @param ColumnName the column name
     * @param Heading the heading
     * @param Width the column width
     * @param Visible "1" if the column is visible
     * @param DataTable the name of the table holding the column
     */
    public void addColumn(String NameKey, String ColumnName, String Heading,
                          String Width, String Visible, String DataTable) {

        // If case insensitive mode is turned on, column and
        // rset names are stored uppercase.
        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            // Under case-insensitive mode the column and table names are uppercased, matching the
            // uppercasing done in setTableName, setSortCriteria and setWhereCriteria.
            ColumnName = ColumnName.toUpperCase();
        }
        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            DataTable = DataTable.toUpperCase();
        }
        // Adding a column with an existing name key updates that column in place instead of adding
        // a duplicate. Only a new key gets the next model index.
        RTableColumn rTableColumn = rColumnModel.getColumn(NameKey);
        if (rTableColumn == null) {
            rTableColumn = new RTableColumn(rColumnModel.getModelCount());
            rTableColumn.setEditable(false);
            rTableColumn.setIdentifier(NameKey);
            rColumnModel.addColumn(rTableColumn);
        }

        rTableColumn.setRSetName(DataTable);
        rTableColumn.setColumnName(ColumnName);
        rTableColumn.setHeading(Heading);
        // The width must be a decimal integer string. Anything else throws NumberFormatException
        // after the column has already been added.
        rTableColumn.setWidth(Integer.parseInt(Width));
        // Only the exact string "1" makes a column visible; null or any other value hides it.
        rTableColumn.setVisible(Visible != null && Visible.equals("1"));

    }

    /**
     * Set the table name.
     * @param TableName the table name
     */
    public void setTableName(String TableName) {

        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            TableName = TableName.toUpperCase();
        }
        this.TableName = TableName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setPrependTableName(boolean flag) {
        bPrependTableName = flag;
    }

    public boolean isPrependTableName() {
        return bPrependTableName;
    }

    public void setSortCriteria(String SortCriteria) {

        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            SortCriteria = SortCriteria.toUpperCase();
        }
        this.SortCriteria = SortCriteria;
    }

    public String getSortCriteria() {
        return this.SortCriteria;
    }

    public void setWhereCriteria(String WhereCriteria) {

        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            WhereCriteria = WhereCriteria.toUpperCase();
        }
        this.WhereCriteria = WhereCriteria;
    }

    public String getWhereCriteria() {
        return this.WhereCriteria;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public void setServerAddress(String newserverAddress) {
        this.serverAddress = newserverAddress;
    }

    public String getSpSQLName() {
        return this.SpSQLName;
    }

    public void setSpSQLName(String newSpSQLName) {
        this.SpSQLName = newSpSQLName;
    }

    public int getReturnValue() {
        return this.returnValue;
    }

    public void setReturnValue(int newReturnValue) {
        this.returnValue = newReturnValue;
    }

    public int getReturnColumn() {
        return this.returnColumn;
    }

    public void setReturnColumn(int newreturnColumn) {
        this.returnColumn = newreturnColumn;
    }

    public void setStaticCell(int row, int col, String value) {
        // Positions below 1 are ignored silently, so nothing is stored and no exception is thrown.
        if (row < 1 || col < 1) {
            return;
        }
        // Growing the outer vector to exactly row entries makes index row - 1 valid. For example,
        // an empty vector asked for row 2 becomes size 2, and index 0 stays null.
        if (StaticData.size() <= row) {
            StaticData.setSize(row);
        }
        // Rows are stored 1-based by the caller but 0-based in the vector, so row 3 lands at index
        // 2. After the resize above, a row that was never written reads back as null and gets a
        // fresh vector here.
        Vector rowData = (Vector) StaticData.get(row - 1);
        if (rowData == null) {
            rowData = new Vector();
        }
        if (rowData.size() <= col) {
            rowData.setSize(col);
        }
        // Columns are also 1-based. Cells skipped while growing the row stay null, and
        // createStaticDSet turns them into empty strings.
        rowData.set(col - 1, value);
        // The row is stored back because a newly created row vector is not yet referenced by
        // StaticData.
        StaticData.set(row - 1, rowData);
    }

    public RTableColumns getTableColumns() {
        return rColumnModel;
    }

    /**
     * Set the DSet that holds the popup's data. Note: the developer can bypass
     * using a server completely by simply setting the DSet of an RPopupModel
     * with the setDSet method. If no server is being called, the data is never
     * retrieved from the server.
     *
     * @param dSet the DSet that holds the popup's data
     */
    public void setDSet(DSet dSet) {
        if (dSet != null) {
            this.userDefinedDSet = dSet;
        }
    }

    /**
     * Gets the DSet associated with the popup.
     *
     * @return the DSet associated with the popup
     */
    public DSet getDSet() {
        // A user-supplied DSet is returned as is, with only the streaming listener attached; no
        // server call is made and the error listeners are not added. A DSet created here is filled
        // in the background, so it can still be empty when this method returns.
        boolean isDSetUserDefined = userDefinedDSet != null;
        final DSet dSet = isDSetUserDefined ? userDefinedDSet : new DSet();
        if (streamingListener != null) {
            // The listener is added each time this is called. Repeated calls with a user-defined
            // DSet therefore add the same listener to that DSet again.
            dSet.addStreamingListener(streamingListener);
        }
        if (!isDSetUserDefined) {
            for (int i = 0; i < errorListeners.size(); i++) {
                dSet.addDSetErrorListener((DSetErrorListener) errorListeners.get(i));
            }
            Envelope envelope = new Envelope();
            RMessage rMessage = new RMessage(action, getTableName(),
                                             connectionName, false);
            rMessage.setSortBy(getSortCriteria());
            rMessage.setWhere(getWhereCriteria());
            int n = rColumnModel.getModelCount();
            for (int i = 0; i < n; i++) {
                RTableColumn col = (RTableColumn) rColumnModel.getColumnByModelIndex(i);
                String columnName = col.getColumnName();
                // With prepending on, each column is sent as rset.column, for example ORDERS.ID.
                // The same qualified name is used for the dnum lookup and for the message keys.
                if (bPrependTableName) {
                    String rSetName = col.getRSetName();
                    columnName = rSetName + "." + columnName;
                }
                // The dnum is looked up in the rset named after the popup's table, on the DSet
                // that was just created.
                String sDnum = Integer.toString(dSet.getRSet(getTableName()).
                                                getRMetaData().getColumnDnum(columnName));
                rMessage.setColData(columnName, "", "");
                rMessage.setDnum(columnName, sDnum);
            }
            envelope.add(rMessage);
            // The streamed flag is set before the thread starts, so it is already true when the
            // DSet is handed back.
            setStreamed(true);
            // The data is streamed from the server in the background.
            Thread th = new Thread() {
                public void run() {
                    try {
                        Utility.callServerStreamed(envelope,
                                                   getServerAddress(), dSet, notificationFrequency);
                    } catch (Exception e) {
                        // An error already recorded by the server call is kept. Only a DSet with
                        // no errors gets the generic XTTC901 error.
                        if (!dSet.hasErrors()) {
                            dSet.setError(new ErrorMessage("XTTC901",
                                    Utility.getXTTLabel("DPanel.errorOccurred"), e));
                        }
                        // Event type 4 with an empty row list is what tells the listener that
                        // streaming ended on a failure. Without it, a listener waiting for
                        // completion would never hear back.
                        DSetStreamingEvent event = new DSetStreamingEvent(
                                dSet, DSetStreamingEvent.DATASET_FINISHED, new ArrayList(), null);
                        if (streamingListener != null) {
                            streamingListener.StreamingNotification(event);
                        }
                    }
                }
            };
            // As a daemon thread, the fetch does not keep the JVM alive when the application
            // exits.
            th.setDaemon(true);
            th.start();
        }
        return dSet;
    }

    /**
     * Get a DSet of data from the popup's stored procedure.
     *
     * @return the DSet for the popup
     */
    public DSet createSpSQLDSet() {
    	DSet dSet = new DSet();
    	Envelope envelope = new Envelope();
    	RMessage message = new RMessage();
    	message.setAction("SPSQL");
    	message.setServerConnection(connectionName);
    	message.setSpName(getSpSQLName());
    	// Parameters are sent 1-based, with keys "1", "2", and so on, matching getSpSQLParam
    	// positions.
    	for (int i = 1; i <= getSpSQLParamCount(); i++) {
    		message.setColData("" + i, getSpSQLParam(i), "");
    	}
    	envelope.add(message);
    	try {
    		if (streamingListener != null) {
    			dSet.addStreamingListener(streamingListener);
    		}
    		// This call runs on the caller's thread, unlike getDSet, so it blocks until streaming
    		// ends.
    		Utility.callServerStreamed(envelope, getServerAddress(), dSet, notificationFrequency);
    	} catch (Exception ex) {
    		// On any failure the partial data is discarded, so callers get an empty DSet instead
    		// of an exception.
    		dSet.clear();
    	}
    	return dSet;
    }

    /**
     * Get a DSet of data for a static popup.
     *
     * @return the DSet for the popup
     */
    public DSet createStaticDSet() {
        // The static DSet holds one rset under StaticTableName. Every column is typed VARCHAR, has
        // no primary key (PKPOS 0), and takes its 1-based position from its model index.
        DSet dSet = new DSet(1);
        RSet rSet = new RSet();
        Record r = new Record();
        // Setting the table name here makes later addColumn calls without a table default to
        // StaticTableName, and getDSet would then request that table.
        setTableName(StaticTableName);
        int n = rColumnModel.getModelCount();
        for (int i = 0; i < n; i++) {
            RMetaColumn dict_col = new RMetaColumn();
            dict_col.setElem("POS", "" + (i + 1));
            dict_col.setElem("DTYPE", "VARCHAR");
            dict_col.setElem("PKPOS", "0");
            RTableColumn col = (RTableColumn) rColumnModel.getColumnByModelIndex(i);
            rSet.addRMetaColumn(col.getColumnName(), dict_col);
        }
        for (int i = 0; i < StaticData.size(); i++) {
            Vector rowData = (Vector) StaticData.get(i);
            // Rows never set through setStaticCell are null and are skipped, so gaps between rows
            // do not show up as blank records.
            if (rowData != null) {
                r = rSet.getNew();
                for (int j = 0; j < rowData.size(); j++) {
                    String data = (String) rowData.get(j);
                    if (data == null) {
                        data = "";
                    }
                    // Values are set by 1-based position, so cell j of a row fills column j + 1 in
                    // model order.
                    r.setValue(j + 1, data);
                }
                rSet.append(r);
            }
        }
        dSet.addRSet(StaticTableName, rSet);
        return dSet;
    }


    /**
     * Get the popup's title.
     *
     * @return the popup's title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the popup's title.
     *
     * @param title the popup's title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Get the server connection to use.
     *
     * @return String The name of the connection.
     */
    public String getServerConnection() {
        return connectionName;
    }

    /**
     * Set the server connection to use.
     *
     * @param newConnectionName the name of the connection
     */
    public void setServerConnection(String newConnectionName) {
        connectionName = newConnectionName;
    }

    /**
     * Gets whether the specified column is visible.
     *
     * @param columnNumber the column number, starting at 1
     * @return "1" if the column is visible; "0" if not
     */
    public String getVisible(int columnNumber) {
        // Callers pass a 1-based column number, while isVisible takes the 0-based model index.
        int i = columnNumber - 1;
        return isVisible(i) ? "1" : "0";
    }

    /**
     * Sets whether the specified column is visible on the popup window.
     *
     * @param columnNumber the column number, starting at 1
     * @param flag         whether or not the column is visible
     */
    public void setVisible(int columnNumber, boolean flag) {
        // The column number is 1-based; a number with no column behind it is ignored.
        int i = columnNumber - 1;
        DTableColumn dcol = rColumnModel.getColumnByModelIndex(i);
        if (dcol != null) {
            dcol.setVisible(flag);
        }
    }

    /**
     * Gets whether the specified column is visible on the popup window.
     *
     * @param columnNumber the column index
     */
    public boolean isVisible(int columnNumber) {
        DTableColumn dcol = rColumnModel.getColumnByModelIndex(
                columnNumber);
        // An index with no column is reported as not visible.
        return dcol == null ? false : dcol.isVisible();
    }

    /**
     * Gets the justification of the specified column.
     *
     * @param NameKey the name key of the column
     * @return the column's justification
     */
    public int getJustification(String NameKey) {
        RTableColumn dcol = rColumnModel.getColumn(NameKey);
        // A name key with no column reports justification 2.
        return dcol == null ? 2 : dcol.getHorizontalAlignment();
    }

    /**
     * Sets the justification of the specified column.
     *
     * @param NameKey      the name key of the column
     * @param justification the column's justification
     */
    public void setJustification(String NameKey, int justification) {
        RTableColumn dcol = rColumnModel.getColumn(NameKey);
        if (dcol != null) {
            dcol.setHorizontalAlignment(justification);
        }
    }

    /**
     * Sets the value for the streaming notification frequency.
     *
     * @param frequency the new value
     */
    public void setStreamingNotificationFrequency(int frequency) {
        // Zero or negative frequencies are ignored and the previous value is kept.
        if (frequency > 0) {
            notificationFrequency = frequency;
        }
    }

    /**
     * Gets the streaming notification frequency.
     *
     * @return the streaming notification frequency
     */
    public int getStreamingNotificationFrequency() {
        return notificationFrequency;
    }

    /**
     * Sets the listener for any streamed DSets that are created.
     *
     * @param listener The streaming event listener to set.
     */
    public void setDSetStreamingListener(DSetStreamingListener listener) {
        streamingListener = listener;
    }

    /**
     * Gets the currently registered streaming listener for DSets of this popup.
     *
     * @return the streaming listener for the DSet
     */
    public DSetStreamingListener getDSetStreamingListener() {
        return streamingListener;
    }

    /**
     * Gets the stored procedure SQL parameter count.
     *
     * @return the stored procedure SQL parameter count
     */
    public int getSpSQLParamCount() {
        // Slot 0 of the parameter vector is never used, since positions start at 1. Parameters at
        // 1..3 give size 4 and a count of 3. With no parameters the size is 0 and the count is -1,
        // so loops over 1..count run zero times.
        return vSpSQLParams.size() - 1;
    }

    /**
     * Gets the stored procedure SQL parameter at the specified index.
     *
     * @param position the parameter position
     * @return the parameter at the specified index
     */
    public String getSpSQLParam(int position) {
        // Asking for a position past the end gives an empty string rather than an exception. A
        // position inside the vector that was skipped when growing still returns null.
        if (vSpSQLParams.size() < position + 1) {
            return "";
        }
        return (String) vSpSQLParams.get(position);
    }

    /**
     * Sets the stored procedure SQL parameter at the specified index.
     *
     * @param position the parameter position
     * @param value    the parameter value
     */
    public void setSpSQLParam(int position, String value) {
        // The vector grows to position + 1 entries so that index position exists. Any gaps in
        // between stay null.
        if (vSpSQLParams.size() < position + 1) {
            vSpSQLParams.setSize(position + 1);
        }
        vSpSQLParams.set(position, value);
    }

    /**
     * Gets the popup's action.
     *
     * @return the popup's action
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the popup's action.
     *
     * @param action the popup's action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Change the dTableColumn's formatter, given formatter's classname. The
     * formatter's default constructor is used.
     *
     * @param NameKey the column's name key
     * @param formatterClassName the classname of the formatter; an empty string
     * means don't use a formatter)
     */
    public void setFormatter(String NameKey, String formatterClassName) {
        RFormatter formatter = null;
        // An empty class name clears the formatter. A class that is not an RFormatter also clears
        // it, but a load or instantiation failure leaves the current formatter unchanged.
        if (formatterClassName.length() > 0) {
            try {
                Class c = Utility.loadClass(formatterClassName);
                Object o = c.newInstance();
                if (o instanceof RFormatter) {
                    formatter = (RFormatter) o;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        setFormatter(NameKey, formatter);
    }

    /**
     * Change the RTableColumn's formatter.
     *
     * @param NameKey   the column's name key
     * @param formatter the formatter to use
     */
    public void setFormatter(String NameKey, RFormatter formatter) {
        RTableColumn dcol = rColumnModel.getColumn(NameKey);
        if (dcol != null) {
            dcol.setRFormatter(formatter);
        }
    }

    /**
     * Returns the <code>formatter</code> for the RTableColumn.
     *
     * @param NameKey the name key of the column
     * @return the RFormatter for the RTableColumn
     */
    public RFormatter getFormatter(String NameKey) {
        RTableColumn dcol = rColumnModel.getColumn(NameKey);
        if (dcol != null) {
            return dcol.getRFormatter();
        }
        return null;
    }

    /**
     * Returns whether multi-selection is on(T) or off(F).
     *
     * @return whether multi-selection is on(T) or off(F)
     */
    public boolean isMultiSelection() {
        return multiSelection;
    }


    /**
     * Sets whether multi-selection is on(T) or off(F).
     *
     * @param multiSelection whether multi-selection is on(T) or off(F)
     */
    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    /**
     * Returns whether the data is returned in click order(T) or not(F).
     *
     * @return whether the data is returned in click order(T) or not(F)
     */
    public boolean isClickOrder() {
        return clickOrder;
    }

    /**
     * Sets whether the data is returned in click order(T) or not(F).
     *
     * @param clickOrder whether the data is returned in click order
     */
    public void setClickOrder(boolean clickOrder) {
        this.clickOrder = clickOrder;
    }

    /**
     * Adds a DSet error listener.
     *
     * @param listener the DSet error listener
     */
    public void addDSetErrorListener(DSetErrorListener listener) {
        if (listener == null) {
            return;
        }
        // Each listener is registered at most once, and null is ignored.
        if (!errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    /**
     * Removes a DSet error listener.
     *
     * @param listener the DSet error listener
     */
    public void removeDSetErrorListers(DSetErrorListener listener) {
        if (listener == null) {
            return;
        }
        errorListeners.remove(listener);
    }

    /**
     * Returns whether the DSet is streamed(T) or not(F).
     *
     * @return whether the DSet is streamed(T) or not(F)
     */
    public boolean isStreamed() {
        return streamed;
    }

    /**
     * Sets whether the DSet is streamed(T) or not(F).
     *
     * @param streamed whether the DSet is streamed(T) or not(F)
     */
    public void setStreamed(boolean streamed) {
        this.streamed = streamed;
    }

    public boolean isStatic() {
        // A popup counts as static as soon as any static cell has been stored, even if the table
        // name was set.
        return(StaticData.size() > 0 ? true : false);
    }
}
