/*
 * Generates the Java source of a Swing data-entry form from the wizard's data: its controls,
 * object sets, form name, package and persistence type. LoadProperties must run first, because it
 * fills in the template names, layout sizes and target file paths that Validate,
 * generateProperties and generateJava all read. generateJava builds three buffers while it walks
 * the controls: field declarations, initialization code and popup-button handler methods. It then
 * substitutes them into the chosen template and writes the form file. Controls bound to a table
 * view are gathered in complexObjectColumns during that walk and emitted as tables after it. Every
 * control is placed with absolute bounds on a null-layout panel.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.editors.OSetsPropertyEditor;
import com.veldator.dev.editors.OTableModelPropertyEditor;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CommonFormGenerator {

	/**
	 * Only IDE_NETBEANS is ever compared against the IDE argument: any other value takes the
	 * non-NETBEANS template and bounds style. Validate compares case-sensitively, while
	 * generateJava and setBounds ignore case.
	 */
	public static String IDE_ECLIPSE = "ECLIPSE";

	public static String IDE_NETBEANS = "NETBEANS";

	public static final String COMPONENTS$ = "COMPONENTS";

	/**
	 * Variable name of the panel that the generated code fills. It is never declared in the
	 * generated variable block, so the form template has to provide a field with this name.
	 */
	public static final String itgpPanelName = ("dPanel");

	/**
	 * Vertical limit in pixels for one column of controls; once the running y position passes it,
	 * generateJava starts a new column at y = 10.
	 */
	public static final int FormHeight$ = 460;

	/**
	 * Maps a table ID to a Vector of ControlProperty for every OViewComplex control; filled during
	 * the control walk in generateJava and read right after it. It is not cleared at the start of
	 * generateJava, so groups stay across calls on the same instance.
	 */
	protected Hashtable complexObjectColumns = new Hashtable();

	protected WizardData data = null;

	/**
	 * Resource name of the snippet used as the body of each popup button's handler method; set by
	 * LoadProperties.
	 */
	protected String sPopupButtonFile = "";

	/**
	 * The three layout sizes stay 0 until LoadProperties reads them from OptionsData.
	 */
	protected int nPixelsPerChar = 0;

	protected int nControlMaxWidth = 0;

	protected int nControlMinWidth = 0;

	/**
	 * Collected handler methods for popup buttons; generateJava replaces it on every run and
	 * substitutes it for %METHODS%.
	 */
	protected StringBuffer bMethods = new StringBuffer();

	/**
	 * Package path with slashes and a trailing slash, e.g. "com.acme.forms" becomes
	 * "com/acme/forms/", or empty for the default package.
	 */
	protected String relativeDirectory = "";

	protected String absoluteDirectory = "";

	protected String propertiesFileName;

	protected String formFileName;

	protected String javaFileName;

	/**
	 * Resource path written into the generated code for Utility.getProperty, unlike
	 * propertiesFileName, which is the file on disk under the root directory.
	 */
	protected String relativePropertiesFileName;

	protected String  eclipseJavaTemplate = "";
	
	protected String  netbeansJavaTemplate = "";

	/**
	 * Stays null when the NETBEANS Java template name contains no period.
	 */
	protected String  netbeansFormTemplate = null;

	private Window owner = null;

	/**
	 * One plus the largest number of type-casting nodes on any control's path; given to every
	 * generated OSet as its maximum object depth.
	 */
	private int maxDepth = 1;

	/**
	 * The depth is computed right away, so data must already hold its controls when the generator
	 * is built.
	 */
	public CommonFormGenerator(WizardData data, Window owner) {
		this.data = data;
		this.setOwner(owner);
		calculateMaxDepth(data);
	}

	/**
	 * For each control, counts the BeanPropertyNode entries on its path that need a type cast,
	 * starting from 1, and keeps the highest count. Example: a path with two casting nodes gives
	 * 3. An empty control list leaves the depth at 1.
	 */
	private void calculateMaxDepth(WizardData data) {
		int thisMaxDepth = 1;

		ControlProperty[] controls = data.getControls();
		for (int i = 0; i < controls.length; i++) {
			ControlProperty control = controls[i];
			TreeObjectAdapter[] treeNodes = control.getPath();
			int depth = 1;
			for (int j = 0; j < treeNodes.length; j++) {
				TreeObjectAdapter toa = treeNodes[j];
				if (toa instanceof BeanPropertyNode) {
					BeanPropertyNode node = (BeanPropertyNode) toa;
					if (node.isTypeCastingNeeded())
						depth++;
				}
			}

			if (depth > thisMaxDepth)
				thisMaxDepth = depth;
		}

		setMaxDepth(thisMaxDepth);
	}

	/**
	 * Must run before Validate, generateProperties and generateJava, which depend on the template
	 * names, sizes and file paths set here.
	 */
	protected void LoadProperties() throws UnsupportedEncodingException {
		netbeansJavaTemplate = OFWHelper.getTemplateCurrent("objNetbeansTemplateCurrent");
		// The form template sits next to the Java template with its extension swapped, e.g.
		// "tpl/Form.java" gives "tpl/Form.form".
		int lastPeriodPosition = netbeansJavaTemplate.lastIndexOf('.');
		if (lastPeriodPosition >= 0)
			netbeansFormTemplate = netbeansJavaTemplate.substring(0, lastPeriodPosition) + ".form";

		eclipseJavaTemplate = OFWHelper.getTemplateCurrent("objJbuilderTemplateCurrent");

		sPopupButtonFile = OFWHelper.getTemplateCurrent("objPopupButtonCodeCurrent");

		nPixelsPerChar = com.veldator.dev.pojo.OptionsData.getOptionsData().getPixelsPerCharacter();
		nControlMinWidth = com.veldator.dev.pojo.OptionsData.getOptionsData().getControlMinWidth();
		nControlMaxWidth = com.veldator.dev.pojo.OptionsData.getOptionsData().getControlMaxWidth();

		// Example: package "com.acme.forms" and form "Order" give javaFileName root +
		// "/com/acme/forms/Order.java".
		relativeDirectory = data.getPackageName();
		relativeDirectory = relativeDirectory.replace('.', '/');
		if (relativeDirectory.length() > 0)
			relativeDirectory = relativeDirectory + "/";

		absoluteDirectory = data.getRootDirectory() + "/" + relativeDirectory;

		relativePropertiesFileName = "/application.properties";
		propertiesFileName = data.getRootDirectory() + "/application.properties";

		formFileName = data.getRootDirectory() + "/" + relativeDirectory + data.getFormName() + ".form";
		javaFileName = data.getRootDirectory() + "/" + relativeDirectory + data.getFormName() + ".java";
	}

	/**
	 * Adds serverAddress and serverConnectionObj to application.properties only when they are
	 * missing, so values already in the file are kept. A null value from the wizard is stored as
	 * an empty string. The file is rewritten only when a key was added, and the method returns
	 * false on every path that doesn't throw.
	 */
	protected boolean generateProperties() throws Exception {
		Properties application_props = new Properties();
		File propertiesFile = new File(propertiesFileName);
		if (propertiesFile.exists()) {
			application_props.load(new FileInputStream(propertiesFile));
		} else {
			// A new file lacks both keys, so it is always filled and written below.
			propertiesFile.createNewFile();
		}

		boolean propsModified = false;

		if (!application_props.containsKey("serverAddress")) {
			propsModified = true;
			String serverAddress = data.getServerAddress() == null ? "" : data.getServerAddress();
			application_props.put("serverAddress", serverAddress);
		}

		if (!application_props.containsKey("serverConnectionObj")) {
			propsModified = true;
			String connection = data.getServerConnection() == null ? "" : data.getServerConnection();
			application_props.put("serverConnectionObj", connection);
		}

		if (propsModified) {
			OutputStream out = new FileOutputStream(propertiesFile);
			application_props.store(out, "Generated by XTT - Sample Vendor");
		}

		return false;
	}

	/**
	 * Returns true to tell the caller to stop and false to go ahead. The checks run in this order:
	 * the template must load, otherwise an exception is thrown; then the user confirms a form
	 * without key; then the target directory is created if needed; then the user confirms
	 * overwriting an existing file.
	 */
	protected boolean Validate(String IDE) throws Exception {
		// Holds true from the start, so every early return below means stop.
		boolean error = true;

		String templateFileName = IDE.equals(IDE_NETBEANS) ? netbeansJavaTemplate : eclipseJavaTemplate;

		StringBuffer javaTemplate = CodeGenHelper.readResourceFile(templateFileName, OFWHelper.getCustomClassLoader(this));

		// A missing or empty template is thrown as an exception, not returned as true.
		if (javaTemplate == null || javaTemplate.length() == 0) {
			throw new RequiredResourceNotFoundException("<HTML>Template <b>" + Utility.quoteCharacters(templateFileName)
					+ "</b> cannot be found.<br><br>If it is a relative path, please check your classpath,<br>"
					+ "otherwise please check the file system for the existence of this file");
		}

		// does the list of params contain a key or primary key
		ControlProperty[] controlList = data.getControls();
		boolean keyFound = false;
		for (int i = 0; i < controlList.length; i++) {
			if (controlList[i].isKeyPrimary() || controlList[i].isKey()) {
				keyFound = true;
				break;
			}
		}
		// Without a key control, generateJava never sets queryControlFieldName, so the %QUERY%
		// block is skipped.
		if (!keyFound) {
			int answer = JOptionPane
					.showConfirmDialog(
							getOwner(),
							"Since no control on the form is a key, no query will be generated. Do you want to continue?",
							"Continue?", JOptionPane.YES_NO_OPTION);
			// Only an explicit No stops here; closing the dialog returns CLOSED_OPTION and
			// generation goes on.
			if (answer == JOptionPane.NO_OPTION)
				return error;
		}

		// check target directory
		String targetDirectory = data.getRootDirectory() + "/" + relativeDirectory;
		File d = new File(targetDirectory);
		// Backslashes are normalized only for the message text; the File was built from the
		// unchanged path.
		targetDirectory = targetDirectory.replace('\\', '/');

		if (!d.exists()) {
			int answer = JOptionPane.showConfirmDialog(getOwner(), "Create Directory "
					+ targetDirectory + "?", "Create Directory?", JOptionPane.YES_NO_OPTION);
			// Unlike the other dialogs, any answer but Yes stops, including closing the dialog.
			if (answer != JOptionPane.YES_OPTION) {
				return error;
			}

			// A failure to create the directory stops without a message.
			if (!d.mkdirs()) {
				return error;
			}
		}

		File javaFile = new File(javaFileName);

		if (javaFile.exists()) {
			int response = JOptionPane.showConfirmDialog(getOwner(),
					"Do you want to overwrite existing " + data.getFormName() + " form?",
					"Are you sure?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.NO_OPTION)
				return error;
		}

		return false;
	}

	/**
	 * Builds declarations, initialization code and handler methods in three passes: plain controls
	 * placed column by column, then the table groups, then the selected buttons in a row. It then
	 * fills the template's placeholders and writes javaFileName. Problems with single controls or
	 * tables are shown with Msg and skipped; I/O failures are thrown. Returns false on every path
	 * that finishes.
	 */
	protected boolean generateJava(String IDE) throws Exception {
		boolean error = false;

		ClassLoader customClassLoader = OFWHelper.getCustomClassLoader();

		StringBuffer variableDeclarations = new StringBuffer();
		StringBuffer initCode = new StringBuffer();

		// Query details come from the first object set's class and the first key control that gets
		// placed.
		String queryPropertyPath = null;
		String queryClassName = null;
		String queryControlFieldName = null;

		// clear bMethods between execution
		bMethods = new StringBuffer();

		variableDeclarations.append("\n");

		initCode.append("\t\tsetTitle(\"");
		initCode.append(data.getFormName());
		initCode.append("\");\n");

		initCode.append("\t\t");
		initCode.append(itgpPanelName);
		initCode.append(".setLayout(null); // use Null Layout inside ");
		initCode.append(itgpPanelName);
		initCode.append("\n\n");

		initCode.append("\t\t");
		initCode.append(itgpPanelName);
		initCode.append(".setServerConnection(com.veldator.mvc.Utility.getProperty(\"");
		initCode.append(relativePropertiesFileName);
		initCode.append("\" , \"serverConnectionObj\"));\n");

		initCode.append("\t\t");
		initCode.append(itgpPanelName);
		initCode.append(".setServerAddress(com.veldator.mvc.Utility.getProperty(\"");
		initCode.append(relativePropertiesFileName);
		initCode.append("\" , \"serverAddress\"));\n");

		initCode.append("\t\t");
		initCode.append(itgpPanelName);
		initCode.append(".setOSets(");

		// 
		// add Object SETs
		//
		ORSetNode[] oSetNodes = data.getOSets();
		// Each wizard object set becomes an OSet with the same fixed flags and the shared maximum
		// depth; the property editor turns the whole array into a Java expression that is passed
		// to setOSets.
		OSet oSetArray[] = new OSet[oSetNodes.length];

		for (int i = 0; i < oSetNodes.length; i++) {
			ORSetNode oSetNode = oSetNodes[i];
			OSet os = new OSet();
			os.setName(oSetNode.getName());
			Class classType = oSetNode.getClassType();
			// The first object set's class becomes the query class; an empty set list leaves it
			// null.
			if (i == 0)
				queryClassName = classType.getName();
			os.setClassType(classType);
			os.setServerConnection(null);
			os.setLockEnabled(true);
			os.setDoNotSave(false);
			os.setOverwriteEqualsMethod(true);
			os.setDeleteEnabled(true);
			os.setMaxObjectDepth(getMaxDepth());
			oSetArray[i] = os;
		}

		OSetsPropertyEditor propEditor = new OSetsPropertyEditor();
		propEditor.setValue(oSetArray);
		String oSetString = propEditor.getJavaInitializationString();
		initCode.append(oSetString);

		initCode.append(");\n");

		ControlProperty[] controls = data.getControls();

		OptionsControl[] controlOptionList = OFWHelper.getObjectControlList();

		int rowCount = controls.length;

		// Each row places a 100 px label at x and its control at x + 100.
		int verticalPosition = 10;
		int horizontalPosition = 20;

		Hashtable nameHistory = new Hashtable();
		for (int i = 0; i < rowCount; i++) {
			ControlProperty control = controls[i];

			// get control options here
			String fullControlName = control.getFullControlName();
			OptionsControl controlOptions = null;
			// Linear search for the options entry whose class name matches the control; without a
			// match a default OptionsControl is used. Its flags decide which of the per-control
			// settings below are emitted at all.
			for (int n = 0; n < controlOptionList.length; n++) {
				if (controlOptionList[n].getFullControlName().equals(fullControlName)) {
					controlOptions = controlOptionList[n];
					break;
				}
			}

			if (controlOptions == null) {
				controlOptions = new OptionsControl();
			}
			boolean bRequiredAllowed = controlOptions.isRequired();
			boolean bUppercaseAllowed = controlOptions.isUpperCase();
			boolean bDisabledAllowed = controlOptions.isEnabled();
			boolean bCtrlJustAllowed = controlOptions.isJustified();
			boolean bCtrlWidthAllowed = controlOptions.isWidth(); //not used?
			boolean bCtrlMaxWidthAllowed = controlOptions.isMaxWidth(); //not used?
			boolean bPopupAllowed = controlOptions.isPopup();
			boolean bVerifierAllowed = controlOptions.isFormatterVerifier();
			boolean bLabelTextAllowed = controlOptions.isLabelText();
			boolean bLabelJustificationAllowed = controlOptions.isLabelJustified();
			boolean bScrollBarAllowed = controlOptions.isScrollbar();

			String oSetName = control.getPath()[0].getName();
			String simpleHandler = control.getSimplePath();

			// Example: set "Customer" and path "address.city" give "customer.address.city", which
			// becomes "customer_address_city" after the replacements below.
			String sUniqueControlName = new StringBuffer().append(oSetName.toLowerCase())
					.append(".").append(control.getPropertyNamePath()).toString();
			if (sUniqueControlName.indexOf('@') >= 0) {
				sUniqueControlName = sUniqueControlName.replace('@', '_');
			}

			if (sUniqueControlName.indexOf('.') >= 0) {
				sUniqueControlName = sUniqueControlName.replace('.', '_');
			}

			// now make the name unique using an appended numbered count if necessary
			int counter = 1;
			while (nameHistory.containsKey(sUniqueControlName)) {
				String potentialName = sUniqueControlName + counter;
				if (!nameHistory.containsKey(potentialName)) {
					sUniqueControlName = potentialName;
					break;
				}
				counter++;
			}
			nameHistory.put(sUniqueControlName, sUniqueControlName);

			// Example: 30 chars at 7 px give 210 px, then clamped to the configured range. The
			// maximum is applied before the minimum, so the minimum wins if it is the larger one.
			int pixelWidth = control.getCharWidth() * nPixelsPerChar;
			if (pixelWidth > nControlMaxWidth) {
				pixelWidth = nControlMaxWidth;
			}

			if (pixelWidth < nControlMinWidth) {
				pixelWidth = nControlMinWidth;
			}

			boolean included = true;
			Class controlClass = null;
			// A control whose class can't be loaded is left out entirely: no declaration, no code
			// and no change to the layout position.
			try {
				controlClass = customClassLoader.loadClass(control.getFullControlName());
			} catch (Throwable t) {
				Msg.show(getOwner(), "<HTML>Class <b>" + control.getFullControlName()
						+ "</b> cannot be found in the classpath!<br>Cannot generate control <b>"
						+ sUniqueControlName + "</b> .");
				included = false;
			}

			if (!included) {
				continue;
			}

			// Table-bound controls are grouped by their associated name, or by "<name>_View" when
			// none is set, and get no position of their own in this loop.
			if (viewComplexClass.isAssignableFrom(controlClass)) {
				String TableID = control.getAssociatedName();
				if (TableID == null || TableID.length() == 0) {
					TableID = sUniqueControlName + "_View";
				}

				Object o = complexObjectColumns.get(TableID);
				if (o == null) {
					o = new Vector();
				}
				Vector cols = (Vector) o;

				cols.add(control);
				complexObjectColumns.put(TableID, cols);
			} else {

				int height = 20; // default height

				// Check boxes get no separate label because their text is set on the control
				// itself below.
				if (bLabelTextAllowed) {
					if (!jCheckBoxClass.isAssignableFrom(controlClass)) {
						String sLabelName = "lbl_" + sUniqueControlName;
						variableDeclarations.append("\tprivate javax.swing.JLabel ");
						variableDeclarations.append(sLabelName);
						variableDeclarations.append(" = new javax.swing.JLabel();\n");

						initCode.append("\t\t");
						initCode.append(sLabelName);
						initCode.append(".setText(\"");
						initCode.append(Encode(control.getLabelText()));
						initCode.append("\");\n");

						initCode.append("\t\t");
						initCode.append(sLabelName);
						initCode.append(".setHorizontalAlignment(");
						initCode.append(DevUtilities.getJustification(control.getLabelJustification()));
						initCode.append(");\n");

						initCode.append("\t\t");
						initCode.append(itgpPanelName);
						initCode.append(".add(");
						initCode.append(sLabelName);
						initCode.append(");\n");

						initCode.append("\t\t");
						initCode.append(sLabelName);

						setBounds(IDE, initCode, horizontalPosition, verticalPosition, 100, 20);
						initCode.append("\n");
					}
				}

				variableDeclarations.append("\tprivate ");
				variableDeclarations.append(control.getFullControlName());
				variableDeclarations.append(" ");
				variableDeclarations.append(sUniqueControlName);
				variableDeclarations.append(" = new ");
				variableDeclarations.append(control.getFullControlName());
				variableDeclarations.append("();\n");

				// The trailing colon of the label is dropped, and the width is recomputed from the
				// text, e.g. "Active" at 7 px per char gives 15 + 42 = 57 px. Only the minimum is
				// applied afterwards.
				if (jCheckBoxClass.isAssignableFrom(controlClass)) {
					String labelText = control.getLabelText();
					if (labelText.endsWith(":")) {
						labelText = labelText.substring(0, labelText.length() - 1);
					}

					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setText(\"");
					initCode.append(Encode(labelText));
					initCode.append("\");\n");

					pixelWidth = 15 + labelText.length() * nPixelsPerChar;
					// further required for setText(labelText)
					if (pixelWidth < nControlMinWidth) {
						pixelWidth = nControlMinWidth;
					}
				}

				// ORSet logic
				initCode.append("\t\t");
				initCode.append(sUniqueControlName);
				initCode.append(".setOSetName(\"");
				initCode.append(oSetName);
				initCode.append("\");\n");

				initCode.append("\t\t");
				initCode.append(sUniqueControlName);
				initCode.append(".setSimpleHandler(\"");
				initCode.append(simpleHandler);
				initCode.append("\");\n");

				// Left justification is not written out, so only the other alignments produce a
				// call.
				if (bCtrlJustAllowed && control.getControlJustification() != javax.swing.SwingConstants.LEFT) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setHorizontalAlignment(");
					initCode.append(control.getControlJustificationAsString());
					initCode.append(");\n");
				}

				// The verifier text is inserted as a raw Java expression, so it must be valid
				// source in the generated class.
				if (bVerifierAllowed && control.getSimpleFormatterVerifier() != null && control.getSimpleFormatterVerifier().length() > 0) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setFormatterVerifier(");
					initCode.append(control.getSimpleFormatterVerifier());
					initCode.append(");\n");
				}

				if (bUppercaseAllowed && control.isUpperCase()) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setCase(Character.UPPERCASE_LETTER);\n");
				}

				if (bRequiredAllowed && control.isRequired()) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setRequired(true);\n");
				}

				if (bDisabledAllowed && control.isDisabled()) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setEnabled(false);\n");
				}

				if (control.isKeyPrimary()) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setKeyPrimary(true);\n");
				}

				if (control.isKey()) {
					initCode.append("\t\t");
					initCode.append(sUniqueControlName);
					initCode.append(".setKey(true);\n");
				}

				// this is where we get the query information.
				if (queryControlFieldName == null
						&& (control.isKey() || control.isKeyPrimary())) {
					queryPropertyPath = control.getSimplePathPlain();
					queryControlFieldName = sUniqueControlName;
				}

				// With a scroll bar the control is 40 px high and is wrapped in
				// "<name>ScrollPane"; the pane, not the control, is added to the panel and
				// positioned.
				if (bScrollBarAllowed) {
					height = 40;

					variableDeclarations.append("\tprivate javax.swing.JScrollPane ");
					variableDeclarations.append(sUniqueControlName);
					variableDeclarations.append("ScrollPane = new javax.swing.JScrollPane();\n");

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

					setBounds(IDE, initCode, horizontalPosition + 100, verticalPosition,
							pixelWidth, height);
				} else {
					// control is inside JPanel				
					initCode.append("\t\t");
					initCode.append(itgpPanelName);
					initCode.append(".add(");
					initCode.append(sUniqueControlName);
					initCode.append(");\n");

					initCode.append("\t\t");
					initCode.append(sUniqueControlName);

					setBounds(IDE, initCode, horizontalPosition + 100, verticalPosition,
							pixelWidth, height);

				}

				initCode.append("\n");
				// A popup button is emitted only when a popup path is set. It is 30 x 20 px,
				// placed just right of the control, and its listener calls a handler method built
				// from the popup snippet.
				if (bPopupAllowed) {
					String popupName = control.getPopupPath();

					// is there anything valid in the popupName?
					if (popupName != null && popupName.length() > 0) {
						String methodName = "btn" + sUniqueControlName + "ActionPerformed";

						variableDeclarations.append("\tprivate javax.swing.JButton ");
						variableDeclarations.append("btn" + sUniqueControlName);
						variableDeclarations.append(" = new javax.swing.JButton();\n");

						initCode.append("\t\t");
						initCode.append("btn" + sUniqueControlName);
						initCode.append(".setText(\"...\");\n");

						initCode.append("\t\t");
						initCode.append(itgpPanelName);
						initCode.append(".add(");
						initCode.append("btn" + sUniqueControlName);
						initCode.append(");\n");

						initCode.append("\t\t");
						initCode.append("btn" + sUniqueControlName);

						setBounds(IDE, initCode, horizontalPosition + 100 + pixelWidth,
								verticalPosition, 30, 20);

						initCode.append("\t\tbtn"
								+ sUniqueControlName
								+ ".addActionListener(new java.awt.event.ActionListener() {\n");
						initCode.append("\t\t\tpublic void actionPerformed(java.awt.event.ActionEvent evt) {\n");
						initCode.append("\t\t\t\t" + methodName + "(evt);\n");
						initCode.append("\t\t\t}\n\t\t});\n");

						// The snippet is read again for every popup control, so each copy gets its
						// own %POPUP%, %CONTROL% and %METHOD% values.
						StringBuffer popupCode = CodeGenHelper.readResourceFile(
								sPopupButtonFile,
								OFWHelper.getCustomClassLoader(this));

						Utility.replaceString(popupCode, "%POPUP%", popupName);
						Utility.replaceString(popupCode, "%CONTROL%", sUniqueControlName);
						Utility.replaceString(popupCode, "%METHOD%", methodName);

						bMethods.append(popupCode);
					}
				}

				// Controls stack downward by their height (20, or 40 with a scroll pane). Once
				// past FormHeight$ a new column starts, shifted by the 100 px label, the max
				// control width and 40 px for the popup button and a gap.
				verticalPosition += height;

				// Example: with nControlMaxWidth 200, the columns start at x = 20, 360, 700 and so
				// on.
				if (verticalPosition > FormHeight$) {
					horizontalPosition += 100 + nControlMaxWidth + 40;
					verticalPosition = 10;
				}
			}
		}

		//Now generate/add complex objects (View_ tables)
		Enumeration complexObjects = complexObjectColumns.keys();

		while (complexObjects.hasMoreElements()) {
			String complexName = (String) complexObjects.nextElement();
			Vector columnsVector = (Vector) complexObjectColumns.get(complexName);

			if (columnsVector.size() == 0) {
				continue;
			}

			try {
				// The table's class is taken from the first control collected for the group.
				String complexObjectClassName = ((ControlProperty) columnsVector.get(0)).getFullControlName();
				Class complexObjectClass = OFWHelper.getCustomClassLoader().loadClass(complexObjectClassName);
				if (viewComplexClass.isAssignableFrom(complexObjectClass)) {
					// Only OTable subclasses produce code; other OViewComplex types just get a
					// message.
					if (oTableClass.isAssignableFrom(complexObjectClass)) {
						OTableModel tableModel = new OTableModel();
						String oSetName = null;

						int tableSize = 0;

						int size = columnsVector.size();
						String formatterCode[] = new String[size];
						for (int i = 0; i < size; i++) {
							ControlProperty controlColumn = (ControlProperty) columnsVector.get(i);
							if (oSetName == null)
								oSetName = controlColumn.getPath()[0].getName();

							// Each column width is clamped like a control width, but with the
							// minimum applied first, so here the maximum wins if the two overlap.
							int colSize = controlColumn.getCharWidth() * nPixelsPerChar;

							if (colSize < nControlMinWidth) {
								colSize = nControlMinWidth;
							}

							if (colSize > nControlMaxWidth) {
								colSize = nControlMaxWidth;
							}
							tableSize += colSize;

							// A column is editable exactly when its control is not disabled.
							OTableColumn tableCol = new OTableColumn(controlColumn
									.getSimplePath(), controlColumn.getLabelText(),
									colSize, controlColumn.getControlJustification(),
									!controlColumn.isDisabled(), true, null, null, null);

							tableModel.addColumn(tableCol);

							formatterCode[i] = controlColumn.getSimpleFormatterVerifier();
						}

						tableModel.setOSetName(oSetName);
						tableModel.setFormatterCode(formatterCode);

						OTableModelPropertyEditor modelEditor = new OTableModelPropertyEditor();
						modelEditor.setValue(tableModel);
						String modelJavaCode = modelEditor.getJavaInitializationString();
						modelEditor = null;

						// The summed column width is clamped again, and the scroll pane gets 20 px
						// more for its border and bar.
						if (tableSize < nControlMinWidth) {
							tableSize = nControlMinWidth;
						}

						if (tableSize > nControlMaxWidth) {
							tableSize = nControlMaxWidth;
						}

						variableDeclarations
								.append("\n\tprivate javax.swing.JScrollPane ");
						variableDeclarations.append(complexName + "ScrollPane");
						variableDeclarations
								.append(" = new javax.swing.JScrollPane();\n");

						variableDeclarations.append("\n\tprivate ");
						variableDeclarations.append(complexObjectClassName);
						variableDeclarations.append(" ");
						variableDeclarations.append(complexName + "Table");
						variableDeclarations.append(" = new ");
						variableDeclarations.append(complexObjectClassName);
						variableDeclarations.append("();\n");

						initCode.append("\t\t");
						initCode.append(complexName + "Table");
						initCode.append(".setModel(");
						initCode.append(modelJavaCode);
						initCode.append(");\n");

						initCode.append("\t\t");
						initCode.append(complexName + "Table");
						initCode.append(".setSortable(true);");

						initCode.append("\t\t");
						initCode.append(complexName + "ScrollPane");
						initCode.append(".setViewportView(");
						initCode.append(complexName + "Table");
						initCode.append(");\n");

						initCode.append("\t\t");
						initCode.append(itgpPanelName);
						initCode.append(".add(");
						initCode.append(complexName + "ScrollPane);\n");

						initCode.append("\t\t");
						initCode.append(complexName + "ScrollPane");

						setBounds(IDE, initCode, horizontalPosition, verticalPosition,
								tableSize + 20, 75);

						verticalPosition += 80;
					} else {
						// generate for other complex component.
						Msg
								.show(
										getOwner(),
										"Form wizard cannot generate code for a complex component of type "
												+ complexObjectClassName,
										"Unknown control type");
					}
				}
			} catch (Exception ex) {
				Msg.show(getOwner(), Utility.getStackTrace(ex), "Exception:");
			}

			// reset the custom class loader
			OFWHelper.setCustomClassLoader(null);
			System.gc();
		}
		// Buttons start one 20 px gap below the last row and are placed left to right, 80 x 20 px
		// each, from the current column's x.
		verticalPosition += 20;
		OptionsButtons[] buttonArray = OFWHelper.getOptionsButtonList();
		if (buttonArray != null) {
			for (int n = 0; n < buttonArray.length; n++) {
				OptionsButtons bd = buttonArray[n];
				if (bd.isSelected()) {
					String buttonClass = bd.getFullClassName();
					String buttonVariable = bd.getVariableName();
					variableDeclarations.append("\tprivate ");
					variableDeclarations.append(buttonClass);
					variableDeclarations.append(" ");
					variableDeclarations.append(buttonVariable);
					variableDeclarations.append(" = new ");
					variableDeclarations.append(buttonClass);
					variableDeclarations.append("();\n");

					initCode.append("\t\t");
					initCode.append(itgpPanelName);
					initCode.append(".add(");
					initCode.append(buttonVariable);
					initCode.append(");\n");

					initCode.append("\t\t");
					initCode.append(buttonVariable);

					setBounds(IDE, initCode, horizontalPosition, verticalPosition, 80, 20);

					horizontalPosition += 80;
				}
			}
		}

		// Any existing file is replaced; Validate is where the user confirms the overwrite.
		File javaFile = new File(javaFileName);
		if (javaFile.exists())
			javaFile.delete();

		javaFile.createNewFile();

		Writer javaWriter = new BufferedWriter(new FileWriter(javaFile));
		StringBuffer output;
		if (IDE.equalsIgnoreCase(IDE_NETBEANS))
			output = CodeGenHelper.readSourceFile(netbeansJavaTemplate, OFWHelper.getCustomClassLoader(this));
		else
			output = CodeGenHelper.readSourceFile(eclipseJavaTemplate, OFWHelper.getCustomClassLoader(this));

		String sPackage = data.getPackageName();

		// An empty package gives no package statement at all.
		if (sPackage.length() > 0) {
			sPackage = "package " + sPackage + ";";
		}

		// For the "cache" persistence type, an extra import line is added right after the package
		// statement.
		if (data.getPersistenceType().equalsIgnoreCase("cache")) {
			sPackage = sPackage + "\n\nimport com.veldator.persistence.cache.*;\n";
		}

		Utility.replaceString(output, "%NAME%", data.getFormName());
		Utility.replaceString(output, "%DATE%", (new java.util.Date()).toString());
		Utility.replaceString(output, "%PACKAGE%", sPackage);
		Utility.replaceString(output, "%METHODS%", bMethods.toString());
		Utility.replaceString(output, "%JBINIT%", initCode.toString());
		Utility.replaceString(output, "%VARIABLES%", variableDeclarations.toString());
		Utility.replaceString(output, "%VERSION%", Utility.getVersion());

		// The query is generated only when some key control was placed. The body of handleQuery is
		// first replaced by %QUERY%, then the persistence-specific snippet fills it and its own
		// placeholders are set.
		if (queryControlFieldName != null) {
			placeholderHandleQuery(output);

			String queryCodeLocation = OFWHelper.getCodeForPersistanceLayer(data.getPersistenceType());

			Utility.replaceString(output, "%QUERY%", CodeGenHelper.readResourceFile(
					queryCodeLocation, OFWHelper.getCustomClassLoader(this)).toString());
			Utility.replaceString(output, "%PROPERTYPATH%", queryPropertyPath);
			Utility.replaceString(output, "%CLASSNAME%", queryClassName);
			Utility.replaceString(output, "%SHORTCLASSNAME%", getShortClassName(queryClassName));
			Utility.replaceString(output, "%CONTROL%", queryControlFieldName);
		}

		javaWriter.write(output.toString(), 0, output.length());
		javaWriter.close();

		OFWHelper.setCustomClassLoader(null);
		System.gc();

		return error;
	}

	/**
	 * Finds the first "public boolean handleQuery(" and the first "{" after it, then replaces the
	 * text from just after that brace up to the position given by findOppositeBracket with a
	 * %QUERY% line. If no such method or brace is found, the output is left unchanged.
	 */
	private void placeholderHandleQuery(StringBuffer output) {
		String searchString = "public boolean handleQuery(";
		int pos = output.indexOf(searchString);
		if (pos >= 0) {
			int startPos = output.indexOf("{", pos + searchString.length());
			if (startPos >= 0) {
				startPos++;
				int endPos = CodeGenHelper.findOppositeBracket(output, startPos);
				if (endPos > startPos) {
					output.replace(startPos, endPos, "\n\t%QUERY%\n");
				}
			}
		}
	}

	/**
	 * Escapes text for an XML attribute value. "&" is replaced first so the entities added
	 * afterwards are not escaped again; e.g. a<b gives a&lt;b, and a newline gives &#xa;.
	 */
	protected String XmlEncode(String inputString) {
		StringBuffer bInputString = new StringBuffer(inputString);
		Utility.replaceString(bInputString, "&", "&amp;");
		Utility.replaceString(bInputString, "\n", "&#xa;");
		Utility.replaceString(bInputString, "\"", "&quot;");
		Utility.replaceString(bInputString, "<", "&lt;");
		Utility.replaceString(bInputString, ">", "&gt;");
		return bInputString.toString();
	}

	/**
	 * Escapes only double quotes, so the text can sit inside a Java string literal in the
	 * generated code; a null input is returned as null.
	 */
	protected String Encode(String inputString) {
		if (inputString == null)
			return null;
		StringBuffer bInputString = new StringBuffer(inputString);
		Utility.replaceString(bInputString, "\"", "\\\"");
		return bInputString.toString();
	}

	/**
	 * Appends only the call, so the caller must already have written the target variable's name
	 * into the buffer. Example, position (120, 10) and size 150 x 20: NETBEANS gives
	 * ".setBounds(120, 10, 150, 20);", any other IDE gives ".setBounds(new java.awt.Rectangle(120,
	 * 10, 150, 20));".
	 */
	private void setBounds(String IDE, StringBuffer buff, int horizontalPosition,
			int verticalPosition, int width, int height) {
		buff.append(".setBounds(");
		if (IDE.equalsIgnoreCase(IDE_NETBEANS) == false) {
			buff.append("new java.awt.Rectangle(");
		}
		buff.append(horizontalPosition);
		buff.append(", ");
		buff.append(verticalPosition);
		buff.append(", ");
		buff.append(width);
		buff.append(", ");
		buff.append(height);
		if (IDE.equalsIgnoreCase(IDE_NETBEANS) == false) {
			buff.append(")");
		}
		buff.append(");\n");
	}

	/**
	 * Fills %SHORTCLASSNAME%: the projection name for the "cache" persistence type, otherwise the
	 * simple class name.
	 */
	private String getShortClassName(String queryClassName) {
		if (data.getPersistenceType().equalsIgnoreCase("cache")) {
			return getCacheProjectionName(queryClassName, data.getServerAddress(), getOwner());
		}
		return OFWHelper.getSimpleName(queryClassName);
	}

	/**
	 * First tries a static CACHE_CLASS_NAME String field on the class, read by reflection whatever
	 * its access. Any failure there is ignored. Then it asks the server on a background thread and
	 * waits about 4 seconds. If no name arrives, it shows a message and falls back to the simple
	 * class name.
	 */
	public static String getCacheProjectionName(String queryClassName,
			final String serverAddress, Window owner) {
		try {
			ClassLoader classLoader = OFWHelper.getCustomClassLoader();
			Class clas = classLoader.loadClass(queryClassName);
			Field projectionNameField = clas.getDeclaredField("CACHE_CLASS_NAME");
			projectionNameField.setAccessible(true);
			Object value = projectionNameField.get(null);
			if ((value != null) && (value instanceof String)) {
				return (String) value;
			}
		} catch (Throwable t) {
			// ignored
		}
		OFWHelper.setCustomClassLoader(null);
		System.gc();
		// no name on the class itself: ask the server, waiting at most about 4 seconds
		final String[] holderArray = new String[2];
		final Thread remoteCallThread = new Thread() {
			public void run() {
				RemoteMethod rm = new RemoteMethod(
						"com.veldator.server.provider.obj.cache.IntersysUtil",
						"getPersistentClassName");
				rm.addNonNull(queryClassName);

				try {
					String persistentClassName = (String) rm.call(serverAddress);
					synchronized (holderArray) {
						if (holderArray[1] == null)
							holderArray[0] = persistentClassName;
						holderArray[1] = "done";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					synchronized (holderArray) {
						holderArray[1] = "done with exceptions";
					}
				}
			}
		};
		// A daemon thread so that a remote call that never returns does not keep the JVM running.
		remoteCallThread.setDaemon(true);
		remoteCallThread.start();

		long startTime = (new java.util.Date()).getTime();
		// Polls 40 times at 100 ms intervals and leaves early once the thread has marked
		// completion.
		for (int i = 0; i < 40; i++) {
			synchronized (holderArray) {
				if (holderArray[1] != null) {
					// the other thread has finished
					long endTime = (new java.util.Date()).getTime();
					break;
				}
			}
			try {
				Thread.sleep(100);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		String className = holderArray[0];
		// A null name means a timeout, a call that failed or a server reply that was null; each of
		// these gets the same fallback.
		if (className == null) {
			Msg.show(owner, "Could not get the Cache projection class name from XTTS at "
					+ serverAddress
					+ "\n\nThe Cache projection class name is needed for a valid query."
					+ "\n\nPlease check that XTTS is started,"
					+ " or that the Cache class cross-references are defined,"
					+ " or update the query manually.");
			className = OFWHelper.getSimpleName(queryClassName);
		}

		return className;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	public Window getOwner() {
		return owner;
	}

	public void setOwner(Window owner) {
		this.owner = owner;
	}

	// classes the generated controls are checked against
	private static Class viewComplexClass = com.veldator.mvc.OViewComplex.class;
	private static Class jCheckBoxClass = javax.swing.JCheckBox.class;
	private static Class oTableClass = com.veldator.mvc.view.OTable.class;
}
