/*
 * Gathers the static helpers a form layer uses to talk to a remote data server and to keep its
 * panels in step with the data. A DPanel's views are found by walking the Swing component tree
 * (getDViewList). createSupportingStructures then builds, in order, the column dictionary, the
 * control map, the trigger table and the auto-fill table from the panel's parsed relations.
 * executeRelations turns those tables into SELECT messages in an Envelope and sends them through a
 * ServerComm, which fills the panel's DSet. Object views go through an OHandler, and objects cross
 * the wire either as Persister trees built by reflection or as compressed, serialized base-64
 * text. Shared static state includes the pooled ServerComm, the open-window list, the locale with
 * its listeners and the server-message listener list.
 */
package com.veldator.mvc;

import com.veldator.loader.RemoteLoader;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.RComboBox;
import com.veldator.transport.AuthenticationMessage;
import com.veldator.transport.CollectionPersister;
import com.veldator.transport.CustomXMLEncoder;
import com.veldator.transport.Envelope;
import com.veldator.transport.FieldPersister;
import com.veldator.transport.HistoryTracker;
import com.veldator.transport.MapPersister;
import com.veldator.transport.OInputStream;
import com.veldator.transport.OMessage;
import com.veldator.transport.ParserServerComm;
import com.veldator.transport.PersistentClassProvider;
import com.veldator.transport.Persister;
import com.veldator.transport.Query;
import com.veldator.transport.RMessage;
import com.veldator.transport.RemoteCallMessage;
import com.veldator.transport.ServerComm;
import com.veldator.transport.ServerCommEvent;
import com.veldator.transport.ServerCommListener;
import com.veldator.transport.ServerMessage;
import com.veldator.transport.ServerMessageListener;
import com.veldator.transport.VetoException;
import com.veldator.util.TransportUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.beans.Beans;
import java.beans.ExceptionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import sun.reflect.ReflectionFactory;

/**
 * The Utility class is the method gateway to the remote data server. This class
 * holds all the basic methods for client/server communication.
 */
public class Utility {
    /** The global HashMap used to cache property files. */
    public static HashMap propertyCache = new HashMap();

    /**
     * Returned by majorVersion. Its text form, Version$, is built from it once when the class
     * loads.
     */
    private static final double version = 5.60;
    private static final String Version$ = Double.toString(Utility.version);
    private static final String VersionBuild$ = "000";
    public static final double MIN_XTTS_VERSION = 5.60;
    /** The product version, read from the version properties resource. */
    public static final String VERSION_TEXT = getProperty("com/veldator/util/version.properties", "Implementation-Version");


    /**
     * The root node path used with the preferences API.
     */
    private static final String PREF_ROOT = "/com/veldator";

    /** A weak map of persistent object IDs.
     * The keys of this map are object instances and the values are IDs assigned
     * to them by the parsing engine. */
    private static final Map persistentIDs = new WeakHashMap();

    /** Table type "TABLE". */
    public static final String TABLETYPE_TABLE = "TABLE";

    /** Table type "VIEW". */
    public static final String TABLETYPE_VIEW = "VIEW";

    /** Table type "SYSTEM". */
    public static final String TABLETYPE_SYSTEM = "SYSTEM";

    /** Table type "GLOBAL TEMPORARY". */
    public static final String TABLETYPE_GLOBALTEMPORARY = "GLOBAL TEMPORARY";

    /** Table type "LOCAL TEMPORARY". */
    public static final String TABLETYPE_LOCALTEMPORARY = "LOCAL TEMPORARY";

    /** Table type "ALIAS". */
    public static final String TABLETYPE_ALIAS = "ALIAS";

    /** Table type "SYNONYM". */
    public static final String TABLETYPE_SYNONYM = "SYNONYM";

    /** Table type "All". */
    public static final String TABLETYPE_ALL = "";

    /**
     * Pseudo recordset name used when a column has no recordset name
     * or the panel has no main table.
     */
    private static final String DEFAULT_RSET_NAME = "@PSEUDO";

    /** Property name for a binary send that is in progress. */
    public static final String BINARY_SEND_TRANSMITTING = "client-transmitting";

    /** Property name for a binary send that is done. */
    public static final String BINARY_SEND_DONE = "client-done";

    /** Property name for the number of bytes sent during a binary send. */
    public static final String BINARY_BYTE_SENT_COUNT = "totalBytesSent";

    /** Used to indicate model to view direction. */
    public static final short DIRECTION_MODEL_TO_VIEW = 1;

    /** Used to indicate view to model direction. */
    public static final short DIRECTION_VIEW_TO_MODEL = 2;

    /**
     * Shared zero-length arrays. toPersister passes EMPTY_STRING_ARRAY to mean "no special
     * fields", and updateObject and showChanges use EMPTY_INT_ARRAY as the path when a view has no
     * selection path.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Argument list for the no-argument constructor call in instantiateCopy.
     */
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * Pooled ServerComm, created lazily by getServerComm. It is handed out while its in-use flag
     * is clear; while it is busy, callers get a fresh instance instead.
     */
    private static ServerComm globalServerComm = null;
    /**
     * Class name of a custom ServerComm. Null makes instantiateServerComm create a
     * ParserServerComm.
     */
    private static String serverCommClassName = null;
    /**
     * When null, getSaveYourChangesMessage falls back to the localized "DoYouWantToSaveChanges"
     * label.
     */
    private static String globalSaveChangesMessage = null;
    /**
     * Windows opened through startWindow. closeForm removes entries, and notifyClosingWindows
     * walks the list from its end.
     */
    private static Vector vFormList = new Vector();
    /**
     * Source of generated column names such as COL5 and TBL_COL6. See getNextClientCounter for how
     * it wraps.
     */
    private static int clientCounter = 0;
    /**
     * Locale last applied by setLocale; clientMessages is reloaded to match it.
     */
    private static Locale locale = Locale.getDefault();
    /**
     * Keys are ChangeListeners and values are null. Because the keys are weak, a listener that is
     * no longer referenced elsewhere drops out without a call to removeLocaleListener.
     */
    private static WeakHashMap localeListeners = new WeakHashMap();
    /**
     * Starts as the US bundle, whatever the default locale is. It is replaced only when setLocale
     * receives a locale different from the current one.
     */
    private static ResourceBundle clientMessages = ResourceBundle.getBundle("com/veldator/mvc/ClientMessages", Locale.US);
    /**
     * Full session text, possibly in name=value form. getSessionID strips everything up to and
     * including the first '='.
     */
    private static String lastSessionID = "";
    /**
     * Holds a value typed into a view that has no DPanel yet (see updateDataSet).
     * createSupportingStructures writes the value to the DSet and removes it once the panel's
     * structures exist. The weak keys let a discarded view drop out.
     */
    private static WeakHashMap weakComponentValueCache = new WeakHashMap();

    /**
     * Changed only at design time; see setLastUsedDevelopmentComponent.
     */
    private static Object lastUsedDevelopmentComponent = null;
    /**
     * Chunk size used by compress and decompress. It limits each deflate or inflate step, not the
     * total output.
     */
    private static int bufferSize = 16384;//16K buffer
    private static boolean verbose = false;

    /**
     * Current tab depth, shared by indent, indentSameLevel and reverseIndent. The value is static
     * and survives between calls, so code that builds nested text must pair each indent with a
     * reverseIndent or finish with resetIndent.
     */
    private static int indent = 0;

    /**
     * Flat list of pairs: each even index holds a process ID (possibly null) and the next index
     * holds its listener. The list is created by the first addServerMessageListener call. Until
     * then it is null, which the other listener methods treat as having no listeners.
     */
    private static ArrayList serverMessageListenerList = null;

    /**
     * Cleared after the first failed attempt to reach RemoteLoader, so later calls skip it.
     */
    private static boolean remoteLoaderExists = true;

    private static ArrayList serverCommListenerList = new ArrayList();

    /**
     * -1 matches what InputStream.read returns at end of stream. The three NON_BASE_64 codes are
     * stored in reverseBase64Chars and are all negative, so readBase64 can tell them apart from
     * real 6-bit values 0 to 63.
     */
    private static final int END_OF_INPUT = -1;
    private static final int NON_BASE_64 = -1;
    private static final int NON_BASE_64_WHITESPACE = -2;
    private static final int NON_BASE_64_PADDING = -3;

    /**
     * Encoding alphabet indexed by a 6-bit value from 0 to 63. encode64 looks up each output
     * character here, and the static block below builds the inverse table from it.
     */
    private static final byte[] base64Chars = {
        (byte) 'A',(byte) 'B',(byte) 'C',(byte) 'D',(byte) 'E',(byte) 'F',(byte) 'G',(byte) 'H',
        (byte) 'I',(byte) 'J',(byte) 'K',(byte) 'L',(byte) 'M',(byte) 'N',(byte) 'O',(byte) 'P',
        (byte) 'Q',(byte) 'R',(byte) 'S',(byte) 'T',(byte) 'U',(byte) 'V',(byte) 'W',(byte) 'X',
        (byte) 'Y',(byte) 'Z',(byte) 'a',(byte) 'b',(byte) 'c',(byte) 'd',(byte) 'e',(byte) 'f',
        (byte) 'g',(byte) 'h',(byte) 'i',(byte) 'j',(byte) 'k',(byte) 'l',(byte) 'm',(byte) 'n',
        (byte) 'o',(byte) 'p',(byte) 'q',(byte) 'r',(byte) 's',(byte) 't',(byte) 'u',(byte) 'v',
        (byte) 'w',(byte) 'x',(byte) 'y',(byte) 'z',(byte) '0',(byte) '1',(byte) '2',(byte) '3',
        (byte) '4',(byte) '5',(byte) '6',(byte) '7',(byte) '8',(byte) '9',(byte) '+',(byte) '/'
    };


    /**
     * Decoding table indexed by an input byte value from 0 to 255. Each entry holds that byte's
     * 6-bit value or one of the negative NON_BASE_64 codes.
     */
    private static final byte[] reverseBase64Chars = new byte[256];

    static {
        // Every slot starts as invalid, so bytes outside the alphabet are skipped, or rejected in
        // strict mode.
        for (int i = 0; i < reverseBase64Chars.length; i++) {
            reverseBase64Chars[i] = NON_BASE_64;
        }

        // Inverts the alphabet: the character stored at position b maps back to b. A byte counter
        // is enough here because it never goes past 64.
        for (byte b = 0; b < base64Chars.length; b++) {
            reverseBase64Chars[base64Chars[b]] = b;
        }

        // Whitespace gets its own code so that line-broken input, as encode64 writes when lineSep
        // is true, still decodes. readBase64 skips it even in strict mode.
        reverseBase64Chars[' '] = NON_BASE_64_WHITESPACE;
        reverseBase64Chars['\n'] = NON_BASE_64_WHITESPACE;
        reverseBase64Chars['\r'] = NON_BASE_64_WHITESPACE;
        reverseBase64Chars['\t'] = NON_BASE_64_WHITESPACE;
        reverseBase64Chars['\f'] = NON_BASE_64_WHITESPACE;

        // '=' marks padding
        reverseBase64Chars['='] = NON_BASE_64_PADDING;
    }

    /**
     * Remote HTTP POST. The request packet is URL-encoded before it is sent.
     */
    public static InputStream doHttpPost(String serverAddress, Properties httpRequestProperties, String requestPacket) throws IOException {

        // The packet is URL-encoded with the transport's default charset first, so the sequence
        // searched for below is matched in its encoded form.
        StringBuffer sb = new StringBuffer(URLEncoder.encode(requestPacket, TransportUtil.getDefaultCharacterEncoding()));

        // Only the first occurrence of this encoded sequence is rewritten; any later occurrences
        // are sent unchanged.
        String nullString = "X%3D%22%22";
        int startIdx = sb.toString().indexOf(nullString);

        if (startIdx >= 0)
            sb.replace(startIdx, startIdx + nullString.length(), "X%3D%22=%22");

        String encodedPacket = sb.toString();

        // When a custom HTTP client is installed it performs the whole POST. Both paths receive
        // the same encoded bytes.
        if (TransportUtil.getCustomHttpClient() == null) //use the default HTTP client
            return TransportUtil.doHttpPost(serverAddress, httpRequestProperties, encodedPacket.getBytes(TransportUtil.getDefaultCharacterEncoding()));
        else
            return TransportUtil.getCustomHttpClient().doPost(serverAddress, httpRequestProperties, encodedPacket.getBytes(TransportUtil.getDefaultCharacterEncoding()));
    }

    /**
     * Makes a HTTP POST request and returns the server response as a binary input stream.
     * This method is very similar to the doHttpPost(...) method except for the fact that it can take an input
     * stream as an argument and doesn't transform the request or response into a string.
     */
    public static InputStream doHttpPostBinary(String serverAddress, Properties httpRequestProperties, InputStream requestPacketStream) throws IOException {
        //Register some properties to pass to the server's binary connector.
        if (httpRequestProperties == null)
            httpRequestProperties = new Properties();
        // The session and encoding-type headers are always set. The user, password and serial
        // headers are added only when non-empty, so a header of that name already in the caller's
        // properties is then left as it was. A Properties object passed in by the caller is
        // modified in place.
        httpRequestProperties.setProperty("xtt-binary", "true");
        httpRequestProperties.setProperty("xtt-session", Security.getXTTSession());
        httpRequestProperties.setProperty("xtt-encoding", Byte.toString(TransportUtil.getEncodingType()));
        if(Security.UserName.length() > 0)
            httpRequestProperties.setProperty("xtt-user",Security.UserName);
        if(Security.Password.length() > 0)
            httpRequestProperties.setProperty("xtt-pswd",Security.Password);
        if(Security.Serial.length() > 0)
            httpRequestProperties.setProperty("xtt-serial",Security.Serial);

        if (TransportUtil.getCustomHttpClient() == null) //use the default HTTP client
            return TransportUtil.doHttpPost(serverAddress, httpRequestProperties, requestPacketStream);
        else
            return TransportUtil.getCustomHttpClient().doPost(serverAddress, httpRequestProperties, requestPacketStream);
    }

    /**
     * Wraps the bytes in a stream so both overloads share one code path.
     */
    public static InputStream doHttpPostBinary(String serverAddress, Properties httpRequestProperties, byte[] requestPacketBytes) throws IOException {
        return doHttpPostBinary(serverAddress, httpRequestProperties, new ByteArrayInputStream(requestPacketBytes));
    }

    /**
     * Builds a message for one recordset with an empty value for every column. Each column from
     * its metadata is added with its PKPOS element as the key position, together with its dnum.
     * Paging, fetch size and maximum rows are copied from the same recordset.
     */
    public static RMessage makeRMessage(String rSetName, String msgType, String conn, boolean lockEnabled, DSet partialDSet){
        RMessage rMsg = new RMessage(msgType, rSetName, conn, lockEnabled);

		RMetaColumn[] rMetaColArray = partialDSet.getRSet(rSetName).getRMetaData().getColumnValues();
		for(int i=0; i<rMetaColArray.length; i++){
			RMetaColumn rMetaCol = rMetaColArray[i];
			String colName = rMetaCol.getName();
			String colPKPOS = rMetaCol.getElem("PKPOS");
			String colDnum = Integer.toString(rMetaCol.getDnum());
			rMsg.setColData(colName, "", colPKPOS);
			rMsg.setDnum(colName, colDnum);
		}

        rMsg.setPagingEnabled(partialDSet.getRSet(rSetName).isPagingEnabled());
        rMsg.setFetchSize(partialDSet.getRSet(rSetName).getFetchSize());
        rMsg.setMaxRows(partialDSet.getRSet(rSetName).getMaxRows());

        return rMsg;
	}
	
	/**
	 * Triggers a new read of the panel when a key view of the main recordset gets a non-empty
	 * value that differs from the value it had before editing. If the read fails with an
	 * IOException, the stack trace is stored as the DSet's error and the exception is rethrown to
	 * the caller.
	 */
	public static void doRead(RViewSimple component) throws IOException{
		DPanel dpnl = component.getDPanel();
		String colRSetName = component.getRSetName();
		String mainRSet = dpnl.getMainRSet();
	    String newValue = component.getViewValue();

		if((component.isKey()) &&
		   (!component.getViewValue().equals("")) &&
		   (!newValue.equals(component.getViewValueOrig()))){
			if(dpnl != null){
                if (colRSetName.equals(mainRSet)) {
                    try {
						// A false answer from checkNeedForSave stops the read; the typed key value
						// stays in the view.
						if(dpnl.checkNeedForSave()){
							dpnl.resetCurrentRowInRecordSet();
							dpnl.triggerRead();	
						}
                    } catch (IOException e) {
                        dpnl.getDSet().setError(new ErrorMessage(null, Utility.getStackTrace(e)));
                        throw e;
					}
				}
            }
        }
	}

	/**
	 * A view that is not a Component cannot sit inside a panel, so such views, and null, yield
	 * null.
	 */
	public static DPanel getDPanel(DView dView){
		if((dView!=null) && (dView instanceof Component)){
			return getDPanel((Component)dView);
        }
        return null;
	}

	/**
	 * Given a component finds and returns the dpanel container object
	 * responsible for it.
	 */
	public static DPanel getDPanel(Component comp) {
        if (comp == null) {
            return null;
        }
		if(comp instanceof DPanel){
			return (DPanel)comp;
		}

		// Walks up the parent chain from comp. The loop ends at the first DPanel ancestor or at
		// the root, whose null parent makes the result null.
		boolean found = false;
		Component crt = comp;
		Component parent = null;
		while(!found){
			parent = crt.getParent();
			if(parent == null)
				found = true;

			if(parent instanceof DPanel)
				found = true;

			crt = parent;
		}

		if(parent == null)
			return null;
		else
			return (DPanel)parent;
	}

	/**
	 * Builds the client-side column dictionary (RMetaData) of the panel's recordsets from its
	 * relations and from the views bound to it, without asking the server. The early return on
	 * isRMetaDataCreated makes repeated calls cheap; createSupportingStructures clears that flag
	 * first so the dictionary is rebuilt.
	 */
	public static void createDictionary(DPanel dpnl){
		DSet dset = dpnl.getDSet();
        if (dset.isRMetaDataCreated()) {
            return;
        }

		String main_rset = dpnl.getMainRSet();
		// A panel without a main table gets the pseudo recordset name. Views with no recordset
		// name are mapped to that same name further down.
		if(main_rset.length() == 0){
			main_rset = DEFAULT_RSET_NAME;
            dpnl.setMainRSet(main_rset);
        }

		RSet rset = (RSet)dset.getRSet(main_rset);
		rset.setTableName(main_rset);
		rset.setServerConnection(dpnl.getServerConnection());
        rset.setLockEnabled(dpnl.isLockingUsed());
		dset.addRSet(main_rset, rset);

		Relations rels = dpnl.getParsedRelations();

		if(rels != null){
			// Each relation gets a recordset under its upper-cased relation name, pointing at the
			// relation's table and connection.
			for(int i=0; i<rels.countiTableList(); i++){
				RelTable rt = rels.getiTable(i);
				String relName = rt.getRelationName().toUpperCase();
				String tName = rt.getTablename();
				String con = rt.getCON();
				RSet dpRset = (RSet)dset.getRSet(relName);
				dpRset.setTableName(tName);
				dpRset.setServerConnection(con);
				dset.addRSet(relName, dpRset);
			}
		}

        ArrayList dViewList = getDViewList(dpnl);

		// Only RViewSimple and RViewTable views add columns; views of other types are passed over.
		for(int i=0; i<dViewList.size(); i++){
			RViewSimple rViewSimple = null;
			RViewTable rViewTable = null;
			Object obj = dViewList.get(i);

			if(obj instanceof RViewSimple){
				rViewSimple = (RViewSimple)obj;
			}
			else if(obj instanceof RViewTable){
				rViewTable = (RViewTable)obj;
			}

			if(rViewSimple !=null){
				String colName = rViewSimple.getColumnName();
				String rsetName = rViewSimple.getRSetName();
				// A view with neither a column name nor a recordset name is unbound and is left
				// out of the dictionary.
				if(colName.length() == 0 && rsetName.length() == 0){
					continue;
                }
				// A bound view without a column name gets a generated name such as COL12. The name
				// is written back to the view, so the control map and later reads use the same
				// name.
				if(colName.length() == 0){
					colName = "COL" + getNextClientCounter();
					rViewSimple.setColumnName(colName);
				}
                // With a case-insensitive dictionary the key is upper-cased here, but the name
                // stored on the view keeps its original case.
                if (Security.DICTIONARY_CASE_INSENSITIVE) {
                    colName = colName.toUpperCase();
                }

				rsetName = rViewSimple.getRSetName();
				if(rsetName.length() == 0){
					rsetName = DEFAULT_RSET_NAME;
					rViewSimple.setRSetName(rsetName);
				}

				boolean av = rViewSimple.isAutoIncremented();
				// Key position "0" marks a non-key column; a key view contributes its own key
				// position instead.
				String keyPosition = "0";
				if(rViewSimple.isKey())
					keyPosition = Integer.toString(rViewSimple.getKeyPosition());

				RFormatter rFormatter = rViewSimple.getRFormatter();

				if((colName != null) && (!colName.equals("")) && (rsetName!=null)&&(!rsetName.equals(""))){
					RSet dpRset = (RSet)dset.getRSet(rsetName);
					dpRset.setTableName(rsetName);
					if(rsetName.equalsIgnoreCase(dpnl.getMainRSet()))
						dpRset.setServerConnection(dpnl.getServerConnection());
					RMetaData rMetaData = dpRset.getRMetaData();

					// A column already in the dictionary keeps its first definition. When two
					// views share a column, the first view found decides its key position and
					// formatter.
					if(!rMetaData.containsColumn(colName)){
						RMetaColumn rmetaCol = new RMetaColumn();
						// POS counts from 1: the first column added to an empty dictionary gets
						// "1", the next "2".
						int pos = rMetaData.size() + 1;
						rmetaCol.setElem("POS",Integer.toString(pos));
						rmetaCol.setElem("PKPOS", keyPosition);
						rmetaCol.setAutoIncremented(av);
                        // Only a DBFormatter, or null, is stored as the column's formatter; other
                        // RFormatter types leave it unset.
                        if (rFormatter == null || rFormatter instanceof DBFormatter) {
                            rmetaCol.setDbFormatter((DBFormatter) rFormatter);
                        }

						rMetaData.addColumn(colName, rmetaCol);
						dpRset.setRMetaData(rMetaData);
					}
				}
			}
			else if(rViewTable != null){
				DModel dTableModel = rViewTable.getDModel();
				if(dTableModel instanceof RModelTable){
					// For table views, every model column, visible or not, is added, in
					// model-index order.
					RTableColumnModel rTableColumnModel = (RTableColumnModel)((RModelTable)dTableModel).getColumnModel();
					int colCount = rTableColumnModel.getModelCount();
					try{
						for(int j=0; j < colCount; j++){
							RTableColumn rTableColumn = (RTableColumn)rTableColumnModel.getColumnByModelIndex(j);
							rTableColumn.getNameKey();
							String colName = rTableColumn.getColumnName();
							if(colName == null)
								colName = "";
							if(colName.length() == 0){
								// A table column without a name gets one such as TBL_COL7, which
								// is also written back to the column.
								colName = "TBL_COL" + getNextClientCounter();
								rTableColumn.setColumnName(colName);
							}
                            if (Security.DICTIONARY_CASE_INSENSITIVE) {
                                colName = colName.toUpperCase();
                            }

							String rsetName = rTableColumn.getRSetName();
							if((rsetName == null) || (rsetName.length() == 0)){
								rsetName = DEFAULT_RSET_NAME;
								rTableColumn.setRSetName(rsetName);
                            }

							RFormatter rFormatter = rTableColumn.getRFormatter();

							// Columns from table views always enter the dictionary as non-key
							// columns.
							String keyPosition = "0";

							if((colName != null) && (!colName.equals("")) && rsetName!=null && (!rsetName.equals(""))){
								RSet dpRset = (RSet)dset.getRSet(rsetName);
								RMetaData rMetaData = dpRset.getRMetaData();

								if(!rMetaData.containsColumn(colName)){
									RMetaColumn rmetaCol = new RMetaColumn();
									int pos = rMetaData.size() + 1;
									rmetaCol.setElem("POS",Integer.toString(pos));
									rmetaCol.setElem("PKPOS", keyPosition);
									// Columns of a table view that is not relational are marked as
									// multivalued.
									rmetaCol.setMultivalued(!rViewTable.isRelational());
                                    if (rFormatter == null || rFormatter instanceof DBFormatter) {
                                        rmetaCol.setDbFormatter((DBFormatter) rFormatter);
                                    }

									rMetaData.addColumn(colName, rmetaCol);
									dpRset.setRMetaData(rMetaData);
								}
							}
						}
                    } catch (ArrayIndexOutOfBoundsException e) {
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}

		// A second pass over the relations, made after the views, sets each relation's delete,
		// insert and update flags (any text other than "0" enables them). It also adds the
		// relation's linking columns as non-key columns, so the columns named in
		// buildIndividualSelect's conditions exist even when no view shows them.
		Relations rels2 = dpnl.getParsedRelations();

		if(rels2 != null){
			for(int i=0; i<rels2.countiTableList(); i++){
				RelTable rt = rels2.getiTable(i);
				RSet dpRset = (RSet)dset.getRSet(rt.getRelationName());
				if(rt.getDelete_Enabled() != null)
					dpRset.setDeleteEnabled(!rt.getDelete_Enabled().equals("0"));
				if(rt.getInsert_Enabled() != null)
					dpRset.setInsertEnabled(!rt.getInsert_Enabled().equals("0"));
				if(rt.getUpdate_Enabled() != null)
					dpRset.setUpdateEnabled(!rt.getUpdate_Enabled().equals("0"));
				// Unlike the other three flags, locking is switched off when the value is missing.
				dpRset.setLockEnabled((rt.getLock_Enabled() != null && !rt.getLock_Enabled().equals("0")));


				for(int j=0; j<rt.countiRelList(); j++){
					String tableColumn = rt.getiRel(j).getTable_Column();
					RMetaData rMetaData = dpRset.getRMetaData();
					if(!rMetaData.containsColumn(tableColumn)){
						RMetaColumn rmetaCol = new RMetaColumn();
						int pos = rMetaData.size() + 1;
						rmetaCol.setElem("POS",Integer.toString(pos));
						rmetaCol.setElem("PKPOS", "0");
						rMetaData.addColumn(tableColumn, rmetaCol);
						dpRset.setRMetaData(rMetaData);
					}
				}
			}
		}
	}

   /**
	* From the relations object that was set on the DPanel at design time,
	* builds a hashtable containing as keys DPanel values which will
	* trigger recalculations of relational tables and as values the list of
	* ralational tables that should be recalculated when the key value is
	* updated.
	*/
	public static void buildTrigger(DPanel dpnl){
		// Fills the panel's trigger table, mapping each form control named in a relation to the
		// Relations to re-read when that control changes. Each control is keyed in upper case by
		// the name used in the relation. When the control is found in the control map, which
		// createSupportingStructures builds just before this, it is also keyed by its RSET.COLUMN
		// name.
		Hashtable trigger = dpnl.getTrigger();

		dpnl.getMainRSet();
		DSet dset = dpnl.getDSet();
		Relations rels = null;
        // Returns without change once the DSet's dictionary is marked as created, as
        // buildControlMap does.
        if (dset.isRMetaDataCreated()) {
            return;
        }

		rels = dpnl.getParsedRelations();
		if(rels != null){
			for(int i=0; i<rels.countiTableList(); i++){
				RelTable rt = rels.getiTable(i);
				String relationName = rt.getRelationName().toUpperCase();
				for(int j=0; j<rt.countiRelList(); j++){
					String form_Control = rt.getiRel(j).getForm_Control().toUpperCase();
					Object obj = trigger.get(form_Control);
					Relations iTrigger = null;

					if(obj == null){
						iTrigger = new Relations();
						iTrigger.addiTable(rt);
					}
					else{
						iTrigger = (Relations)obj;
						// A relation is added to a control's list only once, compared by relation
						// name without regard to case. A relation that links two of its columns to
						// the same control is therefore read only once.
						boolean toAdd = true;
						for(int k=0; k<iTrigger.countiTableList(); k++){
							if(iTrigger.getiTable(k).getRelationName().toUpperCase().equalsIgnoreCase(relationName))
								toAdd = false;
                        }
						if(toAdd)
							iTrigger.addiTable(rt);
                    }

					trigger.put(form_Control, iTrigger);
					obj = dpnl.getControlMap().get(form_Control);
					if ( obj != null ) {
						if (obj instanceof RViewSimple) {
							RViewSimple dpnlVal = (RViewSimple) obj;
							// A control known under an alias is also filed under its bound name,
							// sharing the same Relations object. For example, trigger key ORDERNO
							// for a view bound to ORDERS.ORDER_NO is also stored as
							// ORDERS.ORDER_NO.
							String normal_Form_Control = new StringBuffer().append(dpnlVal.getRSetName()).append(".").append(dpnlVal.getColumnName()).toString().toUpperCase();
							if ( !normal_Form_Control.equalsIgnoreCase(form_Control) )
								trigger.put(normal_Form_Control, iTrigger);
						}
						else if( obj instanceof RTableColumn ) {
							RTableColumn dpnlVal = (RTableColumn) obj;
							String normal_Form_Control = new StringBuffer().append(dpnlVal.getRSetName()).append(".").append(dpnlVal.getColumnName()).toString().toUpperCase();
							if ( !normal_Form_Control.equalsIgnoreCase(form_Control) )
								trigger.put(normal_Form_Control, iTrigger);
						}
					}

					dpnl.setTrigger(trigger);
				}
			}
        }
    }

   /**
	* From the relations object that was set on the DPanel at design time,
	* builds a hashtable containing as keys relation names and as values
	* a vector having at position 0 the table column and at position 1 the
	* corresponding DPanel field.
	*/
	public static void buildRelationalAutoFill(DPanel dpnl){
		// Runs only while the table is empty, so it fills the table once per panel.
		Hashtable rAutoFill = dpnl.getRelationalAutoFill();
        if (!rAutoFill.isEmpty()) {
            return;
        }

		Relations rels = dpnl.getParsedRelations();
		if(rels != null){
			for(int i=0; i<rels.countiTableList(); i++){
				RelTable rt = rels.getiTable(i);
				String relationName = rt.getRelationName();
				for(int j=0; j<rt.countiRelList(); j++){
					Rel rel = rt.getiRel(j);
					String form_Control = rel.getForm_Control();
					String tableColumn = rel.getTable_Column();
					// Each entry is a [table column, form control] pair. For example, relation R
					// with links (CUST_ID, F1) and (REGION, F2) yields R -> [[CUST_ID, F1],
					// [REGION, F2]].
					Vector pair = new Vector(2);
					pair.addElement(tableColumn);
					pair.addElement(form_Control);
					if(rAutoFill.containsKey(relationName)){
						Vector v = (Vector)rAutoFill.get(relationName);
						v.addElement(pair);
						rAutoFill.put(relationName,v);
                    }
					else{
						Vector v = new Vector(2);
						v.addElement(pair);
						rAutoFill.put(relationName, v);
                    }
                }
            }
        }
    }

	/**
	 * Builds and caches a hash table mapping
 	 * the names of each of the DPanel fields found
	 * in the embedded controls of a DPanel class
	*/
	public static void buildControlMap(DPanel dpnl){
        // Uses the same dictionary-created flag as createDictionary to skip repeated work.
        if (dpnl.getDSet().isRMetaDataCreated()) {
            return;
        }
		Hashtable controlMap = dpnl.getControlMap();

        ArrayList dViewList = getDViewList(dpnl);

		for(int i=0; i<dViewList.size(); i++){
			Object obj = dViewList.get(i);
			if(obj instanceof RViewSimple){
				RViewSimple dpnlVal = (RViewSimple)obj;
				String name = dpnlVal.getName();
				// Each simple view is filed under its upper-cased component name and under its
				// upper-cased RSET.COLUMN. An RSET.COLUMN key already present keeps its first
				// view, while a later view with the same component name replaces the earlier entry
				// under that name.
				if(name!=null)
					controlMap.put(name.toUpperCase(), dpnlVal);

				String rsetName = dpnlVal.getRSetName();
				String colName = dpnlVal.getColumnName();
				if(colName == null){
					colName = "";
				}
				else if(Security.DICTIONARY_CASE_INSENSITIVE){
					colName = colName.toUpperCase();
                }
				if(rsetName  == "" && colName == "")
					continue;
                String rsetColName = new StringBuffer().append(rsetName).append(".").append(colName).toString().toUpperCase();
				if(controlMap.containsKey(rsetColName))
					continue;
                controlMap.put(rsetColName, dpnlVal);
			}
			else if(obj instanceof RViewComplex){
				DModel dModel = ((RViewComplex)obj).getDModel();
				if(dModel instanceof RModelTable){
					RTableColumnModel rmodel = (RTableColumnModel)((RModelTable)dModel).getColumnModel();
					int colCount = rmodel.getModelCount();
					for(int j=0; j < colCount; j++){
						RTableColumn dpnlVal = (RTableColumn)rmodel.getColumnByModelIndex(j);
						// Table columns are filed under their name key, and also under RSET.COLUMN
						// unless that key is already taken.
						controlMap.put(dpnlVal.getNameKey().toUpperCase(), dpnlVal);
						String rsetName = dpnlVal.getRSetName();
						String colName = dpnlVal.getColumnName();
						if(colName == null)
							colName = "";
						else if(Security.DICTIONARY_CASE_INSENSITIVE)
							colName = colName.toUpperCase();
						if((rsetName == "") && (colName == ""))
							continue;

						String rsetColName = new StringBuffer().append(rsetName).append(".").append(colName).toString().toUpperCase();
						if(controlMap.containsKey(rsetColName))
							continue;
						controlMap.put(rsetColName, dpnlVal);
					}
				}
			}
		}
		dpnl.setControlMap(controlMap);
    }

	/**
	 * Execute each relational table object in-order.
	*/
	public static void executeRelations(DPanel dpnl, Relations newRels) throws IOException {
		executeRelations(dpnl, newRels, -1);
	}

	/**
	 * Execute each relational table object in-order. A negative row index
	 * reads the relations for all rows.
	*/
    public static void executeRelations(DPanel dpnl, Relations newRels, final int rowIdx) throws IOException {
		if(newRels == null)
			return;

		// Form control values are looked up through the control map, so it is built on demand when
		// empty.
		if(dpnl.getControlMap().isEmpty())
            buildControlMap(dpnl);

		Hashtable doRelations = new Hashtable();
		Envelope env;
		DSet dSet;
        Relations trig = null;
		// Multi-level mode reads relations one at a time and refreshes the panel after each, so
		// later conditions see the values just loaded. It then makes a second round for relations
		// triggered by columns of the recordsets just read. Only one level of triggered relations
		// is followed. Single-level mode puts every SELECT into one envelope and makes one server
		// call.
		if(dpnl.isMultiLevelRelations()){

			// Pre-read event code -21 and post-read event code 21 receive [relation name, table
			// name, RelTable]. A false answer from either stops all remaining reads.
			DEvent preReadRelation = dpnl.getPreReadRelation();
			DEvent postReadRelation = dpnl.getPostReadRelation();

			for(int i=0; i<newRels.countiTableList(); i++){
				RelTable rt = newRels.getiTable(i);

				if(preReadRelation!=null){
					Vector v = new Vector(3);
					v.addElement(rt.getRelationName());
					v.addElement(rt.getTablename());
					v.addElement(rt);
					if(!preReadRelation.processEvent(-21,dpnl, v))
						return;
                }

				// Relations read in this first round are recorded here, so the triggered round
				// does not select them a second time.
				doRelations.put(rt.getRelationName(), "");

				env = buildIndividualSelect(null, dpnl, rt, rowIdx);
                if(env.size()>0){
					// A server error is raised as an IOException carrying the DSet's error
					// message, which ends the remaining reads.
					dSet = callServerStandardized(env,dpnl.getServerAddress(),dpnl.getDSet(), rowIdx, dpnl.isStreamRelations(), dpnl.getStreamFrequency());
					if(dSet.hasErrors()){
						throw new java.io.IOException(dSet.getErrorMessage());
					}
                    dpnl.refresh();

					if(postReadRelation!=null){
						Vector v = new Vector(3);
						v.addElement(rt.getRelationName());
						v.addElement(rt.getTablename());
						v.addElement(rt);
						if(!postReadRelation.processEvent(21,dpnl, v))
							return;
					}
                }
            }

			trig = new Relations();
			Hashtable doTrig = new Hashtable();
			dSet = dpnl.getDSet();

			// Second round: each column of each recordset just read is looked up as RSET.COLUMN in
			// the panel's trigger table, and the relations it triggers are collected into trig.
			for(int i=0; i<newRels.countiTableList(); i++){
				RelTable rt = newRels.getiTable(i);
				String rsetTableName = rt.getRelationName();

				RSet rSet = (RSet)dSet.getRSet(rsetTableName);
				RMetaData rMetaData = rSet.getRMetaData();
				String[] colNames = rMetaData.getColumnNames();

				//go through all the field names in the RSet
				for(int j=0; j<colNames.length; j++){
					String colName = colNames[j];
					Relations iterTrig = dpnl.getRelationsForColumn(new StringBuffer().append(rsetTableName).append(".").append(colName).toString().toUpperCase());

					if(iterTrig != null){
						for(int k=0; k<iterTrig.countiTableList(); k++){
							String relName = iterTrig.getiTable(k).getRelationName();
							if(doTrig.get(relName) == null){ //prevents duplicates
                                if(doRelations.get(relName) == null){ //prevents relation table from doing a second select
									trig.addiTable(iterTrig.getiTable(k));
									doTrig.put(relName,"");
								}
                            }
                        }
                    }
                }
			}

			for(int i=0; i<trig.countiTableList(); i++){
				RelTable rt = trig.getiTable(i);

				if(preReadRelation!=null){
					Vector v = new Vector(3);
					v.addElement(rt.getRelationName());
					v.addElement(rt.getTablename());
					v.addElement(rt);
					if(!preReadRelation.processEvent(-21,dpnl, v))
						return;
                }

				env = buildIndividualSelect(null, dpnl, rt, rowIdx);
				if(env.size()>0){
					dSet = callServerStandardized(env,dpnl.getServerAddress(),dSet, rowIdx, dpnl.isStreamRelations(), dpnl.getStreamFrequency());
					if(dSet.hasErrors()){
						throw new java.io.IOException(dSet.getErrorMessage());
					}
                    dpnl.refresh();

					if(postReadRelation!=null){
						Vector v = new Vector(3);
						v.addElement(rt.getRelationName());
						v.addElement(rt.getTablename());
						v.addElement(rt);
						if(!postReadRelation.processEvent(21,dpnl, v))
							return;
					}
                }
            }
        }
        else{
            // Single-level mode: every relation's SELECT goes into one envelope for a single
            // server call, followed by one refresh.
            env = new Envelope();

			for(int i=0; i < newRels.countiTableList(); i++){
				RelTable rt = newRels.getiTable(i);
				buildIndividualSelect(env, dpnl, rt, rowIdx);
            }
			if (env.size() > 0) {
				dSet = callServerStandardized(env, dpnl.getServerAddress(), dpnl.getDSet(), rowIdx, dpnl.isStreamRelations(), dpnl.getStreamFrequency());
				if (dSet.hasErrors()) {
					throw new java.io.IOException(dSet.getErrorMessage());
				}
				dpnl.refresh();
            }
		}
    }

	/**
	 * Shorthand for reading all rows.
	 */
	private static Envelope buildIndividualSelect(Envelope env, DPanel dpnl, RelTable rt)
	{
		return buildIndividualSelect(env,dpnl,rt, -1);
	}

    /**
     * Builds the SELECT for the relation whose name matches relationName exactly (case-sensitive),
     * taking table-column values from row 0 only. Returns null when no relation has that name.
     */
    public static Envelope createNewEnvelope(Envelope env, DPanel dpnl, String relationName){
        RelTable rt = null;
        ArrayList L = dpnl.getParsedRelations().getiTableList();
        for (int j = 0; j < L.size(); j++) {
            if (((RelTable)L.get(j)).getRelationName().equals(relationName)) {
                rt = (RelTable)L.get(j);
			break;
		}
		}
        if(rt != null)
        return buildIndividualSelect(env, dpnl, rt, 0);
        else
            return null;
	}

    /**
     * Doubles each delimiter inside the value, so it stays one delimited SQL value: with ' the
     * value O'Neil becomes O''Neil. An empty delimiter or a null value leaves the value as it is.
     */
    static String doubleDelimiter(String value, String delimiter) {
        return value == null || delimiter.length() == 0 ? value : value.replace(delimiter, delimiter + delimiter);
    }

    /**
     * Turns one relation into SELECT messages. Each Rel adds a condition "column = value", joined
     * to the previous one by the relation's own connector. The value comes from static text, from
     * a simple view's model value, or from a table column's value on each row. A table column
     * source gives one WHERE text per row, so a multi-row link produces one SELECT per row. All
     * messages are added to the envelope that getUnlockRequests returns for env.
     */
    private static Envelope buildIndividualSelect(Envelope env, DPanel dpnl, RelTable rt, int only_row_idx) {
		if(env == null){
			env = new Envelope();
        }
        DSet dset = dpnl.getDSet();
		Hashtable controlMap = dpnl.getControlMap();

		// The connector text is inserted as written between conditions, so a relation can use "or"
		// instead of "and".
		String specificAnd = rt.getSpecific_And();
		if(specificAnd == null || specificAnd.length() == 0)
			specificAnd = "and";

		String sortBy = "";
		// Only the first ORDER BY entry of the relation is used.
		if(rt.countiOrderByList() > 0)
			sortBy = rt.getiOrderBy(0).getValue();

        String tName = rt.getTablename();
        String relName = rt.getRelationName();
        RSet rset = (RSet)dset.getRSet(relName);

		String delEnabled = rt.getDelete_Enabled();
		// These relation flags override the recordset's settings only when present: "0" disables
		// and any other text enables.
		if(delEnabled != null)
			rset.setDeleteEnabled(!delEnabled.equals("0"));
		String updEnabled = rt.getUpdate_Enabled();
		if(updEnabled != null)
			rset.setUpdateEnabled(!updEnabled.equals("0"));
		String insEnabled = rt.getInsert_Enabled();
		if(insEnabled != null)
			rset.setInsertEnabled(!insEnabled.equals("0"));
		String lockEnabled = rt.getLock_Enabled();
		if(lockEnabled != null)
			rset.setLockEnabled(!lockEnabled.equals("0"));
		String pagingEnabled = rt.getPaging_Enabled();
		if(pagingEnabled != null)
			rset.setPagingEnabled(!pagingEnabled.equals("0"));
		int fetchSize = 0;
		// A malformed fetch size or row limit is printed and treated as 0.
		try{
			if ((rt.getFetchSize() != null) && (rt.getFetchSize().length() > 0))
				fetchSize = Integer.parseInt(rt.getFetchSize());
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
		rset.setFetchSize(fetchSize);

		int maxRows = 0;
		try{
			if ((rt.getMaxRows() != null) && (rt.getMaxRows().length() > 0))
				maxRows = Integer.parseInt(rt.getMaxRows());
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
		rset.setMaxRows(maxRows);

		// accumulates every condition; used to seed the buffers of additional rows
		StringBuffer sb = new StringBuffer();
        // There is one WHERE buffer per target row. It starts with a single buffer, which serves
        // static and simple-view conditions, and grows to one per source row when a table column
        // is read for all rows.
        StringBuffer lastRecordStringBuffer = new StringBuffer();
        ArrayList listOfAllValidRecordStringBuffers = new ArrayList();

        listOfAllValidRecordStringBuffers.add(new StringBuffer());
		for(int i=0; i<rt.countiRelList(); i++){
			Rel thisRel = rt.getiRel(i);
            String staticValue = thisRel.getStaticValue();
			// A static Rel uses its form-control text as the value. For example, text ACTIVE with
			// delimiter ' gives STATUS = 'ACTIVE'.
			boolean isStatic = staticValue.equals("1");
            String form_Control = thisRel.getForm_Control();
			String colName = thisRel.getTable_Column();
			String fieldDelimiter = thisRel.getField_Delimiter();

			try{
				boolean skip = false;
				boolean IS_VIEW_COMPLEX = true;
				String colValue = "";
				Object obj = null;

				if (isStatic){
					colValue = form_Control;
					IS_VIEW_COMPLEX = true;
				}
				else {
					// An unknown control, or a control-map entry of another type, makes this Rel
					// add no condition.
					obj = controlMap.get(form_Control.toUpperCase());
					if(obj != null && obj instanceof RViewSimple){
						RViewSimple rsv = (RViewSimple)obj;
						if(rsv == null)
							colValue = "";
						else
							colValue = rsv.getModelValue();
						IS_VIEW_COMPLEX = true;
					}
					else if(obj != null && obj instanceof RTableColumn){
						IS_VIEW_COMPLEX = false;
					}
					else
						skip = true;
				}

				if(!skip){
					if(IS_VIEW_COMPLEX){
						// The value is escaped once and then appended to every row buffer, so a
						// simple-view condition applies to each per-row SELECT. For example, with
						// two buffers and delimiter ', NAME = 'O''Neil' is added to both.
						colValue = doubleDelimiter(colValue, fieldDelimiter);
                        for(int k = 0; k < listOfAllValidRecordStringBuffers.size(); k++) {
                            lastRecordStringBuffer = (StringBuffer)listOfAllValidRecordStringBuffers.get(k);

                            // Conditions from any Rel after the first are prefixed with the
                            // connector, giving for example "A = 1 and B = 2".
                            if (i > 0) {
                                lastRecordStringBuffer.append(" ");
                                lastRecordStringBuffer.append(specificAnd);
                                lastRecordStringBuffer.append(" ");
                            }

                            lastRecordStringBuffer.append(colName);
                            lastRecordStringBuffer.append(" = ");
                            // With delimiter ' the condition reads COL = 'x'; with an empty
                            // delimiter it reads COL = x.
                            if (fieldDelimiter.length() > 0) {
                                lastRecordStringBuffer.append(fieldDelimiter);
                            }
                            lastRecordStringBuffer.append(colValue);
                            if (fieldDelimiter.length() > 0) {
                                lastRecordStringBuffer.append(fieldDelimiter);
                            }

                            listOfAllValidRecordStringBuffers.set(k, lastRecordStringBuffer);

                            sb.append(colName);
                            sb.append(" = ");
                            if (fieldDelimiter.length() > 0) {
                                sb.append(fieldDelimiter);
                            }
                            sb.append(colValue);
                            if (fieldDelimiter.length() > 0) {
                                sb.append(fieldDelimiter);
                            }
                        }
                    }
                    else{
                        RTableColumn rtc = (RTableColumn)obj;
                        String rc=rtc.getRSetName();

                        // Row values come from the recordset the table column belongs to, looked
                        // up by the column's position in that recordset's metadata.
                        RSet rs1 = getDSet(rtc.getDView()).getRSet(rc);
                        int cnum = rs1.getRMetaData().getColumnPosition(rtc.getColumnName());
                        int tempRelStrBufMax = 1;
                        int tempRelStrBufMin = 0;

                        // For all rows, buffers are added until there is one per source row, each
                        // seeded from sb so it starts with the conditions of earlier Rels. Three
                        // source rows with CUST values A, B and C then give three WHERE texts. For
                        // a single row, only that row's value is used and it goes into buffer 0.
                        if (only_row_idx < 0) {
                            tempRelStrBufMax = rs1.size();

                            while (listOfAllValidRecordStringBuffers.size() < tempRelStrBufMax) {
                                listOfAllValidRecordStringBuffers.add(new StringBuffer(sb.toString()));
                            }
                        } else {
                            tempRelStrBufMax = only_row_idx + 1;
                            tempRelStrBufMin = only_row_idx;
                        }
                        for(int k = tempRelStrBufMin; k < tempRelStrBufMax; k++){
                            int tempBufIndex = 0;

                            if (only_row_idx < 0) {
                                tempBufIndex = k;
                            }
                            lastRecordStringBuffer = (StringBuffer) listOfAllValidRecordStringBuffers.get(tempBufIndex);

                            if (i > 0) {
                                lastRecordStringBuffer.append(" ");
                                lastRecordStringBuffer.append(specificAnd);
                                lastRecordStringBuffer.append(" ");
                            }
                            lastRecordStringBuffer.append(colName);
                            lastRecordStringBuffer.append(" = ");
                            if (fieldDelimiter.length() > 0) {
                                lastRecordStringBuffer.append(fieldDelimiter);
                            }
                            lastRecordStringBuffer.append(doubleDelimiter(rs1.get(k).getValue(cnum), fieldDelimiter));
                            if (fieldDelimiter.length() > 0) {
                                lastRecordStringBuffer.append(fieldDelimiter);
                            }

                            listOfAllValidRecordStringBuffers.set(tempBufIndex, lastRecordStringBuffer);
                        }

                        // sb receives a placeholder for this condition instead of a row value: an
                        // empty pair of delimiters, or 0 when there is no delimiter.
                        sb.append(colName);
                        sb.append(" = ");
                        if (fieldDelimiter.length() > 0) {
                            sb.append(fieldDelimiter);
                        }
                        sb.append(fieldDelimiter.length() == 0 ? "0":"");
                        if (fieldDelimiter.length() > 0) {
                            sb.append(fieldDelimiter);
                        }
                    }
				}
			}
			catch(Exception e){
				e.printStackTrace();
            }
        }
        // Unlock requests for the rows about to be replaced are gathered before the recordset is
        // cleared. Only an all-rows read clears the recordset; a single-row read keeps the other
        // rows.
        Envelope unlockMessages = rset.getUnlockRequests(env, only_row_idx);
		if (only_row_idx < 0)
            rset.clear();

		dpnl.setDSet(dset);
        RMetaData rMetaData = rset.getRMetaData();
        for(int i = 0; i < listOfAllValidRecordStringBuffers.size(); i++){
            lastRecordStringBuffer = (StringBuffer)listOfAllValidRecordStringBuffers.get(i);

            // An empty buffer produces no SELECT, so a relation whose Rels were all skipped sends
            // only its unlock requests.
            if (lastRecordStringBuffer.length() > 0) {
                boolean needToLock = false;
                // The main table follows the panel's locking setting; any other table follows its
                // recordset's lock flag.
                if (tName.equals(dpnl.getMainRSet())) {
                    needToLock = dpnl.isLockingUsed();
                } else {
                    needToLock = rset.isLockEnabled();
                }
                RMessage rMsg = new RMessage("SELECT", tName, rt.getCON(), needToLock);
                rMsg.setRelationName(relName);
                rMsg.setWhere(lastRecordStringBuffer.toString());
                rMsg.setSortBy(sortBy);
                rMsg.setPagingEnabled(dset.getRSet(relName).isPagingEnabled());
                rMsg.setFetchSize(dset.getRSet(relName).getFetchSize());
                rMsg.setMaxRows(dset.getRSet(relName).getMaxRows());
                String[] colNames = rMetaData.getColumnNames();

                // Every dictionary column is requested with an empty value and its dnum. Key
                // columns carry their key position; the others carry an empty string.
                for(int k = 0; k  < colNames.length; k++){
                    String colName = colNames[k];
                    int pkPos = rMetaData.getColumn(colName).getKeyPosition();
                    String pkPosString;
                    if(pkPos>0)
                        pkPosString = Integer.toString(pkPos);
                    else
                        pkPosString = "";
                    rMsg.setColData(colName, "", pkPosString);
                    String tmpdnum = Integer.toString(rMetaData.getColumnDnum(colName));
                    rMsg.setDnum(colName, tmpdnum);
                }

                // With paging on, a row-count query with the same WHERE is added just before the
                // SELECT.
                if(rMsg.isPagingEnabled()){
                    RMessage rmCnt = createRMessageForRowCount(rMsg);
                    unlockMessages.add(rmCnt);
                }
                unlockMessages.add(rMsg);
            }
        }

        return unlockMessages;
	}

	/**
	 * From the specified RMessage creates a RMessage that will run a
	 * SELECT COUNT(*) with the same table and where clause.
	*/
	private static RMessage createRMessageForRowCount(RMessage rm){

		// The last argument is the relation name, given as #PAGING#_ plus the original relation
		// name, for example #PAGING#_ORDERS. The count message is never locked and copies the
		// connection, where and sort of the original.
		RMessage rmCnt = new RMessage("SELECT_AGGREGATE", rm.getTableName(), false, new StringBuffer().append("#").append("PAGING").append("#_").append(rm.getRelationName()).toString());
		rmCnt.setColData("COUNT (*) ", null, null);
		rmCnt.setServerConnection(rm.getServerConnection());
		rmCnt.setWhere(rm.getWhere());
		rmCnt.setSortBy(rm.getSortBy());
		return rmCnt;

	}

	/**
	* Updates the dataset of the panel with the new value of the field.
	 *
	* @param component the DataPanel field
	* @param newValue the new DataSet value; null sets the column to null
	*/

	public static void updateDataSet(RViewSimple component, String newValue){
		boolean toNull = false;

		if(newValue == null){
			toNull = true;
			newValue = "";
		}

		final String finalNewValue = newValue;

		DPanel dpnl = component.getDPanel();
		// A view not yet placed in a panel keeps a changed value in the weak cache, but only when
		// it differs from the original. createSupportingStructures writes the cached value to the
		// DSet later.
		if(dpnl == null){
			if(component.getViewValueOrig() != null && !component.getViewValueOrig().equals(newValue)){
				weakComponentValueCache.put(component, newValue);
            }
			return;
        }
		// Values pushed into a view while the panel is refreshing are not written back to the
		// DSet.
		if(dpnl.isRefreshInProgress()){
			return;
        }

		DSet ds = dpnl.getDSet();
		String colRSetName = component.getRSetName();
		String colName = component.getColumnName();

		int rowIndex = dpnl.getCurrentRowInRecordSet(colRSetName);

		RSet rs = (RSet)ds.getRSet(colRSetName);
		if(toNull)
			rs.setNull(colName,rowIndex-1);
		else
			rs.setColumnData(colName, rowIndex, finalNewValue);
        // For a key view, the row's primary key object is also updated at the view's key position,
        // so the row's key matches the new value.
        if (component.isKey()){
			RPkValue rPkValue = rs.getPrimaryKey(rowIndex);
			rPkValue.setPk(component.getKeyPosition(), finalNewValue);
			rs.setPrimaryKey(rowIndex,rPkValue);
		}
	}

	/**
	 * Centers the component on the screen.
	*/
	public static void centerWin(Component window){
		// Example: a 400x300 window on a 1920x1080 screen is placed at (760, 390).
		Dimension dim = window.getToolkit().getScreenSize();
        Rectangle rec = window.getBounds();
		window.setLocation((dim.width-rec.width)/2,(dim.height-rec.height)/2);
    }

	public static void setAndUpdate(RViewSimple obj, String value) {
		setAndUpdate(obj,value,obj.isKey());
	}
	
	public static void setAndUpdate(OViewSimple obj, Object value) {
		setAndUpdate(obj,value,obj.isKeyPrimary());
	}
	
	/**
	 * Sets a view's value as if the user had typed it. The value goes into the view, the previous
	 * value is recorded as the original, and then a FOCUS_LOST event is passed to a new
	 * RFocusHandler or OFocusHandler for the view. Nothing happens for a null view or value, an
	 * unchanged value, a view outside a panel, or while the panel delays post-read triggers.
	 */
	private static void setAndUpdate(DViewSimple obj, Object value, boolean isPrimaryKey) {
		if (obj == null || value == null) {
			return;
		}

		Object crtVal = null;
		if (obj instanceof RViewSimple) {
			crtVal = ((RViewSimple) obj).getViewValue();
		}
		else if (obj instanceof OViewSimple) {
			crtVal = ((OViewSimple) obj).getViewValue();
		}
		 

		if (eq(crtVal, value)) {
			return;
		}

		DPanel d = obj.getDPanel();
		if (d == null || d.delayPostReadTrigger) {
			return;
		}

		if (obj instanceof OViewSimple) {
			// For an object view that is part of the primary key, the panel is cleared first; if
			// clear(false) refuses, the value is not set.
			if (isPrimaryKey && !d.clear(false))
				return;
		}

		obj.setRefreshInProgress(true);
		if (obj instanceof RViewSimple) {
			((RViewSimple) obj).setViewValue((String)value);
			((RViewSimple) obj).setViewValueOrig((String)crtVal);
		} 
		else if (obj instanceof OViewSimple) {
			((OViewSimple) obj).setViewValue(value);
			((OViewSimple) obj).setViewValueOrig(crtVal);
		}
		obj.setRefreshInProgress(false);

		// For combo boxes, the focus-lost handling goes to the editor component rather than to the
		// combo box itself.
		Component t = (Component) obj;
		if (obj instanceof RComboBox) {
			t = ((RComboBox) obj).getREditor();
		}
		else if (obj instanceof OComboBox) {
			t = ((OComboBox) obj).getObjectEditor();
		}
		
		if (t != null && t instanceof Component) {
			
			if (t instanceof RViewSimple) {
				new RFocusHandler((RViewSimple) t).focusLost((new FocusEvent((Component) t, FocusEvent.FOCUS_LOST)));
			}
			else if (t instanceof OViewSimple) {
				new OFocusHandler((OViewSimple) t).focusLost((new FocusEvent((Component) t, FocusEvent.FOCUS_LOST)));
			}
			
		}
	}

    public static ArrayList getDViewList(java.awt.Container cont) {
        // Collects DView components in component-tree order without entering nested DPanels, so
        // each panel sees only its own views. The LinkedHashMap keeps the first-found order and
        // drops duplicates.
        LinkedHashMap map = new LinkedHashMap(20);
        map = getControlTypeListRecursively(cont, map, new Class[] { DView.class }, false, true);

        ArrayList valueList = new ArrayList(map.size());
        for (Object value : map.keySet()) {
            valueList.add(value);
        }

        return valueList;
	}

    /**
     * Collects the components of the container (also views inside scroll panes
     * and button groups) that are instances of one of the given types.
     */
    private static LinkedHashMap getControlTypeListRecursively(Container cont, LinkedHashMap map, Class[] types,
            boolean searchInsideMatches, boolean skipNestedDPanels) {
        if (cont == null) {
            return map;
        }
        Component[] comps = cont.getComponents();
        if (comps == null) {
            return map;
        }
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            // When nested DPanels are skipped, they are skipped whole: they are neither matched
            // nor searched.
            if (skipNestedDPanels && comp instanceof DPanel) {
                continue;
            }
            if (types == null) {
                types = new Class[0];
            }
            boolean found = false;
            // A component matching any of the types is recorded. A scroll pane is checked through
            // its viewport view, and a button in a ButtonGroup adds the group when the group
            // matches a type. A group reached through several buttons is still listed once,
            // because map keys are unique.
            for (int j = 0; j < types.length; j++) {
                Class type = types[j];
                if (type.isAssignableFrom(comp.getClass())) {
                    map.put(comp, null);
                    found = true;
                    break;
                }
                // A scroll-pane view that does not match the current type is searched right away
                // and the loop moves to the next type. The view may therefore be searched once per
                // type, which adds no duplicates to the map.
                if (comp instanceof JScrollPane) {
                    Component view = ((JScrollPane) comp).getViewport().getView();
                    if (view == null) {
                        continue;
                    }
                    if (type.isAssignableFrom(view.getClass())) {
                        map.put(view, null);
                        found = true;
                        break;
                    }
                    if (searchInsideMatches || view instanceof Container) {
                        map = getControlTypeListRecursively((Container) view, map, types, searchInsideMatches, skipNestedDPanels);
                    }
                    continue;
                }
                if (comp instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) comp;
                    if (button.getModel() instanceof DefaultButtonModel) {
                        DefaultButtonModel model = (DefaultButtonModel) button.getModel();
                        if (model.getGroup() != null) {
                            ButtonGroup group = model.getGroup();
                            for (int k = 0; k < types.length; k++) {
                                if (types[k].isAssignableFrom(group.getClass())) {
                                    map.put(group, null);
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Children of a match are searched only when searchInsideMatches is set; containers
            // that did not match are always searched.
            if ((searchInsideMatches || !found) && comp instanceof Container) {
                map = getControlTypeListRecursively((Container) comp, map, types, searchInsideMatches, skipNestedDPanels);
            }
        }
        return map;
    }

	/**
	 * Builds the dictionary, control map, trigger table and auto-fill table for a panel, then
	 * replays values typed into its views before the panel existed. A null panel, or a panel whose
	 * structures already exist when alwaysCreate is false, is left as it is.
	 */
	public static void createSupportingStructures(DPanel dpnl, boolean alwaysCreate) {
		if (dpnl == null) {
			return;
		}
		if (!alwaysCreate && dpnl.isRMetaDataCreated()) {
			return;
		}
		dpnl.setRMetaDataCreated(true);
		// The DSet flag is cleared so that the builders, which return early while it is set,
		// rebuild their tables. The panel flag, set both before and after, stops a later call
		// without alwaysCreate from repeating the work.
		dpnl.getDSet().setRMetaDataCreated(false);
		Utility.createDictionary(dpnl);
		Utility.buildControlMap(dpnl);
		Utility.buildTrigger(dpnl);

        ArrayList dViewList = getDViewList(dpnl);
        if (dViewList == null) {
            dViewList = new ArrayList(0);
        }
		for (int i = 0; i < dViewList.size(); i++) {
			Object obj = dViewList.get(i);

			if (obj instanceof RViewSimple) {
				RViewSimple dpnlVal = (RViewSimple) obj;
                // Each cached value is written through updateDataSet now that the panel exists,
                // then removed from the cache.
                if (weakComponentValueCache.containsKey(dpnlVal)) {
                    updateDataSet(dpnlVal, (String) weakComponentValueCache.get(dpnlVal));
                    weakComponentValueCache.remove(dpnlVal);
				}
			}
		}
		dpnl.setRMetaDataCreated(true);
		// buildRelationalAutoFill checks whether its table is empty rather than these flags, so it
		// fills the table only the first time.
		Utility.buildRelationalAutoFill(dpnl);
	}
    /**
     * Asks the server for the table list of a connection, filtered by table type (one of the
     * TABLETYPE_ constants, "" for all). Null arguments become "". A missing data location sets an
     * error on the DSet instead of calling the server, and a failed call also records its error
     * there rather than throwing.
     */
    public static DSet getMetaTables(String dataLocation, String connection, String type, DSet dSet) {
        if (dataLocation == null) {
            dataLocation = "";
        }
        if (connection == null) {
            connection = "";
        }
        if (type == null) {
            type = "";
        }

        if (dSet == null) {
            dSet = new DSet(1);
        }
        Envelope env = new Envelope();
        RMessage r = new RMessage("METATABLES", "", connection, false);
        r.setTableType(type);
        env.add(r);

            if (dataLocation.length() > 0) {
                callServerStandardized(env, dataLocation, dSet,
                                                     false, 0);
            } else {
                dSet.setError(new ErrorMessage(null,
                                               new StringBuffer().append("Data Location not specified when calling public static DSet getMetaTables(\"").append(dataLocation).append("\" , \"").append(connection).append("\" , \"").append(type).append("\" , dSet)").toString()));
            }
        return dSet;
    }

    /**
     * Works like getMetaTables, but for the columns of one table. With a case-insensitive
     * dictionary the table name is upper-cased first.
     */
    public static DSet getMetaColumns(String dataLocation, String connection, String tableName, DSet metaColumnsDSet) {
        if (dataLocation == null) {
            dataLocation = "";
        }
        if (connection == null) {
            connection = "";
        }
        if (tableName == null) {
            tableName = "";
        }
        if (Security.DICTIONARY_CASE_INSENSITIVE) {
            tableName = tableName.toUpperCase();
        }
        if (metaColumnsDSet == null) {
            metaColumnsDSet = new DSet(1);
        }

        Envelope env = new Envelope();
        RMessage r = new RMessage("METACOLUMNS", tableName, connection, false);
        env.add(r);
            if (dataLocation.length() > 0) {
            callServerStandardized(env, dataLocation, metaColumnsDSet, false, 0);
        } else {
            metaColumnsDSet.setError(new ErrorMessage(null, "ServerAddress== null in Utility.getMetaColumns(...)"));
        }
        return metaColumnsDSet;
    }

   /**
	* Get the client version. This is different
	* than the product version (=VERSION_TEXT)
	*/
    public static String getVersion() {
        return Version$;
    }

    public static double majorVersion() {
		return version;
    }

    public static String getVersionBuild() {
		return VersionBuild$;
	}

   /**
	* Calls a remote method and returns a list holding the result
	* followed by an error message ("" on success).
	*/
	public static ArrayList callRemoteStProc(String serverAddress, String className, String stProcName, ArrayList params) {
        ArrayList results = new ArrayList(2);  //results[0] = result of this procedure call, results[1] = error message to be displayed (if any)
        try {
            // Any RuntimeException from the call, the only kind callRemoteMethod declares, becomes
            // a null result plus its message instead of propagating.
            Object obj = callRemoteMethod(serverAddress, className, stProcName, params.toArray());
            results.add(obj);
            results.add("");
        } catch (RuntimeException e) {
            results.add(null);
            results.add(e.getMessage());
        }
        return results;
    }

	public static Object callRemoteMethod(String serverAddress, String className, String methodName, Object[] params) throws RuntimeException {
        return callRemoteMethod(serverAddress, className, methodName, params, null);
    }

	/**
	 * Each parameter is added with addNonNull; a null array sends no parameters.
	 */
	public static Object callRemoteMethod(String serverAddress, String className, String methodName, Object[] params, ServerMessageListener serverMessageListener) throws RuntimeException {
        RemoteMethod remoteMethod = new RemoteMethod(className, methodName);
        if (serverMessageListener!=null)
            remoteMethod.setServerMessageListener(serverMessageListener);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                remoteMethod.addNonNull(params[i]);
            }
        }
        return remoteMethod.call(serverAddress);
	}

	/**
	 * Works like callRemoteStProc, but the values the server sends back for the parameters replace
	 * the entries of paramArrayList in place, by position.
	 */
	public static ArrayList callRemoteStProcByReference(String serverAddress, String className, String methodName, ArrayList paramArrayList)
	{
		ArrayList results = new ArrayList(2);
		try
		{
			Object[] params = paramArrayList.toArray();
			Object obj = callRemoteMethodByReference(serverAddress, className, methodName, params);
			results.add(obj);
			results.add("");

			// Return the updated parameters received from the server
			for(int i=0; i<params.length; i++)
			{
				paramArrayList.set(i, params[i]);
			}
		}catch(RuntimeException e){
			results.add(null);
			results.add(e.getMessage());
		}

		return results;
	}

	public static Object callRemoteMethodByReference(String serverAddress, String className, String methodName, Object[] params)
		throws RuntimeException
	{
		return callRemoteMethodByReference(serverAddress, className, methodName, params, null);
	}

	public static Object callRemoteMethodByReference(String serverAddress, String className, String methodName, Object[] params, ServerMessageListener serverMessageListener)
		throws RuntimeException
	{
		RemoteMethod remoteMethod = new RemoteMethod(className, methodName);
		remoteMethod.setCalledByReference(true);
		if (serverMessageListener!=null)
		{
			remoteMethod.setServerMessageListener(serverMessageListener);
		}
		if(params != null)
		{
			for(int i = 0; i < params.length; i++)
			{
				remoteMethod.addNonNull(params[i]);
			}
		}
		Object retVal = remoteMethod.call(serverAddress);

		RemoteMethodParam[] rmParams = remoteMethod.getRemoteMethodParams();
		if (rmParams != null)
		{
			for (int i = 0; i < rmParams.length; i++)
			{
				// Returned parameter values are copied back into the caller's array by position,
				// so the array must be at least as long as the returned list.
				params[i] = rmParams[i].getParamValue();
			}
		}

		return retVal;

	}

   /**
	* Recalculate operation.
	*/
	public static void doRecalculate(final DPanel dpnl, String rsetName) {
		// Sends every modified row that has a real, non-empty primary key as a RECALC message,
		// then copies only the server's calculated columns back into the local rows. Event -22 can
		// veto before anything is sent. Event 22 and a panel refresh follow only when at least one
		// row was sent.
		if(dpnl == null)
			return;
		DEvent preRecalculate = dpnl.getPreRecalculate();
		if(preRecalculate != null){
            Vector v = new Vector(1);
            v.add(rsetName);
            if(!preRecalculate.processEvent(-22,dpnl, v))
                return;
        }

		DSet ds = dpnl.getDSet();
		if(Security.DICTIONARY_CASE_INSENSITIVE)
			rsetName = rsetName.toUpperCase();
        Envelope env = new Envelope();
		RSet rs = ds.getRSet(rsetName);
		RMetaData rm = rs.getRMetaData();
		Record rec = null;

		// Rows and key parts are numbered from 1 here.
		for(int i = 1; i <= rs.size(); i++){
            rec = rs.getRecord(i);
			RPkValue pk = rs.getPrimaryKey(i);
			String pkStr = "";

            for(int j = 1; j <= pk.getPkSize(); j++){
                // The key parts are joined only to test whether any part is non-empty.
                pkStr = pkStr + pk.getPk(j).toString();
            }

            if(pkStr.length() > 0 && rec.isModified() && pk.isRealPk()){
                String[] colNames = rm.getColumnNames();
				RMessage rMsg = new RMessage("RECALC", rsetName, dpnl.getServerConnection(), false);
                for(int k=0; k  < colNames.length; k++){
					String colName = colNames[k];
					int colPos = rm.getColumnPosition(colName);
					RMetaColumn rMetaCol = rm.getColumn(colName);
					String val;
					// Calculated columns (CALC = "1") are sent with an empty value so the server
					// supplies them.
					if(rMetaCol.getElem("CALC").equals("1"))
						val = "";
					else
						val = rec.getValue(colPos);

					// empty auto incremented columns are not sent
					if(val.length()!=0 || !rMetaCol.isAutoIncremented())
					{
						String kPos = new String("0");
						if(rm.isKey(colName))
							kPos = Integer.toString(rm.getColumn(colName).getKeyPosition());
						rMsg.setColData(colName, val, kPos);
						rMsg.setDnum(colName, rMetaCol.getElem("DNUM"));
					}
				}
				env.add(rMsg);
            }
        }
		if(env.size()>0){
            // The answer goes into a separate DSet, so local rows change only column by column.
            // The listener forwards any error from it to the panel's DSet.
            final DSet ds2 = new DSet();
			ds2.addDSetErrorListener(new DSetErrorListener() {
				public void errorOccurred(final DSetErrorEvent evt) {
                    dpnl.getDSet().setError(evt.getError());
                }
            });
			callServerStandardized(env, dpnl.getServerAddress(), ds2, false, 0);
			if(!ds2.hasErrors()){
                RSet newRs = ds2.getRSet(rsetName);

				RSet oldRs = ds.getRSet(rsetName);
				RMetaData tmpmd = newRs.getRMetaData();
				Vector calculatedColumnNames = tmpmd.getCalculatedColumnNames();
				if(!calculatedColumnNames.isEmpty())
				{
					int size = newRs.size();
					for(int ii=1; ii <= size; ii++)
					{
						RPkValue pkval = newRs.getPrimaryKey(ii);
						for(int jj=0; jj < calculatedColumnNames.size(); jj++)
						{
							String calcColName = (String)calculatedColumnNames.get(jj);
							// Values are stored into the local row with the same primary key, not
							// the same index, so the order of rows in the answer does not matter.
							oldRs.setColumnData(calcColName, pkval, ds2.getColumnData(rsetName, calcColName, ii));
						}
                    }
                }
            }

			DEvent postRecalculate = dpnl.getPostRecalculate();
			if(postRecalculate != null){
                Vector v = new Vector(1);
                v.add(rsetName);
                postRecalculate.processEvent(22,dpnl, v);
            }
			dpnl.refresh();
        }
    }

   /**
	* Returns true (and notifies the user) if a required control is empty.
	*/
	public static boolean checkRequiredControls(DPanel dpnl) {
        // Stops at the first empty required view and returns true. Registered required-listeners
        // are told about that view; when there are none, a message is shown and the view gets the
        // focus. A text view counts as empty when its view value is "", and an object view when
        // its isEmpty says so.
        ArrayList dViewList = getDViewList(dpnl);
        for (int i = 0; i < dViewList.size(); i++) {
            Object obj = dViewList.get(i);
			boolean isEmpty = false;
			DViewSimple viewSimp = null;
			if(obj instanceof RViewSimple){
                viewSimp = (RViewSimple)obj;
                if (((RViewSimple)viewSimp).isRequired() && ((RViewSimple) viewSimp).getViewValue().length() == 0)
                    isEmpty = true;
            }
            else if(obj instanceof OViewSimple){
                viewSimp = (OViewSimple)obj;
                if (((OViewSimple)viewSimp).isRequired())
                    isEmpty = ((OViewSimple)viewSimp).isEmpty();
            }

			if(isEmpty){
                if(dpnl.getRequiredListenerCount() > 0)
                    dpnl.fireRequiredListeners(viewSimp);
                else {
                    Msg.show(Utility.getTopLevelContainer(dpnl), Utility.getXTTLabel("RequiredControl"));
                    viewSimp.requestFocus();
                }
                return true;
            }
        }
        return false;
    }

   /**
	* Reads the column meta data of the main table and of the relation tables.
	*/
	public static void synchronizeDictionary(DPanel  dpnl){
		// Sends one METACOLUMNS request per table in a single call: the main table under its own
		// name and each relation table under its relation name. Errors go into the panel's DSet.
		Envelope env = new Envelope();
		RMessage rMsg;
		String mainRSet =  dpnl.getMainRSet();

		if(mainRSet != null && mainRSet.length() > 0){
			rMsg = new RMessage("METACOLUMNS", dpnl.getMainRSet(), dpnl.getServerConnection(), false);
			env.add(rMsg);
        }

		Relations rels = dpnl.getParsedRelations();
		if(rels != null){
			for(int i=0; i<rels.countiTableList(); i++){
				RelTable rt = rels.getiTable(i);
				rMsg = new RMessage("METACOLUMNS", rt.getTablename(), false, rt.getRelationName());
				rMsg.setServerConnection(rt.getCON());
				env.add(rMsg);
            }
        }

		callServerStandardized(env, dpnl.getServerAddress(), dpnl.getDSet(), false, 0);
    }

	/**
	 * Makes the current TableCellEditor "commit" the value changed by the user. If the value is rejected,
	 * false is returned.
	 */
	public static boolean synchronizeTableCellEditor(DPanel dpnl)
	{
		boolean result = true;
		// Without an active cell editor there is nothing to commit, and the result is true. After
		// stopCellEditing succeeds, the panel's validation status decides, so a value the editor
		// accepts can still be refused by the panel.
		TableCellEditor cellEditor = dpnl.getCurrentTableCellEditor();
    if (cellEditor != null)
    {
	    result = cellEditor.stopCellEditing();
	    
		if (result)
		{
			result = dpnl.cellEditorValidationStatus;
		}
    }
		return result;
	}


   /**
	* Close form and optionally quit program
	*/
	public static boolean closeForm(Container cont, boolean exitOnClose) {
		return closeForm(cont, exitOnClose, true);
	}


   /**
	* Close form and free RTable and program
	* A return value of false means that somebody refused to close and the main
	* method didn't close (no System.exit((int) 0)
	*/
	public static boolean closeForm(Container cont, boolean exitOnClose, boolean warnBeforeExit) {
		// The window's default close action is disabled, so closing happens only through this
		// method. A cancelled save prompt leaves the window open and returns false.
		if (cont instanceof JFrame) {
			((JFrame) cont).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}
		else if (cont instanceof JDialog) {
			((JDialog) cont).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

		ArrayList dpnlList = getDPanelList(cont);

		int answer = JOptionPane.NO_OPTION;
		if (warnBeforeExit)
		{
			DPanel[] dpnlArray = new DPanel[dpnlList.size()];
			for (int i = 0; i < dpnlArray.length; i++)
			{
				dpnlArray[i] = (DPanel)dpnlList.get(i);
			}

			// With the warning on, checkSaveAndContinue can save (YES), discard (NO) or cancel;
			// without the warning the answer stays NO.
			answer = checkSaveAndContinue(dpnlArray, true);
			if (answer == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
		}

		// Locks are released only for a NO answer, that is, when changes were discarded, nothing
		// needed saving, or no warning was given. Read-only panels are skipped.
		if (answer == JOptionPane.NO_OPTION)
		{
			for (int i = 0; i < dpnlList.size(); i++)
			{
				DPanel dpnl = (DPanel)dpnlList.get(i);
				if (!dpnl.isReadOnly())
				{
					DSet dSet = dpnl.getDSet();
					Envelope unlockMessages = dSet.getUnlockRequests();
					if (unlockMessages.size() > 0)
					{
						callServerStandardized(unlockMessages, dpnl.getServerAddress(), dSet, false, 0);
					}
				}
			}
		}

        // exitOnClose first closes every registered window through notifyClosingWindows, each with
        // its own save prompt, and then ends the JVM whatever those prompts answered.
        if (exitOnClose) {
			notifyClosingWindows();
			System.exit(0);
        }
		else if (cont != null) {
			vFormList.removeElement(cont);
			if (cont instanceof Window) {
				((Window) cont).dispose();
		}
        }
		return true;
	}

    /**
     * Unlike getDViewList, nested DPanels are matched. A matched panel is not searched inside, so
     * a panel within a listed panel is not listed.
     */
    public static ArrayList getDPanelList(Container container) {
        LinkedHashMap map = new LinkedHashMap(20);
        map = getControlTypeListRecursively(container, map, new Class[] { DPanel.class }, false, false);
		ArrayList valueList = new ArrayList(map.size());
		for (Object value : map.keySet()) {
			valueList.add(value);
		}
		return valueList;
	}

	/**
	 * Returns the shared ServerComm when it is not in use, otherwise
	 * a new ServerComm instance.
	 */
	public static ServerComm getServerComm() throws IOException
	{
		// Hands out the shared instance when it is free, marking it in use and initializing it
		// again. When the shared instance is busy, the caller gets a new instance of the
		// configured class.
		ServerComm serverComm = null;

		String sCommClassName = getServerCommClassName();

		if (globalServerComm == null)
		{
			globalServerComm = instantiateServerComm();
		}

		if (globalServerComm == null)
		{
			return null;
		}

		if(globalServerComm.isInUse())
		{
			if (sCommClassName == null) {
				serverComm = new ParserServerComm();
			}
			else
			{
				serverComm = instantiateServerComm();
			}
		}
		else
		{
			globalServerComm.setInUse(true);
			serverComm = globalServerComm;
			serverComm.initialize();
		}

		return serverComm;
	}

	private static ServerComm instantiateServerComm() throws IOException
	{

		ServerComm serverComm = null;

		String sCommClassName = getServerCommClassName();

		// Any failure, including a class that does not implement ServerComm, is reported as an
		// IOException that carries only the original message.
		if (sCommClassName == null) {
			serverComm = new ParserServerComm();
		}
		else
		{
			try
			{
				Object obj = loadClass(sCommClassName).newInstance();
				if(!(obj instanceof ServerComm))
					throw new IOException(new StringBuffer().append("Class ").append(sCommClassName).append(" does not implement interface ServerComm!").toString());

				serverComm = (ServerComm)obj;
			}
			catch (Exception ex){
				throw new IOException(ex.getMessage());
			}

		}

		return serverComm;
	}

	public static void setServerCommClassName(String newServerCommClassName) {
		Utility.serverCommClassName = newServerCommClassName;
	}

	public static String getServerCommClassName(){
		return Utility.serverCommClassName;
	}

	public static void showChanges(RViewSimple rViewSimple)
	{
		DPanel dpnl = rViewSimple.getDPanel();
		String mainRSet = dpnl.getMainRSet();
		String colRSetName = rViewSimple.getRSetName();

		// Unless the panel allows primary-key refresh, key views of the main recordset keep their
		// text. Every other view gets the current row's value for its column.
		if (dpnl != null && dpnl.isAllowPkRefresh()) {}
    	else if(rViewSimple.isKey() && colRSetName.equals(mainRSet))
			return;

		String colName = rViewSimple.getColumnName();

		rViewSimple.setModelValue(dpnl.getDSet().getColumnData(colRSetName, colName, dpnl.getCurrentRowInRecordSet(colRSetName)));
	}

	public static void replaceAllConnectionNames(DPanel dpnl, String newConnectionName)
	{
		// The changed relations are written back with toXML and set on the panel, so the new
		// connection name is kept in the panel's relations text.
		Relations txr = dpnl.getParsedRelations();
		if (txr != null)
		{
			int count = txr.countiTableList();
			RelTable rt;
			for (int i = 0; i < count; i++)
			{
				rt = txr.getiTable(i);
				rt.setCON(newConnectionName);
			}

			dpnl.setRelations(txr.toXML());
		}
	}

	public static void setSaveYourChangesMessage(String newGlobalSaveChangesMessage)
	{
		globalSaveChangesMessage = newGlobalSaveChangesMessage;
	}

	public static String getSaveYourChangesMessage()
	{
		if (globalSaveChangesMessage == null)
		{
			return Utility.getXTTLabel("DoYouWantToSaveChanges");
		}
		else {
			return globalSaveChangesMessage;
		}
	}

	public static DSet performParse(String dataLocation, String connectionParameter, DSet dSet)  throws IOException
	{
		// Fills dSet in place using the parser from getParserInternal, and returns the same dSet.
		ParserServerComm serverComm = getParserInternal();

		serverComm.callServerPrivate(dataLocation, connectionParameter, dSet);

		return dSet;
	}

	public static void performStreamedParse(String dataLocation, String connectionParameter, DSet dSet, int notificationFrequency) throws Exception
	{
		ParserServerComm serverComm = getParserInternal();
		serverComm.setStreamingEnabled(true);
		serverComm.setNotificationFrequency(notificationFrequency);
		serverComm.callServerPrivate(dataLocation, connectionParameter, dSet);
	}

	private static ParserServerComm getParserInternal() throws IOException
	{
		ParserServerComm serverComm = null;

		// A shared ServerComm of a custom class cannot be used here, so a private ParserServerComm
		// is created. Otherwise getServerComm is used, which marks the shared instance as in use
		// when it is free.
		if(globalServerComm!=null && !(globalServerComm instanceof ParserServerComm))
		{
			// A custom ServerComm is installed; use a separate parser.
			serverComm = new ParserServerComm();
		}
		else
		{
			ServerComm tmpServerComm = getServerComm();

			if (tmpServerComm instanceof ParserServerComm)
			{
				serverComm = (ParserServerComm)tmpServerComm;
			}
			else
			{
				serverComm = new ParserServerComm();
			}
		}

		return serverComm;
	}

	/**
	 * Sends the envelope to the server and fills the DSet with the answer.
	 */
	public static void callServer(Envelope env, String serverAddress, DSet dSet) throws Exception{
		getServerComm().callServer(env, serverAddress, dSet);
	}

	public static void callServerStreamed(Envelope env, String serverAddress, DSet dSet, int notificationFrequency) throws Exception{
		ServerComm sComm = getServerComm();
		sComm.setStreamingEnabled(true);
		// A frequency of 0 or less keeps the ServerComm's own notification frequency.
		if(notificationFrequency > 0)
			sComm.setNotificationFrequency(notificationFrequency);

		sComm.callServer(env, serverAddress, dSet);
	}

	public static void synchronizeForeignKeys(DSet dSet)
	{
		String[] rsetNames = dSet.getRSetNames();
		RSet rSet;
		int recCount;
        // Fills foreign key values for each row of every recordset; rows are indexed from 0 here.
        for (int i = 0; i < rsetNames.length; i++)
        {
			rSet = dSet.getRSet(rsetNames[i]);
			recCount = rSet.size();
			for (int j = 0; j < recCount; j++)
			{
				rSet.fillForeignKeys(j);
			}
		}
	}

	/**
	 * Executes an U2 function on the specified server address.
	 * @param functionName The name of the function that will be executed.
	 * @param functionFields An array of strings containing the values that will be passed to the function. After the function has executed
	 *        the array will contain the values returned by the function.
	 * @param serverAddress Specify the server address where the function will be executed.
	 * @return Returns an array of String with exactly two elements: the function return value followed by an error string
	 */
	public static String[] callU2Function(String functionName, String[] functionFields, String serverAddress)
	{
		return callProprietaryLogic(functionName, functionFields, serverAddress, "U2.Exec", "runFunction");
	}

	/**
	 * Executes an U2 Basic subroutine on the specified server address.
	 * @param subroutineName The name of the subroutine that will be executed.
	 * @param subroutineFields An array of strings containing the values that will be passed to the method. After the subroutine has executed
	 *        the array will contain the values returned by the subroutine.
	 * @param serverAddress Specify the server address where the subroutine will be executed.
	 * @return Returns an array of String with exactly two elements: the return value followed by an error string
	 */
	public static String[] callU2Subroutine(String subroutineName, String[] subroutineFields, String serverAddress)
	{
		return callProprietaryLogic(subroutineName, subroutineFields, serverAddress, "U2.Exec", "runSubroutine");
	}

	/**
	 * Executes a proprietary logic method on the specified server address.
	 * @param functionName The name of the function that will be executed.
	 * @param functionFields An array of strings containing the values that will be passed to the function. After the function has executed
	 *        the array will contain the values returned by the function.
	 * @param serverAddress Specify the server address where the function will be executed.
	 * @return Returns an array of String with exactly two elements: the function return value followed by an error string
	 */
	private static String[] callProprietaryLogic(String functionName, String[] functionFields, String serverAddress, String className, String methodName)
	{
		// The remote method receives two parameters: the function name and a Vector of field
		// values. After the by-reference call, the Vector returned in position 1 is copied back
		// into functionFields as strings. A null return value or error becomes "".
		ArrayList methodParams = new ArrayList();
		methodParams.add(functionName);
		Vector params = new Vector(functionFields.length);
		for(int i=0; i<functionFields.length; i++)
		{
			params.add(functionFields[i]);
		}
		methodParams.add(params);
							  
		ArrayList returnArray = callRemoteStProcByReference(serverAddress, className, methodName, methodParams);
		params = (Vector)methodParams.get(1);
		for(int i=0; i<functionFields.length; i++)
		{
			// The returned Vector must hold at least as many values as were sent; each value is
			// converted with toString.
			functionFields[i] = params.get(i).toString();
		}
		Object retVal = returnArray.get(0);
		Object errVal = returnArray.get(1);
		return new String[]{retVal == null ? "" : retVal.toString(), errVal == null ? "" : errVal.toString()};
	}

	/**
	 * Executes a method of a java or .NET remote method.
	 * @param className  The name of the JOI object that will be executed.
	 * @param functionFields  An array of String containing the values that will be passed to the JOI function.
	 *				After the method is executed the array will contain the fill out fields.
	 * @param serverAddress Specify the server address where the function will be executed.
	 * @return The result of the function call followed by an error string
	 */
	public static java.lang.String[] callJOILogic(String className, java.lang.String[] functionFields,java.lang.String serverAddress){
		// Returns {return value, error text}. An empty server address or class name returns an
		// error without calling the server. Null fields are sent as "". After the call, each field
		// is replaced by the matching returned parameter (counted from 1), or by "" when none came
		// back.
		String[] result = new String[]{"",""};

		if(serverAddress.length() == 0){
            result[0]="";
            result[1]= new StringBuffer().append("DataLocation not specified for remote function call (functionName='").append(className).append("').").toString();
			return result;
        }

        if(className.length() == 0){
            result[0]="";
            result[1]="Function/subroutine name not specified!";
			return result;
        }

		Envelope env = new Envelope();
		RemoteCallMessage msg = new RemoteCallMessage();
		msg.setRemoteClassName(className);
		msg.setPassByReference(true);
            if(functionFields != null){
				for (int i = 0; i < functionFields.length; i++) {
				if(functionFields[i] ==null){
					msg.addJOIParam("");
                }
				else{
					try{
						msg.addJOIParam(functionFields[i].toString());
                    } catch(Exception e){
                        result[0]="";
                        result[1]= Utility.getStackTrace(e);
						return result;
					}
                }
            }
        }

		env.add(msg);
		DSet ds=null;
        ds = new DSet();
		String resString= "";
		Object rtnObj;
		try{
			callServer(env,serverAddress, ds);
                if(functionFields != null){
				for (int i = 0; i < functionFields.length; i++) {
					resString = ds.getParam(msg.getProcessID(), i+1);
					if(resString==null)
						resString= "";
					functionFields[i] = resString;
                }
            }

            rtnObj = ds.getRetVal(msg.getProcessID());

			// A return value that is not a String lands in the catch below, which reports the
			// stack trace as the error.
			result[0] = (String)rtnObj;
			result[1] = ds.getErrorMessage();
		}
		catch(java.lang.Exception e)
		{
          	result[0]="";
            result[1]= Utility.getStackTrace(e);
		}
		return result;
	}

	/**
	*
	* @param fName property file full name and path (can be a resource path)
	* @param pName property to load
	*
	**/
	public static String getProperty(String fName, String pName) {
		// Loads a properties resource once and caches it in propertyCache, keyed by its path
		// without leading slashes. A missing property or file yields "" and prints a message to
		// standard error. A file that fails to load is not cached, so every later lookup tries to
		// load it again.
		String prop = "";
		if (fName == null || fName.length() == 0 || pName == null)
			return prop;
		// Leading slashes are removed because ClassLoader.getResourceAsStream expects resource
		// names without them.
		while (fName.charAt(0) == '/')
			fName = fName.substring(1);
		Properties props = (Properties)propertyCache.get(fName);
		if(props==null) {
		props = new Properties();
		try {
                BufferedInputStream bis;
                // When RemoteLoader is available, its class loader is preferred over the thread's
                // context class loader.
                if(getRemoteClassLoader() != null){
                    bis = new BufferedInputStream(getRemoteClassLoader().getResourceAsStream(fName));
                } else {
                    bis = new BufferedInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(fName));
                }
                props.load(bis);
                propertyCache.put(fName,props);
			} catch (Exception ex1) {}
		}
		prop = props.getProperty(pName);
        if(prop==null){
			prop="";
			System.err.println(new StringBuffer().append("Could not find property ").append(pName).append(" in property file ").append(fName).toString());
		}
		return prop;
	}

	public static void startWindow(Container cont){
		// Windows registered here are later closed together by notifyClosingWindows.
		if(cont!=null) {
			vFormList.addElement(cont);
			cont.setVisible(true);
		}
	}

	public static Vector getWindowList(){
		return vFormList;
	}

	public static void notifyClosingWindows(){
		Container cont;
		Vector windowList = getWindowList();
            // Walks backwards because closeForm removes each window from the list being walked.
            // Each window is made visible and brought to the front, so its save prompt appears
            // over it.
            for (int i = windowList.size()-1; i >= 0; i--) {
                cont = (Container) windowList.elementAt(i);
                if (cont != null) {
				cont.setVisible(true);
				if (cont instanceof Window)
					((Window) cont).toFront();
				else if (cont instanceof JInternalFrame)
					((JInternalFrame) cont).toFront();
				closeForm(cont, false);
			}
		}
	}

    /**
     * With no argument or with more than one, prints the usage line and shows the version dialog.
     * With -fullversion it prints the product and client versions including the build; with
     * -version it prints the client version only. It always ends the JVM.
     */
    public static void main(String[] argv) {
		Security.getXTTSession();

		if ((argv.length == 0) || (argv.length > 1)) {
			System.out.println("Usage: java com.veldator.mvc.Utility [-fullversion | -version]");

			Msg.show(null, new StringBuffer().append("Product Version: ").append(Utility.VERSION_TEXT)
						   .append("\nClient Version: ").append(getVersion()).append(getVersionBuild()).toString(), "Info");

		} else {
			if (argv[0].equalsIgnoreCase("-fullversion"))
				System.out.println(new StringBuffer().append("Product Version: ").append(Utility.VERSION_TEXT)
								  .append("\nClient Version: ").append(getVersion()).append(getVersionBuild()).toString());
			if (argv[0].equalsIgnoreCase("-version"))
				System.out.println(new StringBuffer().append("Version ").append(getVersion()).toString());
		}

		System.exit(0);
    }

	public static Locale getLocale(){
		return locale;
	}
	public static void setLocale(Locale newlocale){
		// Null or the current locale changes nothing. Otherwise the JVM default locale changes
		// too, the message bundle is reloaded, and the option-pane button texts are replaced with
		// its translations. A key missing from the bundle stops the remaining button texts but
		// still lets the listeners be notified.
		if (newlocale != null && !newlocale.equals(locale)){
			Locale.setDefault(newlocale);
			locale = newlocale;
			try{
				ResourceBundle resources = ResourceBundle.getBundle("com/veldator/mvc/ClientMessages",newlocale);
				if(resources != null){
					clientMessages = resources;
					/* overwrite swing defaults */
					UIManager.put("OptionPane.yesButtonText", resources.getString("OptionPane.yesButtonText"));
					UIManager.put("OptionPane.noButtonText", resources.getString("OptionPane.noButtonText"));
					UIManager.put("OptionPane.cancelButtonText", resources.getString("OptionPane.cancelButtonText"));
					UIManager.put("OptionPane.okButtonText", resources.getString("OptionPane.okButtonText"));
				}
			} catch(NullPointerException jls) {
				jls.printStackTrace();
			} catch(MissingResourceException jlm) {
				jlm.printStackTrace();
			}

			// Each live locale listener receives a ChangeEvent whose source is the new locale.
			ChangeEvent evt = new ChangeEvent(newlocale);
			Iterator iterator = getLocaleListeners();
			while (iterator.hasNext()) {
				((ChangeListener) (iterator.next())).stateChanged(evt);
			}
        }
    }

	public static void addLocaleListener(ChangeListener list){
		if (list != null){
			localeListeners.put (list, null);
        }
    }

	public static Iterator getLocaleListeners(){
		return localeListeners.keySet().iterator();
	}

	public static void removeLocaleListener(ChangeListener list){
		if (list != null){
			localeListeners.remove (list);
        }
    }

	/**
	 * Returns "" for a null key, or for a key missing from the bundle, in which case the exception
	 * is printed.
	 */
	public static String getXTTLabel(String key) {
		String toReturn = "";
		if (key!=null)
			try {
				toReturn = clientMessages.getString(key);
			} catch (Exception eats) {
				eats.printStackTrace();
			}
		return toReturn;
	}

	public static Dimension getNullLayoutSize(Container cont) {
		// For a null-layout container, returns the area covered by its children: the largest right
		// edge, capped at the screen width, and the largest bottom edge. A bottom edge that
		// reaches the screen height becomes the screen height minus 20. A container with a layout
		// manager, or without children, gives 1x1. For example, a child at (100,50) sized 200x80
		// gives 300x130.
		int largestY=1, largestX=1, tempX = 0, tempY = 0, width, height;
		if(cont.getLayout()==null) {
			Dimension dim = cont.getToolkit().getScreenSize();
			height = dim.height;
			width = dim.width;
			Component[] comps = cont.getComponents();
			if(comps!=null) {
				for(int i=0; i<comps.length; i++) {
					Component comp = comps[i];
					tempX = comp.getX();
					tempY = comp.getY();
					width = comp.getWidth();
					height = comp.getHeight();
					height+=tempY;
					if(height>=dim.height)
						height = dim.height - 20;
					if(largestY<height)
						largestY = height;
					width+=tempX;
					if(width>=dim.width)
						width = dim.width;
					if(largestX<width)
						largestX = width;
				}
			}
		}
		return new Dimension(largestX,largestY);
	}

    /**
     * Pushes the model value of the view into the object instance for every
     * selection path. Returns true if the handler accepted at least one value.
     */
    public static boolean updateObject(OViewSimple oViewSimple) {
        if (oViewSimple == null) {
            return false;
        }
        OHandler handler = oViewSimple.getOHandler();
        if (handler == null) {
            return false;
        }
        Object instance = oViewSimple.getInstance();
        if (instance == null) {
            return false;
        }
        DPanel dpnl = oViewSimple.getDPanel();
        int[][] selIndexes = dpnl.getSelPaths(oViewSimple.getSelPathNameToUse()).getSelIndexes();
        boolean updated = false;
        // A single-path view writes once, using the first selection path when it is bound to an
        // object set. A multi-path view writes once per selected path. An empty selection still
        // makes one call, with an empty path.
        int pathCount = 1;
        if (oViewSimple instanceof MultiPathOViewSimple) {
            pathCount = selIndexes.length;
        }
        if (pathCount == 0) {
            selIndexes = new int[][] { EMPTY_INT_ARRAY };
            pathCount = 1;
        }
        for (int i = 0; i < pathCount; i++) {
            int[] path = EMPTY_INT_ARRAY;
            if (oViewSimple.getOSetName() != null && i < selIndexes.length) {
                path = selIndexes[i];
            }
            // Each accepted write is reported to the panel's listeners with the same arguments; a
            // single refresh follows all the writes.
            if (handler.handleSet(oViewSimple, instance, oViewSimple.getModelValue(), path, null)) {
                dpnl.fireHandleSetCalled(oViewSimple, instance, oViewSimple.getModelValue(), path, null);
                updated = true;
            }
        }
        if (updated) {
            dpnl.refresh();
        }
        return updated;
    }

    public static void showChanges(OViewSimple oViewSimple) {
        // A view without an object set is cleared. When there is no object at the current
        // position, the view is left unchanged unless the panel auto-instantiates objects.
        String oSetName = oViewSimple.getOSetName();
        if (oSetName == null) {
            oViewSimple.clear();
            return;
        }
        DPanel dpnl = oViewSimple.getDPanel();
        int position = dpnl.getCurrentObjectPosition(oSetName);
        boolean objectExists = true;
        if (dpnl.getDSet().getObject(oSetName, position) == null) {
            objectExists = false;
        }
        if (!objectExists && !dpnl.isAutoInstantiateObjects()) {
            return;
        }
        int[][] selIndexes = dpnl.getSelPaths(oViewSimple.getSelPathNameToUse()).getSelIndexes();
        int pathCount = 1;
        if (oViewSimple instanceof MultiPathOViewSimple) {
            pathCount = selIndexes.length;
        }
        if (pathCount == 0) {
            selIndexes = new int[][] { EMPTY_INT_ARRAY };
            pathCount = 1;
        }
        Object value = null;
        boolean valuesDifferent = false;
        // The value is read along every path. If the paths disagree, the multi-path view is marked
        // as having different values and keeps its old value; otherwise it shows the shared value.
        // Two nulls count as equal.
        for (int i = 0; i < pathCount; i++) {
            int[] path = selIndexes[i];
            OHandler handler = oViewSimple.getOHandler();
            if (handler != null) {
                Object instance = oViewSimple.getInstance();
                if (instance != null) {
                    Object pathValue = handler.handleGet(oViewSimple, instance, path, null);
                    if (i == 0) {
                        value = pathValue;
                    } else if (value != null || pathValue != null) {
                        if (value == null || !value.equals(pathValue)) {
                            valuesDifferent = true;
                            break;
                        }
                    }
                }
            }
        }
        if (valuesDifferent) {
            ((MultiPathOViewSimple) oViewSimple).setPathValuesDifferent(true);
            return;
        }
        if (oViewSimple instanceof MultiPathOViewSimple) {
            ((MultiPathOViewSimple) oViewSimple).setPathValuesDifferent(false);
        }
        oViewSimple.setModelValue(value);
    }

    /**
     * Returns the object the view is bound to, creating it when the panel
     * auto-instantiates objects.
     */
    public static Object getInstance(OViewSimple oViewSimple) {
        // Returns the object at the panel's current position in the view's object set. When none
        // exists, it is created if the panel auto-instantiates objects and is not refreshing. A
        // missing panel, class, set name or handler yields null.
        DPanel dpnl = oViewSimple.getDPanel();
        if (dpnl == null) {
            return null;
        }
        Class objectClass = oViewSimple.getObjectClass();
        if (objectClass == null) {
            return null;
        }
        String oSetName = oViewSimple.getOSetName();
        if (oSetName == null) {
            return null;
        }
        OHandler handler = oViewSimple.getOHandler();
        if (handler == null) {
            return null;
        }
        int position = dpnl.getCurrentObjectPosition(oSetName);
        // Positions count from 1, so any position below 1 is treated as 1.
        if (position < 1) {
            position = 1;
        }
        OSet oSet = dpnl.getDSet().getOSet(oSetName);
        // An object set typed as plain Object takes on the view's class.
        if (oSet.getClassType().equals(Object.class)) {
            oSet.setClassType(objectClass);
        }
        Object instance = oSet.getObject(position);
        if (instance == null && dpnl.isAutoInstantiateObjects() && !dpnl.isRefreshInProgress()) {
            // The handler may supply the new object. Otherwise Class.newInstance is tried, and if
            // both fail, null is returned and nothing is stored.
            Object newInstance = handler.handleNewInstance(oViewSimple, objectClass, position);
            if (newInstance == null) {
                try {
                    newInstance = objectClass.newInstance();
                } catch (Exception e) {}
            }
            if (newInstance == null) {
                return null;
            }
            dpnl.getDSet().setObject(oSetName, position, newInstance, null, false);
            // The instance is read back from the DSet, so later writes go to the object the DSet
            // actually holds.
            instance = dpnl.getDSet().getObject(oSetName, position);
            // copy the partial primary key values into the new instance
            ArrayList dViewList = getDViewList(dpnl);
            for (int i = 0; i < dViewList.size(); i++) {
                Object obj = dViewList.get(i);
                if (obj != null && obj instanceof OViewSimple) {
                    OViewSimple keyView = (OViewSimple) obj;
                    if (keyView.isKeyPrimary() && keyView.getPartialKeyValue() != null) {
                        OHandler keyHandler = keyView.getOHandler();
                        // Key values are written along the selection paths of the view being
                        // instantiated. The panel's listeners are told of each write, even when
                        // the key view has no handler.
                        int[][] selIndexes = dpnl.getSelPaths(oViewSimple.getSelPathNameToUse()).getSelIndexes();
                        int pathCount = 1;
                        if (keyView instanceof MultiPathOViewSimple) {
                            pathCount = selIndexes.length;
                        }
                        for (int j = 0; j < pathCount; j++) {
                            int[] path = selIndexes[j];
                            if (keyHandler != null) {
                                keyHandler.handleSet(keyView, instance, keyView.getModelValue(), path, null);
                            }
                            dpnl.fireHandleSetCalled(keyView, instance, keyView.getModelValue(), path, null);
                        }
                    }
                }
            }
        }
        return instance;
    }

    public static Container getTopLevelContainer(Component comp) {
        // Returns comp itself if it is a window or an internal frame, otherwise the nearest such
        // ancestor, or null when there is none. Internal frames count as top level, so a view
        // inside one gets the frame rather than the outer window.
        if (comp == null) {
            return null;
        }
        if (comp instanceof Window || comp instanceof JInternalFrame) {
            return (Container) comp;
        }
        boolean found = false;
        Component crt = comp;
        Container parent = null;
        while (!found) {
            parent = crt.getParent();
            if (parent == null) {
                found = true;
            } else if (parent instanceof Window || parent instanceof JInternalFrame) {
                found = true;
            }
            crt = parent;
        }
        return parent;
    }

    public static OHandler getContainingObjectHandler(Component comp) {
        // Searches ancestors only, never comp itself; comp must not be null.
        boolean found = false;
        Component crt = comp;
        Component parent = null;
        while (!found) {
            parent = crt.getParent();
            if (parent == null) {
                found = true;
            } else if (parent instanceof OHandler) {
                found = true;
            }
            crt = parent;
        }
        if (parent != null) {
            return (OHandler) parent;
        }
        return null;
    }

    public static Object getContaining(Component comp, Class clazz) {
        // Returns the nearest ancestor, not comp itself, that is an instance of clazz, or null;
        // comp must not be null.
        boolean found = false;
        Component crt = comp;
        Component parent = null;
        while (!found) {
            parent = crt.getParent();
            if (parent == null) {
                found = true;
            } else if (clazz.isAssignableFrom(parent.getClass())) {
                found = true;
            }
            crt = parent;
        }
        if (parent != null) {
            return parent;
        }
        return null;
    }

    public static Object getLastUsedDevelopmentComponent() {
        return lastUsedDevelopmentComponent;
    }

    public static void setLastUsedDevelopmentComponent(Object newLastUsedDevelopmentComponent) {
        // Records the component only at design time, only when it changes, and only when it sits
        // in a DPanel that is not part of the IDE editor. At run time the call does nothing.
        if (Beans.isDesignTime() && (lastUsedDevelopmentComponent == null
                || lastUsedDevelopmentComponent != newLastUsedDevelopmentComponent)) {
            DPanel dpnl = null;
            if (newLastUsedDevelopmentComponent != null) {
                if (newLastUsedDevelopmentComponent instanceof DView) {
                    dpnl = ((DView) newLastUsedDevelopmentComponent).getDPanel();
                } else if (newLastUsedDevelopmentComponent instanceof Component) {
                    dpnl = getDPanel((Component) newLastUsedDevelopmentComponent);
                }
            }
            if (dpnl != null && !dpnl.isPartOfIDEEditor()) {
                lastUsedDevelopmentComponent = newLastUsedDevelopmentComponent;
            }
        }
    }

    /**
     * Returns the class of the view's object set, or Object.class when the view has no set name,
     * is not inside a panel, or its set is missing. As a side effect it records the view as the
     * last used design-time component.
     */
    public static Class getClassInstance(OViewSimple oViewSimple) {
        Class result = Object.class;
        if (oViewSimple != null) {
            String oSetName = oViewSimple.getOSetName();
            if (oSetName != null && oSetName.length() > 0) {
                setLastUsedDevelopmentComponent(oViewSimple);
                if (oViewSimple instanceof Component) {
                    DPanel dpnl = getDPanel((Component) oViewSimple);
                    if (dpnl != null) {
                        OSet oSet = dpnl.getDSet().getOSet(oSetName);
                        if (oSet != null) {
                            return oSet.getClassType();
                        }
                    }
                }
            }
        }
        return result;
    }

    public static String getHttpSessionID() {
        return lastSessionID;
    }

    public static void setHttpSessionId(String newSessionID) {
        lastSessionID = newSessionID;
    }

    /**
     * Returns the HTTP session id without its "name=" prefix.
     */
    public static String getSessionID() {
        // Example: "SID=ABC123" gives "ABC123". Text without '=', or ending in '=', is returned
        // unchanged.
        String sessionID = getHttpSessionID();
        int idx;
        if (sessionID.length() > 0 && (idx = sessionID.indexOf('=')) >= 0 && idx + 1 < sessionID.length()) {
            sessionID = sessionID.substring(idx + 1);
        }
        return sessionID;
    }

    /**
     * Runs the popup's query in streamed mode on a background thread (see executeQueryPrivate) and
     * returns the DSet at once, before rows arrive. The model's streaming listener, if any, is
     * attached first so it receives them.
     */
    public static DSet executeQuery(OPopupModel model) {
        if (model == null) {
            throw new NullPointerException("OPopupModel is null int Query.execute(OPopupModel) method!!!");
        }
        DSet dSet = new DSet();
        OMessage oMsg = new OMessage(model);
        DSetStreamingListener streamingListener = model.getStreamingListener();
        if (streamingListener != null) {
            dSet.addStreamingListener(streamingListener);
        }
        try {
            executeQueryPrivate(dSet, model.getServerAddress(), model.getServerConnection(), oMsg, true,
                    model.getStreamingFrequency());
        } catch (Exception e) {}
        return dSet;
    }

    public static void executeQuery(Query query, OViewSimple oViewSimple) throws Exception {
        executeQuery(query, oViewSimple.getDPanel(), new String[] { oViewSimple.getOSetName() }, false);
    }

    public static void executeQueryStreamed(Query query, OViewSimple oViewSimple) {
        try {
            executeQuery(query, oViewSimple.getDPanel(), new String[] { oViewSimple.getOSetName() }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one object query covering one or more object sets. Set names and class names go as
     * comma-separated lists, the connection comes from the first set, and the depth is the largest
     * over all sets. Property filtering and locking are sent only when there is a single set.
     */
    public static void executeQuery(Query query, DPanel dpnl, String[] oSetNames, boolean streamed) throws Exception {
        DSet dSet = dpnl.getDSet();
        String serverAddress = dpnl.getServerAddress();
        int streamFrequency = -1;
        OMessage oMsg = new OMessage("", query);
        int count = oSetNames.length;
        StringBuffer names = new StringBuffer();
        StringBuffer classNames = new StringBuffer();
        // -100 marks that no set has been seen yet.
        int maxDepth = -100;
        for (int i = 0; i < count; i++) {
            String oSetName = oSetNames[i];
            OSet oSet = dSet.getOSet(oSetName);
            if (i == 0) {
                oMsg.setServerConnection(oSet.getServerConnection());
            }
            names.append(oSetName);
            names.append(',');
            classNames.append(oSet.getClassName());
            classNames.append(',');
            // -1 means unlimited depth and wins over any limit
            int oSetDepth = oSet.getMaxObjectDepth();
            // Example: depths 2, 5, 3 give 5, while 2, -1, 3 give -1.
            if (maxDepth == -100) {
                maxDepth = oSetDepth;
            } else if (oSetDepth == -1) {
                maxDepth = oSetDepth;
            } else if (maxDepth >= 0 && maxDepth < oSetDepth) {
                maxDepth = oSetDepth;
            }
            if (count == 1) {
                oMsg.setPropertyAction(oSet.getPropertyAction());
                oMsg.setPropertyNames(oSet.getPropertyNames());
                oMsg.setLockUsed(oSet.isLockEnabled());
            }
        }
        // The trailing comma is cut, so "A,B," becomes "A,B".
        if (names.length() > 0) {
            names.setLength(names.length() - 1);
        }
        if (classNames.length() > 0) {
            classNames.setLength(classNames.length() - 1);
        }
        String oSetNameList = names.toString();
        String classNameList = classNames.toString();
        // A query without a class name gets the comma-separated list of class names.
        if (query.getClassName() == null) {
            query.setClassName(classNameList);
        }
        oMsg.setOSetName(oSetNameList);
        oMsg.setClassName(classNameList);
        oMsg.setMaxDepth(maxDepth);
        if (streamed) {
            streamFrequency = dpnl.getStreamFrequency();
        }
        executeQueryPrivate(dSet, serverAddress, oMsg.getServerConnection(), oMsg, streamed, streamFrequency);
    }

    private static void executeQueryPrivate(final DSet dSet, final String serverAddress, String serverConnection,
            OMessage oMsg, boolean streamed, final int streamingFrequency) throws Exception {
        final Envelope env = new Envelope();
        env.add(oMsg);
        // In streamed mode the call runs on a daemon thread and this method returns at once. A
        // failure on that thread sets a parse error on the DSet, unless one is already set, and
        // sends DATASET_FINISHED to every streaming listener. Otherwise the call runs on the
        // current thread and exceptions propagate to the caller.
        if (streamed) {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        Utility.callServerStreamed(env, serverAddress, dSet, streamingFrequency);
                    } catch (Exception e) {
                        if (!dSet.hasErrors()) {
                            dSet.setError(new ErrorMessage("XTTC901", "Parse Exception.", e));
                        }
                        DSetStreamingEvent event = new DSetStreamingEvent(dSet, DSetStreamingEvent.DATASET_FINISHED, new ArrayList(), null);
                        DSetStreamingListener[] listeners = dSet.getStreamingListeners();
                        for (int i = 0; i < listeners.length; i++) {
                            listeners[i].StreamingNotification(event);
                        }
                    }
                }
            };
            thread.setDaemon(true);
            thread.start();
        } else {
            callServer(env, serverAddress, dSet);
        }
    }

    /**
     * Returns the index in path where provider's part begins. If provider is among the first
     * path.length entries of providers, its index is returned, so providers must be at least that
     * long. Otherwise the result sums, over its ancestors, the length of each ancestor's first
     * current selection path, counting 1 when an ancestor has no selection or an empty path. For
     * example, ancestors with first paths of length 2 and 0 give 3.
     */
    public static int getStartIndex(SelPathProvider provider, int[] path, SelPathProvider[] providers) {
        if (provider == null || path == null || providers == null) {
            return -1;
        }
        for (int i = 0; i < path.length; i++) {
            if (provider == providers[i]) {
                return i;
            }
        }
        int index = 0;
        SelPathProvider ancestor;
        for (SelPathProvider crt = provider; crt.getSelPathAncestor() != null; crt = ancestor) {
            ancestor = crt.getSelPathAncestor();
            int[][] currentSelPaths = ancestor.getCurrentSelPaths();
            if (currentSelPaths.length > 0) {
                int[] firstPath = currentSelPaths[0];
                if (firstPath.length > 0) {
                    index += firstPath.length;
                } else {
                    index++;
                }
            } else {
                index++;
            }
        }
        return index;
    }

    public static void neverCallThisMethod() throws Throwable {
        throw new Throwable("Please do not use this method! This method is only present to create a workaround for an Eclipse Visual Editor bug.");
    }

    /**
     * Uses the defaults: a fresh history, no field filter, the default provider, no depth limit,
     * no property filtering and the transport's current encoding.
     */
    public static Persister toPersister(Object obj) throws Exception {
        return toPersister(obj, new HistoryTracker(), null, null, 0, -1, 0, EMPTY_STRING_ARRAY,
                TransportUtil.getEncodingType(), false);
    }

    public static Persister toPersister(Object obj, HistoryTracker tracker, String[] validFieldNames,
            PersistentClassProvider provider, int level, int maxLevel) throws Exception {
        return toPersister(obj, tracker, validFieldNames, provider, level, maxLevel, 0, EMPTY_STRING_ARRAY,
                TransportUtil.getEncodingType(), false);
    }

    /**
     * Converts an object graph into a Persister tree. With serializable or XML-encoder encoding,
     * the whole object becomes one Persister holding the plain object or its XML bytes. Otherwise
     * arrays, collections and maps get their own persisters; java.lang values, dates and calendars
     * become atomic values; other objects are walked field by field through their superclasses.
     * The HistoryTracker numbers each container or object the first time it is seen, and a later
     * sighting becomes a reference to that number, which keeps shared and cyclic references
     * intact.
     */
    public static Persister toPersister(Object obj, HistoryTracker tracker, String[] validFieldNames,
            PersistentClassProvider provider, int level, int maxLevel, int propertyAction, String[] specialFields,
            byte encodingType, boolean option) throws Exception {
        if (obj == null) {
            return null;
        }
        // A maxLevel above 0 cuts the graph: objects at that depth or deeper become null, while 0
        // or a negative value means no limit. For example, maxLevel 2 keeps the root (level 0) and
        // its direct field values (level 1).
        if (maxLevel > 0 && level >= maxLevel) {
            return null;
        }
        if (tracker == null) {
            tracker = new HistoryTracker();
        }
        if (provider == null) {
            provider = new PersistentClassProvider();
        }
        // The provider may map the class (getClassFor) and load a lazily filled object
        // (ensureObjectIsFilled) before anything is read from it.
        Class clazz = provider.getClassFor(obj.getClass());
        Object filled = provider.ensureObjectIsFilled(obj);
        if (encodingType == TransportUtil.ENC_SERIALIZABLE) {
            Serializable objectID = provider.getObjectID(filled);
            Object plain = provider.convertToPlain(filled);
            // Serializable mode requires the plain object to implement Serializable; otherwise an
            // InvalidObjectException stops the conversion.
            if (plain != null && !(plain instanceof Serializable)) {
                throw new InvalidObjectException(new StringBuffer().append("Cannot transmit object of type ")
                        .append(plain.getClass().getName())
                        .append(" to an unsigned client because it does not implements java.io.Serializable!")
                        .toString());
            }
            return new Persister(clazz, (Serializable) plain, objectID, encodingType);
        }
        if (encodingType == TransportUtil.ENC_XMLENCODER) {
            Serializable objectID = provider.getObjectID(filled);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
            CustomXMLEncoder encoder = (CustomXMLEncoder) provider.getXMLEncoder(baos);
            // The encoder receives the property filter and the depth limit; encoding problems are
            // printed rather than thrown.
            encoder.setPropertyAction((byte) propertyAction);
            encoder.setProperties(specialFields);
            encoder.setMaxLevel(maxLevel);
            encoder.setExceptionListener(new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    e.printStackTrace();
                }
            });
            encoder.writeObject(filled);
            encoder.close();
            baos.flush();
            return new Persister(clazz, baos.toByteArray(), objectID, encodingType);
        }
        if (clazz.isArray()) {
            // An array seen before becomes an atomic back-reference holding only its history
            // number.
            if (tracker.containsObject(filled)) {
                Persister persister = new Persister(clazz, null, null, encodingType);
                persister.setAtomic(true);
                persister.setHistoryNumber(tracker.getObjectNumber(filled));
                return persister;
            }
            // The number is taken before the elements are converted, so an element that refers
            // back to the array finds it in the tracker.
            int storeAs = tracker.addObject(filled);
            Persister persister = toPersisterArray(filled, tracker, validFieldNames, provider, level + 1, maxLevel,
                    propertyAction, specialFields, encodingType, option);
            persister.setStoreAs(storeAs);
            persister.setPersistentID(provider.getObjectID(filled));
            return persister;
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            if (tracker.containsObject(filled)) {
                Persister persister = new Persister(clazz, null, null, encodingType);
                persister.setAtomic(true);
                persister.setHistoryNumber(tracker.getObjectNumber(filled));
                return persister;
            }
            int storeAs = tracker.addObject(filled);
            CollectionPersister collectionPersister;
            if (provider == null) {
                collectionPersister = new CollectionPersister((Collection) filled, tracker, provider, level + 1,
                        maxLevel, encodingType, (byte) propertyAction, specialFields);
            } else {
                // The collection persister class comes from the provider and is built through its
                // eight-argument constructor, so a provider can supply its own CollectionPersister
                // subclass.
                collectionPersister = (CollectionPersister) provider.getPersisterClassFor(clazz)
                        .getConstructor(new Class[] { Collection.class, HistoryTracker.class,
                                PersistentClassProvider.class, int.class, int.class, byte.class, byte.class,
                                String[].class })
                        .newInstance(new Object[] { filled, tracker, provider, Integer.valueOf(level + 1),
                                Integer.valueOf(maxLevel), Byte.valueOf(encodingType),
                                Byte.valueOf((byte) propertyAction), specialFields });
            }
            Serializable objectID = provider.getObjectID(filled);
            Persister wrapper = new Persister(CollectionPersister.class, collectionPersister, objectID, encodingType);
            wrapper.setStoreAs(storeAs);
            return wrapper;
        }
        if (Map.class.isAssignableFrom(clazz)) {
            if (tracker.containsObject(filled)) {
                Persister persister = new Persister(clazz, null, null, encodingType);
                persister.setAtomic(true);
                persister.setHistoryNumber(tracker.getObjectNumber(filled));
                return persister;
            }
            int storeAs = tracker.addObject(filled);
            MapPersister mapPersister;
            if (provider == null) {
                mapPersister = new MapPersister((Map) filled, tracker, provider, level + 1, maxLevel, encodingType,
                        (byte) propertyAction, specialFields);
            } else {
                mapPersister = (MapPersister) provider.getPersisterClassFor(clazz)
                        .getConstructor(new Class[] { Map.class, HistoryTracker.class, PersistentClassProvider.class,
                                int.class, int.class, byte.class, byte.class, String[].class })
                        .newInstance(new Object[] { filled, tracker, provider, Integer.valueOf(level + 1),
                                Integer.valueOf(maxLevel), Byte.valueOf(encodingType),
                                Byte.valueOf((byte) propertyAction), specialFields });
            }
            Serializable objectID = provider.getObjectID(filled);
            Persister wrapper = new Persister(MapPersister.class, mapPersister, objectID, encodingType);
            wrapper.setStoreAs(storeAs);
            return wrapper;
        }
        if (tracker.containsObject(filled)) {
            Persister persister = new Persister(clazz, null, null, encodingType);
            persister.setAtomic(true);
            persister.setHistoryNumber(tracker.getObjectNumber(filled));
            return persister;
        }
        Persister persister = null;
        boolean atomic = false;
        // Serializable java.lang values, Dates and Calendars become atomic values and are not
        // added to the tracker, so the same instance seen twice is stored twice.
        if (filled instanceof Serializable) {
            Package pkg = clazz.getPackage();
            if (pkg != null && pkg.getName().startsWith("java.lang")) {
                atomic = true;
            } else if (filled instanceof Date) {
                atomic = true;
            } else if (filled instanceof Calendar) {
                atomic = true;
            }
            if (atomic) {
                persister = new Persister(clazz, (Serializable) provider.convertToPlain(filled), null, encodingType);
            }
        }
        if (!atomic) {
            if (maxLevel != 0) {
                filled = provider.ensureObjectIsFilled(filled);
            }
            // The persistent ID is also written into the object's xttID field, when it has one.
            Serializable objectID = provider.getObjectID(filled);
            setXTTID(filled, objectID);
            persister = new Persister();
            persister.setEncodingType(encodingType);
            // The object is registered before its fields are walked, so a field that points back
            // to it becomes a back-reference.
            persister.setStoreAs(tracker.addObject(filled));
            persister.setPersistentID(objectID);
            persister.setClassType(clazz);
            for (Class c = clazz; c != null && !c.equals(Object.class); c = c.getSuperclass()) {
                Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    // Final and transient fields, and fields holding null, are never sent.
                    if (Modifier.isFinal(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                        continue;
                    }
                    Object fieldValue = field.get(filled);
                    if (fieldValue == null) {
                        continue;
                    }
                    Object filledValue = provider.ensureObjectIsFilled(fieldValue);
                    Class fieldType = field.getType();
                    String fieldName = field.getName();
                    // Fields pass two filters in turn: the property action with the special
                    // fields, then validFieldNames when it is non-empty.
                    if (!checkIfFieldShouldBeFilled(fieldName, propertyAction, specialFields)) {
                        continue;
                    }
                    Class valueClass;
                    if (!fieldType.isPrimitive()) {
                        valueClass = provider.getClassFor(filledValue.getClass());
                    } else {
                        valueClass = fieldType;
                    }
                    boolean valid = true;
                    if (validFieldNames != null && validFieldNames.length > 0) {
                        valid = false;
                        for (int j = 0; j < validFieldNames.length; j++) {
                            if (fieldName.equals(validFieldNames[j])) {
                                valid = true;
                                break;
                            }
                        }
                    }
                    if (!valid) {
                        continue;
                    }
                    Object value = provider.ensureObjectIsFilled(filledValue);
                    FieldPersister fieldPersister = new FieldPersister();
                    fieldPersister.setClassType(provider.getClassFor(valueClass));
                    fieldPersister.setFieldName(fieldName);
                    // Field values are stored by kind: arrays as nested persisters or
                    // back-references; java.lang values, Calendars and Dates as plain values;
                    // primitives through the typed getters; anything else as a nested Persister or
                    // a back-reference.
                    if (valueClass.isArray()) {
                        if (tracker.containsObject(value)) {
                            fieldPersister.setHistoryNumber(tracker.getObjectNumber(value));
                        } else {
                            int storeAs = tracker.addObject(value);
                            fieldPersister.setClassType(Persister.class);
                            Persister arrayPersister = toPersisterArray(value, tracker, null, provider, level + 1,
                                    maxLevel, propertyAction, specialFields, encodingType, option);
                            arrayPersister.setStoreAs(storeAs);
                            arrayPersister.setPersistentID(provider.getObjectID(filled));
                            fieldPersister.setValue(arrayPersister);
                        }
                    } else if (Serializable.class.isAssignableFrom(fieldType)
                            && valueClass.getPackage().getName().startsWith("java.lang")) {
                        fieldPersister.setValue((Serializable) provider.convertToPlain(value));
                    } else if (Serializable.class.isAssignableFrom(fieldType)
                            && Calendar.class.isAssignableFrom(fieldType)) {
                        fieldPersister.setValue((Calendar) provider.convertToPlain(value));
                    } else if (Serializable.class.isAssignableFrom(fieldType)
                            && Date.class.isAssignableFrom(fieldType)) {
                        fieldPersister.setValue((Date) provider.convertToPlain(value));
                    } else if (valueClass.isPrimitive()) {
                        if (valueClass.equals(boolean.class)) {
                            fieldPersister.setValue(field.getBoolean(filled));
                        } else if (valueClass.equals(byte.class)) {
                            fieldPersister.setValue(field.getByte(filled));
                        } else if (valueClass.equals(char.class)) {
                            fieldPersister.setValue(field.getChar(filled));
                        } else if (valueClass.equals(double.class)) {
                            fieldPersister.setValue(field.getDouble(filled));
                        } else if (valueClass.equals(float.class)) {
                            fieldPersister.setValue(field.getFloat(filled));
                        } else if (valueClass.equals(int.class)) {
                            fieldPersister.setValue(field.getInt(filled));
                        } else if (valueClass.equals(long.class)) {
                            fieldPersister.setValue(field.getLong(filled));
                        } else if (valueClass.equals(short.class)) {
                            fieldPersister.setValue(field.getShort(filled));
                        }
                    } else {
                        if (value != null) {
                            if (tracker.containsObject(value)) {
                                fieldPersister.setClassType(provider.getClassFor(value.getClass()));
                                fieldPersister.setHistoryNumber(tracker.getObjectNumber(value));
                            } else {
                                // A nested object gets its own valid-field list from the provider,
                                // and the special fields are narrowed to those under this field's
                                // name. When none remain, the property action falls back to 0,
                                // which keeps all fields.
                                String[] nestedValidFieldNames = provider.getValidFieldNames(value.getClass());
                                int nestedAction = propertyAction;
                                String[] nestedSpecialFields = getSpecialFieldsForNextLevel(fieldName, specialFields);
                                if (nestedSpecialFields.length == 0) {
                                    nestedAction = 0;
                                }
                                Persister nested = toPersister(value, tracker, nestedValidFieldNames, provider, level + 1,
                                        maxLevel, nestedAction, nestedSpecialFields, encodingType, option);
                                fieldPersister.setClassType(Persister.class);
                                fieldPersister.setValue(nested);
                            }
                        }
                    }
                    persister.addField(fieldPersister);
                }
            }
        }
        return persister;
    }

    private static Persister toPersisterArray(Object array, HistoryTracker tracker, String[] validFieldNames,
            PersistentClassProvider provider, int level, int maxLevel, int propertyAction, String[] specialFields,
            byte encodingType, boolean option) throws Exception {
        if (array == null) {
            return null;
        }
        Class arrayClass = array.getClass();
        Class componentType = arrayClass.getComponentType();
        // Arrays of primitives, or of serializable java.lang types, are stored whole as one value.
        // Other arrays become an array of element persisters, converted at the same level as the
        // array itself.
        if (!componentType.isArray() && (componentType.isPrimitive() || Serializable.class.isAssignableFrom(componentType)
                && componentType.getPackage().getName().startsWith("java.lang"))) {
            return new Persister(arrayClass, (Serializable) array, null, encodingType);
        }
        int length = Array.getLength(array);
        Persister[] persisters = new Persister[length];
        // Past the depth limit the element persisters stay null, so the array keeps its length but
        // loses its contents.
        if (maxLevel <= 0 || level < maxLevel) {
            for (int i = 0; i < length; i++) {
                persisters[i] = toPersister(Array.get(array, i), tracker, validFieldNames, provider, level, maxLevel,
                        propertyAction, specialFields, encodingType, option);
            }
        }
        return new Persister(arrayClass, persisters, null, encodingType);
    }

    /**
     * Stores the persistent id in the "xttID" field of the object or of one of its superclasses.
     */
    private static void setXTTID(Object obj, Object xttID) {
        // The nearest declaration up the class chain wins. An object without such a field is left
        // unchanged, and errors such as a type mismatch are printed.
        try {
            Class c = obj.getClass();
            while (c != null && !c.equals(Object.class)) {
                try {
                    Field field = c.getDeclaredField("xttID");
                    if (!Modifier.isPublic(field.getModifiers())) {
                        field.setAccessible(true);
                    }
                    field.set(obj, xttID);
                    return;
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static Object fromPersister(Persister persister) throws Exception {
        return fromPersister(persister, null);
    }

    /**
     * Rebuilds an object graph from a Persister tree. history maps the storeAs numbers assigned by
     * toPersister to rebuilt objects, so history numbers resolve to the same instance. Every
     * rebuilt value that has a persistent ID is also recorded in the persistent-ID map.
     */
    public static Object fromPersister(Persister persister, Hashtable history) throws Exception {
        if (persister == null) {
            return null;
        }
        if (history == null) {
            history = new Hashtable();
        }
        Class classType = persister.getClassType();
        Object result;
        if (persister.isAtomic()) {
            Serializable atomicValue = persister.getAtomicValue();
            // An atomic persister with a history number and no value is a back-reference to an
            // object rebuilt earlier.
            if (persister.getHistoryNumber() > 0 && atomicValue == null) {
                result = history.get(new Integer(persister.getHistoryNumber()));
            } else if (persister.getEncodingType() == TransportUtil.ENC_SERIALIZABLE) {
                result = atomicValue;
            } else if (persister.getEncodingType() == TransportUtil.ENC_XMLENCODER && atomicValue != null && atomicValue instanceof byte[]) {
                // XML-encoded bytes are decoded as UTF-8 text using the remote class loader.
                result = TransportUtil.xmlDecode(new String((byte[]) atomicValue, "UTF-8"), getRemoteClassLoader());
            } else if (classType.isArray()) {
                result = fromPersisterArray(persister, history);
            } else if (CollectionPersister.class.isAssignableFrom(classType)) {
                CollectionPersister collectionPersister = (CollectionPersister) atomicValue;
                // Collections and maps are created empty through instantiateCopy and registered in
                // history before their elements are rebuilt, so elements that refer back to them
                // find them.
                Collection collection = (Collection) instantiateCopy(loadClass(collectionPersister.getClassName()));
                if (persister.getStoreAs() > 0) {
                    history.put(new Integer(persister.getStoreAs()), collection);
                }
                if (persister.getPersistentID() != null) {
                    getPersistentIDs().put(collection, persister.getPersistentID());
                }
                Iterator it = collectionPersister.getCollection().iterator();
                while (it.hasNext()) {
                    Persister element = (Persister) it.next();
                    try {
                        // An element that fails to rebuild is printed and skipped; the remaining
                        // elements still load.
                        collection.add(fromPersister(element, history));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                result = collection;
            } else if (MapPersister.class.isAssignableFrom(classType)) {
                MapPersister mapPersister = (MapPersister) atomicValue;
                Map map = (Map) instantiateCopy(loadClass(mapPersister.getClassName()));
                if (persister.getStoreAs() > 0) {
                    history.put(new Integer(persister.getStoreAs()), map);
                }
                if (persister.getPersistentID() != null) {
                    getPersistentIDs().put(map, persister.getPersistentID());
                }
                Iterator it = mapPersister.getMap().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    try {
                        Object key = fromPersister((Persister) entry.getKey(), history);
                        Object value = fromPersister((Persister) entry.getValue(), history);
                        // Entries whose key or value rebuilds to null are dropped, as are entries
                        // that fail to rebuild.
                        if (key != null && value != null) {
                            map.put(key, value);
                        }
                    } catch (Throwable t) {}
                }
                result = map;
            } else {
                result = atomicValue;
            }
            if (persister.getStoreAs() > 0) {
                history.put(new Integer(persister.getStoreAs()), result);
            }
            if (persister.getPersistentID() != null) {
                getPersistentIDs().put(result, persister.getPersistentID());
            }
        } else {
            // Plain objects are created without constructor arguments (see instantiateCopy) and
            // registered in history before their fields are set.
            result = instantiateCopy(classType);
            if (persister.getStoreAs() > 0 && result != null) {
                history.put(new Integer(persister.getStoreAs()), result);
            }
            if (persister.getPersistentID() != null) {
                getPersistentIDs().put(result, persister.getPersistentID());
            }
            ArrayList fields = persister.getFields();
            // Each stored field is looked up on every class from the runtime class up to Object,
            // and set on each class that declares a field of that name. Fields that no class
            // declares, and final or transient fields, are ignored.
            for (; classType != null && !classType.equals(Object.class); classType = classType.getSuperclass()) {
                for (int i = 0; i < fields.size(); i++) {
                    FieldPersister fieldPersister = (FieldPersister) fields.get(i);
                    Class fieldClass = fieldPersister.getClassType();
                    String fieldName = fieldPersister.getFieldName();
                    Field field = null;
                    try {
                        field = classType.getDeclaredField(fieldName);
                    } catch (Exception e) {}
                    if (field != null && !Modifier.isFinal(field.getModifiers())
                            && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        try {
                            // A history number on a field means its value is an object rebuilt
                            // earlier.
                            if (fieldPersister.getHistoryNumber() > 0) {
                                field.set(result, history.get(new Integer(fieldPersister.getHistoryNumber())));
                            } else if (fieldClass.isArray()) {
                                if (fieldClass.getComponentType().equals(Persister.class)) {
                                    field.set(result, fromPersisterArray((Persister) fieldPersister.getValue(), history));
                                } else {
                                    field.set(result, fieldPersister.getValue());
                                }
                            } else if (fieldClass.isPrimitive()) {
                                if (fieldClass.equals(boolean.class)) {
                                    field.setBoolean(result, fieldPersister.getBooleanValue());
                                } else if (fieldClass.equals(byte.class)) {
                                    field.setByte(result, fieldPersister.getByteValue());
                                } else if (fieldClass.equals(char.class)) {
                                    field.setChar(result, fieldPersister.getCharValue());
                                } else if (fieldClass.equals(double.class)) {
                                    field.setDouble(result, fieldPersister.getDoubleValue());
                                } else if (fieldClass.equals(float.class)) {
                                    field.setFloat(result, fieldPersister.getFloatValue());
                                } else if (fieldClass.equals(int.class)) {
                                    field.setInt(result, fieldPersister.getIntValue());
                                } else if (fieldClass.equals(long.class)) {
                                    field.setLong(result, fieldPersister.getLongValue());
                                } else if (fieldClass.equals(short.class)) {
                                    field.setShort(result, fieldPersister.getShortValue());
                                }
                            } else if (fieldClass.equals(Persister.class)) {
                                Persister value = (Persister) fieldPersister.getValue();
                                Object fieldValue;
                                if (value.getHistoryNumber() > 0) {
                                    fieldValue = history.get(new Integer(value.getHistoryNumber()));
                                } else {
                                    fieldValue = fromPersister(value, history);
                                }
                                if (value.getStoreAs() > 0 && fieldValue != null) {
                                    history.put(new Integer(value.getStoreAs()), fieldValue);
                                }
                                if (value.getPersistentID() != null) {
                                    getPersistentIDs().put(fieldValue, value.getPersistentID());
                                }
                                try {
                                    field.set(result, fieldValue);
                                } catch (Throwable t) {}
                            } else {
                                field.set(result, fieldPersister.getValue());
                            }
                        } catch (Throwable t) {}
                    }
                }
            }
        }
        return result;
    }

    private static Object fromPersisterArray(Persister persister, Hashtable history) throws Exception {
        if (persister == null) {
            return null;
        }
        if (!persister.isAtomic()) {
            System.err.println("!!!!fromPersisterArray should always be passed atomic persisters!!!!!");
            return null;
        }
        // Only atomic persisters are accepted here; the array is rebuilt with the original
        // component type.
        Class componentType = persister.getClassType().getComponentType();
        Serializable atomicValue = persister.getAtomicValue();
        if (persister.getHistoryNumber() > 0) {
            Object array = history.get(new Integer(persister.getHistoryNumber()));
            if (persister.getStoreAs() > 0) {
                history.put(new Integer(persister.getStoreAs()), array);
            }
            if (persister.getPersistentID() != null) {
                getPersistentIDs().put(array, persister.getPersistentID());
            }
            return array;
        }
        if (atomicValue == null) {
            return null;
        }
        // An array of element persisters is rebuilt element by element, and null elements leave
        // their slot at its default. Any other array was stored whole and is returned as it is.
        if (atomicValue.getClass().getComponentType().equals(Persister.class)) {
            int length = Array.getLength(atomicValue);
            Object array = Array.newInstance(componentType, length);
            for (int i = 0; i < length; i++) {
                Persister element = (Persister) Array.get(atomicValue, i);
                Object value = null;
                if (element != null) {
                    if (element.getHistoryNumber() > 0) {
                        value = history.get(new Integer(element.getHistoryNumber()));
                    } else {
                        value = fromPersister(element, history);
                    }
                    if (element.getStoreAs() > 0) {
                        history.put(new Integer(element.getStoreAs()), value);
                    }
                    if (element.getPersistentID() != null) {
                        getPersistentIDs().put(value, element.getPersistentID());
                    }
                }
                if (value != null) {
                    Array.set(array, i, value);
                }
            }
            return array;
        }
        return atomicValue;
    }

    public static Object instantiateCopy(Object obj) throws Exception {
        return instantiateCopy(obj.getClass());
    }

    public static Object instantiateCopy(Class clazz) throws Exception {
        return instantiateCopy(clazz, new Hashtable());
    }

    /**
     * Creates an instance through the class's no-argument constructor, made accessible unless
     * running in a sandbox. If that fails, the JDK's serialization-constructor mechanism is used
     * instead. If that also fails, null is returned.
     */
    private static Object instantiateCopy(Class clazz, Hashtable inProgress) throws Exception {
        inProgress.put(clazz.getName(), "");
        Object instance;
        try {
            Constructor constructor = clazz.getDeclaredConstructor();
            if (!Security.isRunningInSandBox()) {
                constructor.setAccessible(true);
            }
            instance = constructor.newInstance(EMPTY_OBJECT_ARRAY);
        } catch (Throwable t) {
            // no usable no-argument constructor: create the instance without calling one
            try {
                Constructor objectConstructor = Object.class.getDeclaredConstructor();
                // The class's own constructors and field initializers do not run here, so its
                // fields hold their default values.
                return ReflectionFactory.getReflectionFactory().newConstructorForSerialization(clazz, objectConstructor)
                        .newInstance();
            } catch (Throwable t1) {
                t1.printStackTrace();
                return null;
            }
        }
        inProgress.remove(clazz.getName());
        return instance;
    }

    /**
     * Copies by serialization or by the transport's bean cloning, depending on the current
     * encoding, and carries the original's persistent ID over to the copy.
     */
    public static Object createCopy(Object obj) throws Exception {
        Object copy;
        if (TransportUtil.getEncodingType() == TransportUtil.ENC_SERIALIZABLE) {
            copy = cloneSerializable(obj);
        } else {
            copy = TransportUtil.cloneBean(obj, null);
        }
        if (copy != null) {
            Object persistentID = getPersistentIDs().get(obj);
            if (persistentID != null) {
                getPersistentIDs().put(copy, persistentID);
            }
        }
        return copy;
    }

    /**
     * With byValue false this is plain null-aware equality.
     */
    public static boolean equalsByValue(Object a, Object b, boolean byValue) throws Exception {
        if (!byValue) {
            return eq(a, b);
        }
        return equalsByValue(a, b, byValue, null);
    }

    /**
     * Encoding 1 compares serialized bytes and encoding 2 compares XML text; any other value is
     * rejected.
     */
    public static boolean equalsByValue(Object a, Object b, byte encodingType) throws Exception {
        if (encodingType == 1) {
            return equalsByValueUsingSerializable(a, b, null);
        }
        if (encodingType == 2) {
            return equalsByValueUsingXMLEncoding(a, b);
        }
        throw new IllegalArgumentException(new StringBuffer().append("Unknown encodingType value of ")
                .append(encodingType).toString());
    }

    public static boolean equalsByValue(Object a, Object b, boolean byValue, PersistentClassProvider provider)
            throws Exception {
        return equalsUsingSerializable(a, b, byValue, provider);
    }

    public static boolean equalsUsingSerializable(Object a, Object b, boolean byValue, PersistentClassProvider provider)
            throws Exception {
        if (!byValue) {
            return eq(a, b);
        }
        return equalsByValueUsingSerializable(a, b, provider);
    }

    public static boolean equalsByValueUsingXMLEncoding(Object a, Object b) throws Exception {
        if (a != null && b != null) {
            return eq(TransportUtil.xmlEncode(a, null), TransportUtil.xmlEncode(b, null));
        }
        return eq(a, b);
    }

    public static boolean equalsByValueUsingSerializable(Object a, Object b, PersistentClassProvider provider)
            throws Exception {
        // When a provider is given, both objects are first converted to their plain form. Objects
        // of different classes are unequal; otherwise their serialized bytes are compared one by
        // one. If either is null, the result is true only when both are.
        if (a != null && b != null) {
            if (provider != null) {
                a = provider.convertToPlain(a);
                b = provider.convertToPlain(b);
            }
            if (!a.getClass().equals(b.getClass())) {
                return false;
            }
            byte[] serializedA = serialize(a);
            byte[] serializedB = serialize(b);
            if (serializedA.length != serializedB.length) {
                return false;
            }
            for (int i = 0; i < serializedA.length; i++) {
                if (serializedA[i] != serializedB[i]) {
                    return false;
                }
            }
            return true;
        }
        return eq(a, b);
    }

    public static ClassLoader getRemoteClassLoader() {
        ClassLoader rcl = null;
		// Any Throwable from RemoteLoader disables later attempts, and null is returned from then
		// on.
		if(remoteLoaderExists){
			try{
				rcl = RemoteLoader.getRemoteClassLoader();
			}catch(Throwable th){
				remoteLoaderExists=false;
			}
		}
		return rcl;
    }

    /**
     * Starts a new line one tab deeper than before; for example, at depth 2 it appends a newline
     * and three tabs.
     */
    public static void indent(StringBuffer sb) {
		indent = indent + 1;
        sb.append("\n");
        //indent
        for (int i = 1; i <= indent; i++) {
            sb.append("\t");
        }
    }

    public static void indentSameLevel(StringBuffer sb) {
		// Lowers the depth first, so indent appends a newline at the current depth. At depth 0 the
		// value goes to -1 and back to 0, giving a newline with no tabs.
		indent--;
        indent(sb);
    }

    public static void reverseIndent() {
		// Never lets the depth go below 0.
		if(indent > 0)
			indent = indent - 1;
	}

    public static void resetIndent() {
		indent = 0;
	}

    /*****************************************************************************************************************
	 * SECURITY METHODS EXPOSED IN THE API
	 *****************************************************************************************************************/

    public static DSet remoteLogin(String serverAddress, Map credentials) throws IOException, SecurityException {
        return remoteLoginLogout("LOGIN", serverAddress, credentials);
    }

    public static DSet remoteLogout(String serverAddress, Map credentials) throws IOException, SecurityException {
        return remoteLoginLogout("LOGOUT", serverAddress, credentials);
    }

    private static DSet remoteLoginLogout(String action, String serverAddress, Map credentials) throws IOException, SecurityException {
        // Sends a LOGIN or LOGOUT authentication message carrying every credential whose key is a
        // String. Null keys are skipped, and any other key type throws SecurityException before
        // anything is sent. An IOException propagates unchanged; other failures, and any error the
        // server reports, become a SecurityException with the error text.
        Envelope envelope = new Envelope();
        AuthenticationMessage authenticationMessage = new AuthenticationMessage(action);
        DSet dSet = new DSet(1);
        if (credentials == null) {
            credentials = new HashMap();
        }
        Set entries = credentials.entrySet();
        Iterator it = entries.iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            if (key!=null) {
                if (key instanceof String) {
                    authenticationMessage.setCredential((String) key, entry.getValue());
                } else {
                    throw new SecurityException("All keys in the credentials map must be instances of java.lang.String");
                }
            }
        }
        envelope.add(authenticationMessage);

        try {
            callServer(envelope, serverAddress, dSet);
        } catch (IOException ioe) {
            throw ioe;
        } catch (Throwable t) {
            dSet.setError(ErrorMessage.createMessage(t));
        }

        if (dSet.hasErrors()) {
            throw new SecurityException(dSet.getErrorMessage());
        }

        return dSet;
    }

    public static synchronized int getNextClientCounter() {
        // Returns 1 after Integer.MAX_VALUE has been handed out, so values stay positive. Being
        // synchronized, two callers never get the same number within one cycle.
        if (clientCounter == Integer.MAX_VALUE) {
            clientCounter = 0;
        }
		return ++clientCounter;
	}

    /**
	 * Registers a listener for server messages of the given process ID.
	 * A null process ID matches messages of every process.
	 */
    public static void addServerMessageListener(String processId, ServerMessageListener serverMessageListener) {
        if (serverMessageListener == null) {
            return;
        }

        if (serverMessageListenerList != null) {
            synchronized (serverMessageListenerList) {
				String element_processId;
				ServerMessageListener element_serverMessageListener;

				int len = serverMessageListenerList.size();
				// A pair with the same process ID (or both null) and the same listener instance is
				// already registered, so it is not added again.
				for(int i=0; i<len; i=i+2){
                        element_processId = (String)serverMessageListenerList.get(i);
                        element_serverMessageListener = (ServerMessageListener)serverMessageListenerList.get(i+1);

                        if (((processId == null && element_processId == null) && element_serverMessageListener == serverMessageListener)){
                            return;
                        }else if (((processId != null && element_processId != null) && processId.equals(element_processId) && element_serverMessageListener == serverMessageListener)){
                            return;
                        }
						else{
							continue;
						}
				}
			}
		}
		else
		{
			serverMessageListenerList = new ArrayList(2);
		}

        synchronized (serverMessageListenerList) {
            serverMessageListenerList.add(processId);
            serverMessageListenerList.add(serverMessageListener);
        }
    }

    public static void removeServerMessageListener(String processId) {
		if (serverMessageListenerList==null)
		{
			return;
		}

        String element_processId;
        synchronized (serverMessageListenerList) {
			int len = serverMessageListenerList.size();
			int[] removeIndex = new int[len/2];
			int k = 0;
			// Walks the pairs from the end, so removing one does not shift pairs not yet visited.
			// A pair is removed when its ID equals processId, when its ID is null, or when
			// processId is null, so a null argument removes every listener.
			for(int i = len-2; i >= 0; i=i-2)
			{
                    element_processId = (String)serverMessageListenerList.get(i);

                    if (element_processId == null || (processId == null || (element_processId.equals(processId)))){
                        // The listener at i+1 is removed before the ID at i, so index i still
                        // points at the right element.
                        serverMessageListenerList.remove(i+1);
                        serverMessageListenerList.remove(i);
				}
			}
		}
	}

    public static ServerMessageListener[] getServerMessageListenerList(String processId) {
		if (serverMessageListenerList==null)
		{
			return new ServerMessageListener[]{};
		}

        String element_processId;
        ServerMessageListener[] list;

        int k;

        synchronized (serverMessageListenerList) {
			int len = serverMessageListenerList.size();
			int[] getIndex = new int[len/2];
			k = 0;
			// Uses the same matching rule as removal: a null ID on either side matches.
			for(int i=0; i<len; i=i+2){
                element_processId = (String)serverMessageListenerList.get(i);
                if (element_processId == null || (processId == null || (element_processId.equals(processId))))
                {
                    getIndex[k] = i+1;
					k++;
				}
			}
			list = new ServerMessageListener[k];

			for(int i=0;i<k;i++)
			{
				list[i] = (ServerMessageListener)serverMessageListenerList.get(getIndex[i]);
            }

			return list;
		}
	}

	public static void fireServerMessage(ServerMessage serverMessage) {
        if (serverMessage == null || serverMessageListenerList == null) {
            return;
        }

		String processId = serverMessage.getProcessID();
			try
			{
			int len = serverMessageListenerList.size();
			String element_processId;
			ServerMessageListener element_serverMessageListener;
			// Delivers the message to every listener whose pair matches its process ID under the
			// same rule as removal.
			for(int i=0; i<len; i=i+2){
                    element_processId = (String)serverMessageListenerList.get(i);
						if(element_processId == null || (processId == null || (element_processId.equals(processId))))
						{
                            element_serverMessageListener = (ServerMessageListener)serverMessageListenerList.get(i+1);
                            element_serverMessageListener.serverMessage(serverMessage);
						}
			}
		}
			catch(ArrayIndexOutOfBoundsException exe){}
	}

    public static void sendBinary(String dataLocation, InputStream binaryStream, String xttMethod, Properties parameters, ServerMessageListener serverMessageListener) throws IOException {
        // Nothing is sent when no ServerComm is available.
        ServerComm serverComm = getServerComm();
        if (serverComm != null) {
            serverComm.sendBinary(dataLocation, binaryStream, xttMethod, parameters, serverMessageListener);
        }
    }

    public static void setAutoIncremented(RViewSimple rViewSimple, boolean autoIncremented){
        if(rViewSimple!=null){
            // The flag is stored in the recordset's dictionary, so it applies to every view bound
            // to that column.
            DSet dset = rViewSimple.getDPanel().getDSet();
            RSet rset = dset.getRSet(rViewSimple.getRSetName());
            RMetaData rMeta = rset.getRMetaData();
            rMeta.setAutoIncremented(rViewSimple.getColumnName(),autoIncremented);
        }
	}

    public static boolean isAutoIncremented(RViewSimple rViewSimple){
		DSet dset = rViewSimple.getDPanel().getDSet();
        RSet rset = dset.getRSet(rViewSimple.getRSetName());
		RMetaData rMeta = rset.getRMetaData();
        return rMeta.isAutoIncremented(rViewSimple.getColumnName());
    }

	public static String getPreferencesRoot(){
		return PREF_ROOT;
	}

	public static int getBufferSize(){
		return bufferSize;
	}
	public static void setBufferSize(int newBufferSize){
		bufferSize = newBufferSize;
	}

	public static Map getPersistentIDs(){
		return persistentIDs;
	}

	public static boolean eq(final Object a, final Object b) {
		// Two nulls are equal; a null and a non-null never are.
		return (a == null && b == null) || (a != null && b != null && a.equals(b));
	}

	public static Object cloneSerializable(Object obj){

		// A non-serializable object, or a failed copy, comes back as the original object itself
		// rather than a copy.
		Object result = obj;

        if(obj!=null && (obj instanceof Serializable)){
            try{
                byte[] objByteArray = serialize(obj);

                result = deserialize(objByteArray, obj.getClass().getClassLoader());
			}catch(Throwable th){
                th.printStackTrace();
            }
        }
		return result;
	}

    public static DSet getDSet(DView dView) {
        DPanel dpnl = getDPanel(dView);
        return dpnl == null ? null : dpnl.getDSet();
	}

    public static void addServerCommListener(ServerCommListener serverCommListener) {
        if (serverCommListener != null) {
            synchronized (serverCommListenerList) {
                // Each listener is registered only once.
                if (!serverCommListenerList.contains(serverCommListener)) {
                    serverCommListenerList.add(serverCommListener);
                }
            }
        }
    }

	public static void removeServerCommListener(ServerCommListener serverCommListener){
        if (serverCommListener != null) {
            synchronized (serverCommListenerList) {
                serverCommListenerList.remove(serverCommListener);
            }
        }
    }

	public static ServerCommListener[] getServerCommListeners(){
		// Returns a copy, so a listener that changes the list during fireServerCommEvent does not
		// disturb the loop.
		ServerCommListener[] serverCommList = new ServerCommListener[serverCommListenerList.size()];
		return (ServerCommListener[]) serverCommListenerList.toArray(serverCommList);
	}

	public static int getServerCommListenerSize(){
		return serverCommListenerList.size();
	}

    public static void fireServerCommEvent(ServerCommEvent serverCommEvent) throws VetoException {
        if (serverCommEvent == null) {
            return;
        }

        ServerCommListener[] serverCommList = getServerCommListeners();

        // i is declared outside the loop so the catch knows how many listeners had already
        // accepted the event; the vetoing listener itself is not told of the veto.
        int i = 0;
        try {
            for (i = 0; i < serverCommList.length; i++) {
                serverCommList[i].serverCommEvent(serverCommEvent);
            }

        } catch (VetoException ve) {

            // tell the listeners already notified about the veto
            for (int j = 0; j < i; j++) {
                ServerCommListener scl = serverCommList[j];
                try {
                    scl.serverCommEventVeto(serverCommEvent);
                } catch (Throwable t){}
            }
            throw ve;
        }
    }

	private static DSet callServerStandardized(Envelope env, String serverAddress, DSet dSet,
		boolean stream, int streamingFrequency){
		// Never throws. A null or empty envelope returns dSet untouched, a null dSet is replaced
		// by a new one, and any failure becomes the DSet's error.
		if(env==null || env.size()==0){
			return dSet;
		}
		if(dSet==null){
			dSet = new DSet();
		}

		try{
			if(stream){
				Utility.callServerStreamed(env, serverAddress, dSet, streamingFrequency);
			}
			else{
				Utility.callServer(env, serverAddress, dSet);
			}
		}
		catch(Throwable th){
			dSet.setError(ErrorMessage.createMessage(th));
		}
		return dSet;
	}

	private static DSet callServerStandardized(Envelope env, String dataLocation, DSet localDSet,
		int onlyRow, boolean stream, int streamingFrequency){
		// For a single row, the answer is read into a scratch DSet. The first row of each returned
		// recordset then replaces row onlyRow of the recordset with the same name in localDSet,
		// leaving its other rows alone.
		if (onlyRow >= 0){
			DSet tmpDSet = callServerStandardized(env, dataLocation, new DSet(), stream, streamingFrequency);

			RSet[] rset = tmpDSet.getRSets();
			for(int i=0; i<rset.length; i++){
				RSet rSet = rset[i];
				RSet localRSet = localDSet.getRSet(rSet.getRSetName());
				localRSet.set(onlyRow, rSet.get(0));
            }

			return localDSet;
        }
		else{
			return callServerStandardized(env, dataLocation, localDSet, stream, streamingFrequency);
        }
    }

    public static void setCursor(Container c, Cursor cursor, boolean restore) {
        // Applies the cursor to the container and every descendant. With restore false, each
        // JComponent saves its previous cursor in the client property cursor_backup before the new
        // one is set. With restore true, the saved cursor comes back, or the given cursor is used
        // where none was saved.
        if (c != null && cursor != null) {
            setCursorPrivate(c, cursor, restore);
            setCursorRecursive(c, cursor, restore);
        } else {
            return;
        }
    }

    private static void setCursorRecursive(Container c, Cursor cursor, boolean restore) {
        Component comp;
        int count = c.getComponentCount();
        for (int i = 0; i < count; i++) {
            comp = c.getComponent(i);
            setCursorPrivate(comp, cursor, restore);
            if (comp instanceof Container) {
                setCursorRecursive((Container) comp, cursor, restore);
            }
        }
    }

    private static void setCursorPrivate(Component comp, Cursor cursor, boolean restore) {
        Cursor currentCursor = comp.getCursor();
        // Components without a cursor are left alone.
        if (currentCursor == null) {
            return;
        }

        if (restore) {
            Cursor oldCursor = null;
            if (comp instanceof JComponent) {
                oldCursor = (Cursor)((JComponent)comp).getClientProperty("cursor_backup");
            }
            if (oldCursor == null) {
                comp.setCursor(cursor);
            } else {
                comp.setCursor(oldCursor);
            }
        } else {
            // The backup is not overwritten when the component already shows this very cursor, so
            // a repeated call keeps the earlier cursor saved.
            if (comp instanceof JComponent && currentCursor != cursor) {
                ((JComponent)comp).putClientProperty("cursor_backup", currentCursor);
            }
            comp.setCursor(cursor);
        }
    }
    public static int checkSaveAndContinue(DPanel[] dpnlArray, boolean updateModel){
        // Asks once, for all modified panels together, whether to save. Read-only and unmodified
        // panels are skipped, and a pre-save warning event (-25) that refuses returns CANCEL at
        // once. Each listed panel's post-save warning (25) receives the answer and can also
        // cancel. On YES each panel is saved after its cell editor commits, and a failed save
        // returns CANCEL. NO is returned when nothing needed saving.
        int returnCode = JOptionPane.NO_OPTION;
        if(dpnlArray != null){
            ArrayList dpnlList = new ArrayList();
            Container cont = null;
            for(int i=0; i<dpnlArray.length; i++){
                DPanel dpnl = dpnlArray[i];

                if(dpnl != null && !dpnl.isReadOnly() && dpnl.getDSet().isModified()){
                    boolean success = true;
                    if(dpnl.getPreSaveWarning() != null){
                        try
                        {
                            success = dpnl.getPreSaveWarning().processEvent(-25,dpnl,DEvent.NOPARAMS);
                        }
                        catch (RuntimeException expt)
                        {
                            success = false;
                            dpnl.getDSet().setError(ErrorMessage.createMessage(expt));
                        }
                    }
                    if (success){
                        // The pre-save event can change the panel, so only panels still modified
                        // afterwards are listed.
                        if (dpnl.getDSet().isModified()){
                            dpnlList.add(dpnl);
                            if (cont == null)
                            {
                                cont = getTopLevelContainer(dpnl);
                            }
                        }
                    }
                    else
                    {
                        return JOptionPane.CANCEL_OPTION;
                    }
                }
            }

            if (dpnlList.size() > 0)
            {
                String yourChangesMsg = Utility.getSaveYourChangesMessage();
                int saveChanges = JOptionPane.showConfirmDialog(cont, yourChangesMsg, yourChangesMsg, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                DPanel tmpDpnl = null;

                Vector params = new Vector(1);
                for (int i = 0; i<dpnlList.size(); i++)
                {
                    tmpDpnl = (DPanel)dpnlList.get(i);
                    boolean submit_success = true;
                    if (tmpDpnl != null)
                    {
                        if (tmpDpnl.getPostSaveWarning() != null)
                        {
                            params.clear();
                            params.add(new Integer(saveChanges));
                            try
                            {
                                submit_success = tmpDpnl.getPostSaveWarning().processEvent(25,tmpDpnl, params);
                            }
                            catch (RuntimeException expt)
                            {
                                submit_success = false;
                                tmpDpnl.getDSet().setError(ErrorMessage.createMessage(expt));
                            }
                        }
                    }
                    if (!submit_success)
                    {
                        return JOptionPane.CANCEL_OPTION;
                    }
                }
                if(saveChanges == JOptionPane.YES_OPTION)
                {
                    for(int j=0; j<dpnlList.size(); j++)
                    {
                        DPanel dpnl = (DPanel)dpnlList.get(j);
                        // A panel whose cell editor refuses its value is not saved, and the loop
                        // moves on to the next panel without cancelling.
                        if(Utility.synchronizeTableCellEditor(dpnl))
                        {
                            boolean submitSuccess = true;
                            try
                            {
                                submitSuccess = dpnl.triggerSave(updateModel);
                            }
                            catch (RuntimeException expt)
                            {
                                submitSuccess = false;
                                dpnl.getDSet().setError(ErrorMessage.createMessage(expt));
                            }
                            if (!submitSuccess)
                            {
                                return JOptionPane.CANCEL_OPTION;
                            }
                        }
                    }
                    returnCode = JOptionPane.YES_OPTION;
                }
                else if(saveChanges == JOptionPane.CANCEL_OPTION)
                {
                    returnCode = JOptionPane.CANCEL_OPTION;
                }
            }
        }
        return returnCode;
    }

    public static boolean checkDiscardAllChanges(Component c){
        Component fo = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        JComponent jfo = null;
        InputVerifier iv = null;
        // The focus owner's input verifier is removed while the dialog is open, so the verifier
        // cannot block the focus moving to the dialog, and is restored afterwards.
        if (fo != null && fo instanceof JComponent) {
            jfo = (JComponent)fo;
            iv = jfo.getInputVerifier();
            jfo.setInputVerifier(null);
        }

        String doDiscard = Utility.getXTTLabel("Utility.DiscardAllChanges");
        int ret = JOptionPane.showConfirmDialog(Utility.getTopLevelContainer(c),doDiscard, Utility.getXTTLabel("Msg.defaultTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (jfo != null) {
            jfo.setInputVerifier(iv);
        }
        return ret == JOptionPane.YES_OPTION;
    }

    /**
     * Asks the current focus owner's input verifier whether its input is acceptable before c takes
     * the focus. isYieldFocus selects shouldYieldFocus instead of verify.
     */
    public static boolean isLastInputValid(JComponent c, boolean isYieldFocus) {
        // If the component already owns the focus no further verifications are necessary.
        Component fo = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (fo == c) return true;
        // If the component does not ask for verification, no further checks are necessary.

        if (!c.getVerifyInputWhenFocusTarget()) {
            return true;
        }
        // If the focus owner isn't a JComponent, then, since it cannot have an input
        // verifier, there are no further checks possible.
        if (fo != null && fo instanceof JComponent) {
            JComponent nextFocus = (JComponent)fo;
            // Get the local input verifier.
            InputVerifier iv = nextFocus.getInputVerifier();
            // If it's null we can exit early.
            if (iv == null) return true;
            // Otherwise do the verification.
            if (isYieldFocus)
                return iv.shouldYieldFocus(nextFocus);
            else
                return iv.verify(nextFocus);
        }

        // The focus owner is null or a plain Component, so we return true.
        return true;
    }

	/**
	 * append false overwrites the file; failures are printed to standard error rather than thrown.
	 */
	public static void appendToLogFile(String filePath, String data, boolean append) {
        try {
            FileWriter fw = new FileWriter(filePath, append);
            fw.write(data);
            fw.close();
        } catch (IOException loggingError) {
            System.err.println(new StringBuffer().append("IOException: ").append(loggingError.getMessage()).toString());
        }
    }

    public static String getDebugTime(Date date) {
        SoftReference dateFormatRef = null;
        DateFormat df = null;
        if (dateFormatRef != null) df = (DateFormat) dateFormatRef.get();
        if (df == null) {
            // Formats as year, month and day, a space, then hours:minutes:seconds:milliseconds in
            // the default time zone.
            df = new SimpleDateFormat("yyyyMMdd HH:mm:ss:SSS", Locale.US);
            dateFormatRef = new SoftReference(df);
        }
        synchronized (df) {
            df.setTimeZone(TimeZone.getDefault());
            return df.format(date);
        }
    }

    /* PERFORMANCE LOGGER */

    public static final String $clientPerfLoggerName = "com.veldator.transport.ParserServerComm";
    public static Logger clientPerfLogger = Logger.getLogger($clientPerfLoggerName);
    public static boolean clientPerformanceLogging = false;

    public static void setClientPerfLoggerLevel(java.util.logging.Level level) {
        clientPerfLogger.setLevel(level);
        // Performance logging is on when the level is FINER or finer, for example FINEST or ALL.
        clientPerformanceLogging = (clientPerfLogger.getLevel().intValue() <= Level.FINER.intValue()) ? true : false;
        if (clientPerformanceLogging) System.out.println("Performance Logger " + $clientPerfLoggerName + " started.");
    }

    public static byte[] serialize(Object objToSerialize) throws Exception {
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream( );
        // Empty strings are written as one instance, as deserialization (Java 9 and later) returns
        // them, so equal objects give equal bytes in equalsByValueUsingSerializable.
        ObjectOutputStream out = new ObjectOutputStream(baos) {
            { enableReplaceObject(true); }
            protected Object replaceObject(Object obj) { return "".equals(obj) ? "" : obj; }
        };
        out.writeObject(objToSerialize);
        out.flush( );
        return baos.toByteArray();
    }

    public static Object deserialize(byte[] serialized, ClassLoader rcl) throws Exception{

        Object toReturn = null;
        if(serialized!=null){

            ByteArrayInputStream bais = new ByteArrayInputStream(serialized);
			// Class loaders are tried in order: the given one, then the remote loader, then the
			// thread's context class loader. Null input gives null.
			if(rcl == null){
				rcl = Utility.getRemoteClassLoader();
			}

			if(rcl == null){
				rcl = Thread.currentThread().getContextClassLoader();
			}

            OInputStream oin = new OInputStream(bais,rcl);

            Object obj= oin.readObject();

            if(obj!=null){
                toReturn = obj;
            }
        }
        return toReturn;
    }

    /**
     * Converts the specified object to String. It will also serialize and
     * compress the object before converting it to String.
     * @param serializable The object to encode.
     * @return A string representation of the object
     */
    public static String encodeObject(Serializable serializable) {
        // Serializes the object, deflates it at best compression, then encodes it as base-64 text;
        // decodeObject reverses these steps. Any failure is printed and yields null.
        String result = null;
        try {
            byte[] serialized = serialize(serializable);
            byte[] compressed = compress(serialized);
            result = encode64(compressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] compress(byte[] serialized) {
        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        deflater.setInput(serialized);
		deflater.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(serialized.length);
        byte[] chunk = new byte[Utility.getBufferSize()];
        // Output is written in chunks of getBufferSize bytes until the deflater reports that it
        // has finished.
        while (!(deflater.finished())) {
            int i = deflater.deflate(chunk);
			baos.write(chunk, 0, i);
        }
        try {
            baos.close();
        } catch (IOException e) {}
        return baos.toByteArray();
    }

    public static Object decodeObject(String string) {
        return decodeObject(string, null);
    }

    public static Object decodeObject(String string, ClassLoader classLoader) {
        Object result = null;
        try {
            byte[] decoded = decode64(string);
            // Text that decodes to no bytes is returned as the string itself; other failures are
            // printed and yield null.
            if (decoded == null || (decoded.length == 0)) {
                return string;
            }
            byte[] decompressed = decompress(decoded);
            result = deserialize(decompressed, classLoader);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static byte[] decompress(byte[] serialized) {
        Inflater inflater = new Inflater();
        inflater.setInput(serialized);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(serialized.length);
        byte[] chunk = new byte[Utility.getBufferSize()];
        while (!(inflater.finished())) {
            try {
                int i = inflater.inflate(chunk);
				baos.write(chunk, 0, i);
                // Stops at the end of the compressed data, on a format error, or when the inflater
                // produces nothing while needing input or a dictionary. Truncated input therefore
                // returns what was inflated so far instead of looping without end.
                if (i == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
            } catch (DataFormatException dfe) {
                break;
            }
        }
        try {
            baos.close();
        } catch (IOException ioe) {}
        return baos.toByteArray();
    }

	public static String encode64(byte[] source) throws UnsupportedEncodingException {
        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        // The output capacity is the exact encoded length: for example, 10 bytes pad to 12, giving
        // 16 characters.
        int pad = (source.length % 3);
        if (pad != 0) pad = 3 - pad;
        int strLength = (source.length + pad) * 4 / 3;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(strLength);
        try {
            encode64(bais, baos, false);
        } catch (IOException ioe) {

        }
        String chunk = new String(baos.toByteArray(), "UTF-8");
        return chunk;
    }

    /**
     * Performs Base64 encoding of the bytes read from <code>is</code>, writing the resulting chars to <code>os</code>.
     */
	public static void encode64(InputStream is, OutputStream os, boolean lineSep) throws IOException {

		int pos = 0;
        int[] buf = new int[3];

		// Reads three bytes at a time and writes four characters. A final group of one byte writes
		// two characters and "==", a final group of two bytes writes three characters and "=", and
		// a short group ends the encoding. For example, 4 input bytes give 8 characters ending in
		// "==".
		for(boolean done = false; !done && (buf[0] = is.read()) != END_OF_INPUT;) {
			buf[1] = is.read();
			buf[2] = is.read();

			// The first character takes the top six bits of the first byte; the next ones combine
			// leftover bits with the following byte. For example, ((b0 << 4) & 0x30) | (b1 >> 4)
			// joins the low two bits of b0 with the high four bits of b1.
			os.write(base64Chars[buf[0] >> 2]);

			if(buf[1] != END_OF_INPUT) {
				os.write(base64Chars[((buf[0] << 4) & 0x30) | (buf[1] >> 4)]);

				if(buf[2] != END_OF_INPUT) {
					os.write(base64Chars[((buf[1] << 2) & 0x3C) | (buf[2] >> 6)]);
					os.write(base64Chars[(buf[2] & 0x3F)]);
				} else {
					os.write(base64Chars[((buf[1] << 2) & 0x3C)]);
					os.write('=');
					done = true;
				}
			} else {
				os.write(base64Chars[((buf[0] << 4) & 0x30)]);
				os.write('=');
				os.write('=');
				done = true;
			}

			pos += 4;

			// With lineSep, a newline follows every 76 characters, and a final newline ends a
			// non-empty last line.
			if(lineSep && pos >= 76) {
				os.write('\n');
				pos = 0;
			}
		}

		if (lineSep && pos >= 1) {
			os.write('\n');
			pos = 0;
		}

        os.flush();
    }

    public static byte[] decode64(String encoded) throws UnsupportedEncodingException {
        byte[] bytes = encoded.getBytes("UTF-8");
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // Capacity estimate: for example, 6 characters pad to 8, leaving room for 6 bytes.
        int pad = (bytes.length % 4);
        if (pad != 0) pad = 4 - pad;
        int strLength = (bytes.length + pad) * 3 / 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(strLength);
        try {
            decode64(bais, baos, false);
        } catch (IOException ioe) {

        }
        return baos.toByteArray();
    }

    /**
     * Performs Base64 decoding of the chars read from <code>is</code>, writing the resulting bytes to <code>os</code>.
     */
    public static void decode64(InputStream is, OutputStream os, boolean strict) throws IOException {
        boolean done = false;
        int[] buf = new int[4];

        // Reads four 6-bit values at a time and writes up to three bytes: two values give one
        // byte, three give two, four give three. A missing third or fourth value ends decoding, so
        // trailing padding, which readBase64 skips, stops the loop at the end of input.
        while (!done && (buf[0] = readBase64(is, strict)) != END_OF_INPUT && (buf[1] = readBase64(is, strict)) != END_OF_INPUT) {
            buf[2] = readBase64(is, strict);
            buf[3] = readBase64(is, strict);

            // OutputStream.write keeps only the low 8 bits, so bits shifted beyond one byte are
            // dropped.
            os.write((buf[0] << 2) | (buf[1] >> 4));

            if (buf[2] != END_OF_INPUT) {
                os.write((buf[1] << 4) | (buf[2] >> 2));

                if (buf[3] != END_OF_INPUT) {
                    os.write((buf[2] << 6) | buf[3]);
                } else {
                    done = true;
                }
            } else {
                done = true;
            }
        }
        os.flush();
    }

    /**
     * Skips whitespace, padding and, unless strict, any other invalid byte, and returns the next
     * 6-bit value or END_OF_INPUT.
     */
    private static final int readBase64(InputStream is, boolean strict) throws IOException {
        int paddingFound = 0;

        while (true) {
            int inChar = is.read();

            if (inChar == -1) {
                return END_OF_INPUT;
            }

            byte ch = reverseBase64Chars[inChar];

            // In strict mode, a byte outside the alphabet, or a data character after padding,
            // throws an IOException.
            if (strict && (ch == NON_BASE_64 || (paddingFound > 0 && ch > -1))) {
                throw new IOException("Unexpected char '" + (char) ch + "' (0x" + Integer.toHexString(ch) + ")");
            }

            if (ch == NON_BASE_64_PADDING) {
                paddingFound++;
            }

            if (ch > NON_BASE_64) {
                return ch;
            }
        }
    }

    public static String getStackTrace(Throwable t) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, true);
        t.printStackTrace(pw);

        return baos.toString();
    }

    /**
     * Replaces &, <, carriage return and double quote with XML character references, and gives ""
     * for null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    public static String quoteCharacters(String value) {
        if (value == null) return "";
        StringBuffer sb = new StringBuffer(value);
        // & is replaced first, so the ampersands of the references added afterwards are not
        // escaped again.
        replaceString(sb, "&", "&amp;");
        replaceString(sb, "<", "&lt;");
        replaceString(sb, "\r", "&#13;");
        replaceString(sb, "\"", "&quot;");
        return sb.toString();
    }

    public static void replaceString(StringBuffer sourceStringBuffer, String src, String tgt) {
        if (sourceStringBuffer == null) return;
        if (tgt == null) return;
        if (src == null) return;
        if (src.length() == 0) return;
        // Replaces every occurrence of src, scanning from the end so inserted text is not scanned
        // again. Null arguments or an empty src leave the buffer unchanged. For example, replacing
        // "ab" with "x" in "abab" gives "xx".
        char last = src.charAt(src.length() - 1);

        boolean no;
        for (int i = (sourceStringBuffer.length() - 1); i >= 0; i--) {
            if (sourceStringBuffer.charAt(i) == last) {
                no = false;
                for (int j = 0; j < src.length() && i >= j; j++) {
                    if (sourceStringBuffer.charAt(i - j) != src.charAt(src.length() - 1 - j)) {
                        no = true;
                        break;
                    }
                }
                if (!no) {
                    int l = src.length();

                    if ((i - l + 1) < 0) {
                        continue;
                    }

                    sourceStringBuffer.delete(i - l + 1, i + 1);
                    sourceStringBuffer.insert(i - l + 1, tgt);

                    if (i >= sourceStringBuffer.length()) i = sourceStringBuffer.length();
                }
            }
        }
    }

    public static StringBuffer readFile(String filePath) throws IOException {
        return readFile(filePath, TransportUtil.getDefaultCharacterEncoding());
    }

    public static StringBuffer readFile(String filePath, String charSet) throws IOException {
        FileInputStream fis = new FileInputStream(filePath);
        return readInputStream(fis, charSet);
    }

    public static StringBuffer readURL(URL url) throws IOException {
        return readURL(url, TransportUtil.getDefaultCharacterEncoding());
    }

    public static StringBuffer readURL(URL url, String charSet) throws IOException {
        InputStream is = url.openStream();
        return readInputStream(is, charSet);
    }

    /**
     * Reads the whole stream into memory in 4096-character chunks and closes it.
     */
    public static StringBuffer readInputStream(InputStream is, String charSet) throws IOException {
        StringBuffer result = new StringBuffer(4096);
        BufferedReader br = new BufferedReader(new InputStreamReader(is, charSet));
        char[] cbuf = new char[4096];
        int nchar;
        while ((nchar = br.read(cbuf)) != -1) {
            result.append(cbuf, 0, nchar);
        }
        if (br != null) br.close();
        return result;
    }

    public static void writeFile(String filePath, StringBuffer data) {
        writeFile(filePath, data, TransportUtil.getDefaultCharacterEncoding());
    }

    public static void writeFile(String filePath, StringBuffer data, String charSet) {

        try {
            File file = new File(filePath);

            File parent = file.getParentFile(); //The path without the last node
            if (parent != null) { //Create the folder(s)
                // A parent path that exists as a plain file is deleted so the folders can be
                // created.
                if (!parent.isDirectory()) {
                    parent.delete();
                }
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            // An existing file is deleted and created again, so its old content is replaced rather
            // than appended to. Errors are printed, not thrown.
            if (file.exists()) file.delete();

            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);

            Writer wr = new BufferedWriter(new OutputStreamWriter(os, charSet));

            wr.write(data.toString(), 0, data.length());
            wr.close();
            os.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lower-cases the text, then capitalizes the first letter and each letter after a space; for
     * example, "hELLO wORLD" gives "Hello World". An empty string gives "".
     */
    public static String proper(String value) {
        if (value.length() > 0) {
            StringBuffer result = new StringBuffer(value.toLowerCase());
            result.replace(0, 1, result.substring(0, 1).toUpperCase());
            for (int i = result.toString().indexOf(" ", 1); i >= 0; i++, i = result.toString().indexOf(" ", i)) {
                if (i + 1 < result.length())
                    result.replace(i + 1, i + 2, result.substring(i + 1, i + 2).toUpperCase());
            }
            return result.toString();
        }
        return "";
    }

    /**
     * Example: elements 1 and 2 give "{1 , 2}"; an empty array gives "{}" and null gives "".
     */
    public static String printArray(Object[] objArray) {
        if (objArray == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (int i = 0; i < objArray.length; i++) {
            sb.append(objArray[i]);
            sb.append(" , ");
        }
        if (objArray.length > 0) {
            sb.setLength(sb.length() - 3);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Tries Class.forName, then primitive names such as int, then the thread's context class
     * loader, and finally the remote class loader. If all of them fail, the context loader's
     * exception is thrown.
     */
    public static Class loadClass(String className) throws ClassNotFoundException {
        try {
            Class clazz = Class.forName(className);
            return clazz;
        } catch (ClassNotFoundException cnfe) {
            if (className.equals("boolean")) {
                return boolean.class;
            } else if (className.equals("byte")) {
                return byte.class;
            } else if (className.equals("char")) {
                return char.class;
            } else if (className.equals("double")) {
                return double.class;
            } else if (className.equals("float")) {
                return float.class;
            } else if (className.equals("int")) {
                return int.class;
            } else if (className.equals("long")) {
                return long.class;
            } else if (className.equals("short")) {
                return short.class;
            }
        }

        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException cnf) {
            ClassLoader rcl = Utility.getRemoteClassLoader();
            if (rcl != null) {
                return Class.forName(className, true, rcl);
            }
            throw cnf;
        }
    }

    /**
     * Falls back to the standard lookup when the custom loader does not find the class.
     */
    public static Class loadClass(String className, ClassLoader customClassLoader) throws ClassNotFoundException {
        try {
            return customClassLoader.loadClass(className);
        } catch (ClassNotFoundException cnf) {
            return loadClass(className);
        }
    }

    public static Object appendToArray(Object array, Object elem) {
        if (array != null && array.getClass().isArray()) {
            Class arrayType = array.getClass().getComponentType();
            return insertInArray(array, Array.getLength(array), elem);
        }
        return array;
    }

    /**
     * Returns a new array one element longer with elem at position; a non-array or an invalid
     * position returns the input unchanged. For example, inserting 9 at position 1 into {1,2}
     * gives {1,9,2}, and a position equal to the length appends.
     */
    public static Object insertInArray(Object array, int position, Object elem) {
        if (array == null || !array.getClass().isArray()) {
            return array;
        }
        if (position < 0 || position > Array.getLength(array)) {
            return array;
        }
        Class arrayType = array.getClass().getComponentType();
        int currLength = Array.getLength(array);
        Object newArray = Array.newInstance(arrayType, currLength + 1);
        System.arraycopy(array, 0, newArray, 0, position);
        Array.set(newArray, position, elem);
        if (position < currLength) {
            System.arraycopy(array, position, newArray, position + 1, currLength - position);
        }
        return newArray;
    }

    /**
     * Returns a new array one element shorter; a non-array or an invalid position returns the
     * input unchanged. For example, removing position 0 from {1,2,3} gives {2,3}.
     */
    public static Object removeFromArray(Object array, int position) {
        if (array == null || !array.getClass().isArray()) {
            return array;
        }
        if (position < 0 || position >= Array.getLength(array)) {
            return array;
        }
        Class arrayType = array.getClass().getComponentType();
        int currLength = Array.getLength(array);
        Object newArray = Array.newInstance(arrayType, currLength - 1);
        if (position > 0) {
            System.arraycopy(array, 0, newArray, 0, position);
        }
        if (position + 1 < currLength) {
            System.arraycopy(array, position + 1, newArray, position, currLength - position - 1);
        }
        return newArray;
    }

    /**
     * Copies the elements into a new array with component type clazz. If an element does not fit,
     * the error is printed and the source is returned.
     */
    public static Object convertArrayType(Object source, Class clazz) {
        if (source != null && source.getClass().isArray() && clazz != null) {
            try {
                int sourceLen = Array.getLength(source);
                Object result = Array.newInstance(clazz, sourceLen);
                for (int i = 0; i < sourceLen; i++) {
                    Array.set(result, i, Array.get(source, i));
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return source;
            }
        }
        return source;
    }

    public static boolean checkIfFieldShouldBeFilled(String fieldName, int propertyAction, String[] specialFields) {
        // Action 0 keeps every field. For example, with special fields {"name"}, action 1 keeps
        // only name and action 2 keeps every field except name.
        if (propertyAction == 0) {
            return true;
        }

        boolean fieldFound = false;
        for (int i = 0; i < specialFields.length; i++) {
            if (fieldName.equals(specialFields[i])) {
                fieldFound = true;
                break;
            }
        }

        // 1 includes only the special fields, any other action excludes them
        if (propertyAction == 1) {
            return fieldFound;
        }
        return !fieldFound;
    }

    /**
     * Example: for field address and {"address.city", "name", "address.zip"} it returns {"city",
     * "zip"}; when nothing matches, it returns the shared empty array.
     */
    public static String[] getSpecialFieldsForNextLevel(String fieldName, String[] specialFieldNames) {
        if (fieldName == null || specialFieldNames == null) {
            return EMPTY_STRING_ARRAY;
        }

        ArrayList fields = null;

        String fieldPrefix = new StringBuffer().append(fieldName).append(".").toString();
        String field;

        for (int i = 0; i < specialFieldNames.length; i++) {
            field = specialFieldNames[i];
            if (field.startsWith(fieldPrefix)) {
                if (fields == null) {
                    fields = new ArrayList();
                }
                fields.add(field.substring(fieldPrefix.length(), field.length()));
            }
        }

        if (fields == null) {
            return EMPTY_STRING_ARRAY;
        }

        String[] result = new String[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            result[i] = (String) fields.get(i);
        }
        return result;
    }

    public static boolean isVerbose() {
		return verbose;
	}
    public static void setVerbose(boolean in){
       	verbose = in;
    }
}
