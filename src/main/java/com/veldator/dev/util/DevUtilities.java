package com.veldator.dev.util;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OViewComplex;
import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.ParallelFormatter;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OComboBox;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains the utility methods like methods for cloning objects, for manipulating arrays etc.
 */
public class DevUtilities {

    public static final String RFORMWIZARD_SETTINGS = "RFormWizard.xml";
    //root of $xttHome directory
    public static final String ROOTFOLDER = System.getProperty("user.home") + "/" + ".xtt";
    //default location and name of the properties file
    public static final String CURRENTVERSIONFOLDER = ROOTFOLDER + "/" + Utility.getVersion() + "/" + RFORMWIZARD_SETTINGS;
    /**
     * Computed once when the class loads, so a later version change is not picked up.
     */
    private static final String PREF_VERSION_ROOT = Utility.getPreferencesRoot() + "/" + Utility.getVersion();
    private static Preferences objectWizardRoot = null;
    private static Preferences devRoot = null;
    /**
     * Loaded once during class initialization and always in Locale.US. If the bundle is missing,
     * class initialization fails.
     */
    private static ResourceBundle devLabels = ResourceBundle.getBundle("com/veldator/dev/labels", Locale.US);
    //general
    public static final String $util_BadServerAddressMsg = "util.BadServerAddressMsg";
    //WebApp properties
    public static final String $IDE_TYPE = "ide.type";
    /**
     * Display names for the combo box. The stored ide.type values are the lowercase constants
     * below.
     */
    public static final String $IDE_CMB_NETBEANS = "NetBeans";
    public static final String $IDE_CMB_ECLIPSE = "Eclipse";
    public static final String $IDE_TYPE_NETBEANS = "netbeans";
    public static final String $IDE_TYPE_ECLIPSE = "eclipse";
    public static final String $IDE_SERVER_ADDRESS = "ide.server.address";
    public static final String $IDE_SERVER_CONNECTION = "ide.server.connection";
    public static final String $IDE_SERVER_CONNECTION_OBJ = "ide.server.connection.obj";
    public static final String $IDE_WORKSPACE_OPTIONS = "ide.workspace.options";
    public static final String $IDE_PROJECT_NAME = "ide.project.name";
    public static final String $IDE_PACKAGE_NAME = "ide.project.package.name";
    public static final String $IDE_ROOT_DIR = "ide.project.root.dir";
    public static final String $IDE_WEB_PROJECT_NAME = "ide.web.project.name";
    public static final String $IDE_WEB_PROJECT_ROOT_DIR = "ide.web.project.root.dir";
    public static final String $IDE_WEB_PROJECT_SOURCE = "ide.web.project.source";
    public static final String $IDE_WEB_PROJECT_CLASSPATH = "ide.web.project.classpath";
    public static final String $IDE_CLIENT_PROJECT_NAME = "ide.client.project.name";
    public static final String $IDE_CLIENT_PROJECT_CLASSPATH = "ide.client.project.classpath";
    public static final String $IDE_COMMON_PROJECT_NAME = "ide.common.project.name";
    public static final String $IDE_COMMON_PROJECT_CLASSPATH = "ide.common.project.classpath";
    public static final String $IDE_SELECTED_PROJECT_DISPLAY_NAME = "ide.selected.project.display.name";
    public static final String $IDE_SELECTED_PROJECT_NAME = "ide.selected.project.name";
    public static final String $IDE_SELECTED_PROJECT_ROOT_DIR = "ide.selected.project.root.dir";
    public static final String $IDE_SELECTED_PROJECT_SRC_PATH = "ide.selected.project.src.path";
    public static final String $IDE_SELECTED_PACKAGE_NAME = "ide.selected.package.name";
    public static final String $XTT_OPTIONS_DATA_DIR = ".settings";
    public static final String $XTT_NETBEANS_SETTINGS_DIR = "nbproject";
    public static final String $XTT_ECLIPSE_SETTINGS_DIR = "xttproject";
    public static final String $XTT_IDE_PROJECT_PROPS = "xtt_project.properties";
    public static final String $IDE_COMMON_PROJECT_ROOT_DIR = "ide.common.project.root.dir";
    public static final String $util_NoServerAtAddress = "util.NoServerAtAddress";
    public static Properties ideProps = null;
    public static Properties webProjectProps = null;
    public static final int $wizardMode_DEV = 1;
    public static final int $wizardMode_IDE_Launch = 2;
    public static int wizardMode = $wizardMode_DEV;
    /**
     * The values are bit flags, and Both is Rel | Obj (1 | 2 = 3).
     */
    public static int $serverAddressHistoryRel = 1; //use 2^n numbers to represent bitwise flag
    public static int $serverAddressHistoryObj = 2;
    public static int $serverAddressHistoryBoth = 3;
    private static String optionsDataSaveFileCurrLocation = "";
    
    /**
     * Create a new instance of the original's class, and copy all the fields.
     *
     * @return A referenc to the copied object.
     * @exception ClassCastException When the original and destination classes differ.
     */
    public static Object shallowCopy(Object original)
    throws ClassCastException, InstantiationException, IllegalAccessException {
        if (original == null)
        {
            return null;
        }
        Class cls = original.getClass();
        // Class.newInstance needs an accessible no-argument constructor. Any exception the
        // constructor throws propagates to the caller.
        Object destination = cls.newInstance();
        return shallowCopy(original, destination);
    }
    
    /**
     * Clone one object to another. It does not create a new object, but tries to clone the fields of one to the other.
     * This way the field of the parent class and it's parents found in the original will also be copied.
     *
     * @params original  The object to be copied.
     * @params destination The object to copy values to.
     * @return A reference to the destination object, for convenience.
     * @exception ClassCastException When the original and destination classes differ.
     */
    public static Object shallowCopy(Object original, Object destination) throws ClassCastException {
        if (original != null && destination != null) {
            // Only the exact same class is accepted, so a subclass instance as destination is
            // rejected.
            if (!original.getClass().equals(destination.getClass())) {
                throw new ClassCastException("Different classes in shallowCopy method: original=" + original.getClass().getName() + "  destination=" + destination.getClass().getName());
            }
            Class cls = null;
            // Walks from the object's own class up to, but not including, Object.
            // getDeclaredFields only returns one level of the hierarchy, so each superclass must
            // be visited.
            for (cls = original.getClass(); cls != null && !(cls.equals(Object.class)); cls = cls.getSuperclass()) {
                Field f;
                Field[] fields = cls.getDeclaredFields(); //includes fields declared by the given class directly, including private fiels.
                for (int i = 0; i < fields.length; i++) {
                    f = fields[i];
                    try {
                        // Final fields are skipped, so they keep the values the destination got
                        // from its constructor. Non-final static fields are also visited; they are
                        // written back onto the class with the same value. Field values are shared
                        // references, not copies.
                        if (!Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            f.set(destination, f.get(original)); // the fiels of superclass will be copied in the next iteration of the outer loop
                        }
                    } catch (Throwable t) {
                        showExceptionMessage(t, (Window) null);
                    }
                }
            }
            return destination;
        }
        return null;
    }
    
    /**
     * @return dset for last used design component. Returns null if the last used component is null or is not a DSet relation component
     */
    public static DSet getDSetForLastUsedDevelopmentComponent() {
        DSet dSet = null;
        Object o = Utility.getLastUsedDevelopmentComponent();
        if (o != null) {
            if ((o instanceof OViewSimple) || (o instanceof OViewComplex) || (o instanceof DPanel)) {
                if (o instanceof Component) {
                    DPanel dPanel = Utility.getDPanel((Component) o);
                    if (dPanel != null) {
                        dSet = dPanel.getDSet();
                    }
                }
            }
        }
        return dSet;
    }
    
    /**
     * Move the objects in an array up or down depending on the specified rows.
     * The array must be ordinal to have any meaning. Moving a random set of objects in an unoredered array has no valid usage.
     *
     * @params array The array of objects to be moved. This parameter must be an array.
     * @params indexes The indexes of objects to be moved.
     * @params moveUp If true, the objects will be moved up (decrement position by one).
     * @return The new indexes where the objects have moved.
     * @exception IllegalArgumentException If the given object is not an array.
     * @exception ArrayIndexOutOfBoundsException If the object in the first row is being moved up, or the object in the last row is being moved down.
     */
    public static int[] moveInArray(Object array, int[] indexes, boolean moveUp) throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        if (moveUp) {
            return moveUpInArray(array, indexes);
        } else {
            return moveDownInArray(array, indexes);
        }
    }
    
    /**
     * Move the objects in an array up depending on the specified rows.
     * The array must be ordinal to have any meaning. Moving a random set of objects in an unoredered array has no valid usage.
     *
     * @params array The array of objects to be moved. This parameter must be an array.
     * @params indexes The indexes of objects to be moved.
     * @return The new indexes where the objects have moved.
     * @exception IllegalArgumentException If the given object is not an array.
     * @exception ArrayIndexOutOfBoundsException If the object in the first row is being moved up.
     */
    public static int[] moveUpInArray(Object array, int[] indexes) throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        if (array == null || indexes == null || indexes.length == 0) {
            return indexes;
        }
        
        // Array.getLength throws IllegalArgumentException when the object is not an array.
        int arrayLength = Array.getLength(array);
        
        //validate selected rows indexes
        Arrays.sort(indexes);
        int i;
        int firstIndex = indexes[0];
        if (firstIndex < 1) {
            throw new ArrayIndexOutOfBoundsException("Cannot move up in an array when the first index is " + firstIndex);
        }
        
        int lastIndex = indexes[indexes.length - 1];
        if (lastIndex >= arrayLength) {
            throw new ArrayIndexOutOfBoundsException("Cannot move up in an array of size " + arrayLength + " when the last index is " + lastIndex + " (starting at 0).");
        }
        
        int[] newIndexes = new int[indexes.length];
        // Indexes are processed in ascending order so that a block of adjacent rows moves up
        // together. Example: [a,b,c,d] with {2,3}: 2 swaps with 1 to give [a,c,b,d], then 3 swaps
        // with 2 to give [a,c,d,b]. The result is {1,2}. Processing in the other order would swap
        // the block's own members.
        for (i = 0; i < indexes.length; i++) {
            int sourceRow = indexes[i];
            int destRow = sourceRow - 1;
            
            //move object up in array
            Object o = Array.get(array, sourceRow);
            Array.set(array, sourceRow, Array.get(array, destRow));
            Array.set(array, destRow, o);
            
            //add new location in array
            newIndexes[i] = destRow;
        }
        return newIndexes;
    }
    
    /**
     * Move the objects in an array down depending on the specified rows.
     * The array must be ordinal to have any meaning. Moving a random set of objects in an unoredered array has no valid usage.
     *
     * @params array The array of objects to be moved. This parameter must be an array.
     * @params indexes The indexes of objects to be moved.
     * @return The new indexes where the objects have moved.
     * @exception IllegalArgumentException If the given object is not an array.
     * @exception ArrayIndexOutOfBoundsException If the object in the last row is being moved down.
     */
    public static int[] moveDownInArray(Object array, int[] indexes) throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        if (array == null || indexes == null || indexes.length == 0) {
            return indexes;
        }
        
        int arrayLength = Array.getLength(array);
        
        //validate selected rows indexes
        Arrays.sort(indexes);
        int i;
        int firstIndex = indexes[0];
        if (firstIndex < 0) {
            throw new ArrayIndexOutOfBoundsException("Cannot move down in an array when the first index is " + firstIndex);
        }
        
        int lastIndex = indexes[indexes.length - 1];
        // The last element has no row below it, so the highest allowed index is arrayLength - 2.
        if (lastIndex >= arrayLength - 1) {
            throw new ArrayIndexOutOfBoundsException("Cannot move up in an array of size " + arrayLength + " when the last index is " + lastIndex + " (starting at 0).");
        }
        
        int[] newIndexes = new int[indexes.length];
        // Walks from the highest index down, for the same reason moveUpInArray walks up. Example:
        // [a,b,c,d] with {0,1}: 1 swaps with 2 to give [a,c,b,d], then 0 swaps with 1 to give
        // [c,a,b,d]. The result is {1,2}.
        for (i = indexes.length - 1; i >= 0; i--) {
            int sourceRow = indexes[i];
            int destRow = sourceRow + 1;
            
            //move object down in array
            Object o = Array.get(array, sourceRow);
            Array.set(array, sourceRow, Array.get(array, destRow));
            Array.set(array, destRow, o);
            
            //add new location in array
            newIndexes[i] = destRow;
        }
        return newIndexes;
    }
    
    /**
     * If array is null or shorter than length, the array will be expanded to the given length and the given
     * array will be copied into the newly created array only if the given array is not null.
     *
     * @params array An array (of any object) to be ensured capacity. If array is null, new Object[length] will be returned.
     * @params length The length to be ensured.
     * @return The ensured array, or null if the given object is not an array.
     */
    public static Object ensureArrayCapacity(Object array, int length) {
        // Negative lengths are treated as zero.
        if (length < 1) {
            length = 0;
        }
        if (array == null) {
            return new Object[length];
        } else if (!array.getClass().isArray()) {
            return null;
        } else {
            int currentLength = Array.getLength(array);
            // The array is never shrunk. When it is long enough, the same instance is returned.
            if (currentLength >= length) {
                return array;
            } else {
                Class cls = array.getClass().getComponentType();
                // Keeps the original component type. Example: a String[2] ensured to 5 becomes a
                // String[5] with the first two elements copied and the rest null.
                Object dest = Array.newInstance(cls, length);
                System.arraycopy(array, 0, dest, 0, currentLength);
                return dest;
            }
        }
    }
    
    /**
     * Method isValidJavaClassNameIncludePackages - Return true if the passed string is a valid java class name. The test only verifies weather the first or subsequent characters are valid java identifiers and does not verify to see it the name is a valid java keyword or a string combination that is not valid in development languages.
     * This method in contrast to isValidJavaClassName also supports complete package names.
     * @param className The string potentially representing a java class name.
     * @return True if the name is valid.
     */
    public static boolean isValidJavaClassNameIncludePackages(String className) {
        // A dot marks the next character as a segment start, and every segment must begin with a
        // Java identifier start character. "com.acme.Foo" passes, while ".Foo" and "com..Foo"
        // fail. An empty string passes, unlike in isValidJavaClassName. A null name throws
        // NullPointerException.
        int length = className.length();
        char ch;
        boolean nodot = true;
        
        for (int i = 0; i < length; i++) {
            ch = className.charAt(i);
            if (nodot) {
                if (ch == '.') {
                    return false;
                }
                if (!Character.isJavaIdentifierStart(ch)) {
                    return false;
                }
                nodot = false;
            } else {
                if (ch == '.') {
                    nodot = true;
                } else if (!Character.isJavaIdentifierPart(ch)) {
                    return false;
                } else {
                    nodot = false;
                }
            }
        }
        return true;
    }
    
    /**
     * Method isValidJavaClassName - Return true if the passed string is a valid java class name. The test only verifies weather the first or subsequent characters are valid java identifiers and does not verify to see it the name is a valid java keyword or a string combination that is not valid in development languages.
     * @param className The string potentially representing a java class name.
     * @return True if the name is valid.
     */
    public static boolean isValidJavaClassName(String className) {
        // A dot anywhere fails, so only a simple name is accepted. A null name throws
        // NullPointerException.
        int length = className.length();
        char ch;
        if (length == 0) {
            return false;
        }
        
        for (int i = 0; i < length; i++) {
            ch = className.charAt(i);
            if (ch == '.') {
                return false;
            }
            if (i == 0) {
                if (!Character.isJavaIdentifierStart(ch)) {
                    return false;
                }
            } else if (i > 0) {
                if (!Character.isJavaIdentifierPart(ch)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Convert the given string into a valid java identifier.  We only verify the first and subsequent characters, and replace invalid ones with a default character. This method does not verify if the resulting name is already declared in the destination disgn classpath.
     * @param originalName The string to convert into a java identifier.
     * @return A valid java idenifier string.
     */
    public static String convertToJavaFieldName(String originalName) {
        // Length is preserved because each invalid character is replaced in place with '_'.
        // Example: "1st name" becomes "_st_name". An empty string throws
        // StringIndexOutOfBoundsException at charAt(0).
        StringBuffer tempBuff = new StringBuffer(originalName);
        char c;
        
        //first convert first char
        c = tempBuff.charAt(0);
        if (!Character.isJavaIdentifierStart(c)) {
            //replace with _ character
            tempBuff.setCharAt(0, '_');
        }
        
        for (int k = 1; k < originalName.length(); k++) {
            c = tempBuff.charAt(k);
            if (!Character.isJavaIdentifierPart(c)) {
                tempBuff.setCharAt(k, '_');
            }
        }
        return tempBuff.toString();
    }
    
    public static StringBuffer saveNodeIntoText(Node valueNode, String indent) {
        StringBuffer buf = new StringBuffer(100);
        saveNodeIntoText(buf, valueNode, indent);
        return buf;
    }
    
    /**
     * Convert a data node into an xml representation.
     * Not to be called by applications developers.
     */
    public static void saveNodeIntoText(StringBuffer buf, Node valueNode, String indent) {
        
        Iterator it;
        String attrName;
        String attrValue;
        Node attrNode;
        
        buf.append(indent);
        buf.append("<");
        buf.append(valueNode.getNodeName());
        NamedNodeMap attributes = valueNode.getAttributes();
        
        //sort attributes
        if (attributes != null) {
            ArrayList attribList = new ArrayList(attributes.getLength());
            for (int i = 0; i < attributes.getLength(); i++) {
                attribList.add(attributes.item(i));
            }
            // Attributes are written in name order, so the same node always produces the same text
            // whatever order the DOM returns them in.
            Collections.sort(attribList, new Comparator() {
                
                public int compare(Object o1, Object o2) {
                    Node n1 = (Node) o1;
                    Node n2 = (Node) o2;
                    return n1.getNodeName().compareTo(n2.getNodeName());
                }
            });
            
            for (it = attribList.iterator(); it.hasNext();) {
                attrNode = (Node) it.next();
                attrName = attrNode.getNodeName();
                attrValue = attrNode.getNodeValue();
                buf.append(" ");
                buf.append(encodeToProperXML(attrName));
                buf.append("=");
                buf.append("\"");
                buf.append(encodeToProperXML(attrValue));
                buf.append("\"");
            }
        }
        
        NodeList children = valueNode.getChildNodes();
        
        if (children == null || children.getLength() == 0) {
            buf.append("/>\n");
        } else {
            buf.append(">\n");
            // Text children are not written at all. An element whose only children are text nodes
            // still gets an opening tag and a closing tag, with nothing between them. Each nesting
            // level adds two spaces to the indent.
            for (int i = 0; i < children.getLength(); i++) {
                // skip text nodes
                if (children.item(i).getNodeType() != Node.TEXT_NODE) {
                    saveNodeIntoText(buf, children.item(i), indent + "  ");
                }
            }
            buf.append(indent);
            buf.append("</");
            buf.append(encodeToProperXML(valueNode.getNodeName()));
            buf.append(">\n");
        }
    }
    
    /**
     * Convert <, > , &, ', ", newline and tab chars into codes acceptable for a XML file.
     */
    private static String encodeToProperXML(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer text = new StringBuffer(s);
        
        //GOTCHA - do the & first or you will double-dip the other replacements
        if (s.indexOf('&') != -1) {
            // Example: "a<b&c" becomes "a&lt;b&amp;c". If '&' were replaced after '<', the '&' in
            // "&lt;" would become "&amp;lt;".
            Utility.replaceString(text, "&", "&amp;");
        }
        if (s.indexOf('<') != -1) {
            Utility.replaceString(text, "<", "&lt;");
        }
        if (s.indexOf('>') != -1) {
            Utility.replaceString(text, ">", "&gt;");
        }
        if (s.indexOf('\'') != -1) {
            Utility.replaceString(text, "'", "&apos;");
        }
        if (s.indexOf('"') != -1) {
            Utility.replaceString(text, "\"", "&quot;");
        }
        // Newline and tab are written as character references because an XML parser normalizes
        // literal whitespace in attribute values to spaces.
        if (s.indexOf('\n') != -1) {
            Utility.replaceString(text, "\n", "&#xa;");
        }
        if (s.indexOf('\t') != -1) {
            Utility.replaceString(text, "\t", "&#x9;");
        }
        return text.toString();
    }
    
    /**
     * Object input stream that resolves classes through Utility.loadClass.
     */
    private static class OIS extends ObjectInputStream {

        public OIS(InputStream is) throws IOException {
            super(is);
        }
        
        /**
         * Array class names are resolved by walking past the leading '[' characters. Example:
         * "[[Lfoo.Bar;" stops at the 'L' at position 2, so "foo.Bar" is passed to
         * Utility.loadClass before the full array name is passed to it below. Primitive arrays
         * such as "[I" reach a letter other than 'L' and are resolved by the default
         * ObjectInputStream logic instead.
         */
        @Override
        protected Class resolveClass(ObjectStreamClass streamCls) throws IOException, ClassNotFoundException {
            String name = streamCls.getName();
            if (name.startsWith("[")) {
                int n = name.length();
                for (int i = 1; i < n; i++) {
                    char c = name.charAt(i);
                    if (c == 'L' && name.endsWith(";")) {
                        String clsName = name.substring(i + 1, n - 1);
                        Utility.loadClass(clsName);
                        break;
                    }
                    if (c != '[') {
                        return super.resolveClass(streamCls);
                    }
                }
            }
            return Utility.loadClass(name);
        }
    }
    
    /**
     * Method for converting data netbeansDecodeValue to a java object. The method is
     * compatible with the conversion done by the java Properties class.
     */
    public static Object netbeansDecodeValue(String strValue) throws IOException, ClassNotFoundException {
        if (strValue == null || strValue.length() == 0) {
            return null;
        }
        char[] bisChars = strValue.toCharArray();
        
        // Convert encoded data to byte[]
        byte[] bytes = new byte[bisChars.length]; // at most this long
        
        String singleNum = "";
        int count = 0;
        for (int i = 0; i < bisChars.length; i++) {
            if (',' == bisChars[i]) {
                bytes[count++] = Byte.parseByte(singleNum);
                singleNum = "";
            } else {
                singleNum += bisChars[i];
            }
        }
        // the last one
        bytes[count++] = Byte.parseByte(singleNum);
        
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes, 0, count);
        
        return new DevUtilities.OIS(bis).readObject();
    }
    
    /**
     * Method for converting object netBeansEncodeValue to a string. The method is compatible
     * with the conversion done by the java Properties class.
     * The resulting string contains only ASCII characters.
     */
    public static String netBeansEncodeValue(Object value) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        
        oos.writeObject(value);
        oos.close();
        
        byte[] bosBytes = bos.toByteArray();
        
        // now netBeansEncodeValue to string representation
        StringBuffer buf = new StringBuffer(bosBytes.length * 4); // 4 chars are used to netBeansEncodeValue one byte
        //                                      (in the worst case)
        
        for (int i = 0; i < bosBytes.length; i++) {
            if (i + 1 < bosBytes.length) {
                buf.append(bosBytes[i] + ",");
            } else {
                buf.append("" + bosBytes[i]);
            }
        }
        return buf.toString();
    }
    
    public static OptionsData initializeOptionsDataFromDevelopmentComponent(ClassLoader ideClassLoader) {
        String rootDirOfClientProject = DevUtilities.getClientProjectRoot(
                (Component) Utility.getLastUsedDevelopmentComponent(), ideClassLoader);
        OptionsData.clearOptionsData();
        OptionsData optionsDataInstance = null;
        Object retVal = null;
        String propertyFilePath = "";
        try {
            if (rootDirOfClientProject != null && ideClassLoader != null) {
                try {
                    // The helper is looked up by name through the IDE class loader. If that class
                    // is absent, the project folders are searched instead. Any other reflection
                    // failure reaches the outer catch and makes this method return null.
                    Class devHelperClass = ideClassLoader.loadClass("com.veldator.ide.DevHelper");
                    Object devHelper = devHelperClass.newInstance();
                    Method method = devHelperClass.getMethod("invokeProjectParser", String.class);
                    retVal = method.invoke(devHelper, rootDirOfClientProject);
                } catch (ClassNotFoundException cnfe) {
                }
                
                if (retVal == null) {
                    // The Eclipse settings folder is checked before the NetBeans one, so it wins
                    // when both exist.
                    propertyFilePath = rootDirOfClientProject + "/" + DevUtilities.$XTT_ECLIPSE_SETTINGS_DIR + "/" + $XTT_IDE_PROJECT_PROPS;
                    File f = new File(propertyFilePath);
                    if (!f.exists()) {
                        propertyFilePath = rootDirOfClientProject + "/" + DevUtilities.$XTT_NETBEANS_SETTINGS_DIR + "/" + $XTT_IDE_PROJECT_PROPS;
                        f = new File(propertyFilePath);
                        if (!f.exists()) {
                            propertyFilePath = null;
                        }
                    }
                    if (propertyFilePath != null && propertyFilePath.length() > 0) {
                        // readIDEPropertyFile opens the path as a URL, so a plain file path needs
                        // the "file:" scheme. A string returned by the helper is used as is, so it
                        // must already be a URL.
                        propertyFilePath = "file:" + propertyFilePath;
                    }
                } else {
                    propertyFilePath = ((String) retVal);
                }
                
                OptionsData.clearOptionsData();
                optionsDataInstance = DevUtilities.readOptionsDataFromCustomizer(rootDirOfClientProject, propertyFilePath);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return optionsDataInstance;
    }
    
    /**
     * The stored value is replaced when it is missing or empty, or when it contains any of
     * oldValues as a substring. Otherwise the existing value is kept. Example: "abc-1" with
     * oldValues {"abc"} is replaced.
     */
    private static void replaceOldValues(Preferences node, String nodeKey, String[] oldValues, String newValue) {
        String currentValue = node.get(nodeKey, "");
        boolean replaceValue = false;
        if (currentValue.length() != 0) {
            for (int i = 0; i < oldValues.length; i++) {
                String oldValue = oldValues[i];
                if (currentValue.indexOf(oldValue) >= 0) {
                    replaceValue = true;
                    break; //exit inner for
                }
            }
        } else {
            replaceValue = true;
        }
        
        if (replaceValue) {
            node.put(nodeKey, newValue);
        }
    }
    
    /**
     * Eliminates duplicate values for nodes of the given preferences object.
     * If the prefs object contains 3 values as follows
     *      1  "My First Folder"
     *      2  "My First Folder"
     *      3  "My First Folder"
     *
     * the result of this call will be to eliminate duplicates.  After the call, the prefs object
     * will contain:
     *      1  "My First Folder"
     */
    private static void eliminateDuplicateValues(Preferences prefs) {
        if (prefs == null) {
            return;
        }
        HashMap bucket = new HashMap();
        try {
            // The first key seen for each value is kept and later ones are removed. Which key
            // survives depends on the order keys() returns. Backing-store errors are swallowed,
            // leaving the node partly cleaned.
            String[] keys = prefs.keys();
            int n = keys.length;
            for (int i = 0; i < n; i++) {
                String key = keys[i];
                String value = prefs.get(key, null);
                if (bucket.containsKey(value)) {
                    // found duplicate, eliminate it
                    prefs.remove(key);
                } else {
                    bucket.put(value, null); // do not care what we associate with the key
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
    }
    
    /**
     * Copies a key only when the destination lacks it, or on every key when overwrite is true.
     * With doNotOverwriteNodeKeysUnder1000, keys that parse as a number below 1000 are never
     * copied, not even when missing from the destination. Example: "42" and "-5" are skipped,
     * "1500" and "abc" are copied. Child nodes are handled recursively. Preferences.node creates
     * missing destination children.
     */
    private static void synchronizePreferences(Preferences source, Preferences destination, boolean overwrite, boolean doNotOverwriteNodeKeysUnder1000) {
        if (source == null || destination == null) {
            return;
        }
        try {
            //synch values
            String[] sourceKeys = source.keys();
            for (int i = 0; i < sourceKeys.length; i++) {
                String sourceKey = sourceKeys[i];
                String value = destination.get(sourceKey, null);
                if (value == null || overwrite) {
                    boolean doOverwrite = true;
                    //do not overwrite numeric keys below 1000
                    if (doNotOverwriteNodeKeysUnder1000) {
                        try {
                            double d = Double.parseDouble(sourceKey);
                            if (d < 1000) {
                                doOverwrite = false;
                            }
                        } catch (NumberFormatException nfe) {
                        }
                    }
                    if (doOverwrite) {
                        destination.put(sourceKey, source.get(sourceKey, null));
                    }
                }
            }
            //recursively sync child nodes
            String[] sourceChildNodeNames = source.childrenNames();
            for (int i = 0; i < sourceChildNodeNames.length; i++) {
                String subNodeName = sourceChildNodeNames[i];
                Preferences sourceChildNode = source.node(subNodeName);
                Preferences destinationChildNode = destination.node(subNodeName);
                synchronizePreferences(sourceChildNode, destinationChildNode, overwrite, doNotOverwriteNodeKeysUnder1000);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static Preferences getPreferencesVersionRoot() {
        return Preferences.userRoot().node(PREF_VERSION_ROOT);
    }
    
    public static void showExceptionMessage(Throwable t, Window owner) {
        showExceptionMessage((String) null, t, owner, null);
    }
    
    public static void showExceptionMessage(String message, String error, Window owner) {
        showExceptionMessage(message, error, owner, null);
    }
    
    public static void showExceptionMessage(String message, Throwable t, Window owner) {
        showExceptionMessage(message, t, owner, null);
    }
    
    public static void showExceptionMessage(String message, String additionalMessage, Window owner, String title) {
        StringBuffer b = new StringBuffer(200);
        
        // With no message, the additional text is used both as the message and as the body.
        if (message == null) {
            message = additionalMessage;
        }
        if (message == null) {
            message = "";
        }
        
        //check to see if the str is html. Check the first 6 characters '<html>' or '<HTML>;
        boolean htmlMessage = false;
        // An HTML message makes the whole text HTML, so the body is quoted and every newline,
        // including those in the message, becomes <br>.
        if (message.toUpperCase().startsWith("<HTML>")) {
            htmlMessage = true;
        }
        
        String body = additionalMessage;
        if (htmlMessage) {
            body = Utility.quoteCharacters(body); //w/out (") quotes the html will not appear correctly
        }
        b.append(message);
        b.append("\n\n");
        b.append(body);
        
        if (htmlMessage) {
            Utility.replaceString(b, "\n", "<br>"); // replace newlines by html breaks
        }
        if (title == null) {
            title = "Exception report";
        }
        Msg.show(owner, b.toString(), title);
    }
    
    public static void showExceptionMessage(String message, Throwable t, Window owner, String title) {
        StringBuffer b = new StringBuffer(200);
        
        if (message == null) {
            // t must not be null when message is null, because t.getMessage() is called here.
            message = t.getMessage();
        }
        if (message == null) {
            message = "";
        }
        
        //check to see if the str is html. Check the first 6 characters '<html>' or '<HTML>;
        boolean htmlMessage = false;
        if (message.toUpperCase().startsWith("<HTML>")) {
            htmlMessage = true;
        }
        
        String body = Utility.getStackTrace(t);
        if (htmlMessage) {
            body = Utility.quoteCharacters(body); //w/out (") quotes the html will not appear correctly
        }
        b.append(message);
        b.append("\n\n");
        b.append(body);
        
        // The replacement runs over the whole buffer, so newlines in the message and in the stack
        // trace both become <br>.
        if (htmlMessage) {
            Utility.replaceString(b, "\n", "<br>"); // replace newlines by html breaks
        }
        if (title == null) {
            title = "Exception report";
        }
        Msg.show(owner, b.toString(), title);
    }
    
    public static Window getTopWindow(Component c) {
        if (c == null) {
            return null;
        }
        Container container = Utility.getTopLevelContainer(c);
        if (container == null) {
            return null;
        }
        if (container instanceof Window) {
            return (Window) container;
        }
        // A top-level container that is not a Window yields null.
        return null;
    }
    
    public static void setIDEGeneratedValue(JTextField jtextfield, String value) {
        // Null leaves the current text unchanged. An empty string clears the field.
        if (value == null) {
            return;
        }
        jtextfield.setText(value);
        
    }
    
    public static String getDevLabel(String keyName) {
        String retVal = "";
        if (keyName != null) {
            try {
                // A missing key prints the stack trace and returns an empty string, which callers
                // test for to pick a fallback.
                retVal = devLabels.getString(keyName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retVal;
    }
    
    /**
     * Gets the connection names from the server at the given address.
     */
    public static DSet getServerConnectionNames(String serverURLAddress) throws Exception {
        
        Envelope envelope = new Envelope();
        // The envelope carries a single message, and Utility.callServer fills the results into
        // dSet.
        RMessage selectConnNamesMsg =
                new RMessage("SELECT_CONN_NAMES", "", false);
        envelope.add(selectConnNamesMsg);
        
        // PREDICATE
        // Since we want to return all the rows in the database we don't need a predicate.
        DSet dSet = new DSet();
        
        // get batch
        Utility.callServer(envelope, serverURLAddress, dSet);
        
        return dSet;
        
    }
    
    /**
     * Method findConnNameInComboBox - Returns the index of the given connection name in the combo box, or -1 if not found.
     */
    public static int findConnNameInComboBox(JComboBox jComboBox, String oldConnName) {
        int itemFound = -1;
        if (oldConnName == null) {
            return itemFound;
        }
        // Every item is compared, so a name that appears more than once returns its highest index.
        // A null item throws NullPointerException from equals.
        int count = jComboBox.getItemCount() - 1;
        if (count < 0) {
            return itemFound;
        }
        for (int i = 0; i <= count; i++) {
            if (jComboBox.getItemAt(i).equals(oldConnName)) {
                itemFound = i;
            }
        }
        return itemFound;
    }
    
    /**
     * Fills JComboBox jcb with all connection names retrieved for serverAddress.
     */
    public static void fillJcbAllServerConnections(JComboBox jcb, String serverAddress) throws Exception {
        jcb.removeAllItems();
        // A blank first entry is added, followed by relation names and then object names.
        jcb.addItem("");
        addJcbRServerConnections(jcb, serverAddress);
        addJcbOServerConnections(jcb, serverAddress);
    }
    
    /**
     * Fills JComboBox jcb with all object connection names retrieved for serverAddress.
     */
    public static void fillJcbOServerConnections(JComboBox jcb, String serverAddress) throws Exception {
        jcb.removeAllItems();
        addJcbOServerConnections(jcb, serverAddress);
    }
    
    /**
     * Fills JComboBox jcb with all record connection names retrieved for serverAddress.
     */
    public static void fillJcbRServerConnections(JComboBox jcb, String serverAddress) throws Exception {
        jcb.removeAllItems();
        addJcbRServerConnections(jcb, serverAddress);
    }
    
    /**
     * Adds to JComboBox jcb all object connection names retrieved for serverAddress.
     */
    private static void addJcbOServerConnections(JComboBox jcb, String serverAddress) throws Exception {
        String[] oConnNames = getOConnNames(serverAddress);
        if (oConnNames != null) {
            for (int i = 0; i < oConnNames.length; i++) {
                jcb.addItem(oConnNames[i]);
            }
        }
    }
    
    /**
     * Adds to JComboBox jcb all record connection names retrieved for serverAddress.
     */
    private static void addJcbRServerConnections(JComboBox jcb, String serverAddress) throws Exception {
        String[] rConnNames = getRConnNames(serverAddress);
        if (rConnNames != null) {
            for (int i = 0; i < rConnNames.length; i++) {
                jcb.addItem(rConnNames[i]);
            }
        }
    }
    
    /**
     * Method fillServerConnectionNamesComboBox - Fills a jcombobox with all server relation connection names found
     * at the given server address.
     * @param serverURL
     * @exception Exception
     */
    public static void fillServerConnectionNamesComboBox(JComboBox jComboBox, String serverURL) throws Exception {
        jComboBox.removeAllItems();
        String[] connNameList = getRConnNames(serverURL);
        if (connNameList != null) {
            for (int i = 0; i <= connNameList.length - 1; i++) {
                jComboBox.addItem(connNameList[i]);
            }
        }
    }
    
    public static void fillServerConnectionNamesComboBox(OComboBox oComboBox, String serverURL) throws Exception {
        oComboBox.removeAllItems();
        String[] connNameList = getRConnNames(serverURL);
        // The formatter is set before any items are added, using the same array for both columns,
        // so each value is displayed as itself.
        oComboBox.setFormatterVerifier(new ParallelFormatter(connNameList, connNameList, ""));
        if (connNameList != null) {
            oComboBox.addItems(connNameList, false);
        }
    }
    
    /**
     * Method findConnNameInComboBox - Returns the index of the given connection name in the combo box, or -1 if not found.
     */
    public static int findConnNameInComboBox(OComboBox oComboBox, String oldConnName) {
        int itemFound = -1;
        if (oldConnName == null) {
            return itemFound;
        }
        // Every item is compared, so a name that appears more than once returns its highest index.
        int count = oComboBox.getItemCount() - 1;
        if (count < 0) {
            return itemFound;
        }
        for (int i = 0; i <= count; i++) {
            if (oComboBox.getItemAt(i).equals(oldConnName)) {
                itemFound = i;
            }
        }
        return itemFound;
    }
    
    /**
     * Returns a String array of object connection names on the server.
     *
     * @return Strng array of server connection names.
     */
    public static String[] getOConnNames(String serverAddress) throws Exception {
        return getConnNames(serverAddress, "getObjectConnectionNames");
    }
    
    /**
     * Returns a String array of record connection names on the server.
     *
     * @return Strng array of server connection names.
     */
    public static String[] getRConnNames(String serverAddress) throws Exception {
        return getConnNames(serverAddress, "getRecordConnectionNames");
    }
    
    /**
     * Method getMDCConnectionDescriptor - Returns the descriptor of the given connection from the server
     * at the given server address.
     * @param serverAddress
     * @exception Exception
     */
    public static String[] getMDCConnectionDescriptor(String serverAddress, String connectionName) throws Exception {
        // Only addresses starting with "http", in any case (which includes "https"), are sent to
        // the server. Any other address gives a one-element array holding an empty string, not
        // null, so combo boxes get a single blank item.
        if (serverAddress != null && serverAddress.toLowerCase().startsWith("http")) {
            RemoteMethod method = new RemoteMethod("com.veldator.server.XttsUtil", "getMDCConnectionDescriptor");
            method.addNonNull(connectionName);
            return (String[]) method.call(serverAddress);
        } else {
            return new String[]{""};
        }
    }
    
    /**
     * Returns a String array of connection names on the server
     *
     * @param methodName The method name to call on the server. For example, getRecordConnectionNames
     */
    private static String[] getConnNames(String serverAddress, String methodName) throws Exception {
        // Same address rule as getMDCConnectionDescriptor: non-http addresses give a single empty
        // name instead of a server call.
        if (serverAddress != null && serverAddress.toLowerCase().startsWith("http")) {
            RemoteMethod method = new RemoteMethod("com.veldator.server.XttsUtil", methodName);
            return (String[]) method.call(serverAddress);
        } else {
            return new String[]{""};
        }
    }
    
    /**
     * Method readOptionsDataFromCustomizer - read OptionsData from the properties file for the current web application
     * @param rootDirOfClientProject
     * @param propertyFilePath
     */
    public static OptionsData readOptionsDataFromCustomizer(String rootDirOfClientProject, String propertyFilePath) {
        //check to make sure it is a client project, ie ends with -client
        if (rootDirOfClientProject == null || rootDirOfClientProject.equals("") || rootDirOfClientProject.equals("${application.args}") || !(rootDirOfClientProject.endsWith("-client"))) {
            return null;
        }
        String serverProjectPath = getServerProjectPath(rootDirOfClientProject);
        
        // Replaces ideProps before the web root entry is set below. getIdeProps is used because
        // readIDEPropertyFile returns early on an empty path, and ideProps may then still be null.
        readIDEPropertyFile(propertyFilePath, null);
        getIdeProps().setProperty($IDE_WEB_PROJECT_ROOT_DIR, serverProjectPath);
        
        //initiialize OptionsData from the relevent properties file
        return OptionsData.getOptionsData();
    }
    
    private static String getServerProjectPath(String clientProjectPath) {
        String serverProjectPath = null;
        
        // The last "-client" is stripped. Example: "/work/shop-client" gives "/work/shop". A path
        // that is only "-client" gives null because the index must be above 0.
        int i = clientProjectPath.lastIndexOf("-client");
        if (i > 0) {
            serverProjectPath = clientProjectPath.substring(0, i);
        }
        return serverProjectPath;
    }
    
    /**
     * Method readIDEPropertyFile - read the ide properties file from the properties
     * file for the current web application. This properties file is different from the
     * XTT_IDE property file, which is the one stored within the XTT settings directory
     * within the web application.
     */
    public static void readIDEPropertyFile(String fileName, Window window) {
        
        if (fileName == null || fileName.equals("") || fileName.equals("${application.args}")) {
            return;
        }
        
        // A fresh Properties object replaces the old one before loading, so a failed load leaves
        // ideProps empty rather than holding the previous values.
        ideProps = new Properties();
        try {
            // A plain path with no scheme throws MalformedURLException. That is an IOException, so
            // it is reported by the second catch.
            URL u = new URL(fileName);
            ideProps.load(u.openStream());
        } catch (FileNotFoundException fnfe) {
            Msg.show(window, "File not found. \nMissing file: " + fileName);
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            Msg.show(window, "IOException encountered for file: " + fileName);
            ioe.printStackTrace();
        }
        // The web project properties are reloaded even when the load above failed.
        initWebProjectPropertiesFile(window);
    }
    
    public static ResourceBundle getDevLabels() {
        return devLabels;
    }
    
    public static void main(String[] args) {
        
        OptionsData.getOptionsData();
        
    }
    
    /**
     * Method getOptionsDataConfigFileForIDE - gets the optionsData config file location and name
     * for the user's appplication root (web application)
     */
    public static String getOptionsDataConfigFileForIDE() {
        if (ideProps == null || ideProps.size() == 0) {
            return "";
        }
        
        //context install, retrieve and return location of install properties file
        String projectDir = ideProps.getProperty($IDE_WEB_PROJECT_ROOT_DIR, "");
        if (projectDir == null || projectDir.length() == 0) {
            return "";
        }
        String s = "";
        try {
            // The whole path is URL-decoded, so "%20" and '+' both become spaces. Example:
            // "/a%20b/.settings/OptionsData.xml" becomes "/a b/.settings/OptionsData.xml".
            s = URLDecoder.decode(projectDir + "/" + $XTT_OPTIONS_DATA_DIR + "/" + "OptionsData.xml", "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return s;
    }
    
    /**
     * Method getWebProjectPropertiesFile - gets the XTT properties in the web project property file
     * contained within the nbproject settings folder per project. This method assumes the property set has been
     * initialized to its corresponding vessel file in the resources file directory. The file contained in
     * the workspace of the user's active project.
     */
    public static Properties getWebProjectPropertiesFile() {
        if (webProjectProps == null || webProjectProps.size() == 0) {
            // An empty result is a new object on each call, so changes made to it are not kept.
            return new Properties();
        }
        return webProjectProps;
    }
    
    /**
     * Method getCommonProjectBuildFolder - gets the full path to the application's common project's build classes folder
     */
    public static String getCommonProjectBuildFolder() {
        String commonProjectPath = getWebProjectPropertiesFile().getProperty($IDE_COMMON_PROJECT_ROOT_DIR);
        if (commonProjectPath == null || commonProjectPath.length() == 0) {
            return "";
        }
        // Example: "/root/common" gives "/root/common/build/classes". A missing or empty setting
        // gives an empty string.
        return commonProjectPath + "/build/classes";
    }
    
    /**
     * Method initWebProjectPropertiesFile - gets the XTT properties in the web project property file
     * contained within the nbproject settings folder per project. This method assumes the property set has been
     * initialized to its corresponding vessel file in the resources file directory.
     */
    public static Properties initWebProjectPropertiesFile(Window window) {
        
        String webProjectPropertiesFile = "";
        // On these early returns webProjectProps is left as it was. It is replaced only when a
        // file path is built.
        if (ideProps == null || ideProps.size() == 0) {
            return new Properties();
        }
        String ideType = ideProps.getProperty($IDE_TYPE, "");
        String projectDir = ideProps.getProperty($IDE_WEB_PROJECT_ROOT_DIR, "");
        
        if (projectDir == null || projectDir.length() == 0) {
            return new Properties();
        }
        
        if (ideType == null || ideType.length() == 0) {
            return new Properties();
        }
        
        // The type must be exactly the lowercase stored value, "netbeans" or "eclipse", not the
        // combo box display names.
        if (ideType.equals($IDE_TYPE_NETBEANS)) {
            //netbeans
            webProjectPropertiesFile = projectDir + "/" + $XTT_NETBEANS_SETTINGS_DIR + "/" + $XTT_IDE_PROJECT_PROPS;
        } else if (ideType.equals($IDE_TYPE_ECLIPSE)) {
            //eclipse
            webProjectPropertiesFile = projectDir + "/" + $XTT_ECLIPSE_SETTINGS_DIR + "/" + $XTT_IDE_PROJECT_PROPS;
        } else {
            //file can't be found unless there is some combination of netbeans/eclipse
            return new Properties();
        }
        
        if (webProjectPropertiesFile == null || webProjectPropertiesFile.equals("") || webProjectPropertiesFile.equals("${application.args}")) {
            return new Properties();
        }
        
        webProjectProps = new Properties();
        try {
            URL u = new URL("file:" + webProjectPropertiesFile);
            webProjectProps.load(u.openStream());
        } catch (FileNotFoundException fnfe) {
            Msg.show(window, "File not found. \nMissing file: " + webProjectPropertiesFile);
        } catch (IOException ioe) {
            Msg.show(window, "IOException encountered for file: " + webProjectPropertiesFile + " " + ioe.toString());
        }
        
        return webProjectProps;
        
    }
    
    /**
     * Method getOptionsDataConfigFileForDev - gets the optionsData config file
     * location and name for the developer's home directory
     */
    public static String getOptionsDataConfigFileForDev() {
        return ROOTFOLDER + "/" + Utility.getVersion() + "/" + "OptionsData.xml";
    }
    
    /**
     * Method readFileFromJar - reads a text file within a jar.
     */
    public static StringBuffer readFileFromJar(String fileInJar) {
        StringBuffer file = new StringBuffer();
        try {
            // A failure shows a dialog and returns the empty buffer created above.
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileInJar);
            file = Utility.readInputStream(is, "UTF-8");
        } catch (Exception e) {
            Msg.show(null, "Error reading file from jar " + fileInJar + "  " + e.toString());
            e.printStackTrace();
        }
        return file;
    }
    
    public static Properties getIdeProps() {
        // Created lazily, so callers never receive null, even after setIdeProps(null).
        if (ideProps == null) {
            ideProps = new Properties();
        }
        return ideProps;
    }
    
    public static void setIdeProps(Properties newIdeProps) {
        ideProps = newIdeProps;
    }
    
    /**
     * Bring up a dialog box notifying the developer that there is no schema server at the designated address.
     * @param window The currently active developer GUI.
     * @param serverAddress The designated address.
     */
    public static void showBadServerAddressMessage(Window window, String serverAddress) {
        StringBuffer sbMsg = new StringBuffer(getDevLabel($util_BadServerAddressMsg));
        // The label text uses "%1" as the address placeholder. When the label is missing, a fixed
        // English message is used instead.
        if (sbMsg == null || sbMsg.length() == 0) {
            sbMsg = new StringBuffer("Server not found at location: " + serverAddress);
        } else {
            Utility.replaceString(sbMsg, "%1", serverAddress);
        }
        
        Msg.show(window, sbMsg.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
    }
    
    public static RPopupModel getPopupDescriptor(int serverAddressHistoryType) {
        
        RPopupModel pd = new RPopupModel("");
        pd.setTitle("Select Server Address");
        
        pd.addColumn("URL", "URL", "Server Address", "300", "1", RPopupModel.StaticTableName);
        
        // Options are reread before the address histories are taken, so the popup shows the stored
        // lists.
        OptionsData.getOptionsData();
        OptionsData.readOptions();
        
        int i = 0;
        String[] relSAHist = OptionsData.getOptionsData().getRelServerAddressHistory();
        String[] objSAHist = OptionsData.getOptionsData().getObjServerAddressHistory();
        
        // The type is compared with == rather than by testing bits, so only the exact values 1, 2
        // and 3 select anything.
        if (serverAddressHistoryType == $serverAddressHistoryRel || serverAddressHistoryType == $serverAddressHistoryBoth) {
            // Row numbers start at 1.
            for (i = 0; i < relSAHist.length; i++) {
                String serverAddress = relSAHist[i];
                pd.setStaticCell(i + 1, 1, serverAddress);
            }
        }
        
        if (serverAddressHistoryType == $serverAddressHistoryObj || serverAddressHistoryType == $serverAddressHistoryBoth) {
            // i still holds the number of relation rows, so object rows continue after them.
            // Example: 2 relation and 3 object addresses fill rows 1-2 and 3-5. With the object
            // type alone, i is 0 and rows start at 1.
            for (int j = 0; j < objSAHist.length; j++) {
                String serverAddress = objSAHist[j];
                pd.setStaticCell(j + i + 1, 1, serverAddress);
            }
        }
        
        pd.setReturnValue(RPopupModel.ReturnRowData);
        
        return pd;
    }
    
    public static String getJustificationAsString(int justification) {
        // The strings are the javax.swing.SwingConstants values: LEFT 2, CENTER 0, LEADING 10,
        // TRAILING 11. The default "4" is the value of RIGHT, so RIGHT and any unlisted value give
        // "4".
        String s = "4";
        if (justification == JLabel.LEFT) {
            s = "2";
        } else if (justification == JLabel.CENTER) {
            s = "0";
        } else if (justification == JLabel.LEADING) {
            s = "10";
        } else if (justification == JLabel.TRAILING) {
            s = "11";
        }
        
        return s;
    }
    
    public static String getJustification(String sJustification) {
        // Turns a name into the numeric string. Example: "center" gives "0", and an unknown name
        // falls back to LEFT and gives "2".
        int LabelJustification = getJustificationAsInt(sJustification);
        return getJustificationAsString(LabelJustification);
    }
    
    public static int getJustificationAsInt(String sJustification) {
        // Matching ignores case. Any unmatched name, including "LEFT", gives LEFT. A null argument
        // throws NullPointerException.
        int LabelJustification = JLabel.LEFT;
        if (sJustification.equalsIgnoreCase("RIGHT")) {
            LabelJustification = JLabel.RIGHT;
        } else if (sJustification.equalsIgnoreCase("CENTER")) {
            LabelJustification = JLabel.CENTER;
        } else if (sJustification.equalsIgnoreCase("LEADING")) {
            LabelJustification = JLabel.LEADING;
        } else if (sJustification.equalsIgnoreCase("TRAILING")) {
            LabelJustification = JLabel.TRAILING;
        }
        
        return LabelJustification;
    }
    
    public static String getOptionsDataSaveFileCurrLocation() {
        return optionsDataSaveFileCurrLocation;
    }
    
    /**
     *
     * @param aOptionsDataSaveFileCurrLocation
     */
    public static void setOptionsDataSaveFileCurrLocation(String aOptionsDataSaveFileCurrLocation) {
        optionsDataSaveFileCurrLocation = aOptionsDataSaveFileCurrLocation;
    }
    
    /**
     * Method getClientProjectRoot - reads the cllient project's path for the given component where that component resides.
     */
    public static String getClientProjectRoot(Component componentBeingEdited, ClassLoader ideClassLoader) {
        
        String path = null;
        if (componentBeingEdited != null) {
            URL containerURL = null;
            // The class path root is tried first. A root of "/" is treated as no location.
            Container container = Utility.getTopLevelContainer(componentBeingEdited);
            if (container != null) {
                Class containerClass = container.getClass();
                containerURL = containerClass.getResource("/");
                if (containerURL != null && containerURL.getPath().equals("/")) {
                    containerURL = null;
                }
            }
            
            if (containerURL == null && ideClassLoader != null) {
                String classLoaderClassName = ideClassLoader.getClass().getName();
                // Falls back to the resource root of the NetBeans form class loader.
                if (classLoaderClassName.startsWith("org.netbeans.") && classLoaderClassName.endsWith(".FormClassLoader")) {
                    // The class container has no URL;
                    // We need to try the IDE form classloader.
                    containerURL = ideClassLoader.getResource("/"); //returns url to the classloader itself instead of the class container (xtt jar)
                }
            }
            
            // Last fallback: the folder of the container class's own package.
            if (containerURL == null && container != null) { // oh, well, we are somewhere in correct bin
                Class containerClass = container.getClass();
                containerURL = containerClass.getResource(".");
            }
            
            if (containerURL != null) {
                String urlpath = containerURL.getPath();
                
                File f = new File(urlpath);
                f = f.getParentFile(); //this should be the build directory under the root directory or the classes directory of the component
                //now we must itterate backwards a step at a time until we locate our settings directory
                path = f.getAbsolutePath();
                boolean done = false;
                // Climbs one parent at a time until a folder holding either settings directory is
                // found. The search starts at the parent of the URL path. If the filesystem root
                // is passed without a match, the result is "/". With no component or no URL the
                // result is null.
                while (!done) {
                    File testPath1 = new File(f, DevUtilities.$XTT_ECLIPSE_SETTINGS_DIR);
                    File testPath2 = new File(f, DevUtilities.$XTT_NETBEANS_SETTINGS_DIR);
                    if (testPath1.exists() || testPath2.exists()) {
                        done = true;
                    } else {
                        f = f.getParentFile();
                        if (f == null) {
                            path = "/";
                            done = true;
                        } else {
                            path = f.getAbsolutePath();
                        }
                    }
                }
            }
        }
        
        return path;
    }
}
