/*
 * Generates the Java source of a Swing data-entry form, plus helper table-column classes and an
 * application.properties file, from the wizard's data sets and the global options. LoadProperties
 * must run first: it derives the directories, file names, template paths and sizing values that
 * every other method reads. Validate then loads the chosen template into javaTemplate and asks the
 * user to confirm directory creation and overwriting. generateJava builds field declarations and
 * init code one COMPONENTS row at a time and collects table columns into tableColumns. It then
 * calls generateTableClasses to write one class per table and finally fills the template's
 * placeholders in place before writing the form file.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DSet;
import com.veldator.mvc.MvString;
import com.veldator.mvc.RField;
import com.veldator.mvc.RMetaColumn;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RTable;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CommonFormGenerator {
   /**
    * IDE family keys: Validate compares its argument to IDE_NETBEANS exactly, while setBounds
    * compares against "NETBEANS" ignoring case.
    */
   public static String IDE_ECLIPSE = "ECLIPSE";
   public static String IDE_NETBEANS = "NETBEANS";
   /**
    * Name of the RSet in the controls data set that holds one row per form control; its rows are
    * read 1-based.
    */
   public static final String COMPONENTS$ = "COMPONENTS";
   /**
    * Variable name of the panel in the generated code; every generated control is added to it and
    * positioned absolutely.
    */
   public static final String itgpPanelName = "dPanel";
   /**
    * Vertical pixel limit: once a control's y position passes it, generateJava wraps layout into a
    * new column.
    */
   public static final int FormHeight$ = 460;

   //derived properties
   protected String propertiesFileName;
   protected String formFileName;
   /**
    * Full path of the form's .java file; Validate asks before overwriting it and generateJava
    * writes it.
    */
   protected String javaFileName;
   /**
    * Properties path as the generated form reads it at run time through Utility.getProperty, as
    * opposed to propertiesFileName, which the generator writes to.
    */
   protected String relativePropertiesFileName;
   /**
    * Maps a table class name to a Vector of RField entries, one per table column: attribute 1 of
    * each value holds the column name and attribute 2 holds the 1-based COMPONENTS row.
    * generateJava fills it and generateTableClasses and the table layout pass read it.
    */
   protected Hashtable tableColumns = new Hashtable();

   //required properties
   protected itgpFormWizardData data = null;
   
   //derived properties
   protected String sPopupButtonFile = "";
   /**
    * Multiplier that turns a character count from SIZE into pixels; for example, 10 characters at
    * 7 px gives 70.
    */
   protected int nPixelsPerChar = 0;
   /**
    * Upper and lower clamps, in pixels, for control and table widths; the maximum also sets how
    * far right a new layout column starts.
    */
   protected int nControlMaxWidth = 0;
   protected int nControlMinWidth = 0;
   /**
    * Collects popup-button handler methods for the %METHODS% placeholder; generateJava resets it
    * at the start of each run.
    */
   protected StringBuffer bMethods = new StringBuffer();
   /**
    * Package converted to a path with a trailing slash, for example "a.b" becomes "a/b/"; it stays
    * empty for the default package.
    */
   protected String relativeDirectory = "";
   protected String absoluteDirectory = "";
   protected String eclipseJavaTemplate = "";
   protected String netbeansJavaTemplate = "";
   /**
    * Stays null when the NetBeans Java template path has no period, because no .form name can be
    * derived from it then.
    */
   protected String netbeansFormTemplate = null;
   /**
    * Template text loaded by Validate; generateJava replaces its placeholders directly in this
    * buffer.
    */
   protected StringBuffer javaTemplate = new StringBuffer();

   /**
    * Parent window for the confirmation dialogs shown by Validate.
    */
   private Window owner = null;
   
   public CommonFormGenerator(itgpFormWizardData data, Window owner ){
      setData(data);
      setOwner(owner);
   }
   
   /**
    * Derives all paths from the options singleton and the wizard data. For example, target "/src",
    * package "a.b" and form "F" give relativeDirectory "a/b/", absoluteDirectory "/src/a/b/" and
    * javaFileName "/src/a/b/F.java".
    */
   protected void LoadProperties() {
      netbeansJavaTemplate = OptionsData.getOptionsData().getRelNetbeansTemplateCurrent();
      int lastPeriodPosition = netbeansJavaTemplate.lastIndexOf('.');
      if (lastPeriodPosition >= 0)
      {
         // Swaps the extension after the last period, so "tpl/Form.java" becomes "tpl/Form.form".
         netbeansFormTemplate = (new StringBuffer(netbeansJavaTemplate.substring(0, lastPeriodPosition))).append(".form").toString();
      }
      eclipseJavaTemplate = OptionsData.getOptionsData().getRelJbuilderTemplateCurrent();
      sPopupButtonFile = OptionsData.getOptionsData().getRelPopupButtonCodeCurrent();
      nPixelsPerChar = OptionsData.getOptionsData().getPixelsPerCharacter();
      nControlMaxWidth = OptionsData.getOptionsData().getControlMaxWidth();
      nControlMinWidth = OptionsData.getOptionsData().getControlMinWidth();
      relativeDirectory = getData().getPackage();
      relativeDirectory = relativeDirectory.replace('.', '/');
      // The slash is added only when a package exists, so the default package yields "/src/"
      // rather than a doubled separator.
      if (relativeDirectory.length() > 0) {
         relativeDirectory = (new StringBuffer(relativeDirectory)).append("/").toString();
      }
      absoluteDirectory = new StringBuffer().append(getData().getTargetDirectory()).append("/").append(relativeDirectory).toString();
      relativePropertiesFileName = "/application.properties";
      // The properties file sits at the root of the target directory, not in the package
      // directory.
      propertiesFileName  = (new StringBuffer()).append(getData().getTargetDirectory()).append("/application.properties").toString();
      formFileName  = (new StringBuffer()).append(getData().getTargetDirectory()).append("/").append(relativeDirectory).append(getData().getFormName()).append(".form").toString();
      javaFileName  = (new StringBuffer()).append(getData().getTargetDirectory()).append("/").append(relativeDirectory).append(getData().getFormName()).append(".java").toString();
   }

   /**
    * Merges the two server settings into application.properties without overwriting values that
    * are already present. It returns false on every path shown; failures arrive as exceptions.
    */
   protected boolean generateProperties() throws Exception{
      Properties application_props = new Properties();
      File propertiesFile = new File(propertiesFileName);
      if (propertiesFile.exists())
          application_props.load( new FileInputStream(propertiesFile) );
      else
          propertiesFile.createNewFile();

       boolean propsModified = false;
       if (!application_props.containsKey("serverAddress"))
       {
           propsModified = true;
           application_props.put( "serverAddress", getData().getServerAddress() );
       }
       if (!application_props.containsKey("serverConnection"))
       {
           propsModified = true;
           application_props.put( "serverConnection", getData().getServerConnection() );
       }
       // The file is rewritten only when at least one key was added, so an existing complete file
       // is left untouched.
       if (propsModified)
       {
           OutputStream out = new FileOutputStream(propertiesFile);
           application_props.store(out, "Generated by XTT - Acme Widgets Co.");
       }
       return false;
   }
    
   /**
    * Returns true when generation must stop and false when it may proceed. Any ideFamily other
    * than IDE_NETBEANS selects the Eclipse template. A missing or empty template raises
    * IllegalArgumentException with an HTML message meant for a dialog.
    */
   protected boolean Validate(String ideFamily) throws Exception{
        boolean error = true;
        String templateFileName = ideFamily.equals(IDE_NETBEANS) ? netbeansJavaTemplate : eclipseJavaTemplate;
        javaTemplate = CodeGenHelper.readSourceFile(templateFileName,RFWHelper.getCustomClassLoader(this));
        if (javaTemplate == null || javaTemplate.length() == 0) {
            throw new IllegalArgumentException("<HTML>Template <b>" + Utility.quoteCharacters(templateFileName) + "</b> cannot be found.<br><br>" +
                "If it is a relative path, please check your classpath,<br>" +
                "otherwise please check the file system for the existence of this file");
        } else {
            // Builds the same package directory as absoluteDirectory, so the check covers where
            // the files will actually go.
            String targetDirectory = new StringBuffer().append(getData().getTargetDirectory()).append("/").append(relativeDirectory).toString();
            File d = new File(targetDirectory);
            // Backslashes are turned into slashes only for the dialog text; File d was already
            // built from the original string.
            targetDirectory = targetDirectory.replace('\\', '/');
            if (!d.exists()) {
                int answer = JOptionPane.showConfirmDialog(getOwner(),
                                                           "Create Directory " + targetDirectory + "?",
                                                           "Create Directory?",
                                                           JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the dialog, stops generation.
                if (answer != JOptionPane.YES_OPTION) {
                    return error;
                } else {
                    // mkdirs also creates the missing intermediate package directories; a failure
                    // stops generation without a message.
                    if (!d.mkdirs()) {
                        return error;
                    }
                }
            }

            File javaFile = new File(javaFileName);
            if (javaFile.exists()) {
                int response = JOptionPane.showConfirmDialog(getOwner(),
                                                             "Do you want to overwrite existing " +
                                                             getData().getFormName() + " form?",
                                                             "Are you sure?",
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.QUESTION_MESSAGE);
                // Only an explicit No stops here; closing the dialog returns CLOSED_OPTION, so
                // generation continues and the file is overwritten.
                if (response == JOptionPane.NO_OPTION) {
                    return error;
                }
            }
            error = false;
        }
        return error;
    }

   /**
    * Writes one source file per tableColumns key, named after the key, in the package directory.
    * Each file holds a subclass of RTableColumns whose constructor registers every collected
    * column with its heading, width, verifier, formatter and alignment, all read from that
    * column's COMPONENTS row.
    */
   public boolean generateTableClasses() throws Exception{
        DSet dataSet = getData().getControlsDataSet();
        // Hashtable key order is unspecified, so the order in which the files are written is
        // unspecified too.
        Enumeration tableNames = tableColumns.keys();
        while( tableNames.hasMoreElements())
        {
            String tableName = (String) tableNames.nextElement();
            Vector columns = (Vector) tableColumns.get(tableName);

            String sourceDirectory = new StringBuffer().append(getData().getTargetDirectory()).append("/").append(relativeDirectory).toString();
            String singleFileName = (new StringBuffer(tableName)).append(".java").toString();
            String javaFileName = (new StringBuffer(sourceDirectory)).append(singleFileName).toString();
            File javaFile = new File(javaFileName);
            // Existing table classes are replaced without asking, unlike the form file, which
            // Validate confirms.
            if (javaFile.exists())
                javaFile.delete();
            javaFile.createNewFile();
            Writer javaWriter = new BufferedWriter(new FileWriter(javaFile));
            StringBuffer code = new StringBuffer();
            // The package statement is left out for the default package.
            if (getData().getPackage().length() > 0)
            {
                code.append("package ");
                code.append(getData().getPackage());
                code.append(";\n\n");
            }
            code.append("import com.veldator.mvc.*;\n\n\n");
            code.append("/**\n*\n");
            code.append("* @author Automatically generated by XTT version ");
            code.append(Utility.getVersion());
            code.append(" - Acme Widgets Co.\n");
            code.append("*/\n\n");
            // %NAME% is kept in the buffer until the whole class is built and is then replaced by
            // the table name.
            code.append("public class %NAME% extends RTableColumns {\n");
            code.append("\n\tpublic %NAME%(com.veldator.mvc.view.RTable table){\n");
            code.append("\t\tsuper(table);\n");
            for( int i = 0; i < columns.size(); i++)
            {
                RField mvf = (RField) columns.get(i);
                // Attribute 2 of the field value is the 1-based COMPONENTS row that generateJava
                // stored; it indexes every lookup below.
                int rownum = Integer.parseInt(MvString.get(mvf.getValue(), 2));
                String sUniqueName = (new StringBuffer("TBLCOL_")).append(dataSet.getColumnData(COMPONENTS$, "CTRL_NAME", rownum)).toString();
                String sControlJustification = dataSet.getColumnData(COMPONENTS$, "CONTROL_JUSTIFICATION", rownum);
                int alignment = DevUtilities.getJustificationAsInt(sControlJustification);
                String sVerifier = dataSet.getColumnData(COMPONENTS$, "VERIFIER", rownum);
                // An empty verifier becomes the literal null argument in the generated addColumn
                // call.
                if (sVerifier.length() == 0)
                    sVerifier = "null";
                String sFormatter = dataSet.getColumnData(COMPONENTS$, "FORMATTER", rownum);
                String sWidth = dataSet.getColumnData(COMPONENTS$, "SIZE", rownum);
                // The width falls back to the minimum when SIZE is not an integer; otherwise it is
                // SIZE times pixels per character, unclamped, so SIZE 10 at 7 px gives 70.
                int width = nControlMinWidth;
                try
                {
                    width = Integer.parseInt(sWidth);
                    width *= nPixelsPerChar;
                }
                catch( NumberFormatException nfe)
                {

                }
                // Per-column placeholders are appended and then replaced in the same iteration,
                // before the next column's lines are added.
                code.append("\n\t\tthis.addColumn(\"%UNIQUENAME%\" , \"%TABLENAME%\", \"%COLUMNNAME%\", \"%HEADING%\", \"%WIDTH%\" , %VERIFIER%);\n");
                // The formatter text goes into the generated code as a Java expression, and the
                // line is emitted only when formatter text exists.
                if(sFormatter.length() > 0)
                    code.append("\t\tthis.setRFormatter(\"%UNIQUENAME%\" , %FORMATTER%);\n");
                code.append("\t\tthis.setHorizontalAlignment(\"%UNIQUENAME%\" ,%ALIGNMENT% );\n");
                Utility.replaceString(code,"%UNIQUENAME%", sUniqueName);
                Utility.replaceString(code,"%WIDTH%",  "" + width);
                Utility.replaceString(code,"%ALIGNMENT%",  "" + alignment);
                Utility.replaceString(code,"%HEADING%", dataSet.getColumnData(COMPONENTS$, "LABEL_TEXT", rownum) );
                Utility.replaceString(code,"%VERIFIER%", sVerifier);
                Utility.replaceString(code,"%FORMATTER%", sFormatter);
                Utility.replaceString(code,"%TABLENAME%", dataSet.getColumnData(COMPONENTS$, "REL_NAME", rownum));
                // Attribute 1 of the field value holds the column name.
                String colname = MvString.get(mvf.getValue(), 1);
                Utility.replaceString(code,"%COLUMNNAME%", colname);
            }
            code.append("\t}\n}\n");

            Utility.replaceString(code,"%NAME%", tableName);
            javaWriter.write(code.toString(), 0, code.length());

            javaWriter.close();


            // Rewrites sourceDirectory using the platform file separator and drops its last
            // character, the trailing separator.
            String delimiter = System.getProperty("file.separator");
            StringBuffer sd = new StringBuffer(sourceDirectory);
            Utility.replaceString(sd,"/",delimiter);
            Utility.replaceString(sd,"\\",delimiter);

            sd.setLength(sd.length() - 1);
            sourceDirectory = sd.toString();
        }

        return false;
    }

   /**
    * Produces the form source. It needs LoadProperties for the paths and sizes and Validate for
    * javaTemplate. Controls are laid out top to bottom in columns, then tables, then a row of
    * buttons. The results go into three buffers, variables, initCode and bMethods, that fill the
    * template's placeholders. It returns true only when generateTableClasses reports an error, and
    * in that case the form file is not written.
    */
   protected boolean generateJava(String ideFamily) throws Exception{
        boolean bError = false;

        URLClassLoader customClassLoader = RFWHelper.getCustomClassLoader(this);
        
        StringBuffer variables = new StringBuffer();
        StringBuffer initCode = new StringBuffer();
        // Reset here so handler methods from an earlier run are not repeated in the new file.
        this.bMethods = new StringBuffer();
        variables.append("\n");
        initCode.append("\t\t");
        initCode.append(itgpPanelName);
        // The generated panel uses a null layout, so each control needs the explicit setBounds
        // call emitted below.
        initCode.append(".setLayout(null); // use Null Layout inside dPanel\n\n");
        initCode.append("\t\t");
        initCode.append(itgpPanelName);
        // Server settings are read at run time from the properties file that generateProperties
        // writes, not hard-coded into the form.
        initCode.append(".setServerConnection(com.veldator.mvc.Utility.getProperty(\"");
        initCode.append(this.relativePropertiesFileName);
        initCode.append("\" , \"serverConnection\"));\n");
        initCode.append("\t\t");
        initCode.append(itgpPanelName);
        initCode.append(".setServerAddress(com.veldator.mvc.Utility.getProperty(\"");
        initCode.append(this.relativePropertiesFileName);
        initCode.append("\" , \"serverAddress\"));\n");
        initCode.append("\t\t");
        initCode.append(itgpPanelName);
        initCode.append(".setMainRSet(\"");
        initCode.append(getData().getMainTable());
        initCode.append("\");\n");

        initCode.append("\t\t");
        initCode.append(itgpPanelName);
        initCode.append(".setRelations(\"");
        StringBuffer relations = new StringBuffer(getData().getRelations());
        // Quotes are escaped because the relations text becomes a Java string literal in the
        // generated code.
        Utility.replaceString(relations,"\"", "\\\"");
        initCode.append(relations.toString());
        initCode.append("\");\n");
        DSet dataSet = getData().getControlsDataSet();
        RSet rSet = dataSet.getRSet("COMPONENTS");
        int rowCount = rSet.size();

        int verticalPosition=10;
        int horizontalPosition = 20;

        // getColumnData rows are 1-based, hence i+1 throughout the loop.
        for (int i=0; i < rowCount; i++) {
            String controlType = rSet.getColumnData("CTRL_TYPE", i+1);
            // The control type's entry in the options decides which optional properties may be
            // emitted for this row.
            int index = OptionsData.getOptionsData().getRelControlIndex(controlType);
            boolean bRequiredAllowed = OptionsData.getOptionsData().getRelControls()[index].isRequired();
            boolean bUppercaseAllowed = OptionsData.getOptionsData().getRelControls()[index].isUpperCase();
            boolean bDisabledAllowed = OptionsData.getOptionsData().getRelControls()[index].isEnabled();
            boolean bCtrlJustAllowed = OptionsData.getOptionsData().getRelControls()[index].isJustified();
            boolean bMaxSizeAllowed = OptionsData.getOptionsData().getRelControls()[index].isMaxWidth();
            boolean bPopupAllowed = OptionsData.getOptionsData().getRelControls()[index].isPopup();
            // Verifier and formatter share a single permission flag.
            boolean bVerifierAllowed = OptionsData.getOptionsData().getRelControls()[index].isFormatterVerifier();
            boolean bFormatterAllowed = OptionsData.getOptionsData().getRelControls()[index].isFormatterVerifier();
            boolean bLabelTextAllowed = OptionsData.getOptionsData().getRelControls()[index].isLabelText();
            OptionsData.getOptionsData().getRelControls()[index].isLabelJustified();
            boolean bScrollBarAllowed= OptionsData.getOptionsData().getRelControls()[index].isScrollbar();

            String relationName =  rSet.getColumnData("REL_NAME", i+1);
            rSet.getColumnData("TBL_NAME", i+1);
            String columnName =  rSet.getColumnData("COL_NAME", i+1);
            String required =   rSet.getColumnData("REQUIRED", i+1);
            String disabled =   rSet.getColumnData("DISABLED", i+1);
            String sLabelJustification =   rSet.getColumnData("LABEL_JUSTIFICATION", i+1);
            String labelAlignment = DevUtilities.getJustification(sLabelJustification);
            String labelText =   rSet.getColumnData("LABEL_TEXT", i+1);
            String sControlJustification =   rSet.getColumnData("CONTROL_JUSTIFICATION", i+1);
            String controlAlignment = DevUtilities.getJustification(sControlJustification);
            String sInputVerifierCode =   rSet.getColumnData("VERIFIER", i+1);
            String sFormatterCode =   rSet.getColumnData("FORMATTER", i+1);
            String sPopupName =   rSet.getColumnData("POPUP_NAME", i+1);
            boolean bUppercase = false;
            if (rSet.getColumnData("UPPERCASE", i+1).equals("1"))
                bUppercase = true;
            String sDataTypeName =  rSet.getColumnData("DATATYPE_NAME", i+1);
            String sSize =  rSet.getColumnData("SIZE", i+1);
            // Width is 100 px by default; a numeric SIZE, or the preferred length for the data
            // type, times pixels per character replaces it and is capped at the maximum. For
            // example, SIZE 50 at 7 px gives 350, capped to 300 when the maximum is 300.
            int pixelWidth = 100;
            try
            {
               int controlSize = Integer.parseInt( sSize );
               if(OptionsData.getOptionsData().usePreferredLength(sDataTypeName))
               {
                    controlSize = OptionsData.getOptionsData().getPreferredLength(sDataTypeName);
               }
               pixelWidth = controlSize * nPixelsPerChar;
               if (pixelWidth > nControlMaxWidth)
                   pixelWidth = nControlMaxWidth;
            }
            catch( NumberFormatException e)
            {
            }
            // The minimum is applied after the try block, so it also raises the 100 px default
            // when SIZE is not numeric.
            if (pixelWidth < nControlMinWidth)
                pixelWidth = nControlMinWidth;
            // The field name is relation_column made Java-legal and then lowercased below; popup
            // button, label and scroll pane names derive from it.
            String sUniqueControlName = relationName+ "_"+ columnName;
            sUniqueControlName = com.veldator.dev.util.DevUtilities.convertToJavaFieldName(sUniqueControlName);

            boolean included = true;

            if (included)
            {
                sUniqueControlName = sUniqueControlName.toLowerCase();
                Class controlClass = null;
                try {
                    // The custom class loader lets control classes on the configured classpath be
                    // inspected; failure is rethrown with an HTML message naming the control.
                    controlClass = customClassLoader.loadClass(controlType);
                } catch (ClassNotFoundException ex) {
                    throw new Exception("<HTML>Class <b>" + controlType +
                                        "</b> cannot be found in the classpath!<br>Cannot generate control <b>" +
                                        sUniqueControlName + "</b> .", ex);
                }
                // Table controls are not placed one by one. Their columns are grouped by
                // TBLCLS_NAME, or by "<form>TableDescriptor" when that is empty, and laid out
                // after the loop.
                if (RTable.class.isAssignableFrom(controlClass))
                {
                    String tableId = dataSet.getColumnData("COMPONENTS", "TBLCLS_NAME", i+1);
                    if(tableId.length() == 0)
                    {
                        tableId = (new StringBuffer()).append(getData().getFormName()).append("TableDescriptor").toString();
                    }
                    // The Vector is put back on every pass so a newly created one is registered;
                    // an existing one is the same object.
                    Object existing = tableColumns.get( tableId );
                    if( existing == null )
                        existing = new Vector();
                    Vector cols = (Vector) existing;
                    // attribute 2 of the field value holds the 1-based row number of the control
                    RField mvf = new RField( columnName );
                    // The value is built from the column name, so attribute 1 keeps it for
                    // generateTableClasses.
                    mvf.setValue( MvString.set(columnName , 2, ((new StringBuffer()).append(i+1).toString()  )));
                    cols.add( mvf );
                    tableColumns.put(tableId, cols);
                }
                else
                {
                    //STANDARD GUI CONTROLS

                    int height = 20;
                    DSet treeDataSet = getData().getTreeDataSet();
                    // Key and auto-increment flags come from the dictionary metadata of the
                    // relation's column, not from the COMPONENTS row.
                    RMetaColumn dictColumn = treeDataSet.getRSet(relationName).getRMetaData().getColumn(columnName);

                    // A check box shows its own text, so it gets no separate label; other labels
                    // sit at the column's x position and are 100 px wide, with the control 100 px
                    // to the right.
                    if(bLabelTextAllowed && !javax.swing.JCheckBox.class.isAssignableFrom(controlClass))
                    {
                        String sLabelName = new StringBuffer("lbl_").append(sUniqueControlName).toString();
                        variables.append("\tprivate javax.swing.JLabel ");
                        variables.append( sLabelName );
                        variables.append( " = new javax.swing.JLabel();\n" );

                        initCode.append("\t\t");
                        initCode.append( sLabelName );
                        initCode.append(".setText(\"");
                        initCode.append(Encode(labelText));
                        initCode.append("\");\n");

                        initCode.append("\t\t");
                        initCode.append( sLabelName );
                        initCode.append(".setHorizontalAlignment(");
                        initCode.append(labelAlignment);
                        initCode.append(");\n");

                        initCode.append("\t\t");
                        initCode.append(itgpPanelName);
                        initCode.append(".add(");
                        initCode.append( sLabelName );
                        initCode.append(");\n");
                        initCode.append("\t\t");
                        initCode.append( sLabelName );
                        setBounds(ideFamily, initCode, horizontalPosition, verticalPosition, 100,20);
                        initCode.append("\n");
                    }

                    variables.append("\tprivate ");
                    variables.append(controlType);
                    variables.append(" ");
                    variables.append(sUniqueControlName);
                    variables.append(" = new ");
                    variables.append(controlType);
                    variables.append("();\n");

                    if (javax.swing.JCheckBox.class.isAssignableFrom(controlClass)) {
                        // A trailing colon is dropped from check box text, so "Active:" becomes
                        // "Active".
                        if (labelText.endsWith(":")) {
                            labelText = labelText.substring(0,labelText.length()-1);
                        }
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        initCode.append(".setText(\"");
                        initCode.append(Encode(labelText));
                        initCode.append("\");\n");
                        // Check box width follows its text, 15 px plus the text length: "Active"
                        // at 7 px is 15 + 42 = 57, then raised to the minimum if lower.
                        pixelWidth = 15 + labelText.length()*nPixelsPerChar;
                        if (pixelWidth < nControlMinWidth) {
                            pixelWidth = nControlMinWidth;
                        }
                    }

                    if (bCtrlJustAllowed)
                    {
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        initCode.append(".setHorizontalAlignment(");
                        initCode.append( controlAlignment );
                        initCode.append(");\n");
                    }

                    // Formatter and verifier text is inserted as a Java expression, not quoted.
                    if(bFormatterAllowed && sFormatterCode.length() > 0){
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName );
                        initCode.append(  ".setRFormatter(");
                        initCode.append(sFormatterCode);
                        initCode.append(");\n");
                    }

                    initCode.append("\t\t");
                    initCode.append(sUniqueControlName);

                    initCode.append(".setColumnName(\"");
                    initCode.append(Encode(columnName));
                    initCode.append("\");\n");
                    initCode.append("\t\t");
                    initCode.append(sUniqueControlName);

                    initCode.append(".setRSetName(\"");
                    initCode.append(Encode(relationName));
                    initCode.append("\");\n");

                    if (bVerifierAllowed && sInputVerifierCode.length() > 0){
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        initCode.append(".setInputVerifier(");
                        initCode.append(sInputVerifierCode);
                        initCode.append(");\n");
                    }

                    String sDataType = dataSet.getColumnData(COMPONENTS$, "DATATYPE", i+1);
                    // Defaults to VARCHAR when DATATYPE is not an integer.
                    int dataType = java.sql.Types.VARCHAR;
                    try
                    {
                        dataType = Integer.parseInt(sDataType);
                    }
                    catch( Exception ex)
                    {
                    }

                    boolean bDocumentAllowed = false;

                    String basicType = RFWHelper.getPropertyForDataType(dataType);

                    // Only data types mapped to "AlphaNumeric" can receive max-size and uppercase
                    // settings.
                    if (basicType.equals("AlphaNumeric"))
                    {
                        bDocumentAllowed = true;
                    }

                    int maxSize = -1;
                    String sMaxSize = dataSet.getColumnData(COMPONENTS$, "MAX_SIZE", i+1);
                    try
                    {
                        maxSize = Integer.parseInt(sMaxSize);
                    }
                    catch( Exception ex
                    )
                    {
                    }

                    // A negative or non-numeric MAX_SIZE becomes 0, which emits no setMaxSize
                    // call.
                    if (maxSize < 0) {
                        maxSize = 0;
                    }

                    // setMaxSize is emitted only when the type is alphanumeric, the control allows
                    // max size, size enforcement is on and MAX_SIZE is positive; for example,
                    // enforcement on with MAX_SIZE 30 gives setMaxSize(30). Once this block is
                    // entered, setCase depends on the row's UPPERCASE flag alone.
                    if (bDocumentAllowed)
                    {
                        if (bUppercaseAllowed || bMaxSizeAllowed)
                        {
                            if ((bUppercaseAllowed && bUppercase) || getData().isEnforceSize())
                            {
                                if (bMaxSizeAllowed)
                                {
                                    if (!getData().isEnforceSize())
                                        maxSize = 0;
                                }
                                else
                                {
                                    maxSize = 0;
                                }
                                if (maxSize > 0) {
                                    initCode.append("\t\t");
                                    initCode.append(sUniqueControlName);
                                    initCode.append(".setMaxSize(");
                                    initCode.append(maxSize);
                                    initCode.append(");\n");
                                }
                                if (bUppercase)
                                {
                                    initCode.append("\t\t");
                                    initCode.append(sUniqueControlName);
                                    initCode.append(".setCase(Character.UPPERCASE_LETTER);\n");
                                }
                            }
                        }
                    }

                    if (bRequiredAllowed && required.equals("1")){
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName );
                        initCode.append(  ".setRequired(true);\n");
                    }

                    if (bDisabledAllowed && disabled.equals("1")){
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName );
                        initCode.append(  ".setEnabled(false);\n");
                    }

                    // Key position 1 emits no setKeyPosition call; only positions from 2 up are
                    // written.
                    if (dictColumn.isKey())
                    {
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName );
                        initCode.append(  ".setKey(true);\n");
                        if (dictColumn.isAutoIncremented())
                        {
                            initCode.append("\t\t");
                            initCode.append(sUniqueControlName );
                            initCode.append(  ".setAutoIncremented(true);\n");
                        }

                        int pos = dictColumn.getKeyPosition();
                        if( pos > 1)
                        {
                            initCode.append("\t\t");
                            initCode.append(sUniqueControlName );
                            initCode.append(  ".setKeyPosition(");
                            initCode.append( pos );
                            initCode.append(");\n");
                        }
                    }

                    // With a scroll bar, the control is 40 px high and wrapped in its own scroll
                    // pane; the pane, not the control, is added to the panel and positioned.
                    if (bScrollBarAllowed)
                    {
                        height = 40;
                        variables.append("\tprivate javax.swing.JScrollPane ");
                        variables.append( sUniqueControlName );
                        variables.append( "ScrollPane = new javax.swing.JScrollPane();\n" );

                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        initCode.append("ScrollPane.setViewportView(");
                        initCode.append(sUniqueControlName);
                        initCode.append(");\n");

                        initCode.append("\t\t");
                        initCode.append(itgpPanelName);
                        initCode.append(".add(");
                        initCode.append(sUniqueControlName);
                        initCode.append("ScrollPane");
                        initCode.append(");\n");
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        initCode.append("ScrollPane");
                        setBounds(ideFamily, initCode, horizontalPosition + 100, verticalPosition, pixelWidth, height);
                    }
                    else
                    {
                        initCode.append("\t\t");
                        initCode.append(itgpPanelName);
                        initCode.append(".add(");
                        initCode.append(sUniqueControlName);
                        initCode.append(");\n");
                        initCode.append("\t\t");
                        initCode.append(sUniqueControlName);
                        setBounds(ideFamily, initCode, horizontalPosition + 100, verticalPosition, pixelWidth, height);
                    }

                    initCode.append("\n");

                    // A popup button 30 px wide sits just right of the control at x + 100 + width.
                    // Its handler method comes from the popup resource template with %POPUP%,
                    // %CONTROL% and %METHOD% filled in, and is added to bMethods for %METHODS%.
                    if(bPopupAllowed && sPopupName.length() > 0)
                    {
                        String methodName = (new StringBuffer("btn")).append(sUniqueControlName).append("ActionPerformed").toString();
                        variables.append("\tprivate javax.swing.JButton ");
                        variables.append( (new StringBuffer("btn")).append(sUniqueControlName).toString() );
                        variables.append( " = new javax.swing.JButton();\n" );

                        initCode.append("\t\t");
                        initCode.append( (new StringBuffer("btn")).append(sUniqueControlName).toString());
                        initCode.append(".setText(\"...\");\n");
                        initCode.append("\t\t");
                        initCode.append(itgpPanelName);
                        initCode.append(".add(");
                        initCode.append((new StringBuffer("btn")).append(sUniqueControlName).toString());
                        initCode.append(");\n");

                        initCode.append("\t\t");
                        initCode.append((new StringBuffer("btn")).append(sUniqueControlName).toString());
                        setBounds(ideFamily, initCode, horizontalPosition + 100 + pixelWidth, verticalPosition, 30,20);

                        initCode.append("\t\t");
                        initCode.append( (new StringBuffer("btn")).append(sUniqueControlName).toString());
                        initCode.append( ".addActionListener(new java.awt.event.ActionListener() {\n");
                        initCode.append("\t\t\tpublic void actionPerformed(java.awt.event.ActionEvent evt) {\n");
                        initCode.append("\t\t\t\t");
                        initCode.append(methodName);
                        initCode.append( "(evt);\n");
                        initCode.append("\t\t\t}\n");
                        initCode.append("\t\t});\n");
                        StringBuffer methodCode = CodeGenHelper.readResourceFile(sPopupButtonFile,RFWHelper.getCustomClassLoader(this));
                        Utility.replaceString(methodCode,"%POPUP%", sPopupName );
                        Utility.replaceString(methodCode,"%CONTROL%", sUniqueControlName );
                        Utility.replaceString(methodCode,"%METHOD%", methodName);
                        bMethods.append(methodCode);
                    }

                    // Controls stack downward by their height. Once y passes FormHeight$ (460),
                    // layout starts a new column shifted right by the 100 px label, the maximum
                    // control width and 40 for the popup button and a gap, e.g. 300 gives +440,
                    // and y returns to 10.
                    verticalPosition += height;
                    if( verticalPosition > FormHeight$)
                    {
                        horizontalPosition += 100 + nControlMaxWidth + 40;
                        verticalPosition = 10;
                    }
                }
            }
        }

        // Tables are placed after all controls, starting at the current layout position, each 75
        // px high with 80 px between tops.
        Enumeration tableNames = tableColumns.keys();
        while( tableNames.hasMoreElements())
        {
            String tableName = (String) tableNames.nextElement();
            Vector columns = (Vector) tableColumns.get(tableName);
            int tableSize = 0;
            for( int i = 0; i < columns.size(); i++)
            {
                RField mvf = (RField) columns.get(i);
                int rownum = Integer.parseInt(MvString.get(mvf.getValue(), 2));
                String sSize = dataSet.getColumnData(COMPONENTS$, "SIZE", rownum);
                // SIZE is parsed without a fallback here, so a non-numeric value throws
                // NumberFormatException out of generateJava.
                int size = Integer.parseInt(sSize);
                tableSize += size;
            }
            // Table width is the sum of the column SIZE values times pixels per character,
            // clamped; bounds add 20 px. Sizes 10 and 20 at 7 px give 210, so the bounds width is
            // 230 when 210 lies within the limits.
            tableSize *= nPixelsPerChar;
            if (tableSize< nControlMinWidth )
                tableSize= nControlMinWidth;
            if(tableSize > nControlMaxWidth)
                tableSize = nControlMaxWidth;

            String fullTableName = tableName;
            if (getData().getPackage().length() > 0)
                fullTableName = (new StringBuffer(getData().getPackage())).append(".").append(fullTableName).toString();
            variables.append("\n\tprivate javax.swing.JScrollPane ");
            variables.append((new StringBuffer(tableName)).append("ScrollPane").toString() );
            variables.append( " = new javax.swing.JScrollPane();\n" );

            variables.append("\n\tprivate com.veldator.mvc.view.RTable ");
            variables.append((new StringBuffer(tableName)).append("Table").toString() );
            variables.append( " = new com.veldator.mvc.view.RTable();\n" );

            initCode.append("\t\t");
            initCode.append((new StringBuffer(tableName)).append("Table").toString());
            initCode.append( ".setColumnClassName(\"");
            initCode.append(fullTableName);
            initCode.append("\");\n");

            initCode.append("\t\t");
            initCode.append((new StringBuffer(tableName)).append("Table").toString());
            initCode.append( ".setSortable(true);\n");

            // Post-relational data marks the generated table non-relational.
            if( getData().isPostRelational())
            {
                initCode.append("\t\t");
                initCode.append((new StringBuffer(tableName)).append("Table").toString());
                initCode.append( ".setRelational(false);\n");
            }

            initCode.append("\t\t");
            initCode.append( (new StringBuffer( tableName)).append("ScrollPane").toString());
            initCode.append( ".setViewportView(");
            initCode.append( (new StringBuffer( tableName)).append("Table").toString() );
            initCode.append( ");\n");
            initCode.append("\t\t");
            initCode.append(itgpPanelName);
            initCode.append(".add(");
            initCode.append( (new StringBuffer( tableName)).append("ScrollPane);\n").toString() );

            initCode.append("\t\t");
            initCode.append((new StringBuffer( tableName)).append("ScrollPane").toString());
            setBounds(ideFamily, initCode, horizontalPosition, verticalPosition, tableSize + 20, 75);
            verticalPosition += 80;
        }

        // Table classes are written before the form file; a true result returns before the form is
        // written.
        bError = generateTableClasses();
        if( bError)
        {
            return bError;
        }

        // Buttons go in one row 20 px below the last placement, 80 px wide and laid out left to
        // right.
        verticalPosition += 20;
        ButtonDescriptor[] buttonArray = RFWHelper.getButtonArray(getData().getControlsDataSet());
        if( buttonArray != null)
        {
            for(int n = 0; n < buttonArray.length; n++)
            {
                ButtonDescriptor bd = buttonArray[n];
                String buttonClass = bd.getButtonClassName();
                String buttonName = bd.getButtonControlName();
                bd.getButtonText();

                variables.append("\tprivate ");
                variables.append( buttonClass );
                variables.append( " ");
                variables.append( buttonName );
                variables.append( " = new ");
                variables.append( buttonClass );
                variables.append( "();\n");

                initCode.append("\t\t");
                initCode.append(itgpPanelName);
                initCode.append(".add(");
                initCode.append(buttonName);
                initCode.append(");\n");
                initCode.append("\t\t");
                initCode.append(buttonName);
                setBounds(ideFamily, initCode, horizontalPosition, verticalPosition, 80,20);

                horizontalPosition += 80;
            }
        }
        File javaFile = new File(javaFileName);
        // The form file is replaced outright; Validate already asked before overwriting it.
        if (javaFile.exists())
            javaFile.delete();
        javaFile.createNewFile();
        Writer javaWriter = new BufferedWriter(new FileWriter(javaFile));
        String sPackage = getData().getPackage();
        // For the default package, %PACKAGE% is replaced by an empty string.
        if (sPackage.length() > 0)
            sPackage = new StringBuffer("package ").append(sPackage).append(";").toString();

        // Placeholders are replaced inside javaTemplate itself, so a second run needs Validate to
        // reload the template first.
        Utility.replaceString(javaTemplate,"%NAME%", getData().getFormName());
        Utility.replaceString(javaTemplate,"%DATE%", (new Date()).toString());
        Utility.replaceString(javaTemplate,"%PACKAGE%", sPackage);
        Utility.replaceString(javaTemplate,"%METHODS%", bMethods.toString());
        Utility.replaceString(javaTemplate,"%JBINIT%", initCode.toString());
        Utility.replaceString(javaTemplate,"%VARIABLES%", variables.toString());
        Utility.replaceString(javaTemplate,"%VERSION%", com.veldator.mvc.Utility.getVersion());
        javaWriter.write(javaTemplate.toString(), 0, javaTemplate.length());

        javaWriter.close();
        return bError;
    }

    /**
     * Escapes text for XML attributes. & is replaced first so the entities added later are not
     * escaped again; for example, a<b becomes a&lt;b and a newline becomes &#xa;.
     */
    protected String XmlEncode(String inputString)
    {
        StringBuffer bInputString = new StringBuffer(inputString);
        Utility.replaceString(bInputString, "&","&amp;");
        Utility.replaceString(bInputString, "\n","&#xa;");
        Utility.replaceString(bInputString, "\"","&quot;");
        Utility.replaceString(bInputString, "<","&lt;");
        Utility.replaceString(bInputString, ">","&gt;");
        return bInputString.toString();
    }

    /**
     * Escapes only double quotes for a Java string literal, so He said "hi" becomes He said
     * \"hi\".
     */
    protected String Encode(String inputString)
    {
        StringBuffer bInputString = new StringBuffer(inputString);
        Utility.replaceString(bInputString, "\"","\\\"");
        return bInputString.toString();
    }

    /**
     * Appends a setBounds call to a buffer that already ends with the variable name. "NETBEANS",
     * in any case, gets four int arguments, for example .setBounds(20, 10, 100, 20);, and any
     * other value wraps them in new java.awt.Rectangle(...).
     */
    private void setBounds(String ide, final StringBuffer buff, final int horizontalPosition, final int verticalPosition, final int width, final int height) {
        buff.append(".setBounds(");
        if (!ide.equalsIgnoreCase("NETBEANS")) {
            buff.append("new java.awt.Rectangle(");
        }
        buff.append(horizontalPosition);
        buff.append(", ");
        buff.append(verticalPosition);
        buff.append(", ");
        buff.append(width);
        buff.append(", ");
        buff.append(height);
        if (!ide.equalsIgnoreCase("NETBEANS")) {
            buff.append(")");
        }
        buff.append(");\n");
    }

    /**
     * @return the owner
     */
    public Window getOwner() {
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(Window owner) {
        this.owner = owner;
    }

    /**
     * @return the data
     */
    public itgpFormWizardData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(itgpFormWizardData data) {
        this.data = data;
    }

}
