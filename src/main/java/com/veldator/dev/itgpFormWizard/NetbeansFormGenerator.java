/*
 * Generates a NetBeans form file from the wizard's data: each row of the COMPONENTS record set
 * becomes a bound control, usually with a label in front, and optionally a scroll pane and a "..."
 * popup button, all placed by absolute pixel positions on a single DPanel. GenerateForteCode
 * drives a run in a fixed order (load properties, validate, then generateProperties, generateForm
 * and generateJava) and stops at the first step that reports an error. Inside generateForm, rows
 * whose control class is an RTable are not placed immediately but grouped in the inherited
 * tableColumns map and emitted afterwards as scrollable tables, followed by a row of buttons.
 * Popup handler bodies are built from a resource template and appended to the inherited bMethods
 * buffer while the form tree is assembled. The finished tree is serialized to XML, either into a
 * template or as a standalone frame, and written to formFileName.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.itgpFormWizard.forte.ForteAbsolutConstraints;
import com.veldator.dev.itgpFormWizard.forte.ForteComponent;
import com.veldator.dev.itgpFormWizard.forte.ForteConnection;
import com.veldator.dev.itgpFormWizard.forte.ForteConstraint;
import com.veldator.dev.itgpFormWizard.forte.ForteConstraints;
import com.veldator.dev.itgpFormWizard.forte.ForteContainer;
import com.veldator.dev.itgpFormWizard.forte.ForteEventHandler;
import com.veldator.dev.itgpFormWizard.forte.ForteEvents;
import com.veldator.dev.itgpFormWizard.forte.ForteFrame;
import com.veldator.dev.itgpFormWizard.forte.ForteLayout;
import com.veldator.dev.itgpFormWizard.forte.ForteProperties;
import com.veldator.dev.itgpFormWizard.forte.ForteProperty;
import com.veldator.dev.itgpFormWizard.forte.ForteResourceString;
import com.veldator.dev.itgpFormWizard.forte.ForteSubComponents;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DSet;
import com.veldator.mvc.MvString;
import com.veldator.mvc.RField;
import com.veldator.mvc.RMetaColumn;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RTable;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.URLClassLoader;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JCheckBox;

/**
 * Relies on state inherited from CommonFormGenerator: the output path formFileName, the
 * tableColumns map and bMethods buffer that generateForm fills, the sizing limits nPixelsPerChar,
 * nControlMinWidth and nControlMaxWidth, and the template names netbeansFormTemplate and
 * sPopupButtonFile.
 */
public class NetbeansFormGenerator extends CommonFormGenerator{

    /**
     * Only forwards the wizard data and owning window to CommonFormGenerator; nothing is generated
     * until GenerateForteCode is called.
     */
    public NetbeansFormGenerator(itgpFormWizardData data, Window owner) {
        super(data, owner);
    }
    
    /**
     * Returns true when a step fails and false when all succeed; every step uses that same
     * convention, so the nested checks skip the later steps once one reports an error.
     * LoadProperties runs unconditionally before validation, and exceptions from any step
     * propagate to the caller instead of becoming a true result.
     */
    public boolean GenerateForteCode() throws Exception{
        
        LoadProperties();

        boolean error = false;
        
        error = Validate(CommonFormGenerator.IDE_NETBEANS);
        if (!error) {
            error = generateProperties();
            if (!error) {
                error = generateForm();
                if (!error) {
                    error = generateJava(CommonFormGenerator.IDE_NETBEANS);
                }
            }
        }
        return error;
    }
    

    /**
     * Builds the component tree for the form and writes it, returning false on every path that
     * completes; problems surface as exceptions instead, except a failing template substitution,
     * which is printed and produces an empty form file.
     */
    public boolean generateForm() throws Exception {
        
        // Control type names from the rows are resolved through this loader; a name it cannot load
        // drops that row from the form entirely.
        URLClassLoader customClassLoader = RFWHelper.getCustomClassLoader(this);

        //reset to clear our any previous calls
        tableColumns.clear();

        File formFile = new File(formFileName);
        if (formFile.exists()) {
            formFile.delete();
        }
        formFile.createNewFile();
        
        Writer formWriter = new BufferedWriter(new FileWriter(formFile));

        //build this panel
        ForteLayout DesignFlowLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout");
        // AbsoluteLayout is used for the generated frame when no template is configured;
        // NullLayout, built the same way, becomes the DPanel's layout.
        ForteLayout AbsoluteLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",true);
        
        ForteLayout NullLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",true);

        //add the properties for this panel.
        ForteProperty panelMainTableProperty = new ForteProperty("mainRSet","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",data.getMainTable(),null,null);
        
        String sDataLocation = "application.properties";
        // serverAddress and serverConnection carry no literal value; they are bound through the
        // i18n string editor to keys of the same name in application.properties.
        ForteResourceString panelDataLocationResource = new ForteResourceString(sDataLocation, "serverAddress");
        ForteProperty panelDataLocationProperty = new ForteProperty("serverAddress", "java.lang.String", "org.netbeans.modules.i18n.form.FormI18nStringEditor", null, panelDataLocationResource,null);
        
        ForteResourceString panelConnectionResource = new ForteResourceString(sDataLocation, "serverConnection");
        ForteProperty panelConnectionProperty = new ForteProperty("serverConnection", "java.lang.String", "org.netbeans.modules.i18n.form.FormI18nStringEditor", null, panelConnectionResource,null);

        ForteProperties panelProperties = new ForteProperties();
        panelProperties.add(panelMainTableProperty);
        panelProperties.add(panelDataLocationProperty);
        panelProperties.add(panelConnectionProperty);

        //if the user has supplied relations as a preset, then add this too
        if(data.getRelations().length()!=0){
           // Relations text is XML-encoded because it is embedded as a property value in the form
           // XML; empty relations add no property at all.
           String relations = super.XmlEncode(data.getRelations());
           ForteProperty paneliRelationsProperty = new ForteProperty("relations","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",relations,null,null);
           panelProperties.add(paneliRelationsProperty);
        }

        //add the constraints for this panel
        // the absolute constraints are used to specify the size of the panel
        ForteConstraint panelLayout = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
        // The panel gets both a flow and an absolute constraint; the absolute one sizes it 500 by
        // 500 at the origin, in the height, width, x, y order used by every
        // ForteAbsolutConstraints call below.
        ForteAbsolutConstraints panelAbsoluteConstraintSize = new ForteAbsolutConstraints(500,500,0,0);
        ForteConstraint panelAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",panelAbsoluteConstraintSize);

        ForteConstraints panelConstraints = new ForteConstraints();
        panelConstraints.add(panelLayout);
        panelConstraints.add(panelAbsolutConstraint);
        
        //now we must create the subcomponents
        ForteSubComponents panelSubComponents = new ForteSubComponents();

        //for each entry in the table, add this componentWrapper
        DSet dataSet = data.getControlsDataSet();

        // getColumnData is given i+1, so row numbers run from 1 to rowCount. verticalPosition and
        // horizontalPosition are a running pixel cursor shared by the control loop, the table loop
        // and the button row.
        int rowCount = dataSet.getRSet("COMPONENTS").size();
        int verticalPosition = 10;
        int horizontalPosition = 20;
        for(int i = 0 ; i < rowCount ; i++ ){
            String ControlType = dataSet.getColumnData("COMPONENTS","CTRL_TYPE",i+1);
            // These per-type flags decide which of the row's settings are written for this control
            // type. The verifier and formatter flags both come from isFormatterVerifier, so they
            // are always equal.
            int index = OptionsData.getOptionsData().getRelControlIndex(ControlType);
            boolean bRequiredAllowed = OptionsData.getOptionsData().getRelControls()[index].isRequired();
            boolean bUppercaseAllowed = OptionsData.getOptionsData().getRelControls()[index].isUpperCase();
            boolean bDisabledAllowed = OptionsData.getOptionsData().getRelControls()[index].isEnabled();
            boolean bCtrlJustAllowed = OptionsData.getOptionsData().getRelControls()[index].isJustified();
            boolean bMaxSizeAllowed = OptionsData.getOptionsData().getRelControls()[index].isMaxWidth();
            boolean bPopupAllowed = OptionsData.getOptionsData().getRelControls()[index].isPopup();
            boolean bVerifierAllowed = OptionsData.getOptionsData().getRelControls()[index].isFormatterVerifier();
            boolean bFormatterAllowed = OptionsData.getOptionsData().getRelControls()[index].isFormatterVerifier();
            boolean bLabelTextAllowed = OptionsData.getOptionsData().getRelControls()[index].isLabelText();
            boolean bScrollLabelAllowed = OptionsData.getOptionsData().getRelControls()[index].isLabelJustified();
            boolean bScrollBarAllowed = OptionsData.getOptionsData().getRelControls()[index].isScrollbar();
            String RelationName = dataSet.getColumnData("COMPONENTS", "REL_NAME", i + 1);
            String TableName = dataSet.getColumnData("COMPONENTS", "TBL_NAME",i+1);
            String ColumnName  = dataSet.getColumnData("COMPONENTS", "COL_NAME",i+1);
            String sFieldName = RelationName + "." + ColumnName;
            if(sFieldName.indexOf('@')>=0){
                sFieldName = sFieldName.replace('@','_');
            }
            String required = dataSet.getColumnData("COMPONENTS", "REQUIRED",i+1);
            String disabled = dataSet.getColumnData("COMPONENTS", "DISABLED",i+1);
            String sLabelJustification = dataSet.getColumnData("COMPONENTS", "LABEL_JUSTIFICATION",i+1);
            // The label and control justification strings are converted to the int that is written
            // as horizontalAlignment.
            int LabelJustification = DevUtilities.getJustificationAsInt(sLabelJustification);
            String labelText = dataSet.getColumnData("COMPONENTS", "LABEL_TEXT",i+1);
            String sControlJustification = dataSet.getColumnData("COMPONENTS", "CONTROL_JUSTIFICATION",i+1);
            int ControlJustification = DevUtilities.getJustificationAsInt(sControlJustification);
            // Verifier and formatter code are XML-encoded because they become connection code
            // inside the form XML; an empty string means the property is not written.
            String sInputVerifierCode = XmlEncode(dataSet.getColumnData("COMPONENTS", "VERIFIER",i+1));
            String sFormatterCode = XmlEncode(dataSet.getColumnData("COMPONENTS", "FORMATTER",i+1));
            String sPopupName = dataSet.getColumnData("COMPONENTS", "POPUP_NAME",i+1);
            String upperCase = dataSet.getColumnData("COMPONENTS", "UPPERCASE",i+1);
            boolean bUppercase = false;
            // Only the exact string "1" counts as set; REQUIRED and DISABLED follow the same rule
            // below.
            if(upperCase.equals("1")) bUppercase=true;

            int size = 0;
            String sSize = dataSet.getColumnData("COMPONENTS", "SIZE",i+1);
            String sDataTypeName = dataSet.getColumnData("COMPONENTS", "DATATYPE_NAME",i+1);
            // Width starts at 100 px and stays there when SIZE is not a number; the
            // preferred-length override is skipped too in that case, since it sits inside the try.
            // Otherwise width is characters times nPixelsPerChar, capped at nControlMaxWidth; with
            // 7 px per char, a size of 30 gives 210. The minimum is applied after the try, so it
            // covers both paths.
            int pixelWidth = 100;
            try{
                size = Integer.parseInt(sSize);
                // if the user has configured us to use the preferred length of this datatype, do so
                if(OptionsData.getOptionsData().usePreferredLength(sDataTypeName)){
                    size = OptionsData.getOptionsData().getPreferredLength(sDataTypeName);
                }
                pixelWidth = size * nPixelsPerChar;
                if(pixelWidth > nControlMaxWidth) pixelWidth = nControlMaxWidth;
            }catch(NumberFormatException nfe){
                // keep the default width
            }
            if(pixelWidth < nControlMinWidth) pixelWidth = nControlMinWidth;
            
            // The name joins relation and column with '_' and turns '@' and '.' into '_', so it is
            // usable as a Java identifier; CUST@1 and NAME give CUST_1_NAME, lower-cased to
            // cust_1_name for the control, lbl_cust_1_name for its label and btncust_1_name for a
            // popup button.
            String sUniqueControlName = RelationName + "_" + ColumnName;
            if(sUniqueControlName.indexOf('@')>=0){
                sUniqueControlName = sUniqueControlName.replace('@','_');
            }
            if(sUniqueControlName.indexOf('.')>=0){
                sUniqueControlName = sUniqueControlName.replace('.','_');
            }

            //find this class
            boolean included = true;

            Class controlClass = null;
            try {
                // Any Throwable marks the row as excluded, including linkage errors; such a row
                // adds no component and does not advance the layout cursor.
                controlClass = customClassLoader.loadClass(ControlType);
            } catch (Throwable t) {
                 included = false;
            }
            
            if (included) {
                // RTable subclasses are only recorded here and laid out after the loop, one table
                // per descriptor class name, so they take no position in the control column.
                if (RTable.class.isAssignableFrom(controlClass)) {
                    //this is a table, so its used diffrently and must be grouped
                    //get the class name for this table
                    String TableID = dataSet.getColumnData("COMPONENTS", "TBLCLS_NAME",i+1);
                    // Rows with no TBLCLS_NAME share one default descriptor named after the form
                    // with TableDescriptor appended.
                    if(TableID.length()==0) TableID = data.getFormName() + "TableDescriptor";
                    Object o = tableColumns.get(TableID);
                    Vector cols;
                    if (o == null) {
                        cols = new Vector();
                    } else {
                        cols = (Vector) o;
                    }
                    RField mvf = new RField(ColumnName);
                    // The field stores this row's number in the second value of the multi-value
                    // string, which the table loop reads back to fetch the row's SIZE.
                    mvf.setValue(MvString.set(ColumnName,2,(i+1)+""));
                    cols.add(mvf);
                    tableColumns.put(TableID, cols);
                } else { //end table detect,

                    int height = 20;

                    //we need the metacolumn
                    DSet localdSet = data.getTreeDataSet();
                    // The column metadata comes from the tree data set's record set of the same
                    // relation name; it supplies the key, auto-increment and key-position details
                    // written further down.
                    RMetaColumn dictColumn = (localdSet.getRSet(RelationName).getRMetaData()).getColumn(ColumnName);

                    // create and add the JLAbel container
                    if (bLabelTextAllowed && !JCheckBox.class.isAssignableFrom(controlClass)) {

                        ForteProperty labelTextProperty = new ForteProperty("text", "java.lang.String", "org.netbeans.beaninfo.editors.StringEditor", labelText, null,null);
                        ForteProperty labelJustification = new ForteProperty("horizontalAlignment","int", null,LabelJustification + "",null,null);

                        ForteProperties labelProperties = new ForteProperties();
                        labelProperties.add(labelTextProperty);
                        labelProperties.add(labelJustification);
                        ForteConstraint labelLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
                        ForteAbsolutConstraints AbsoluteConstraint = new ForteAbsolutConstraints(height, 100, horizontalPosition, verticalPosition);
                        ForteConstraint labelAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout", "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription", AbsoluteConstraint);
                        ForteConstraints labelConstraints = new ForteConstraints();
                        labelConstraints.add(labelLayoutConstraint);
                        labelConstraints.add(labelAbsolutConstraint);
                        ForteComponent label = new ForteComponent("javax.swing.JLabel", "lbl_" + sUniqueControlName.toLowerCase(),labelProperties, labelConstraints);
                        panelSubComponents.add(label);
                    }

                    //start building this control
                    ForteProperties fieldProperties = new ForteProperties();
                    ForteProperty fieldiTableName = new ForteProperty("RSetName","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",RelationName,null,null);
                    fieldProperties.add(fieldiTableName);

                    ForteProperty fieldiTableColumnName = new ForteProperty("columnName","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",ColumnName,null,null);
                    fieldProperties.add(fieldiTableColumnName);

                    //if this is a JCheckBox, the we display a text value to the right of the control and not a label in front.
                    if (JCheckBox.class.isAssignableFrom(controlClass)) {

                        // A trailing colon is dropped when the text follows the box. Width becomes
                        // 15 px plus the text length times nPixelsPerChar, so "Active:" becomes
                        // "Active" and 15 + 6 × nPixelsPerChar; only the minimum is enforced here,
                        // not the maximum.
                        if(labelText.endsWith(":")){
                            labelText = labelText.substring(0,labelText.length()-1);
                        }
                        ForteProperty checkBoxTextProperty = new ForteProperty("text","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",labelText,null,null);
                        fieldProperties.add(checkBoxTextProperty);
                        pixelWidth = 15 + labelText.length() * nPixelsPerChar;
                        if(pixelWidth < nControlMinWidth) pixelWidth = nControlMinWidth;
                    }

                    //  Set the justification of the control
                    if (bCtrlJustAllowed) {
                        ForteProperty fieldJustification = new ForteProperty("horizontalAlignment", "int", null, ControlJustification + "", null, null);
                        fieldProperties.add(fieldJustification);
                    }

                    //set the inputverifier, if allowed
                    if(bVerifierAllowed && sInputVerifierCode.length()>0){
                        // The verifier is written as a code connection, so the form holds the
                        // encoded text as the expression that supplies the InputVerifier; the
                        // formatter below is handled the same way.
                        ForteConnection inputVerifierConnection = new ForteConnection(null,null,"code",sInputVerifierCode);
                        ForteProperty fieldVerifier = new ForteProperty("inputVerifier","javax.swing.InputVerifier","org.netbeans.modules.form.RADConnectionPropertyEditor",null,null ,inputVerifierConnection);
                        fieldProperties.add(fieldVerifier);
                    }

                    //set the formatter, if allowed
                    if(bFormatterAllowed && sFormatterCode.length()>0){
                        ForteConnection formatterConnection = new ForteConnection(null,null,"code",sFormatterCode);
                        ForteProperty fieldFormatter = new ForteProperty("RFormatter","com.veldator.mvc.RFormatter","org.netbeans.modules.form.RADConnectionPropertyEditor",null,null ,formatterConnection);
                        fieldProperties.add(fieldFormatter);
                    }

                    //set the document if the component is of this type
                    String sDataType = dataSet.getColumnData("COMPONENTS", "DATATYPE",i+1);
                    // An unparsable DATATYPE falls back to java.sql.Types.VARCHAR; only data types
                    // that RFWHelper maps to AlphaNumeric may carry the maxSize and case
                    // properties.
                    int dataType = Types.VARCHAR;
                    try{
                        dataType = Integer.parseInt(sDataType);
                    }catch(Exception ex){
                        // keep the default VARCHAR type
                    }
                    boolean bDocumentAllowed = false;
                    if(RFWHelper.getPropertyForDataType(dataType).equals("AlphaNumeric")){
                        bDocumentAllowed = true;
                    }

                    // Missing, unparsable and negative MAX_SIZE values all end up as 0, which
                    // writes no maxSize property.
                    int maxSize=-1;
                    String sMaxSize = dataSet.getColumnData("COMPONENTS","MAX_SIZE",i+1);
                    try{
                        maxSize = Integer.parseInt(sMaxSize);
                    }catch (Exception ex){
                        // an unparsable size is treated as no size
                    }
                    if(maxSize<0) maxSize = 0;

                    // maxSize survives only when the type allows a maximum size and the wizard
                    // enforces sizes; otherwise it is zeroed and not written. case=1 is written
                    // when UPPERCASE is 1 and either the type allows uppercase or size enforcement
                    // is on. Both require an AlphaNumeric type and at least one of the two flags.
                    if (bDocumentAllowed && (bUppercaseAllowed || bMaxSizeAllowed)) {
                        if (bMaxSizeAllowed) {
                            if(!data.isEnforceSize()) maxSize=0;
                        }else{
                            maxSize=0;
                        }
                        if (maxSize>0){
                            ForteProperty fieldCase = new ForteProperty("maxSize", "int", null, Integer.toString(maxSize), null, null);
                            fieldProperties.add(fieldCase);
                        }
                        if ((bUppercaseAllowed && bUppercase) || data.isEnforceSize()) {
                            if(bUppercase){
                              ForteProperty fieldCase = new ForteProperty("case", "byte", null, "1", null, null);
                              fieldProperties.add(fieldCase);
                            }
                        }
                    }

                    //  Set the required attribute, if allowed
                    if ((bRequiredAllowed) && (required.equals("1"))) {
                        ForteProperty fieldRequired = new ForteProperty("required", "boolean", null, "true", null, null);
                        fieldProperties.add(fieldRequired);
                    }

                    //  Set the disabled attribute, if allowed
                    if ((bDisabledAllowed) && (disabled.equals("1"))) {
                        // A disabled row is expressed as the property enabled=false.
                        ForteProperty fieldEnabled = new ForteProperty("enabled", "boolean", null, "false", null, null);
                        fieldProperties.add(fieldEnabled);
                    }

                    //add the key column information. Must be done from the metaColumn
                    if (dictColumn.isKey()) {
                        ForteProperty fieldKeyColumn = new ForteProperty("key", "boolean", "sun.beans.editors.BoolEditor", "true", null, null);
                        fieldProperties.add(fieldKeyColumn);

                        if (dictColumn.isAutoIncremented()) {
                            ForteProperty fieldColumnAutoIncremented = new ForteProperty("autoIncremented", "boolean", "sun.beans.editors.BoolEditor", "true", null, null);
                            fieldProperties.add(fieldColumnAutoIncremented);
                        }
                      
                        int pos = dictColumn.getKeyPosition();
                        
                        if(pos>1){
                            ForteProperty fieldKeyPosition = new ForteProperty("keyPosition","int","sun.beans.editors.IntEditor",pos+"",null,null);
                            fieldProperties.add(fieldKeyPosition);
                        }
                    }

                    //add the layout for this control
                    ForteConstraint fieldLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
                    // The control sits 100 px right of the cursor, past the label, at the computed
                    // width; its own height stays 20 even when a scroll pane wraps it.
                    ForteAbsolutConstraints fieldAbsoluteConstraint =
                            new ForteAbsolutConstraints(height,pixelWidth,
                                                    horizontalPosition+100,
                                                    verticalPosition);
                    ForteConstraint fieldAbsolutConstraint =
                            new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",
                                                "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",
                                                fieldAbsoluteConstraint );

                    ForteConstraints fieldConstraints = new ForteConstraints();
                    fieldConstraints.add(fieldLayoutConstraint);
                    fieldConstraints.add(fieldAbsolutConstraint);

                    ForteComponent RViewSimple = new ForteComponent(ControlType, sUniqueControlName.toLowerCase(), fieldProperties, fieldConstraints);

                    // With a scrollbar, the control is wrapped in a 40 px high JScrollPane that
                    // takes its place on the panel and reuses its flow constraint. Setting height
                    // to 40 also makes the popup button 40 px high and moves the cursor down 40
                    // instead of 20.
                    if(bScrollBarAllowed){
                        height=40;
                        ForteProperties scrollProps = new ForteProperties();
                        ForteAbsolutConstraints scrollAbs = new ForteAbsolutConstraints(40,pixelWidth,
                                                                horizontalPosition+100,
                                                                verticalPosition);
                        ForteConstraint scrollAbsoluteConstraint =
                                    new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",
                                                        "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",
                                                        scrollAbs);
                        ForteConstraints scrollConstraints = new ForteConstraints();
                        scrollConstraints.add(fieldLayoutConstraint);
                        scrollConstraints.add(scrollAbsoluteConstraint);
                        ForteSubComponents scrollSubComponents = new ForteSubComponents();
                        scrollSubComponents.add(RViewSimple);
                        ForteLayout scrollLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.support.JScrollPaneSupportLayout");
                        ForteContainer scrollContainer = new ForteContainer("javax.swing.JScrollPane",sUniqueControlName.toLowerCase() + "ScrollPane",scrollProps,scrollConstraints,scrollLayout,scrollSubComponents);
                        panelSubComponents.add(scrollContainer);
                    }else{
                        panelSubComponents.add(RViewSimple);
                    }

                    // A popup button needs both a capable type and a non-empty POPUP_NAME; it is
                    // 30 px wide and placed directly after the control at x = cursor + 100 +
                    // pixelWidth.
                    if(bPopupAllowed && sPopupName.length()>0){
                        //add this control
                        String methodName = "btn" + sUniqueControlName.toLowerCase() + "ActionPerformed";
                        ForteProperty btnPopupText = new ForteProperty("text","java.lang.String",null,"...",null,null);
                        ForteProperties properties = new ForteProperties();
                        properties.add(btnPopupText);
                        ForteConstraint btnPopupLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
                        ForteAbsolutConstraints btnPopupAbsoluteConstraint =
                            new ForteAbsolutConstraints(height, 30, horizontalPosition + 100 + pixelWidth, verticalPosition);
                        ForteConstraint btnPopupAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout", "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription", btnPopupAbsoluteConstraint);
                        ForteConstraints constraints = new ForteConstraints();
                        constraints.add(btnPopupLayoutConstraint);
                        constraints.add(btnPopupAbsolutConstraint);
                        ForteEventHandler btnPopupActionEvent = new ForteEventHandler("actionPerformed","java.awt.event.ActionListener","java.awt.event.ActionEvent",methodName);
                        ForteEvents events = new ForteEvents();
                        events.add(btnPopupActionEvent);

                        ForteComponent btnPopup = new ForteComponent("javax.swing.JButton","btn" + sUniqueControlName.toLowerCase(), properties, constraints,events);
                        panelSubComponents.add(btnPopup);
                            // The handler body comes from the sPopupButtonFile template with
                            // %POPUP%, %CONTROL% and %METHOD% filled in and collects in bMethods;
                            // its method name must match the one given to the actionPerformed
                            // event handler above.
                            StringBuffer b = CodeGenHelper.readResourceFile(sPopupButtonFile, RFWHelper.getCustomClassLoader(this));
                            Utility.replaceString(b, "%POPUP%", sPopupName);
                            Utility.replaceString(b, "%CONTROL%", sUniqueControlName.toLowerCase());
                            Utility.replaceString(b, "%METHOD%", methodName);
                            bMethods.append(b);
                    }

                    // Rows stack downward by the control height. Past y=460 a new column starts at
                    // y=10, moved right by the 100 px label, nControlMaxWidth and 40, which leaves
                    // room for the widest control and its popup button.
                    verticalPosition+= height;
                    // With the default 20 px height starting at y=10, the 23rd control moves the
                    // cursor to 470, so the 24th control begins the next column.
                    if(verticalPosition > 460){
                        horizontalPosition+= 100 + nControlMaxWidth + 40;
                        verticalPosition = 10;
                    }
                    
                } //end not table
            }

        } //end controls loop
        
        // Each grouped table becomes an RTable inside a JScrollPane, stacked 75 px apart below the
        // last control in the current column; this loop never wraps to a new column.
        Enumeration itgpTableNames = tableColumns.keys();
        while(itgpTableNames.hasMoreElements()){
            String TableName = (String)itgpTableNames.nextElement();
            Vector columns = (Vector)tableColumns.get(TableName);

            int tableSize =0;

            // SIZE is parsed here with no fallback, so a non-numeric SIZE on a table column throws
            // NumberFormatException out of generateForm. The summed characters become pixels
            // clamped to the minimum and maximum width; columns of 10 and 20 at 7 px per char give
            // 210.
            for(int i=0; i < columns.size(); i++){
                RField mvf = (RField)columns.get(i);
                int rownum = Integer.parseInt(MvString.get(mvf.getValue(),2));
                String sSize = dataSet.getColumnData("COMPONENTS", "SIZE",rownum);
                int size = Integer.parseInt(sSize);
                tableSize+=size;
            }
            tableSize = tableSize * nPixelsPerChar;
            if(tableSize < nControlMinWidth) tableSize = nControlMinWidth;
            if(tableSize > nControlMaxWidth) tableSize = nControlMaxWidth;
            
            String fullTableName = TableName;
            // columnClassName is qualified with the wizard's package when one is set; an empty
            // package leaves the bare descriptor name.
            if(data.getPackage().length()>0){
               fullTableName = data.getPackage() + "." + fullTableName; 
            }
            
            ForteProperty tableiDataColumns = new ForteProperty("columnClassName","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",fullTableName,null,null);

            ForteProperties fieldProperties = new ForteProperties();
            fieldProperties.add(tableiDataColumns);
            ForteProperty tableSetSortable = new ForteProperty("sortable","boolean",null,"true",null,null);
            fieldProperties.add(tableSetSortable);
            // For post-relational data the table is marked relational=false; otherwise the
            // property is left unset.
            if(data.isPostRelational()){
               ForteProperty tableiRelational = new ForteProperty("relational","boolean",null,"false",null,null);
               fieldProperties.add(tableiRelational);
            }

            //add the layout for this control
            ForteConstraint fieldLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
            ForteAbsolutConstraints fieldAbsoluteConstraint =
                    new ForteAbsolutConstraints(60,tableSize, horizontalPosition+100, verticalPosition);
            ForteConstraint fieldAbsolutConstraint =
                    new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",
                                        "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",
                                        fieldAbsoluteConstraint );

            ForteConstraints fieldConstraints = new ForteConstraints();
            fieldConstraints.add(fieldLayoutConstraint);
            fieldConstraints.add(fieldAbsolutConstraint);

            // Table and scroll pane names use the descriptor name as given, without the
            // lower-casing applied to single controls.
            ForteComponent RViewSimple = new ForteComponent("com.veldator.mvc.view.RTable", TableName + "Table", fieldProperties, fieldConstraints);

            ForteProperties scrollProps = new ForteProperties();
            // The scroll pane is 75 px high and 20 px wider than the table and sits at the cursor
            // itself, while the table's own constraint is 60 high at x+100; the 75 matches the
            // vertical step after each table.
            ForteAbsolutConstraints scrollAbs = new ForteAbsolutConstraints(75,tableSize + 20,horizontalPosition,verticalPosition);
            ForteConstraint scrollAbsoluteConstraint =
                        new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",
                                            "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",
                                            scrollAbs);
            ForteConstraints scrollConstraints = new ForteConstraints();
            scrollConstraints.add(fieldLayoutConstraint);
            scrollConstraints.add(scrollAbsoluteConstraint);
            ForteSubComponents scrollSubComponents = new ForteSubComponents();
            scrollSubComponents.add(RViewSimple);
            ForteLayout scrollLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.support.JScrollPaneSupportLayout");
            ForteContainer scrollContainer = new ForteContainer("javax.swing.JScrollPane",TableName + "ScrollPane",scrollProps,scrollConstraints,scrollLayout,scrollSubComponents);
            panelSubComponents.add(scrollContainer);
            verticalPosition+=75;
        }
        
        // tableColumns is emptied again so no grouping outlives this call; the buttons then start
        // 20 px below the last control or table.
        tableColumns.clear();
        verticalPosition +=20;
        // Buttons form one row of 80 px wide buttons, advancing horizontalPosition from the
        // current column's x; a null array adds none. Each carries only an absolute constraint and
        // an empty property set.
        ButtonDescriptor[] buttonArray = RFWHelper.getButtonArray(data.getControlsDataSet());
        if(buttonArray!=null){
            for(int n=0; n < buttonArray.length; n++){
                ButtonDescriptor bd = buttonArray[n];
                String buttonClass = bd.getButtonClassName();
                String buttonName = bd.getButtonControlName();
                String buttonText = bd.getButtonText();
                ForteProperties buttonProps = new ForteProperties();
                ForteAbsolutConstraints buttonAbs = new ForteAbsolutConstraints(20,80,horizontalPosition,verticalPosition);
                ForteConstraint buttonAbsoluteConstraint =
                            new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",
                                                "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",
                                                buttonAbs);
                ForteConstraints buttonConstraints = new ForteConstraints();
                buttonConstraints.add(buttonAbsoluteConstraint);
                ForteComponent button = new ForteComponent(buttonClass, buttonName, buttonProps, buttonConstraints);
                panelSubComponents.add(button);
                horizontalPosition+=80;
            }
        }        
        
        // Every label, control, scroll pane, table and button is a child of this single DPanel
        // with the absolute layout, which is why each child carries absolute coordinates.
        ForteContainer panel = new ForteContainer("com.veldator.mvc.DPanel","dPanel",panelProperties,panelConstraints, NullLayout, panelSubComponents);

        ForteSubComponents frameSubComponent = new ForteSubComponents();
        frameSubComponent.add(panel);

        String formText;
        boolean useTemplateForm = false;
        // The template counts as usable only when it is named and reads back non-empty; otherwise
        // a standalone frame is generated.
        if(netbeansFormTemplate != null){
            StringBuffer b = CodeGenHelper.readFormFile(netbeansFormTemplate, RFWHelper.getCustomClassLoader(this));
            if(b.length()>0){
                useTemplateForm=true;
            }
        }

        
        if(useTemplateForm){
                try {
                    // The template is read a second time and filled: %ITGPPANEL% receives the
                    // panel's XML and %NAME% the form name. A failure here is printed and leaves
                    // formText empty, so an empty file is written and the method still returns
                    // false.
                    StringBuffer b = CodeGenHelper.readFormFile(netbeansFormTemplate, RFWHelper.getCustomClassLoader(this));
                    Utility.replaceString(b, "%ITGPPANEL%", panel.toXML());
                    Utility.replaceString(b, "%NAME%", data.getFormName());
                    formText = b.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    formText="";
                }
        }else{
            // Without a template, the panel goes into a frame named after the form that uses the
            // absolute layout.
            ForteFrame frame = new ForteFrame(data.getFormName());
            frame.setLayout(AbsoluteLayout);
            frame.setSubComponents(frameSubComponent);
            formText = frame.toXML();
        }

        formWriter.write(formText,0,formText.length());
        formWriter.close();
        // The form is stamped four seconds ahead of the current time, so it counts as newer than
        // files written within those seconds.
        formFile.setLastModified(new Date().getTime()+4000);
        return false;
    }

}
