/*
 * Edits a property whose value is an array of OSet objects, as a property-sheet editor that can
 * also save that value to XML and load it back. setValue stores a new array of shallow copies,
 * getAsText shows the set names, and getCustomEditor builds an OSetsPanel bound to this editor for
 * interactive changes. getJavaInitializationString renders the current array as Java source that
 * constructs each OSet. storeToXML writes one OSET element per entry under an OSET_ARRAY root, and
 * readFromXML rebuilds the array from such an element. Both the source and the XML forms carry the
 * special-fields action and names only when the action is not the no-action value and at least one
 * name exists.
 */
package com.veldator.dev.editors;

import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OSet;
import com.veldator.mvc.Utility;
import com.veldator.transport.OMessage;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;

import org.openide.explorer.propertysheet.editors.XMLPropertyEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OSetsPropertyEditor extends BasePropertyEditor implements XMLPropertyEditor {
	public OSetsPropertyEditor() {
		super();
	}
	
	
    public boolean isPaintable () {
        return false;
    }

    public boolean supportsCustomEditor () {
        return true;
    }

    /**
     * Each call first runs the inherited updateLastDevelopmentComponent and then returns a fresh
     * panel, so no panel instance is reused between calls.
     */
    public Component getCustomEditor () {
    	updateLastDevelopmentComponent();
        return new OSetsPanel(this);
    }
    
    /**
     * ArrayList.toString supplies the brackets and comma separators, so sets named Order and Item
     * show as "[Order, Item]" and a null value shows as "[]".
     */
    public String getAsText () {
    	ArrayList nameList = new ArrayList();
    	
    	Object value = this.getValue();
    	
    	if(value!=null) {
	    	OSet list [] = (OSet[]) value;
	    	int counter = list.length;
	    	
	    	for(int i=0;i<counter;i++){
	    		OSet o = list[i];
	    		nameList.add(o.getName());
	    	}
		}
    	
    	return nameList.toString();
    }
    
    /**
     * A null value is stored as an empty array, so getValue does not return null after this method
     * runs. Any other value must be an OSet array; each element is copied into a new OSet and
     * placed in a new array.
     */
    public void setValue (Object value) {
		if(value==null){
			super.setValue(new OSet[0]);
		} else {
	    	OSet list [] = (OSet[]) value;
	    	int counter = list.length;
	    	OSet newList [] = new OSet[counter];
	    	
	    	for(int i=0;i<counter;i++){
	    		OSet old = list[i];
				try {
					OSet o = (OSet) DevUtilities.shallowCopy(old ,new OSet());
		    		newList[i] = o;
				} catch(ClassCastException  ex){
					DevUtilities.showExceptionMessage(ex, null);
		    		newList[i] = old;
				}
	    	}
	    	
	        super.setValue(newList);
		}
    }
    
	 
     /**
      * Builds one constructor call per set. For example, a set named Order with class type
      * String[][], lock enabled, the other three flags false, depth 3 and no special fields
      * becomes new OSet("Order", java.lang.String[][].class, null, true, false, false, false, 3).
      */
     public String getJavaInitializationString() {
		if(getValue()==null){
			return "new OSet[]{}";
		}
		
		StringBuffer b = new StringBuffer();
		b.append("new OSet[]{");

		OSet [] array = (OSet[]) getValue();
		for(int i=0; i<array.length;i++) {
			if(i>0)
				b.append(", ");
				
			OSet oSet = array[i];
			b.append("new OSet(");
				
			b.append("\"");
			// The name is escaped because it is placed inside a Java string literal in the
			// generated source.
			b.append(escape(oSet.getName()));
			b.append("\", ");
			
			// Class.getName on an array type returns a JVM descriptor such as
			// "[[Ljava.lang.String;", which is not valid source. The loop therefore walks down to
			// the element class and counts the dimensions, and the second loop appends one "[]"
			// per dimension.
			int arrayDepth = 0;
			
			Class c = oSet.getClassType();
			while(c.isArray()){
		    	c = c.getComponentType();
		    	arrayDepth++;
			}		
			
				
			b.append(c.getName());
			
			while(arrayDepth>0) {
				b.append("[]");
				--arrayDepth;
			}
			
			b.append(".class, ");
			
			b.append("null");
			
			b.append(", ");
			b.append(oSet.isLockEnabled());

			b.append(", ");
			b.append(oSet.isDoNotSave());

			b.append(", ");
			b.append(oSet.isOverwriteEqualsMethod());

			b.append(", ");
			b.append(oSet.isDeleteEnabled());

			b.append(", ");
			b.append(oSet.getMaxObjectDepth());
			
			// The action and names arguments are added only in this case, so sets without special
			// fields produce the shorter constructor call.
			if(!oSet.isPropertyActionNoAction() && oSet.getPropertyNames().length > 0) {
				b.append(", ");
				b.append(getSpecialFieldActionAsString(oSet.getPropertyAction()));

				b.append(", ");
				b.append(getSpecialFieldsAsString(oSet.getPropertyNames()));
			}
			
			b.append(")");
		}
		
		b.append("}");
		return b.toString();
       }
       
       
       public String getSpecialFieldsAsString(String [] specialFields){
       	return getPropertyNamesAsString(specialFields);
       }
       
       /**
        * A null or empty array gives an empty initializer. Otherwise each name is quoted and
        * followed by ", ", and the trailing separator is trimmed, so {"a", "b"} becomes new
        * String[]{"a", "b"}.
        */
       public String getPropertyNamesAsString(String [] propertyNames){
       	if(propertyNames==null || propertyNames.length==0)
       		return "new String[]{}";
		else {
	       	StringBuffer b = new StringBuffer();
	       	b.append("new String[]{");
	       	
	       	int len = propertyNames.length;
	       	for(int i=0;i<len;i++){
	       		b.append('"');
	       		b.append(propertyNames[i]);
	       		b.append('"');
	       		b.append(", ");
	       	}
	       	
	       	if(b.length()>2)
	       		b.setLength(b.length() - 2);
	       	
	       	b.append("}");
	       	return b.toString();
		}
       }
       
       public String getSpecialFieldActionAsString(int action){
       	return getPropertyActionAsString(action);
       }
       
       /**
        * Maps an action code to the fully qualified constant name used in generated source.
        * INCLUDE and EXCLUDE map to their own names, and every other code falls back to the
        * NO_ACTION name.
        */
       public String getPropertyActionAsString(int action){
       	String str = null;
       	
       	switch(action) {
       		case OMessage.INCLUDE:
       			str = "com.veldator.transport.OMessage.INCLUDE";
       			break;
       		case OMessage.EXCLUDE:
       			str = "com.veldator.transport.OMessage.EXCLUDE";
       			break;
       		default:
       			str = "com.veldator.transport.OMessage.NO_ACTION";
       			break;
       	}
       	
       	return str;
       }       



    /**
     * Element and attribute names used by both storeToXML and readFromXML. Each name must match on
     * both sides for a stored array to load back unchanged.
     */
    public static String XML_OSET_ARRAY = "OSET_ARRAY";
    public static String XML_OSET = "OSET";
    public static String XML_OSET_NAME = "NAME";
    public static String XML_OSET_CLASSNAME = "CLASSNAME";
    public static String XML_OSET_LOCKENABLED = "LOCKENABLED";
    public static String XML_OSET_DONOTSAVE = "DONOTSAVE";
    public static String XML_OSET_OVERWRITEEQUALSMETHOD = "OVERWRITEEQUALSMETHOD";
    public static String XML_OSET_DELETEENABLED = "DELETEENABLED";
    public static String XML_OSET_MAXOBJECTDEPTH = "MAXOBJECTDEPTH";
    public static String XML_OSET_CONNECTIONNAME = "CONNECTIONNAME";
    public static String XML_OSET_SPECIAL_FIELDS_ACTION = "SPECIAL_FIELDS_ACTION";
    public static String XML_OSET_SPECIAL_FIELDS = "SPECIAL_FIELDS";
    public static String XML_OSET_FIELD = "FIELD";
    public static String XML_OSET_FIELD_VALUE = "VALUE";
    
    
    /**
     * Reads the value as a non-null OSet array. Booleans are written as "1" or "0", the depth and
     * the action code as decimal text, and the connection attribute is omitted when the connection
     * is null.
     */
    public Node storeToXML(Document doc) {
		Element oSetArrayE = doc.createElement(XML_OSET_ARRAY);

       	OSet list [] = (OSet[]) getValue();
       	int count = list.length;
       	
       	for(int i=0;i<count;i++){
       		OSet oSet = list[i];
			Element oSetE = doc.createElement(XML_OSET);
							
			oSetE.setAttribute(XML_OSET_NAME, oSet.getName());		
			oSetE.setAttribute(XML_OSET_CLASSNAME, oSet.getClassName());		
			oSetE.setAttribute(XML_OSET_LOCKENABLED, oSet.isLockEnabled() ? "1" : "0");
			oSetE.setAttribute(XML_OSET_DONOTSAVE, oSet.isDoNotSave() ? "1" : "0");
			oSetE.setAttribute(XML_OSET_OVERWRITEEQUALSMETHOD, oSet.isOverwriteEqualsMethod() ? "1" : "0");
			oSetE.setAttribute(XML_OSET_DELETEENABLED, oSet.isDeleteEnabled() ? "1" : "0");
			oSetE.setAttribute(XML_OSET_MAXOBJECTDEPTH, ""+oSet.getMaxObjectDepth());

			if(oSet.getServerConnection() != null)
				oSetE.setAttribute(XML_OSET_CONNECTIONNAME, oSet.getServerConnection());
			
			if(!oSet.isPropertyActionNoAction() && oSet.getPropertyNames().length > 0) {
				Element specFieldsE = doc.createElement(XML_OSET_SPECIAL_FIELDS);
				// The action is written as its numeric code, and readFromXML parses it back with
				// Byte.parseByte.
				specFieldsE.setAttribute(XML_OSET_SPECIAL_FIELDS_ACTION, ""+oSet.getPropertyAction());
				
				String specialFields [] = oSet.getPropertyNames();
				int len = specialFields.length;
				
				for(int k=0;k<len;k++){
					Element fieldE = doc.createElement(XML_OSET_FIELD);
					fieldE.setAttribute(XML_OSET_FIELD_VALUE, specialFields[k]);
					specFieldsE.appendChild(fieldE);
				}
				
				oSetE.appendChild(specFieldsE);
			}
									
			oSetArrayE.appendChild(oSetE);
       	}

		return oSetArrayE;
	}
	
    /**
     * Throws IOException unless the root is OSET_ARRAY. Children of the root that are not OSET
     * elements, such as whitespace text nodes, are skipped. For each OSET, a missing attribute
     * leaves its default: an empty name and class name, false flags, the default object depth and
     * a null connection.
     */
    public void readFromXML(org.w3c.dom.Node element) 
    throws IOException {
		if (!XML_OSET_ARRAY.equals(element.getNodeName())) {
			throw new IOException (
			  "Invalid element name in readFromXML: expected " +
			  XML_OSET_ARRAY + " and received: " + 
			  element.getNodeName());
		}

		NodeList oSetNodes = element.getChildNodes();
		int oSetNodeCount = oSetNodes.getLength();
		
		ArrayList array = new ArrayList(oSetNodeCount);
		
		for(int j=0;j<oSetNodeCount;j++){
			Node oSetNode = oSetNodes.item(j);
			
			if(XML_OSET.equals(oSetNode.getNodeName())){
				OSet oSet = new OSet();

				NamedNodeMap dataAttr = oSetNode.getAttributes();
				Node node = null;

				// If there are no attributes, the set keeps the state given by its constructor and
				// is still added to the result.
				if (dataAttr != null) {
					String name = ""; 
					String className = ""; 
					String serverConnection = null;
					boolean lockEnabled = false; 
					boolean doNotSave = false; 
					boolean overWriteEquals = false; 
					boolean deleteEnabled = false; 
					int maxDepth = OSet.getDefaultObjectDepth();
					
					node = dataAttr.getNamedItem(XML_OSET_NAME);
					if (node != null)
						name = node.getNodeValue();

					node = dataAttr.getNamedItem(XML_OSET_CLASSNAME);
					if (node != null)
						className = node.getNodeValue();

					node = dataAttr.getNamedItem(XML_OSET_CONNECTIONNAME);
					if (node != null)
						serverConnection = node.getNodeValue();

					// Only the exact text "1" reads as true; "0", "true" and any other value leave
					// the flag false.
					node = dataAttr.getNamedItem(XML_OSET_LOCKENABLED);
					if(node != null) {
						String sLockEnabled = node.getNodeValue();
						if(sLockEnabled!=null)
							lockEnabled = sLockEnabled.equals("1");		
					}

					node = dataAttr.getNamedItem(XML_OSET_DONOTSAVE);
					if(node != null) {
						String sDoNotSave = node.getNodeValue();
						if(sDoNotSave!=null)
							doNotSave = sDoNotSave.equals("1");		
					}

					node = dataAttr.getNamedItem(XML_OSET_OVERWRITEEQUALSMETHOD);
					if(node != null) {
						String sOverWriteEquals = node.getNodeValue();
						if(sOverWriteEquals!=null)
							overWriteEquals = sOverWriteEquals.equals("1");		
					}

					node = dataAttr.getNamedItem(XML_OSET_DELETEENABLED);
					if(node != null) {
						String sDeleteEnabled = node.getNodeValue();
						if(sDeleteEnabled!=null)
							deleteEnabled = sDeleteEnabled.equals("1");		
					}

					node = dataAttr.getNamedItem(XML_OSET_MAXOBJECTDEPTH);
					if(node != null) {
						String sMaxDepth = node.getNodeValue();
						if(sMaxDepth!=null){
							try {
								// Text that is not a number keeps the default depth, with the
								// stack trace printed to standard error rather than failing the
								// load.
								maxDepth = Integer.parseInt(sMaxDepth);
							} catch(NumberFormatException e){
			                    System.err.println(
			                    	"Recoverable Exception: non-numeric maxObjectDepth - will default to " + 
			                    		OSet.getDefaultObjectDepth() + "\n\n" + Utility.getStackTrace(e));
							}
						}
					}
					
					byte specialFieldsAction = OMessage.NO_ACTION;
					String [] specialFields = Utility.EMPTY_STRING_ARRAY;
					
					NodeList specialFieldNodes = oSetNode.getChildNodes();
					int specialFieldNodeCount = specialFieldNodes.getLength();
					
					boolean found = false;
					int counter = 0;
					
					// Only the first SPECIAL_FIELDS child is read. Setting found stops the loop,
					// and the counter advances only past children with other names.
					while(counter < specialFieldNodeCount && !found) {
						Node specFieldNode = specialFieldNodes.item(counter);
						
						if(XML_OSET_SPECIAL_FIELDS.equals(specFieldNode.getNodeName())){
							found = true;

							NamedNodeMap specAttr = specFieldNode.getAttributes();
							if (specAttr != null) {
								node = specAttr.getNamedItem(XML_OSET_SPECIAL_FIELDS_ACTION);
								if(node != null) {
									String sAction = node.getNodeValue();
									if(sAction!=null){
										try {
											specialFieldsAction = Byte.parseByte(sAction);
										} catch(NumberFormatException e){
						                    System.err.println(
						                     	"Recoverable Exception: non-numeric maxObjectDepth - will default to " + 
						                     		getPropertyActionAsString(OMessage.NO_ACTION) + "\n\n" + Utility.getStackTrace(e));
										}
									}
								}
							}
							
							// Field names are collected only when the parsed action is not
							// NO_ACTION. Otherwise the empty default array is kept, matching
							// storeToXML, which writes no fields in that case.
							if(specialFieldsAction != OMessage.NO_ACTION) {
								NodeList fieldNodes = specFieldNode.getChildNodes();
								ArrayList fieldArray = new ArrayList();
								int fieldCount = fieldNodes.getLength();
								
								for(int k=0;k<fieldCount;k++){
									Node fieldNode = fieldNodes.item(k);
									
									if(XML_OSET_FIELD.equals(fieldNode.getNodeName())){
										String value = fieldNode.getAttributes().getNamedItem(XML_OSET_FIELD_VALUE).getNodeValue();
										fieldArray.add(value);
									}
								}
								
								fieldCount = fieldArray.size();
								specialFields = new String[fieldCount];
								
								for(int k=0;k<fieldCount;k++){
									specialFields[k] = (String) fieldArray.get(k);
								}
							}
						} else {
							++counter;
						}
					}
					
					oSet.setName(name);
					
					
					// If the class name is rejected, a message names it and the stack trace is
					// printed, and the remaining setters still run, so one bad class name does not
					// stop the load.
					try {
						oSet.setClassName(className);
					} catch(Exception ex){
						Msg.show(null, "<HTML>Class name <B>" + className + "</B> is not valid.\n The <b>" +
								"setClassName(" + 
								className + ")</b> method in class <b>" + 
								oSet.getClass().getName() + 
								"</b> will default to <b>java.lang.Object</b> ."
						);
						ex.printStackTrace();
					}
					
					oSet.setServerConnection(serverConnection);
					
					
					oSet.setLockEnabled(lockEnabled);
					oSet.setDoNotSave(doNotSave);
					oSet.setOverwriteEqualsMethod(overWriteEquals);
					oSet.setDeleteEnabled(deleteEnabled);
					oSet.setMaxObjectDepth(maxDepth);
					
					oSet.setPropertyAction(specialFieldsAction);
					oSet.setPropertyNames(specialFields);
				}

				array.add(oSet);
			}
		}
		
		// The list is copied into a typed array for the property value. It is passed to
		// super.setValue directly, so these newly built sets skip the copying done in this class's
		// setValue.
		OSet oSets [] = new OSet[array.size()];
		for(int i=0;i<array.size();i++){
			oSets[i] = (OSet) array.get(i);
		}
		
		super.setValue(oSets);
	}
    
    /**
     * Backslashes are doubled before quotes are escaped. Reversing the order would double the
     * backslash just added before each quote. For example, a"b\c becomes a\"b\\c, which reads back
     * as the original text inside a Java literal.
     */
    private String escape(String s){
    	StringBuffer b = new StringBuffer(s);
    	Utility.replaceString(b,"\\", "\\\\");
    	Utility.replaceString(b,"\"", "\\\"");
    	return b.toString();
    }    

}
