package com.veldator.dev.itgpFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RPkValue;
import com.veldator.mvc.RSet;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.io.Serializable;
import java.net.URLClassLoader;
import java.security.Permission;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Helper class for itgpFormWizard.
 *
 *
 */
public class RFWHelper implements Serializable {

    /**
     * Shared static indent depth, so concurrent generators would disturb each other's indentation.
     */
    protected static int indent = 0;

    /** Last opened directory. */
    protected static final String lastOpenedDirectory$ = "LastOpenedDirectory";

    /** Last package name. */
    protected static final String lastPackage$ = "LastPackage";

    /** Data type group Numeric. */
    protected static final String dataTypeNumeric = "Number";

    /** Data type group Date. */
    protected static final String dataTypeDate = "Date";

    /** Data type group AlphaNumeric. */
    protected static final String dataTypeAlphaNumeric = "AlphaNumeric";

    /** Setting for Netbeans IDE. */
    public static String netbeansGenEndInitComponents = "";

    /** Setting for Netbeans IDE. */
    public static String netbeansGenEndVariables = "";

    /**
     * Indent.
     * 
     * @param b
     *            buffer.
     */
    public static void Indent(StringBuffer b) {
        // The depth is raised before writing, so the first call writes a newline and two tabs,
        // since the loop runs from 0 to indent inclusive.
        indent++;
        b.append("\n");
        for (int i = 0; i <= indent; i++) {
            b.append("\t");
        }
    }

    /**
     * Unindent.
     */
    public static void reverseIndent() {
        // Never goes below zero, so extra unindents do no harm.
        if (indent > 0) {
            indent--;
        }
    }

    /**
     * Makes XTTXML.
     * 
     * @param dSet data set.
     * @return buffer with resulted XTTXML.
     */
    public static StringBuffer makeXTTXML(DSet dSet) {
        // Resets the shared indent used by XTTXML output so each document starts at the left
        // margin.
        Utility.resetIndent();
        return new StringBuffer(dSet.toXTTXML());
    }

    /**
     * Returns verifier code for the cell editor.
     * 
     * @param dataType   data type.
     * @param isCellValidator is it a validator or a formatter?
     * @return verifier code for formatter.
     */
    protected static String getVerifier(int dataType, boolean isCellValidator) {
        // Validators and formatters share the same code lookup; the flag is not used.
        return getFormatter(dataType, isCellValidator);
    }

    /**
     * Returns formatter code. It is returned as a part of java code.
     * 
     * @param dataType   data type.
     * @param isCellValidator is it a validator or a formatter?
     * @return formatter code.
     */
    protected static String getFormatter(int dataType, boolean isCellValidator) {
        String result = "";
        String formatName = "";
        String propName = getPropertyForDataType(dataType);

        // Only Date and Number types have formatter code; any other type returns "".
        if (propName.equals(dataTypeDate) || propName.equals(dataTypeNumeric)) {

            for (int i = 0; i < OptionsData.getOptionsData().getRelFormatterCode().length; i++) {

                formatName = "";
                try {
                    // A null entry is skipped by catching the exception, leaving formatName empty.
                    formatName = OptionsData.getOptionsData().getRelFormatterCode()[i].getShortName();
                } catch (NullPointerException npe) {
                }
                if ((formatName != null) && (propName != null)) {
                    if (formatName.equals(propName)) {
                        // The loop does not break, so if several entries share a name, the last
                        // one wins.
                        result = OptionsData.getOptionsData().getRelFormatterCode()[i].getCode();
                    }
                }
            }

        }
        return result;
    }

    /**
     * Returns prop name for data type.
     * 
     * @param dataType   data type.
     * @return property for data type.
     */
    protected static String getPropertyForDataType(int dataType) {
        // Anything not listed below counts as AlphaNumeric, including BIT and BOOLEAN.
        String type = dataTypeAlphaNumeric;

        switch (dataType) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TINYINT:

                type = dataTypeNumeric;
                break;

            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:

                type = dataTypeDate;
                break;

            default:
                type = dataTypeAlphaNumeric;
                break;
        }

        return type;
    }

    /**
     * Returns data type name for type.
     * 
     * @param dataType   data type.
     * @return data type name for type.
     */
    public static String getDataTypeName(int dataType) {
        // Type codes not listed, such as newer JDBC types, return "UNKNOWN".
        String s = "UNKNOWN";

        switch (dataType) {
            case Types.ARRAY:
                s = "ARRAY";
                break;
            case Types.BIGINT:
                s = "BIGINT";
                break;
            case Types.BIT:
                s = "BIT";
                break;
            case Types.BLOB:
                s = "BLOB";
                break;
            case Types.CHAR:
                s = "CHAR";
                break;
            case Types.CLOB:
                s = "CLOB";
                break;
            case Types.DATALINK:
                s = "DATALINK";
                break;
            case Types.DATE:
                s = "DATE";
                break;
            case Types.DECIMAL:
                s = "DECIMAL";
                break;
            case Types.DISTINCT:
                s = "DISTINCT";
                break;
            case Types.DOUBLE:
                s = "DOUBLE";
                break;
            case Types.FLOAT:
                s = "FLOAT";
                break;
            case Types.INTEGER:
                s = "INTEGER";
                break;
            case Types.JAVA_OBJECT:
                s = "JAVA_OBJECT";
                break;
            case Types.LONGVARBINARY:
                s = "LONGVARBINARY";
                break;
            case Types.LONGVARCHAR:
                s = "LONGVARCHAR";
                break;
            case Types.NULL:
                s = "NULL";
                break;
            case Types.NUMERIC:
                s = "NUMERIC";
                break;
            case Types.OTHER:
                s = "OTHER";
                break;
            case Types.REAL:
                s = "REAL";
                break;
            case Types.REF:
                s = "REF";
                break;
            case Types.SMALLINT:
                s = "SMALLINT";
                break;
            case Types.STRUCT:
                s = "STRUCT";
                break;
            case Types.TIME:
                s = "TIME";
                break;
            case Types.TIMESTAMP:
                s = "TIMESTAMP";
                break;
            case Types.TINYINT:
                s = "TINYINT";
                break;
            case Types.VARBINARY:
                s = "VARBINARY";
                break;
            case Types.VARCHAR:
                s = "VARCHAR";
                break;
            case Types.BOOLEAN:
                s = "BOOLEAN";
                break;

        }

        return s;
    }

    /**
     * Returns if selected column is numeric.
     * 
     * @param rSet
     *            record set.
     * @param colName
     *            column name.
     * @return true, if selected column is numeric.
     */
    protected static boolean isColumnNumeric(RSet rSet, String colName) {
        // Throws NullPointerException if the column name is not in the metadata.
        int dNum = rSet.getRMetaData().getColumn(colName).getDnum();
        if (getPropertyForDataType(dNum).equals(dataTypeNumeric)) {
            return true;
        }
        return false;
    }

    /**
     * Selects records.
     * 
     * @param rSet
     *            record set.
     * @param colName
     *            column name.
     * @param matchString
     *            match string.
     * @return result of selecting records.
     */
    public static int[] selectRecords(RSet rSet, String colName, String matchString) {
        int[] retVal = new int[0];
        int count = rSet.size();
        // Positions are one-based, so a value of 0 or less means the column was not found and the
        // result is empty.
        int colPosition = rSet.getRMetaData().getColumn(colName).getPosition();
        if (colPosition > 0) {
            // Records are also one-based here, unlike get(i) in ParallelFormatter.
            for (int i = 1; i <= count; i++) {
                String data = rSet.getRecord(i).getValue(colPosition);
                // A null cell value throws NullPointerException; matching is exact and
                // case-sensitive.
                if (data.equals(matchString)) {
                    // The array grows by one per match, so this costs quadratic time in the number
                    // of matches.
                    int[] newRetVal = new int[retVal.length + 1];
                    System.arraycopy(retVal, 0, newRetVal, 0, retVal.length);
                    newRetVal[newRetVal.length - 1] = i;
                    retVal = newRetVal;
                }
            }
        }
        return retVal;
    }

    /**
     * Creates primary key element.
     * 
     * @param recordSetName
     *            record set name.
     * @param colName
     *            column name.
     * @return primary key element.
     */
    public static RPkValue makePrimaryKey(String recordSetName, String colName) {
        // The key has the form "recordSet.column", for example "ORDERS.ID".
        String sPK = new StringBuffer().append(recordSetName).append(".").append(colName).toString();
        return new RPkValue(sPK, false);
    }

    /**
     * Enables controls based on control type.
     * 
     * @param formWizard
     *            Form wizard object.
     * @param className
     *            class name.
     */
    public static void enableControlsBasedOnControlType(itgpFormWizard formWizard, String className) {
        ArrayList list = Utility.getDViewList(formWizard.EditPanel);
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof RViewSimple) {
                RViewSimple c = (RViewSimple) o;
                String colName = c.getColumnName();

                // The control name column is never enabled or disabled here.
                if (colName.equalsIgnoreCase("CTRL_NAME")) {
                    // Do nothing.
                } else if (colName.equalsIgnoreCase("TBLCLS_NAME")) {
                    // The table class field is enabled for an empty class name or an RTable, and
                    // disabled for any other class.
                    if (className.length() == 0) {
                        ((Component) c).setEnabled(true);
                    } else if (className.equals("com.veldator.mvc.view.RTable")) {
                        ((Component) c).setEnabled(true);
                    } else {
                        ((Component) c).setEnabled(false);
                    }
                } else if (colName.equalsIgnoreCase("CTRL_TYPE")) {
                    // Do nothing. Non-editable.
                } else {
                    // Other fields follow the per-control option, and all are enabled when no
                    // class is chosen.
                    boolean bEnabled = false;
                    if (className.length() == 0) {
                        bEnabled = true;
                    } else {
                        bEnabled = OptionsData.getOptionsData().isRelControlEnabled(className);
                    }

                    if (c instanceof Component) {
                        ((Component) c).setEnabled(bEnabled);
                        // The popup buttons follow the state of the POPUP_NAME field.
                        if (colName.equals("POPUP_NAME")) {
                            formWizard.btnPopup.setEnabled(bEnabled);
                            formWizard.btnPopupWizard.setEnabled(bEnabled);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns button array.
     * 
     * @param panelDataSet
     *            panel data set.
     * @return button descriptors.
     */
    public static ButtonDescriptor[] getButtonArray(DSet panelDataSet) {
        // The first pass counts the selected buttons so the array gets its exact size.
        int AllButtonCount = OptionsData.getOptionsData().getButtons().length;

        String sClassName;
        String sVariableName;
        String sButtonText;
        String sIconPath;

        int buttonCount = 0;

        for (int i = 0; i < AllButtonCount; i++) {
            if (OptionsData.getOptionsData().getButtons()[i].isSelected()) {
                buttonCount++;
            }
        }

        ButtonDescriptor[] buttonArray = new ButtonDescriptor[buttonCount];
        if (buttonCount > 0) {
            // Starts at -1 so the first pre-increment writes index 0.
            int counter = -1;
            for (int i = 0; i < AllButtonCount; i++) {
                if (OptionsData.getOptionsData().getButtons()[i].isSelected()) {
                    counter++;
                    sClassName = OptionsData.getOptionsData().getButtons()[i].getFullClassName();
                    sVariableName = OptionsData.getOptionsData().getButtons()[i].getVariableName();
                    sButtonText = "";
                    // The icon path is always empty here, so the icon stays null and the ImageIcon
                    // branch never runs.
                    sIconPath = "";
                    Icon icon = null;
                    if (sIconPath.length() > 0) {
                        try {
                            icon = new ImageIcon(sIconPath);
                        }
                        catch (Exception e) {
                            System.err.println("Non-fatal exception below:");
                            e.printStackTrace();
                        }
                    }
                    buttonArray[counter] = new ButtonDescriptor(sClassName, sVariableName, sButtonText, icon);
                }
            }
        }
        return buttonArray;
    }

    /**
     * Returns custom class loader.
     * 
     * @param referenceObject
     *            reference object.
     * @return resulted URL class loader.
     */
    public static URLClassLoader getCustomClassLoader(Object referenceObject) {
        // The loader uses the class paths set in the wizard options.
        return CodeGenHelper.getCustomClassLoader(referenceObject, OptionsData.getOptionsData().getRelClassPaths());
    }

    /**
     * Returns property for specified key string.
     * 
     * @param key key string.
     * @param DefaultValue default value.
     * @return property for specified key string.
     */
    public static String getProperty(String key, String DefaultValue) {
        String value = (String) OptionsData.getOptionsData().getRelWizardSetting().get(key);
        // An empty string counts as unset and gives the default value.
        if ((value == null) || (value.length() == 0)) {
            return DefaultValue;
        }
        return value;
    }
    
    /**
     * NoExitSecurityManager to hide System.exit.
     *
     */
    private class NoExitSecurityManager extends SecurityManager {
        
        /** Status flag. */
    	private boolean bDoNotExit = true;
        
    	/**
    	 * Sets status flag.
    	 * @param b boolean status.
    	 */
        public void setDoNotExit(boolean b)  {
        	bDoNotExit = b;
        }
        
        /**
         * Check exit.
         * @param status status.
         */
        public void checkExit(int status) throws SecurityException {
            if (bDoNotExit) {
                // Blocks System.exit while the flag is set, so code run in-process cannot end the
                // wizard's JVM.
                throw new SecurityException("Exit not allowed during Ant execution.");
            }
           
        }	
        
        /**
         * Check permission.
         * @param perm permission.
         */
        public void checkPermission(Permission perm) {
        }
    }    
}
