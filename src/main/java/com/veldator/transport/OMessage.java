/*
 * OMessage carries one client/server request or reply: an action code, a connection name, an
 * instance value with its persisted form, an object ID, and an optional query with positional and
 * named parameters. Constructors and setters fill this state, and makeXML writes it as one OBJ
 * element whose attributes hold the flags and whose child elements hold the encoded objects.
 * Reading it back goes through the ParserNode callbacks: addAttribute handles the OBJ attributes
 * and addXMLNode handles each child element. setInstanceValue converts its argument to a Persister
 * at once, using the depth, property action, property names, encoding and provider already set, so
 * those must be set before it is called.
 */
package com.veldator.transport;

import com.veldator.mvc.ErrorMessage;
import com.veldator.mvc.MvString;
import com.veldator.mvc.OPopupColumnModel;
import com.veldator.mvc.OPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.util.TransportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *
 * OMessage object is responsible to transport value object <-> persister object
 * Also, it enables definition of a Query to be sent to the server with its parameters
 *
 */
public class OMessage extends AbstractOSetMessage implements ParserNode, Serializable
{
	private final static long serialVersionUID = 1;

	// Action to do on the Server side
	public final static int NO_ACTION$		= 0;
	/**
	 * Action codes are kept in action and written as the ACTION attribute only when positive, so
	 * NO_ACTION$ is never written and a parsed message without ACTION keeps the default.
	 */
	public final static int SELECT$			= 1;
	public final static int UPDATE$			= 2;
	public final static int INSERT$			= 3;
	public final static int DELETE$			= 4;
	public final static int UNLOCK$			= 5;
	public final static int PESSLOCKLIST$			= 6;
	public final static int VALUEOBJECT$			= 7; // dummy action for processing value objects
	/**
	 * Byte codes for the property (special field) action; the FIELD_*$ constants are the same
	 * values as ints.
	 */
	public static final byte NO_ACTION = 0;
	public static final byte INCLUDE = 1;
	public static final byte EXCLUDE = 2;
	public static final int FIELD_NO_ACTION$= NO_ACTION;
	public static final int FIELD_INCLUDE$= INCLUDE;
	public static final int FIELD_EXCLUDE$= EXCLUDE;

	// Definition of XML tags
	public final static String TAG_OBJ            	= "OBJ";
	public final static String TAG_ACTION         	= "ACTION";
	public final static String TAG_CON 				= "CON";
	public final static String TAG_CLASSNAME       	= "CLASSNAME";
	public final static String TAG_OSETNAME       	= "ORECNAME";
	public final static String TAG_LOCK   			= "LOCK";
	public final static String TAG_LOCKFAIL			= "LOCKFAIL";
	public final static String TAG_OVERWRITE_EQUALS = "OVEQ";
	public final static String TAG_MAXDEPTH         = "MAXDEPTH";

	/**
	 * Written only when the property action is above NO_ACTION and at least one property name is
	 * set.
	 */
	private final static String TAG_FIELD_ACTION = "FIELD_ACTION";
	private final static String TAG_SPECIAL_FIELDS = "SPECIAL_FIELDS";

	public final static String TAG_OBJECT_UNIQUE_ID    	= "OBJPK";
	public final static String TAG_OBJECT_VALUE   		= "OBJVAL";
	public final static String TAG_QUERY    			= "OBJQUERY";
	public final static String TAG_QUERY_PARAM    		= "PAR";
	public final static String TAG_QUERY_CLASS    		= "CLASS";
	public static final String TAG_QUERY_PARAM_NAMED = "NPAR";
	public static final String TAG_PROPERTY_ACTION = "PROP_ACTION";
	public static final String TAG_PROPERTY_NAMES = "PROP_NAMES";
	public static final String TAG_ENCODING_TYPE = "P_ENC";

	// Definition of Query parameters
	protected Query query=null;
	/**
	 * Encoded form of instanceValue; makeXML writes this field, not instanceValue.
	 */
	protected Persister persistedValue=null;
	protected Object instanceValue=null;
	protected Serializable instanceID=null;
	protected int action=NO_ACTION$;
	protected String[] validFieldNames = null;
	protected String serverConnection=null;
	protected boolean lockUsed = false;
	/**
	 * paramClassNames and paramValues are parallel lists: entry i of one describes entry i of the
	 * other.
	 */
	protected List paramClassNames = new ArrayList();   // contains String
	protected List paramValues = new ArrayList();       // contains Object
	/**
	 * A Hashtable rejects null keys and values, which is why addNamedParam drops them.
	 */
	protected Map namedParameters = new Hashtable();
	protected boolean bLockFail = false;
	/**
	 * A default provider is always present because setPersistentClassProvider ignores null.
	 */
	protected PersistentClassProvider persistentClassProvider = new PersistentClassProvider();
	protected boolean overwriteEqualsMethod = false;

	/**
	 * Leaves every field at its default; state is then filled by setters or by addAttribute and
	 * addXMLNode.
	 */
	public OMessage()
	{
	}

	/**
	 * A query message is always a SELECT$; the connection name is stored upper-cased.
	 */
	public OMessage(String serverConnection, Query query)
	{
		this.query=query;
		this.action=SELECT$;
		setServerConnection(serverConnection);
	}

	public OMessage(String serverConnection, Query query, Object[] Params, Class[] ParamTypes)
	{
		this(serverConnection, query);
		addParams(Params, ParamTypes);
	}

	/**
	 * Builds a VALUEOBJECT$ message whose ValueObject holds two values: the column simple paths in
	 * column order and a Boolean for one object per line. Depth and property action are set before
	 * setInstanceValue so the conversion uses them; a conversion failure is reported on the
	 * popup's DSet as OMessage-001 instead of being thrown.
	 */
	public OMessage(OPopupModel popupDescriptor){
		setServerConnection(popupDescriptor.getServerConnection());
		setClassName(popupDescriptor.getClassName());
		setAction(VALUEOBJECT$);
		setOSetName("POPUP");// NOI18N
		setQuery(popupDescriptor.getQuery());
		setMaxDepth(-1);
		setPropertyAction(NO_ACTION);
		ValueObject value = new ValueObject();
		ArrayList list = popupDescriptor.getPopupColumnModels();
		String[] simplePaths = new String[list.size()];
		for (int i = 0; i < list.size(); i++){
			simplePaths[i] = ((OPopupColumnModel)list.get(i)).getSimplePath();
		}
		ArrayList values = new ArrayList(2);
		values.add(simplePaths);
		values.add(new Boolean(popupDescriptor.isOneObjectPerLine()));
		value.setValues(values);
		try {
			setInstanceValue(value);
		} catch (Exception ex) {
			popupDescriptor.getDSet().setError(new ErrorMessage("OMessage-001", ex.getMessage()));
		}
	}

	public OMessage(String serverConnection, int action, Object instanceValue, Serializable instanceID) throws Exception
	{
		this(serverConnection, action, instanceValue, instanceID, null, null);
	}

	/**
	 * A null provider keeps the default one, because the setter ignores null.
	 */
	public OMessage(String serverConnection, int action, Object instanceValue, Serializable instanceID,
					String[] validFieldNames, PersistentClassProvider provider) throws Exception
	{
		this(serverConnection, action, instanceValue, instanceID, validFieldNames, provider, -1);
	}

	public OMessage(String serverConnection, int action, Object instanceValue, Serializable instanceID,
					String[] validFieldNames, PersistentClassProvider provider,
					int maxDepth) throws Exception
	{
		// Defaults: no property action, an empty property name array and the encoding type from
		// TransportUtil.
		this(serverConnection, action, instanceValue, instanceID, validFieldNames, provider, maxDepth, NO_ACTION, Utility.EMPTY_STRING_ARRAY, TransportUtil.getEncodingType());
	}

	public OMessage(String serverConnection, int action, Object instanceValue, Serializable instanceID,
					String[] validFieldNames, PersistentClassProvider provider,
					int maxDepth, int specialFieldAction, String[] specialFields, byte encodingType) throws Exception
	{
		// Depth, property settings, field names, provider and encoding must all be set before
		// setInstanceValue, which converts the value immediately with them; the action code is
		// narrowed to a byte.
		setMaxDepth(maxDepth);
		setPropertyAction((byte)specialFieldAction);
		setPropertyNames(specialFields);
		this.validFieldNames = validFieldNames ;
		setPersistentClassProvider(provider);
		setEncodingType(encodingType);
		setInstanceValue(instanceValue);
		setAction(action);
		this.instanceID = instanceID;
		setServerConnection(serverConnection);

	}

	/**
	 * Compact form; toString produces the same XML with newlines and tabs added.
	 */
	public String toXML()
	{
		return makeXML(false);
	}

	public String toString()
	{
		return makeXML(true);
	}

	/**
	 * Attributes come first, then children in this order: OBJPK, OBJVAL, OBJQUERY, one PAR per
	 * parameter, NPAR. Example: action UPDATE$, connection "db" and depth -1 give <OBJ ACTION="2"
	 * CON="DB" MAXDEPTH="-1"> followed by the children and </OBJ>.
	 */
	private String makeXML(boolean NewLineEnabled)
	{
		StringBuffer b = new StringBuffer("");

		if (NewLineEnabled) b.append("\n\t");

		b.append("<");
		b.append(TAG_OBJ);

		if (getAction()>0)
		{
			b.append(" ");
			b.append(TAG_ACTION);
			b.append("=\"");
			b.append(action);
			b.append("\"");
		}

		if (getServerConnection()!=null)
		{
			b.append(" ");
			b.append(TAG_CON);
			b.append("=\"");
			b.append(Utility.quoteCharacters(getServerConnection()));
			b.append("\"");
		}

		if (getClassName()!=null)
		{
			b.append(" ");
			b.append(TAG_CLASSNAME);
			b.append("=\"");
			b.append(Utility.quoteCharacters(getClassName()));
			b.append("\"");
		}
		if (getOSetName()!=null)
		{
			b.append(" ");
			b.append(TAG_OSETNAME);
			b.append("=\"");
			b.append(Utility.quoteCharacters(getOSetName()));
			b.append("\"");
		}

		if (isLockUsed())
		{
			b.append(" ");
			b.append(TAG_LOCK);
			b.append("=\"1\"");
		}

		if (isLockFail())
		{
			b.append(" ");
			b.append(TAG_LOCKFAIL);
			b.append("=\"1\"");
		}

		if (isOverwriteEqualsMethod())
		{
			b.append(" ");
			b.append(TAG_OVERWRITE_EQUALS);
			b.append("=\"1\"");
		}
		// MAXDEPTH is the only attribute written in every case.
		b.append(" ");
		b.append(TAG_MAXDEPTH);
		b.append("=\"");
		b.append(getMaxDepth());
		b.append("\"");

		// getPropertyNames() is dereferenced here, so it must not return null.
		if (getPropertyAction() > NO_ACTION
			&& getPropertyNames().length > 0)
		{
			b.append(" ");
			b.append(TAG_FIELD_ACTION);
			b.append("=\"");
			b.append(getPropertyAction());
			b.append("\"");

			b.append(" ");
			b.append(TAG_SPECIAL_FIELDS);
			b.append("=\"");
			b.append(getPropertyNamesAsString(getPropertyNames()));
			b.append("\"");
		}

		b.append(">");

		if (NewLineEnabled) b.append("\n\t\t");

		if (instanceID!=null)
		{
			b.append("<");
			b.append(TAG_OBJECT_UNIQUE_ID);
			b.append(">");

			b.append(Utility.encodeObject(instanceID));

			b.append("</");
			b.append(TAG_OBJECT_UNIQUE_ID);
			b.append(">");

			if (NewLineEnabled) b.append("\n\t\t");
		}

		// Only the persisted form is written, which comes from setInstanceValue or from parsing an
		// OBJVAL element.
		if (persistedValue!=null)
		{
			b.append("<");
			b.append(OMessage.TAG_OBJECT_VALUE);
			b.append(">");

			b.append(Utility.encodeObject(persistedValue));

			b.append("</");
			b.append(OMessage.TAG_OBJECT_VALUE);
			b.append(">");

			if (NewLineEnabled) b.append("\n\t");
		}

		// The query is converted to a Persister on each call; if that conversion throws, the stack
		// trace is printed and nothing is appended for the query.
		if (query != null){
			try
			{
				Persister persistedQuery = Utility.toPersister(query);
				b.append("<");
				b.append(OMessage.TAG_QUERY);
				b.append(">");

				b.append(Utility.encodeObject(persistedQuery));

				b.append("</");
				b.append(OMessage.TAG_QUERY);
				b.append(">");

				if (NewLineEnabled) b.append("\n\t\t");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		if (paramValues != null)
		{
			// The loop runs over the class name list and reads the value at the same index, which
			// relies on both lists having matching entries.
			for (int i=0; i<paramClassNames.size(); i++)
			{
				b.append("<");
				b.append(OMessage.TAG_QUERY_PARAM);
				b.append(" ");

				b.append(OMessage.TAG_QUERY_CLASS);
				b.append("=\"");
				b.append((String)paramClassNames.get(i));
				b.append("\">");

				Object o = paramValues.get(i);
				// Values that are not Serializable are converted to a Persister with unlimited
				// depth; if that fails, null is encoded in their place.
				if (o != null && !(o instanceof Serializable)){
					try
					{
						o = Utility.toPersister(o, null, validFieldNames, getPersistentClassProvider(), 0, -1);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						o = null;
					}
				}

				b.append(Utility.encodeObject((Serializable)o));

				b.append("</");
				b.append(OMessage.TAG_QUERY_PARAM);
				b.append(">");

				if (NewLineEnabled) b.append("\n\t\t");
			}
		}

		if (namedParameters.size() > 0)
		{
			try
			{
				b.append("<");
				b.append(TAG_QUERY_PARAM_NAMED);
				b.append(">");
				// The whole map is converted as one object and is written only when it has
				// entries.
				Persister namedParametersPersisted = Utility.toPersister(namedParameters, null, validFieldNames, getPersistentClassProvider(), 0, -1);
				b.append(Utility.encodeObject(namedParametersPersisted));
				b.append("</");
				b.append(TAG_QUERY_PARAM_NAMED);
				b.append(">");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		b.append("</");
		b.append(TAG_OBJ);
		b.append(">");

		if (NewLineEnabled) b.append("\n");

		return b.toString();
	}

	public Query getQuery()
	{
		return query;
	}

	public void setQuery(Query query)
	{
		this.query = query;
	}

	public Object getInstanceValue()
	{
		// When only the persisted form exists, a fresh object is decoded on every call without
		// being cached; a decoding failure returns null.
		if (instanceValue==null && persistedValue!=null)
		{
			try
			{
				return Utility.fromPersister(persistedValue);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}

		return instanceValue;
	}

	public void setInstanceValue(Object instanceValue) throws Exception
	{
		// instanceValue is assigned before the conversion, so if toPersister throws, the new value
		// is kept while persistedValue still holds its earlier content.
		this.instanceValue = instanceValue;
		persistedValue = Utility.toPersister(instanceValue, null, validFieldNames, getPersistentClassProvider(), 0, getMaxDepth(), getSpecialFieldAction(), getPropertyNames(), getEncodingType(), false);
	}

	public int getAction()
	{
		return action;
	}

	public void setAction(int action)
	{
		this.action = action;
	}

	public Serializable getInstanceID()
	{
		return instanceID;
	}

	public void setInstanceID(Serializable instanceID)
	{
		this.instanceID = instanceID;
	}

	/**
	 * public void addAttribute(String attributeName, String attributeValue) is responsible for raw attribute passing
	 * raw here means value will not be parsed for its own xml content.
	 *
	 * @param attributeName String - attribute name of the source tag
	 * @param attributeValue String - attribute value
	 */
	public void addAttribute(String attributeName, String attributeValue)
	{
		// An ACTION value that is not a number falls back to NO_ACTION$.
		if (attributeName.equals(OMessage.TAG_ACTION)){
			// ACTION Parsing============================================
			try
			{
				int i = Integer.parseInt(attributeValue);
				setAction(i);
			}
			catch (Exception ex)
			{
				setAction(NO_ACTION$);
			}
			//==========================================================
		}
		else if (attributeName.equals(OMessage.TAG_CON))
		{
			setServerConnection(attributeValue.toUpperCase());
		}
		else if (attributeName.equals(OMessage.TAG_OSETNAME))
		{
			setOSetName(attributeValue);
		}
		else if (attributeName.equals(OMessage.TAG_CLASSNAME))
		{
			setClassName(attributeValue);
		}
		else if (attributeName.equals(OMessage.TAG_LOCK))
		{
			boolean b=false;
			// Only the exact value "1" turns the lock on; any other value turns it off.
			if (attributeValue.equals("1"))
			{
				b=true;
			}
			setLockUsed(b);
		}
		else if (attributeName.equals(OMessage.TAG_LOCKFAIL))
		{
			setLockFail(attributeValue.equals("1"));
		}
		else if (attributeName.equals(OMessage.TAG_OVERWRITE_EQUALS))
		{
			// Only "1" sets the flag; other values leave the current setting unchanged.
			if (attributeValue.equals("1"))
			{
				setOverwriteEqualsMethod(true);
			}
		}
		else if (attributeName.equals(OMessage.TAG_MAXDEPTH))
		{

			try
			{
				// A MAXDEPTH value that is not a number is ignored, and the current depth stays.
				int max = new Integer(attributeValue).intValue();
				setMaxDepth(max);
			}
			catch (Exception ex)
			{
			}
		}
		else if  (attributeName.equals(TAG_FIELD_ACTION))
		{
			// Unlike ACTION and MAXDEPTH, this parse is not guarded, so a value that is not a
			// number throws to the caller.
			int fieldAction = new Integer(attributeValue).intValue();
			setSpecialFieldAction(fieldAction);
		}
		else if  (attributeName.equals(TAG_SPECIAL_FIELDS))
		{
			// Reverses getPropertyNamesAsString: "a;b" becomes {"a","b"}, and an empty value
			// becomes an empty array.
			if (attributeValue.length()==0){
				setPropertyNames(Utility.EMPTY_STRING_ARRAY);
			}
			else
			{
				int length = MvString.fieldCount(attributeValue, ';');
				String[] fields = new String[length];
				for (int i = 0; i<length; i++){
					fields[i] = MvString.getToken(attributeValue,i,';');
				}
				setPropertyNames(fields);
			}
		}
	}

	/**
	 * public void addXMLNode(ParserNode node) adds parsed elements to the object
	 *
	 * @param node ParserNode - XML tag info from GenericXMLParser
	 */
	public void addXMLNode(ParserNode node)
	{
		// Nodes without a tag name or a value are skipped.
		if (node==null) return ;

		String tagName=node.getTagName();
		String value=node.getValue();

		if (tagName==null || value==null) return;

		if (tagName.equals(OMessage.TAG_OBJECT_UNIQUE_ID))
		{
			setInstanceID((Serializable)Utility.decodeObject(value));
			// Registers the value-to-ID pair in Utility.getPersistentIDs; the OBJVAL branch does
			// the same, so whichever of OBJPK and OBJVAL arrives second records the pair.
			if (getInstanceValue() != null
				&& getInstanceID() != null)
			{
				Utility.getPersistentIDs().put(getInstanceValue(), getInstanceID());
			}
		}
		else if (tagName.equals(OMessage.TAG_OBJECT_VALUE))
		{
			// Both the decoded object and its Persister are kept, matching the state
			// setInstanceValue leaves; if decoding fails, neither is changed.
			Persister xp = (Persister)Utility.decodeObject(value);
			try
			{
				Object o = Utility.fromPersister(xp);
				instanceValue = o;
				persistedValue = xp;
				if (getInstanceID() != null && getInstanceValue() != null)
				{
					Utility.getPersistentIDs().put(getInstanceValue(), getInstanceID());
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (tagName.equals(OMessage.TAG_QUERY_PARAM))
		{
			// An encoded Persister is turned back into the plain object; on failure, null is
			// stored as the parameter.
			Object obj = Utility.decodeObject(value);
			if (obj != null &&
				obj instanceof Persister)
			{
				try
				{
					obj = Utility.fromPersister((Persister)obj);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					obj = null;
				}
			}

			// Objects
			paramValues.add(obj);

			// A value is always appended, but a class name is appended only when the node is a
			// GenericNode with a non-empty CLASS attribute.
			if (node instanceof GenericNode){
				Properties p = ((GenericNode)node).getAttributes();
				String attrVal = p.getProperty(OMessage.TAG_QUERY_CLASS, "");

				if (attrVal.length() > 0)
				{
					paramClassNames.add(attrVal);
				}
			}
		}
		else if (tagName.equals(OMessage.TAG_QUERY))
		{
			try
			{
				new Query();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			Object o = Utility.decodeObject(value);
			if (o != null &&
				o instanceof Persister)
			{
				try{
					// The decoded Persister is turned back into the Query object before it is
					// stored.
					o = Utility.fromPersister((Persister)o);
				}
				catch(Throwable t){
					t.printStackTrace();
				}
			}

			setQuery((Query)o);
		}
		else if (tagName.equals(OMessage.TAG_QUERY_PARAM_NAMED))
	    {
	        try
	        {
				// Replaces the whole named parameter map; the decoded object must be a Hashtable.
				Persister namedParametersPersisted = (Persister)Utility.decodeObject(value);
				namedParameters = (Hashtable)Utility.fromPersister(namedParametersPersisted);
		    }
		    catch (Exception ex)
		    {
		        ex.printStackTrace();
		    }
		}
	}

	/**
	 * Always OBJ; this node has no text value, and both setters ignore their argument.
	 */
	public String getTagName()
	{
		return TAG_OBJ;
	}

	public String getValue()
	{
		return null;
	}

	public void setTagName(String TagName){}

	public void setValue(String Value){}


	public String getServerConnection()
	{
		return serverConnection;
	}

	public void setServerConnection(String serverConnection)
	{
		// null stays null; any other name is stored upper-cased, so a lookup by name must use the
		// upper-case form.
		this.serverConnection = (serverConnection == null ? null : serverConnection.toUpperCase());
	}

	public void addParam(boolean b)
	{
		// Each primitive overload records the primitive type name with a boxed value, e.g.
		// addParam(5) adds "int" and Integer 5.
		paramClassNames.add("boolean");
		paramValues.add(new Boolean(b));
	}

	public void addParam(byte b)
	{
		paramClassNames.add("byte");
		paramValues.add(new Byte(b));
	}

	public void addParam(char c)
	{
		paramClassNames.add("char");
		paramValues.add(new Character(c));
	}

	public void addParam(double d)
	{
		paramClassNames.add("double");
		paramValues.add(new Double(d));
	}

	public void addParam(float f)
	{
		paramClassNames.add("float");
		paramValues.add(new Float(f));
	}

	public void addParam(int i)
	{
		paramClassNames.add("int");
		paramValues.add(new Integer(i));
	}

	public void addParam(long l)
	{
		paramClassNames.add("long");
		paramValues.add(new Long(l));
	}

	public void addParam(short s)
	{
		paramClassNames.add("short");
		paramValues.add(new Short(s));
	}

	public void addParam(Object o)
	{
		// null is recorded as java.lang.Object; otherwise the runtime class is recorded, e.g.
		// "java.lang.String".
		if (o == null){
			paramClassNames.add("java.lang.Object");
			paramValues.add(null);
		}
		else
		{
			paramClassNames.add(o.getClass().getName());
			paramValues.add(o);
		}
	}

	public void addParam(Object o, Class c)
	{
		// The given declared type is recorded instead of the value's runtime class; a null type
		// becomes java.lang.Object.
		if (c == null){
			paramClassNames.add("java.lang.Object");
		}
		else
		{
			paramClassNames.add(c.getName());
		}
		paramValues.add(o);
	}

	public void addParams(Object[] Params, Class[] Paramtypes){
		if (Paramtypes==null || Params==null) return ;
		int numParams=Paramtypes.length;
		int numValues=Params.length;

		// Only as many pairs as the shorter array holds are added: 3 values with 2 types add 2
		// parameters.
		int num=Paramtypes.length;
		if (num>numValues) num=numValues;

		for (int i=0; i<num; i++)
		{
			addParam(Params[i], Paramtypes[i]);
		}
	}

	/**
	 * Returns the live list, so changes made through it alter what makeXML writes.
	 */
	public Collection getParamClassNames() {
		return paramClassNames;
	}


	public Collection getParamValues() {
		return paramValues;
	}


	public void addNamedParam(String name, Object value){
		// Null names or values are dropped without notice.
		if (name!=null && value != null)
		{
			namedParameters.put(name, value);
		}
	}

	public Map getNamedParameters(){
		return namedParameters;
	}

	/**
	 * ORecName is another name for the OSetName of the superclass.
	 */
	public String getORecName() {
		return getOSetName();
	}

	public void setORecName(String oRecName) {
		setOSetName(oRecName);
	}

	public boolean isLockUsed() {
		return lockUsed;
	}

	public void setLockUsed(boolean lockUsed) {
		this.lockUsed = lockUsed;
	}

	public boolean isLockFail()
	{
		return bLockFail;
	}

	public void setLockFail(boolean bLockFail)
	{
		this.bLockFail = bLockFail;
	}

	public PersistentClassProvider getPersistentClassProvider() {
		return persistentClassProvider;
	}

	public void setPersistentClassProvider(PersistentClassProvider persistentClassProvider) {
		if (persistentClassProvider != null){
			this.persistentClassProvider = persistentClassProvider;
		}
	}

	public boolean isOverwriteEqualsMethod()
	{
		return overwriteEqualsMethod;
	}

	public void setOverwriteEqualsMethod(boolean overwriteEqualsMethod)
	{
		this.overwriteEqualsMethod = overwriteEqualsMethod;
	}

	/**
	 * MaxLevel, SpecialFieldAction, SpecialFields and PersisterEncodingType are aliases for the
	 * depth, property action, property names and encoding of the superclass.
	 */
	public int getMaxLevel()
	{
		return getMaxDepth();
	}

	public void setMaxLevel(int maxLevel)
	{
		setMaxDepth(maxLevel);
	}

	public int getSpecialFieldAction() {
		return getPropertyAction();
	}

	public void setSpecialFieldAction(int specialFieldAction) {
		setPropertyAction((byte)specialFieldAction);
	}

	public String[] getSpecialFields() {
		return getPropertyNames();
	}

	public String getSpecialFieldsAsString()
	{
		return getPropertyNamesAsString(getPropertyNames());
	}

	/**
	 * Joins the names with ';' and removes the trailing separator: {"a","b"} gives "a;b", and an
	 * empty array gives "". The array must not be null.
	 */
	public static String getPropertyNamesAsString(String[] props)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i<props.length; i++)
		{
			b.append(props[i]);
			b.append(";");
		}
		if (b.length() > 0){
			b.setLength(b.length()-1);
		}
		return b.toString();
	}

	public void setSpecialFields(String[] specialFields) {
		setPropertyNames(specialFields);
	}

	public byte getPersisterEncodingType() {
		return getEncodingType();
	}

	public void setPersisterEncodingType(byte persisterEncodingType) {
		setEncodingType(persisterEncodingType);
	}
}
