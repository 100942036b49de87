/*
 * Holds one record request: action, table and relation names, connection, lock flag, WHERE and
 * sort text, and an ordered set of named columns. makeXML writes this state as a REC element with
 * COL, WHERE and SORTBY children. The ParserNode callbacks addAttribute and addXMLNode rebuild it
 * from parsed XML. Each column is a String array of COL_SIZE slots indexed by the COL_* constants.
 * colMapCache caches the column names and is cleared whenever a key is added or removed.
 */
package com.veldator.transport;

import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This class represents data to be persisted or retrieved from persistent storage. Note: col values are not modified
 * except that single quotes are doubled when escapeQuote is set.
 */
public class RMessage extends AbstractMessage implements ParserNode, Serializable{
    private static final long serialVersionUID = 1L;
    // constants
    public static final int UPPERCASE = 0;
    public static final int LOWERCASE = 1;
    public static final int NOCHANGECASE = 2;
    public static final String SELECT_ACTION = "SELECT";
    public static final String UPDATE_ACTION = "UPDATE";
    public static final String INSERT_ACTION = "INSERT";
    public static final String DELETE_ACTION = "DELETE";
    public static final String METATABLES_ACTION = "METATABLES";
    public static final String METACOLUMNS_ACTION = "METACOLUMNS";
    public static final String UNLOCK_ACTION = "UNLOCK";
    public static final String LOCKLIST = "PESSLOCKLIST";
    public static final String UPDATE_BLOB = "UPDATE_BLOB";
    public static final String LOCK = "LOCK";
    public static final String RECALC = "RECALC";
    public static final String SELECT_CONN_NAMES = "SELECT_CONN_NAMES";
    public static final String METATABLES_TABLENAME = "%METATABLES%";
    /**
     * Column slot layout: the value, the primary-key position, the type number as text, and the
     * null flag as "1" or "0".
     */
    protected static final int COL_SIZE = 4;
    protected static final int COL_VAL = 0;
    protected static final int COL_PKPOS = 1;
    protected static final int COL_DNUM = 2;
    protected static final int COL_NULL = 3;
    public static final String SPSQL = "SPSQL";
    public static final String SELECT_JOIN_DRIVER = "SELECT_JOIN_DRIVER";
    public static final String SELECT_JOIN_USER = "SELECT_JOIN_USER";
    public static final String SELECT_AGGREGATE = "SELECT_AGGREGATE";
    public static final String SELECT_CUSTOM = "SELECT_CUSTOM";
    protected boolean escapeQuote = false;
    protected String action = SELECT_ACTION;
    protected String tableName = "";
    protected String where = "";
    protected String sortBy = "";
    protected String spName = "";
    protected String serverConnection = "";
    protected String TableType = "";
    protected String relationName = "";
    /**
     * Set from the SCHEMANAME attribute; makeXML does not write it.
     */
    protected String schemaName = null;
    protected boolean recordLocked = false;
    /**
     * Insertion-ordered, so columns are serialized in the order they were first set. Putting an
     * existing key again keeps its original position.
     */
    protected LinkedHashMap colMap = new LinkedHashMap();
    /**
     * Transient, so it is null after deserialization and getColNames rebuilds it.
     */
    protected transient String[] colMapCache = null;
    /**
     * Negative means no stamp; only values of 0 or more are written as STAMP.
     */
    protected int uniqueRecordStamp = -1;
    protected boolean pagingEnabled = false;
    protected int fetchSize = 0;
    protected int maxRows = 0;
    /**
     * 0 means not set; otherwise java.sql.ResultSet.FETCH_FORWARD (1000) or FETCH_REVERSE (1001).
     */
    protected int fetchDirection = 0;

    /**
     * Returns a new empty RMessage to be filled with data.
     */
    public RMessage(){
        super();
    }

    /**
     * Returns a new RMessage with action, table name and lock flag.
     */
    public RMessage(String action, String tableName, boolean lockRecords){
        // Passes a null relation, so the relation name ends up equal to the table name.
        this(action, tableName, lockRecords, null);
    }

    /**
     * No relation is given here, and relationName starts empty, so setTableName copies the table
     * name into it. The connection name is stored upper-cased.
     */
    public RMessage(String action, String tableName, String serverConnection, boolean lockUsed){
        super();
        this.setAction(action);
        this.setTableName(tableName);
        this.setServerConnection(serverConnection);
        this.setRecordLock(lockUsed);
    }

    /**
     * Returns a new RMessage with action, table name and relation name.
     * 
     * @param relationName may be null
     */
    public RMessage(String action, String tableName, boolean lockRecords, String relationName){
        super();
        // When a relation is given, it is stored first. setTableName replaces relationName only if
        // it is empty or matches the old table name, so a non-empty relation survives. With null,
        // relationName stays empty and becomes the table name.
        if(relationName != null) {
            this.setRelationName(relationName);
        }
        this.setAction(action);
        this.setTableName(tableName);
        this.setRecordLock(lockRecords);
    }

    /**
     * This method returns the object as an xml string.
     */
    @Override
    public String toString(){
        // toString gives the tab-and-newline form; toXML gives the same content on one line.
        return makeXML(true);
    }

    /**
     * This method returns the object as an xml string without adding new lines or tabs.
     */
    public String toXML(){
        return makeXML(false);
    }

    /**
     * This method returns the object as an xml string.
     */
    private String makeXML(boolean NewLineEnabled){
        String colName, colValue, dNum, pkPos;
        boolean bNull = false;
        StringBuffer b = new StringBuffer("");

        if(NewLineEnabled) {
            b.append("\t");
        }
        // The table, relation and column names, the column values, WHERE and SORTBY pass through
        // Utility.quoteCharacters. ACTION, TABLETYPE, SPNAME and CON are written as stored.
        b.append("<REC ACTION=\"").append(action).append("\"");

        // RELATIONNAME, LOCK and STAMP are only written when there is a table name.
        if(tableName.length() > 0){
            b.append(" TABLENAME=\"").append(Utility.quoteCharacters(tableName)).append("\"");
            // Omitted when it equals the table name exactly, because parsing TABLENAME through
            // setTableName derives the same relation.
            if(relationName.length() > 0 && !relationName.equals(tableName)){
                b.append(" RELATIONNAME=\"").append(Utility.quoteCharacters(relationName)).append("\"");
            }
            b.append(" LOCK=\"").append(isRecordLock() ? 1 : 0).append("\"");
            if(getUniqueRecordStamp() >= 0){
                b.append(" STAMP=\"").append(getUniqueRecordStamp()).append("\"");
            }
        }
        if(TableType.length() > 0) {
            b.append(" TABLETYPE=\"").append(TableType).append("\"");
        }
        if(spName.length() > 0){
            b.append(" SPNAME=\"").append(spName).append("\"");
        }
        if(serverConnection.length() > 0){
            b.append(" CON=\"").append(serverConnection).append("\"");
        }
        if(pagingEnabled){
            b.append(" PAGING=\"1\"");
        }
        // fetchSize, maxRows and fetchDirection are written only when positive, so the 0 defaults
        // leave them out.
        if(fetchSize > 0){
            b.append(" FETCHSIZE=\"").append(fetchSize).append("\"");
        }
        if(maxRows > 0){
            b.append(" MAXROWS=\"").append(maxRows).append("\"");
        }
        if(fetchDirection > 0){
            b.append(" FETCHDIRECTION=\"").append(fetchDirection).append("\"");
        }
        b.append(">");
        if(NewLineEnabled) {
            b.append("\n");
        }

        // Iterates in colMap insertion order.
        String[] colNames = getColNames();
        for(int k = 0; k < colNames.length; k++){
            colName = colNames[k];
            colValue = getColValue(colName);
            pkPos = getPkPos(colName);
            dNum = getDnum(colName);
            bNull = getNull(colName);
            if(!colName.equals("")){
                if(NewLineEnabled) {
                    b.append("\t\t");
                }
                b.append("<COL DCOL=\"").append(Utility.quoteCharacters(colName)).append("\"");
                b.append(" DNUM=\"").append(dNum).append("\"");
                // PKPOS is left out when it is null, empty or "0"; for example, pkPos "2" writes
                // PKPOS="2".
                if(pkPos != null && !pkPos.equals("") && !pkPos.equals("0")){
                    b.append(" PKPOS=\"").append(pkPos).append("\"");
                }
                // A null column gets NULL="1" and an empty body; its value slot is not written.
                if(bNull) {
                    b.append(" NULL=\"1\"");
                }
                b.append(">");
                if(!bNull) {
                    b.append(Utility.quoteCharacters(colValue));
                }
                b.append("</COL>");
                if(NewLineEnabled) {
                    b.append("\n");
                }
            }
        }
        if(!where.equals("")){
            if(NewLineEnabled) {
                b.append("\t\t");
            }
            b.append("<WHERE>").append(Utility.quoteCharacters(where)).append("</WHERE>");
            if(NewLineEnabled) {
                b.append("\n");
            }
        }
        if(!sortBy.equals("")){
            if(NewLineEnabled) {
                b.append("\t\t");
            }
            b.append("<SORTBY>").append(Utility.quoteCharacters(sortBy)).append("</SORTBY>");
            if(NewLineEnabled) {
                b.append("\n");
            }
        }
        if(NewLineEnabled) {
            b.append("\t");
        }
        b.append("</REC>");

        return b.toString();
    }

    public void setAction(String sAction){
        action = new String(sAction);
    }

    public String getAction(){
        return action;
    }

    public void setTableName(String sTableName){
        // When Security.DICTIONARY_CASE_INSENSITIVE is set, the name is upper-cased before
        // anything else.
        if(Security.DICTIONARY_CASE_INSENSITIVE) {
            sTableName = sTableName.toUpperCase();
        }
        String oldTableName = tableName;
        tableName = sTableName;
        // The relation follows the table when it was empty or matched the old table name ignoring
        // case. For example, relation "orders" with table "ORDERS" becomes "ITEMS" after
        // setTableName("ITEMS"), while relation "ALIAS" stays.
        if((relationName.equalsIgnoreCase(oldTableName) || relationName.length() == 0)) {
            relationName = tableName;
        }
    }

    /**
     * Any caseType other than UPPERCASE or LOWERCASE keeps the name as given. The one-argument
     * setter may still upper-case it afterwards, so LOWERCASE does not guarantee lower case.
     */
    public void setTableName(String sTableName, int caseType){
        if(caseType == UPPERCASE) {
            setTableName(new String(sTableName.toUpperCase()));
        }else if(caseType == LOWERCASE) {
            setTableName(new String(sTableName.toLowerCase()));
        }else {
            setTableName(new String(sTableName));
        }
    }

    public String getTableName(){
        return tableName;
    }

    /**
     * Shares the where field with setCustomSQLStatement, so each overwrites the other.
     */
    public void setWhere(String sWhere){
        where = new String(sWhere);
    }

    public String getWhere(){
        return where;
    }

    /**
     * Raw SQL statement; stored in the same field as the where clause.
     */
    public void setCustomSQLStatement(String customSQLStatement){
        where = customSQLStatement;
    }

    /**
     * Raw SQL statement; stored in the same field as the where clause.
     */
    public String getCustomSQLStatement(){
        // Because it is the where field, a custom statement is serialized as the WHERE element.
        return where;
    }

    public void setSortBy(String sSortBy){
        sortBy = new String(sSortBy);
    }

    public String getSortBy(){
        return sortBy;
    }

    public void setRecordLock(boolean locked){
        this.recordLocked = locked;
    }

    public boolean isRecordLock(){
        return recordLocked;
    }

    public void setColData(String colName, String colValue, String pkPos){
        setColData(colName, colValue, pkPos, false);
    }

    /**
     * Null values and null pkPos become "". A null column stores an empty value whatever colValue
     * holds. The DNUM slot is always reset to VARCHAR, so setDnum must come after this call, as
     * addXMLNode does.
     */
    public void setColData(String colName, String colValue, String pkPos, boolean bNull){
        if((colName == null) || (colName.length() == 0)) {
            return;
        }
        if(colValue == null) {
            colValue = "";
        }
        if(pkPos == null) {
            pkPos = "";
        }

        String val = colValue;
        String nullValue = "0";
        if(bNull){
            val = "";
            nullValue = "1";
        }else if(isEscapeQuote()){
            // duplicate single quote to escape it
            StringBuffer b = new StringBuffer(colValue);
            // Scanning from the end means inserting a quote never shifts characters still to be
            // checked; for example, "O'Neil" becomes "O''Neil".
            for(int i = b.length() - 1; i >= 0; i--){
                if(b.charAt(i) == '\''){
                    b.replace(i, i, "'");
                }
            }
            val = b.toString();
        }

        // A whole new slot array replaces any earlier one, so setNull or setDnum values set before
        // this call are lost.
        synchronized(colMap){
            String[] col = new String[COL_SIZE];
            col[COL_VAL] = val;
            col[COL_PKPOS] = pkPos;
            col[COL_DNUM] = Integer.toString(java.sql.Types.VARCHAR);
            col[COL_NULL] = nullValue;
            colMap.put(colName, col);
            colMapCache = null;
        }
    }

    public void setDnum(String colName, String dNum){
        this.setColItem(colName, dNum, RMessage.COL_DNUM);
    }

    /**
     * A null or empty column name is ignored.
     */
    private void setColItem(String colName, String value, int pos){
        if(colName != null && colName.length() > 0){
            // An existing column is changed in place; its key does not change, so the name cache
            // stays valid.
            if(colMap.containsKey(colName)){
                String[] col = (String[])colMap.get(colName);
                col[pos] = value;
            }else{
                // A column created here has its other slots null, so getColValue returns null for
                // it rather than "".
                String[] col = new String[RMessage.COL_SIZE];
                col[pos] = value;
                synchronized(colMap){
                    colMap.put(colName, col);
                    colMapCache = null;
                }
            }
        }
    }

    public String[] getColNames(){
        // The array is built on first use and then shared with every caller, so changing its
        // elements changes what later calls return until a key is added or removed.
        if(colMapCache == null){
            Iterator iterator = colMap.keySet().iterator();
            colMapCache = new String[colMap.size()];
            int i = 0;
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                colMapCache[i] = key;
                i++;
            }
        }
        return colMapCache;
    }

    public int getColCount(){
        return colMap.size();
    }

    public boolean contains(String colName){
        if((colName == null) || (colName.length() == 0)) {
            return false;
        }
        return colMap.containsKey(colName);
    }

    public String getColValue(String colName){
        return getColItem(colName, COL_VAL);
    }

    public String getPkPos(String colName){
        return getColItem(colName, COL_PKPOS);
    }

    public String getDnum(String colName){
        return this.getColItem(colName, RMessage.COL_DNUM);
    }

    private String getColItem(String colName, int pos){
        // An unknown or null name gives "". A known column may still give null for a slot that was
        // never set.
        if(colName == null || !colMap.containsKey(colName)) {
            return "";
        }
        String[] col = (String[])colMap.get(colName);
        return col[pos];
    }

    public boolean removeColData(String colName){
        if(colName == null) {
            return false;
        }
        // The cache is cleared whether or not the key existed; the result is true only if a column
        // was actually removed.
        synchronized(colMap){
            Object o = colMap.remove(colName);
            colMapCache = null;
            if(o == null) {
                return false;
            }
        }
        return true;
    }

    public void setSpName(String SpName){
        spName = new String(SpName);
    }

    public String getSpName(){
        return spName;
    }

    public String getServerConnection(){
        return serverConnection;
    }

    public void setServerConnection(String serverConnection){
        // The name is stored upper-cased; null stays null.
        this.serverConnection = (serverConnection == null ? null : serverConnection.toUpperCase());
    }

    public String getTableType(){
        return this.TableType;
    }

    public void setTableType(String TableType){
        this.TableType = TableType;
    }

    public void setRelationName(String sRelationName){
        relationName = sRelationName;
    }

    public void setRelationName(String sRelationName, int caseType){
        if(caseType == UPPERCASE) {
            setRelationName(new String(sRelationName.toUpperCase()));
        }else if(caseType == LOWERCASE) {
            setRelationName(new String(sRelationName.toLowerCase()));
        }else {
            setRelationName(new String(sRelationName));
        }
    }

    public String getRelationName(){
        return relationName;
    }

    public void setNull(String colName, boolean bNull){
        String value = bNull ? "1" : "0";
        this.setColItem(colName, value, RMessage.COL_NULL);
    }

    public boolean getNull(String colName){
        String s = this.getColItem(colName, RMessage.COL_NULL);
        // Only "1" counts as null, so a missing column gives false.
        return "1".equals(s);
    }

    // for ParserNode interface
    public String getTagName(){
        return "REC";
    }

    public void setTagName(String tagName){}

    public String getValue(){
        return null;
    }

    public void setValue(String value){}

    public void addAttribute(String attributeName, String attributeValue){
        // Attribute names match ignoring case. Unknown names are reported on standard error and
        // otherwise ignored.
        if(attributeName.equalsIgnoreCase("ACTION")) {
            setAction(attributeValue);
        }else if(attributeName.equalsIgnoreCase("TABLENAME")) {
            setTableName(attributeValue);
        }else if(attributeName.equalsIgnoreCase("RELATIONNAME")) {
            setRelationName(attributeValue);
        }else if(attributeName.equalsIgnoreCase("LOCK")) {
            // Only the exact value "1" locks the record.
            setRecordLock(attributeValue.equals("1"));
        }else if(attributeName.equalsIgnoreCase("TABLETYPE")) {
            setTableType(attributeValue);
        }else if(attributeName.equalsIgnoreCase("CON")) {
            setServerConnection(attributeValue.toUpperCase());
        }else if(attributeName.equalsIgnoreCase("SPNAME")) {
            setSpName(attributeValue);
        }else if(attributeName.equalsIgnoreCase("SCHEMANAME")) {
            setSchemaName(attributeValue);
        }else if(attributeName.equalsIgnoreCase("STAMP")){
            // A value that does not parse, or a negative value, leaves the current stamp
            // unchanged.
            int val = -1;
            try{
                val = Integer.parseInt(attributeValue);
            }catch(Exception e){}
            if(val >= 0) {
                setUniqueRecordStamp(val);
            }
        }else{
            System.err.println("Attribute " + attributeName + " cannot be stored in RMessage!");
        }
    }

    public void addXMLNode(ParserNode node){
        String tagName = node.getTagName();
        // A null tag name and unrecognised tags are ignored.
        if(tagName == null){
        }else if(tagName.equals("SORTBY")) {
            setSortBy(node.getValue());
        }else if(tagName.equals("WHERE")) {
            setWhere(node.getValue());
        }else if(tagName.equals("COL")){
            // COL nodes must be GenericNode instances or this cast throws ClassCastException.
            GenericNode colNode = (GenericNode)node;
            String colName = colNode.getAttribute("DCOL", "");
            String colValue = node.getValue();
            String pkPos = colNode.getAttribute("PKPOS", "");
            String dNum = colNode.getAttribute("DNUM");
            boolean bNull = colNode.getAttribute("NULL", "").equals("1");
            this.setColData(colName, colValue, pkPos, bNull);
            // Runs after setColData so that the parsed DNUM replaces the VARCHAR default that
            // setColData writes.
            this.setDnum(colName, dNum);
        }
    }

    /**
     * @return Returns the schemaName.
     */
    public String getSchemaName(){
        return schemaName;
    }

    /**
     * @param schemaName The schemaName to set.
     */
    public void setSchemaName(String schemaName){
        this.schemaName = schemaName;
    }

    public boolean isEscapeQuote(){
        return escapeQuote;
    }

    public void setEscapeQuote(boolean escapeQuote){
        this.escapeQuote = escapeQuote;
    }

    public void setRecordLock(int i){
        // Any positive value locks the record, and 0 or a negative value unlocks it; getRecordLock
        // maps the state back to 1 or 0.
        recordLocked = (i > 0);
    }

    public int getRecordLock(){
        return recordLocked ? 1 : 0;
    }

    public int getUniqueRecordStamp(){
        return uniqueRecordStamp;
    }

    public void setUniqueRecordStamp(int uniqueRecordStamp){
        this.uniqueRecordStamp = uniqueRecordStamp;
    }

    public boolean isPagingEnabled(){
        return pagingEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled){
        this.pagingEnabled = pagingEnabled;
    }

    public void setFetchSize(int fetchSize){
        this.fetchSize = fetchSize;
    }

    public void setMaxRows(int maxRows){
        this.maxRows = maxRows;
    }

    public void setFetchDirection(int fetchDirection){
        this.fetchDirection = fetchDirection;
    }
}
