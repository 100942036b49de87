/*
 * Turns the wizard's chosen object sets and controls into a NetBeans .form XML file describing one
 * DPanel, and then the matching Java source. GenerateNetbeansCode runs loading, validation,
 * property generation, form generation and Java generation in that order, and stops at the first
 * step that returns true, which these methods use to mean failure. generateForm walks the controls
 * from top to bottom. It places labels, fields, optional scroll panes and popup buttons in
 * absolute-layout columns and collects complex-view controls into the shared complexObjectColumns
 * map. Afterwards it emits each OTable group as a scrolled table and adds the selected buttons in
 * a row. Popup handler code is appended to the shared bMethods buffer while the form is built.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.editors.OSetsPropertyEditor;
import com.veldator.dev.editors.OTableModelPropertyEditor;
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
import com.veldator.mvc.Msg;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.OViewComplex;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OTable;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;

import org.w3c.dom.Node;

/**
 * Extends CommonFormGenerator, which supplies the wizard data, formFileName, the sizing fields
 * nPixelsPerChar, nControlMinWidth and nControlMaxWidth, and the complexObjectColumns and bMethods
 * buffers that generateForm fills.
 */
public class NetbeansFormGenerator extends CommonFormGenerator
{
	/**
	 * Creates new NetbeansFormGenerator
	 */
	public NetbeansFormGenerator(WizardData data,Window owner)
	{
		// The owner window is handed to the base class and comes back through getOwner, which
		// parents every Msg dialog shown during generation.
		super(data,owner);
	}

	/**
	 * Returns true as soon as any step fails and false only when every step succeeded. Each later
	 * step runs only after the previous one returned false, so a failed validation never reaches
	 * generateForm, which deletes and rewrites the form file.
	 */
	public boolean GenerateNetbeansCode() throws Exception
	{		
		LoadProperties();
		boolean error = Validate(IDE_NETBEANS);
		if(!error)
		{
			error = generateProperties();
			if(!error)
			{
				error = generateForm();
				if(!error)
				{
					error = generateJava(IDE_NETBEANS);
				}
				
			}
			
		}
		return error;
	}

	/**
	 * Builds the form description and writes it to formFileName. Returns true only when the OSets
	 * model cannot be serialized, and false otherwise. Controls fill columns from the top-left
	 * corner, tables follow at the position where the controls stopped, and buttons go in a row
	 * under everything.
	 */
	public boolean generateForm() throws Exception
	{
		// This loader resolves the control classes chosen in the wizard; it is cleared after each
		// table group and again at the end of the method.
		ClassLoader customClassLoader = OFWHelper.getCustomClassLoader();
		// complexObjectColumns is shared state, and clearing it first keeps groups from an earlier
		// run out of this form.
		complexObjectColumns.clear();
		
		File formFile = new File(formFileName);
		// The previous form is deleted first, so from here on the file holds only what this run
		// writes.
		if(formFile.exists()) formFile.delete();
		formFile.createNewFile();
	
        Writer formWriter = new BufferedWriter(new FileWriter(formFile));
		 
		// ***************  Layouts ***************************
		ForteLayout FlowLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout");
		// NullLayout uses the same absolute layout class; it goes to the DPanel, while
		// AbsoluteLayout goes to the frame built when no template is used.
		ForteLayout AbsoluteLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",true);
		ForteLayout NullLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout",true);
		// ***************  1 Properties ***************************
		
		// Create the serialized Model property string
		// the property consists of an array of OSet objects (with their OSetModels)
		ORSetNode[] array = data.getOSets();
		// Each selected node becomes a new OSet built from its name, class type and the wizard's
		// server connection; the resulting array is what the OSets property stores.
		OSet[] oSets = new OSet[array.length];
		for (int i = 0; i < array.length; i++)
		{
			ORSetNode node = array[i];
			OSet oSet = new OSet(node.getName(),
																node.getClassType(),
																data.getServerConnection(),
																true,false,true,true,getMaxDepth());
			oSets[i]=oSet;
		}
		String modelAsXML = null;
		try
		{
			// The property editor serializes the whole array into a DOM node on a new empty
			// Document, and that node is turned into text for the property's tag value.
			OSetsPropertyEditor oSetPropEditor = new OSetsPropertyEditor();
			oSetPropEditor.setValue(oSets);
			Node node = oSetPropEditor.storeToXML(createNewDocument());
			modelAsXML = OFWHelper.saveNodeToText(node);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			// true reports the error, so the Java source is not generated for an empty form.
			return true;
		}
		
		// 1 OSet array;
		ForteProperty panelOSets = new ForteProperty("OSets","[Lcom.veldator.mvc.OSet;","com.veldator.dev.editors.OSetsPropertyEditor",null,null,null);
		// If the text is null, the OSets property is written with no value.
		if(modelAsXML!=null)
		{
			panelOSets.setTagValue(modelAsXML);
		}

		// Both server properties are written as resource-string references to keys in
		// application.properties rather than as literal values.
		String sDataLocation = "application.properties";
		
		// 2 Server Address;
		ForteResourceString panelDataLocationResource = new ForteResourceString(sDataLocation,"serverAddress");
		ForteProperty panelDataLocationProperty = new ForteProperty("serverAddress","java.lang.String","org.netbeans.modules.i18n.form.FormI18nStringEditor",null,panelDataLocationResource,null);
		// 3 Server Connection;
		ForteResourceString panelConnectionResource = new ForteResourceString(sDataLocation,"serverConnectionObj");
		ForteProperty panelConnectionProperty = new ForteProperty("serverConnection","java.lang.String","org.netbeans.modules.i18n.form.FormI18nStringEditor",null,panelConnectionResource,null);
		
		ForteProperties panelProperties = new ForteProperties();
		panelProperties.add(panelOSets);
		panelProperties.add(panelDataLocationProperty);
		panelProperties.add(panelConnectionProperty);

		// ****************** 2 Constraints ***************************
		ForteConstraint panelLayout = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
		// The panel gets a 500 by 500 absolute constraint at the origin. Most child constraints
		// below pair a flow-layout description with an absolute one in the same way.
		ForteAbsolutConstraints panelAbsoluteConstraintSize = new ForteAbsolutConstraints(500,500,0,0); 
		ForteConstraint panelAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",panelAbsoluteConstraintSize); 
		// register the constraints into a ForteConstraints
		ForteConstraints panelConstraints = new ForteConstraints();
		panelConstraints.add(panelLayout);
		panelConstraints.add(panelAbsolutConstraint);

		// **************** 1 the subcomponents Of the DPanel ***************************
		ForteSubComponents panelSubComponents= new ForteSubComponents();
	
		// The controls array fixes the row order; the options list holds per-class settings that
		// say which properties may be written for each control class.
		ControlProperty [] controls = data.getControls();
		OptionsControl []controlOptionList = OFWHelper.getObjectControlList();
		
		int rowCount = controls.length;

		// where to place the controls
        int verticalTop = 10;
        int horizontalLeft = 20;
		
        // Records every generated variable name, so that two controls mapping to the same name
        // still get distinct ones.
        Hashtable nameHistory = new Hashtable();
        
		for(int i=0;i<rowCount;i++)
		{
			ControlProperty control = controls[i];
			String fullControlName = control.getFullControlName();
			OptionsControl controlOptions = null;
			//find OptionControl for this control
			for(int n=0;n<controlOptionList.length;n++)
			{
				// The first options entry whose class name matches is used; with no match, default
				// OptionsControl settings apply.
				if(controlOptionList[n].getFullControlName().equals(fullControlName))
				{
					controlOptions = controlOptionList[n];
					break;
				}
			}
			if(controlOptions==null)// not found
			{
				controlOptions = new OptionsControl();// use default options
			}
			
			// Each flag says whether the matching per-control setting may be written for this
			// control class, while the setting itself comes from the ControlProperty.
			boolean bRequiredAllowed =controlOptions.isRequired();
			boolean bUppercaseAllowed =controlOptions.isUpperCase();
			boolean bDisabledAllowed =controlOptions.isEnabled();
			boolean bCtrlJustAllowed =controlOptions.isJustified();
			controlOptions.isWidth();
			controlOptions.isMaxWidth();
			boolean bPopupAllowed =controlOptions.isPopup();
			boolean bVerifierAllowed =controlOptions.isFormatterVerifier();
			boolean bLabelTextAllowed =controlOptions.isLabelText();
			controlOptions.isLabelJustified();
			boolean bScrollBarAllowed =controlOptions.isScrollbar();

			// The name joins the lower-cased OSet name with the property path and turns '@' and
			// '.' into '_'. For example, OSet Customer with path address.city gives
			// customer_address_city.
			String oSetName = control.getPath()[0].getName();
			String simpleHandler = control.getSimplePath();
			String sUniqueControlName = oSetName.toLowerCase() +"." + control.getPropertyNamePath();
			if(sUniqueControlName.indexOf('@')>=0) sUniqueControlName = sUniqueControlName.replace('@','_');
			if(sUniqueControlName.indexOf('.')>=0) sUniqueControlName = sUniqueControlName.replace('.','_');

			// make sure the same name is not used twice
			int counter=1; 
			// On a clash, the suffixes 1, 2 and so on are tried in turn. With
			// customer_address_city and customer_address_city1 already taken, the third control
			// gets customer_address_city2.
			while(nameHistory.containsKey(sUniqueControlName))
			{
				String potentialName = sUniqueControlName + counter;
				if(nameHistory.containsKey(potentialName))
				{
					counter++;
				}else
				{
					sUniqueControlName = potentialName;
					break;
				}
			}
			nameHistory.put(sUniqueControlName,sUniqueControlName);
			
			// Width is characters times nPixelsPerChar, then clamped to the min and max widths;
			// for example, 12 characters at 7 pixels give 84 before clamping.
			int pixelWidth = control.getCharWidth()*nPixelsPerChar;
			// never larger than ControlMaxWidth
			if(pixelWidth>nControlMaxWidth) pixelWidth = nControlMaxWidth;			
			// never smaller than ControlMinWidth
			if(pixelWidth<nControlMinWidth) pixelWidth = nControlMinWidth;

			// Check if this control is OK to use for us
			boolean included = true;
			
			Class controlClass = null;
			try
			{
				// Any failure to load the class, including linkage errors, excludes the control
				// after telling the user. The loop then moves on without advancing the layout.
				controlClass = customClassLoader.loadClass(control.getFullControlName());
			}catch(Throwable t)
			{
				Msg.show( getOwner(),
						  "<HTML>Class <b>" +control.getFullControlName()+"</b> cannot be found in the classpath!"+
						  "<br>Cannot generate control <b>"+sUniqueControlName+"</b> "+
						  ".");
				included = false;
			}
			// check if we should show this control at all
			if(included)
			{
				// Complex views are not placed here. They are grouped by their associated name, or
				// by the control name plus _View when none is set, and each group becomes one
				// table after this loop; grouped controls do not advance verticalTop.
				if(OViewComplex.class.isAssignableFrom(controlClass))
				{
					String TableID = control.getAssociatedName();
					if(TableID==null ||TableID.length()==0)
					{
						TableID = sUniqueControlName+"_View";
					}
					Object o = complexObjectColumns.get(TableID);
					// A missing group starts as a new Vector, and put is repeated so that both new
					// and existing groups end up stored.
					if(o==null)
					{
						o = new Vector();
					}
					Vector cols = (Vector)o;
					cols.add(control);
					complexObjectColumns.put(TableID,cols);
				}else
				{ // default component
			        // create a label and a text field for the control and put it on the panel at position y			
					int height = 20;
					if(bLabelTextAllowed)
					{
						// Check boxes carry their own text, so they get no separate label; the
						// label text moves onto the box below.
						if(!JCheckBox.class.isAssignableFrom(controlClass))
						{
							ForteProperty labelTextProperty = new ForteProperty("text","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",control.getLabelText(),null,null);
							// Label alignment comes from the global options, not from the control.
							ForteProperty labelJustification = new ForteProperty("horizontalAlignment","int",null,DevUtilities.getJustification(OptionsData.getOptionsData().getLabelJustification()),null,null);
							
							ForteProperties labelProperties = new ForteProperties();
							labelProperties.add(labelTextProperty);
							labelProperties.add(labelJustification);

							ForteConstraint labelLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
							// Arguments are height, width, x and y, as used throughout. The label
							// is 100 wide at the current row position, and the field starts 100
							// pixels to its right.
							ForteAbsolutConstraints AbsoluteConstraint = new ForteAbsolutConstraints(height,100,horizontalLeft,verticalTop); 
							ForteConstraint labelAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",AbsoluteConstraint); 

							ForteConstraints labelConstraints = new ForteConstraints();
							labelConstraints.add(labelLayoutConstraint);
							labelConstraints.add(labelAbsolutConstraint);

							ForteComponent label = new ForteComponent("javax.swing.JLabel","lbl_"+sUniqueControlName,labelProperties,labelConstraints);
							panelSubComponents.add(label);							
						}// end is not Checkbox
					}// end dislpay label of control
			
					ForteProperties fieldProperties = new ForteProperties();
					if(JCheckBox.class.isAssignableFrom(controlClass))
					{ 
						String labelText = control.getLabelText();
						// A trailing colon is dropped, so "Active:" becomes "Active". The width
						// then covers 15 pixels for the box plus the text, with only the minimum
						// applied, so it can exceed nControlMaxWidth.
						if(labelText.endsWith(":")) labelText = labelText.substring(0,labelText.length()-1);
						ForteProperty checkBoxTextProperty = new ForteProperty("text","java.lang.String","org.netbeans.beaninfo.editors.StringEditor",labelText,null,null);
						fieldProperties.add(checkBoxTextProperty);					
						// add room for checkbox
						pixelWidth = 15 + labelText.length()*nPixelsPerChar;
						if(pixelWidth<nControlMinWidth) pixelWidth = nControlMinWidth;
					}
	
					// OSet name property
					ForteProperty fieldObjectSetName = new ForteProperty("OSetName","java.lang.String",null,oSetName,null,null);
					fieldProperties.add(fieldObjectSetName);

					// Simple Handler property
					ForteProperty fieldObjectHandlerAsText = new ForteProperty("simpleHandler","java.lang.String",null,simpleHandler,null,null);
					fieldProperties.add(fieldObjectHandlerAsText);
			
					// horizontal alignment of the control, unless it is 2
					if(bCtrlJustAllowed)
					{
						if(control.getControlJustification()!=2)
						{
							ForteProperty fieldJustification = new ForteProperty("horizontalAlignment","int",null,control.getControlJustification()+"",null,null);
							fieldProperties.add(fieldJustification);
						}
					}


					// component formatter verifier properties
					if(bVerifierAllowed)
					{
						if(control.getSimpleFormatterVerifier()!=null && control.getSimpleFormatterVerifier().length()>0)
						{
							// The formatter code is XML-encoded and stored as a code connection,
							// so the form holds it as Java code instead of a serialized value.
							ForteConnection formatterVerifierConnection = new ForteConnection(null,null,"code",XmlEncode(control.getSimpleFormatterVerifier()));
							ForteProperty fieldFormatterVerifier = new ForteProperty("formatterVerifier","com.veldator.mvc.Formatter","org.netbeans.modules.form.RADConnectionPropertyEditor",null,null,formatterVerifierConnection);
							fieldProperties.add(fieldFormatterVerifier);
						}						
					}

					// case property
					if(bUppercaseAllowed)
					{
						// This and the following flag properties are written only when the control
						// sets them; otherwise the form leaves them out.
						if(control.isUpperCase())
						{
							ForteProperty fieldCase = new ForteProperty("case","byte",null,"1",null,null);
							fieldProperties.add(fieldCase);
						}
					}

					// required property
					if(bRequiredAllowed)
					{
						if(control.isRequired())
						{
							ForteProperty fieldRequired = new ForteProperty("required","boolean",null,"true",null,null);
							fieldProperties.add(fieldRequired);
						}
					}


					// enabled property
					if(bDisabledAllowed)
					{
						if(control.isDisabled())
						{
							ForteProperty fieldEnabled = new ForteProperty("enabled","boolean",null,"false",null,null);
							fieldProperties.add(fieldEnabled);
						}
					}

					// KeyPrimary property
					if(control.isKeyPrimary())
					{
						// Key flags are written whenever they are set, with no options check,
						// unlike the properties above.
						ForteProperty fieldKeyPrimary = new ForteProperty("keyPrimary","boolean","sun.beans.editors.BoolEditor","true",null,null);
						fieldProperties.add(fieldKeyPrimary);
					}

					// Key (not primary) property
					if(control.isKey())
					{
						ForteProperty fieldKeyColumn = new ForteProperty("key","boolean","sun.beans.editors.BoolEditor","true",null,null);
						fieldProperties.add(fieldKeyColumn);
					}

					// component as subcomponent
					// Constraint leaving room for the label
					ForteConstraint fieldLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
					// The field's own height is still 20 here, even when the scroll pane below is
					// 40 high.
					ForteAbsolutConstraints fieldAbsoluteConstraint = new ForteAbsolutConstraints(height,pixelWidth,horizontalLeft + 100 ,verticalTop); 
					ForteConstraint fieldAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",fieldAbsoluteConstraint); 

					// register all constraints into a ForteConstraints
					ForteConstraints fieldConstraints = new ForteConstraints();
					fieldConstraints.add(fieldLayoutConstraint);
					fieldConstraints.add(fieldAbsolutConstraint);
					
					ForteComponent simpleComponent = new ForteComponent(control.getFullControlName(),sUniqueControlName,fieldProperties,fieldConstraints);
					// With scrolling, the field becomes the only child of a JScrollPane named
					// after the control plus ScrollPane. The pane takes the field's place on the
					// panel with the same x and width but 40 high, and it shares the field's flow
					// constraint object.
					if(bScrollBarAllowed)
					{
						height = 40;
						// Wrap the control in a Scrollpane
						ForteProperties scrollProps = new ForteProperties();
						// component as subcomponent
						// Constraint leaving room for the label
						ForteAbsolutConstraints scrollAbs = new ForteAbsolutConstraints(40,pixelWidth,horizontalLeft + 100 ,verticalTop); 
						ForteConstraint scrollAbsoluteConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",scrollAbs); 

						// register all constraints into a ForteConstraints
						ForteConstraints scrollConstraints = new ForteConstraints();
						scrollConstraints.add(fieldLayoutConstraint);
						scrollConstraints.add(scrollAbsoluteConstraint);
						// subcomponent
						ForteSubComponents scrollSubComponents = new ForteSubComponents();
						scrollSubComponents.add(simpleComponent);
						// layout
						ForteLayout scrollLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.support.JScrollPaneSupportLayout");
						// scrollpane
						ForteContainer scrollContainer = new ForteContainer("javax.swing.JScrollPane",sUniqueControlName+"ScrollPane",scrollProps,scrollConstraints,scrollLayout,scrollSubComponents);
						panelSubComponents.add(scrollContainer);															
					}else
					{
						panelSubComponents.add(simpleComponent);
					}
					
					if(bPopupAllowed)
					{
						// check need to add a popup button
						String popupName = control.getPopupPath();
						if(popupName!=null && popupName.length()>0)
						{
							// need a popup button
							String methodName = "btn"+sUniqueControlName+"ActionPerformed";
							ForteProperty btnPopupText = new ForteProperty("text","java.lang.String",null,"...",null,null);
							// character on the button
							ForteProperties properties = new ForteProperties();
							properties.add(btnPopupText);
							
							ForteConstraint btnPopupLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
							// The 30-pixel button sits right after the field, at label width plus
							// field width, and takes the row height, so it is 40 high next to a
							// scroll pane.
							ForteAbsolutConstraints btnPopupAbsoluteConstraint = new ForteAbsolutConstraints(height,30,horizontalLeft + 100 +pixelWidth ,verticalTop); 
							ForteConstraint btnPopupAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",btnPopupAbsoluteConstraint); 
	
							// register all constraints into a ForteConstraints
							ForteConstraints constraints = new ForteConstraints();
							constraints.add(btnPopupLayoutConstraint);
							constraints.add(btnPopupAbsolutConstraint);

							// define the event connection
							// events
							// <EventHandler event="actionPerformed" listener="java.awt.event.ActionListener" parameters="java.awt.event.ActionEvent" handler="btn21ActionPerformed"/>
							ForteEventHandler btnPopupActionEvent = new ForteEventHandler("actionPerformed","java.awt.event.ActionListener","java.awt.event.ActionEvent",methodName);
							ForteEvents events = new ForteEvents();
							events.add(btnPopupActionEvent);
							
							ForteComponent btnPopup = new ForteComponent("javax.swing.JButton","btn"+sUniqueControlName,properties,constraints,events);
							panelSubComponents.add(btnPopup);
							// In the sPopupButtonFile template, %POPUP%, %CONTROL% and %METHOD%
							// are replaced, and the result is appended to bMethods, so each popup
							// adds one handler method there.
							StringBuffer b = CodeGenHelper.readResourceFile(sPopupButtonFile,OFWHelper.getCustomClassLoader(this));
							
							Utility.replaceString(b,"%POPUP%",popupName);
							Utility.replaceString(b,"%CONTROL%",sUniqueControlName);
							Utility.replaceString(b,"%METHOD%",methodName);
							bMethods.append(b);
						}
					}
					// the margin to next ctrl
					verticalTop +=  height;
			
				//    start a new column when past the bottom of the panel, right of the label,
				//    the widest field and its popup button
					if(verticalTop>460)
					{
						// Rows wrap once verticalTop passes 460: starting at 10 in 20-pixel steps,
						// that happens after the 23rd row, at 470. The next column shifts right by
						// the label width, the widest field and 40 pixels for a popup button, and
						// starts again at 10.
						horizontalLeft += 100+nControlMaxWidth+40;
						verticalTop = 10;
					}
				}
            } 
        }

			//***************** generate Table Components ****************************			
        Enumeration complexObjects = null;
        // Tables come out in Hashtable key order, not in control order. Each one is placed at the
        // current position and moves verticalTop down by 75, with no column wrap.
        complexObjects = complexObjectColumns.keys();
        while(complexObjects.hasMoreElements())
        {
            String complexName = (String) complexObjects.nextElement();
            Vector columnsVector = (Vector)complexObjectColumns.get(complexName);
					// Empty groups are skipped, and the first control's class decides the
					// component type for the whole group.
					if(columnsVector.size()==0)
					{
						continue;
					}
            try
            {
                String complexObjectClassName = ((ControlProperty)columnsVector.get(0)).getFullControlName();

					Class complexObjectClass = OFWHelper.getCustomClassLoader().loadClass(complexObjectClassName);

					if(OViewComplex.class.isAssignableFrom(complexObjectClass))
					{
						if(OTable.class.isAssignableFrom(complexObjectClass))
						{
							// generate Table code
							OTableModel tableModel = new OTableModel();
							String oSetName = null;
							int tableSize = 0;

							int size = columnsVector.size();
							String formatterCode[] = new String[size];
							for(int i=0;i<size;i++)
							{
								ControlProperty controlColumn = (ControlProperty)columnsVector.get(i);						
								// The first column fixes the table's OSet name. Column widths are
								// clamped one by one and then summed; for example, widths 84, 60
								// and 120 total 264 before the table's own clamp.
								if(oSetName==null) oSetName = controlColumn.getPath()[0].getName();
								int colSize = controlColumn.getCharWidth()*nPixelsPerChar;
								if(colSize<nControlMinWidth) colSize = nControlMinWidth;
								if(colSize>nControlMaxWidth) colSize = nControlMaxWidth;
								tableSize+=colSize;								
								OTableColumn tableCol = new OTableColumn(controlColumn.getSimplePath(),
																								  controlColumn.getLabelText(),
																								  colSize,
																							controlColumn.getControlJustification(),
																							!controlColumn.isDisabled(),true,null,null,null);
								tableModel.addColumn(tableCol);
								formatterCode[i] = controlColumn.getSimpleFormatterVerifier();
							}
							tableModel.setOSetName(oSetName);
							tableModel.setFormatterCode(formatterCode);
							// limit to the max size
							if(tableSize<nControlMinWidth) tableSize = nControlMinWidth;
							if(tableSize>nControlMaxWidth) tableSize = nControlMaxWidth;
							
							// *********************  Properties Table *******************************
							ForteProperties fieldProperties = new ForteProperties();
							// On an encoding failure the table is still emitted, only without a
							// model property.
							modelAsXML = null;
							try
							{
								OTableModelPropertyEditor modelPropEditor = new OTableModelPropertyEditor();
								modelPropEditor.setValue(tableModel);
								Node node = modelPropEditor.storeToXML(createNewDocument());
								modelAsXML = OFWHelper.saveNodeToText(node);
							}catch(Exception ex)
							{
								Msg.show( getOwner(),
										  "Could not encode OTableModel for table "+complexName,"Encoding exception");
								ex.printStackTrace();
							}							
							// Model string
							if(modelAsXML!=null)
							{
								ForteProperty tableModelProperty = new ForteProperty("model","com.veldator.mvc.OTableModel","com.veldator.dev.editors.OTableModelPropertyEditor",null,null,null);
								tableModelProperty.setTagValue(modelAsXML);
								fieldProperties.add(tableModelProperty);
							}
							// Sortable
							ForteProperty tableSetSortable = new ForteProperty("sortable","boolean",null,"true",null,null);
							fieldProperties.add(tableSetSortable);

							// ********************************* Constraint take table sixe from Crt***********
							// <Constraint layoutClass="org.netbeans.modules.form.compat2.layouts.DesignFlowLayout" value="org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription">
							ForteConstraint fieldLayoutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignFlowLayout","org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription");
							// The table is 60 high at the field column, while its 75-high scroll
							// pane starts at the label column and is 20 pixels wider than the
							// table.
							ForteAbsolutConstraints fieldAbsoluteConstraint = new ForteAbsolutConstraints(60,tableSize,horizontalLeft + 100 ,verticalTop); 
							ForteConstraint fieldAbsolutConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",fieldAbsoluteConstraint); 

							// register all constraints into a ForteConstraints
							ForteConstraints fieldConstraints = new ForteConstraints();
							fieldConstraints.add(fieldLayoutConstraint);
							fieldConstraints.add(fieldAbsolutConstraint);
							// the table component
							ForteComponent RViewSimple = new ForteComponent(complexObjectClassName,complexName+"Table",fieldProperties,fieldConstraints);

							// *******************************Scrollpane take table sixe from Crt***********
							// Wrap the control in a Scrollpane
							ForteProperties scrollProps = new ForteProperties();
							// component as subcomponent
							ForteAbsolutConstraints scrollAbs = new ForteAbsolutConstraints(75,tableSize+20,horizontalLeft ,verticalTop); 
							ForteConstraint scrollAbsoluteConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",scrollAbs); 

							// register all constraints into a ForteConstraints
							ForteConstraints scrollConstraints = new ForteConstraints();
							scrollConstraints.add(fieldLayoutConstraint);
							scrollConstraints.add(scrollAbsoluteConstraint);
							// subcomponent
							ForteSubComponents scrollSubComponents = new ForteSubComponents();
							scrollSubComponents.add(RViewSimple);
							// layout
							ForteLayout scrollLayout = new ForteLayout("org.netbeans.modules.form.compat2.layouts.support.JScrollPaneSupportLayout");
							// scrollpane
							ForteContainer scrollContainer = new ForteContainer("javax.swing.JScrollPane",complexName+"ScrollPane",scrollProps,scrollConstraints,scrollLayout,scrollSubComponents);
							panelSubComponents.add(scrollContainer);															
							// the margin to next ctrl
							verticalTop +=  75;
						
						}else
						{
							// unknown complex type
							Msg.show( getOwner(),
									  "Form wizard cannot generate code for a complex component of type "+complexObjectClassName,"Unknow control type");
						}
					}
            } catch(Exception ex)
            {
                // A failure in one group is shown with its stack trace, and the remaining groups
                // are still processed.
                Msg.show( getOwner(),
                          Utility.getStackTrace(ex),"Exception:");
            }
				// The loader is cleared after each group that reaches this point; empty groups
				// skip this step through continue.
				OFWHelper.setCustomClassLoader(null); System.gc();		
			}
			// Emptying the shared map again leaves no groups behind for a later caller.
			complexObjectColumns.clear();
			
									
        // the button components from ButtonPanel, if defined
        verticalTop += 20;
				// Selected buttons are placed 20 pixels below the last row, 80 by 20 each and side
				// by side, starting from the current column's left edge; unselected entries take
				// no space.
				OptionsButtons [] buttonArray = OFWHelper.getOptionsButtonList();
				if(buttonArray!=null)
				{
					for(int n=0;n<buttonArray.length;n++)
					{
						OptionsButtons bd = buttonArray[n];
						if(!bd.isSelected()) continue;
						String buttonClass = bd.getFullClassName();
						String buttonVariable = bd.getVariableName();

						ForteProperties buttonProps = new ForteProperties();							
						ForteAbsolutConstraints buttonAbs = new ForteAbsolutConstraints(20,80,horizontalLeft ,verticalTop); 
						ForteConstraint buttonAbsoluteConstraint = new ForteConstraint("org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout","org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription",buttonAbs); 

						// register all constraint into a ForteConstraints
						ForteConstraints buttonConstraints = new ForteConstraints();
						buttonConstraints.add(buttonAbsoluteConstraint);
						ForteComponent button = new ForteComponent(buttonClass,buttonVariable,buttonProps,buttonConstraints);
						panelSubComponents.add(button);
						horizontalLeft += 80;
					}
				
				}

        // ********************************  The ITGPPanel ***************************************
						
        // the ITGPPanel with its subcomponents
        ForteContainer panel = new ForteContainer("com.veldator.mvc.DPanel","dPanel",panelProperties,panelConstraints,NullLayout,panelSubComponents);

		// Frame sub component
		ForteSubComponents frameSubComponent = new ForteSubComponents();
		// The DPanel is the frame's only child and is built before the template check, so either
		// output path can use its XML.
		frameSubComponent.add(panel);

		String x;
		boolean useTemplateForm = false;
		// A template is used only when it is set and reads back as non-empty; it is read a second
		// time below for the substitution.
		if(netbeansFormTemplate!=null)
		{
			StringBuffer b = CodeGenHelper.readFormFile(netbeansFormTemplate,OFWHelper.getCustomClassLoader(this));
			if(b.length()>0)
			{
				useTemplateForm = true;
			}
		}
		  
		if(useTemplateForm) // use template
		{
			try
			{
				StringBuffer b = CodeGenHelper.readFormFile(netbeansFormTemplate,OFWHelper.getCustomClassLoader(this));
				// %ITGPPANEL% receives the panel's XML and %NAME% the form name. If this throws,
				// an empty string is written, leaving an empty form file.
				Utility.replaceString(b,"%ITGPPANEL%",panel.toXML());
				Utility.replaceString(b,"%NAME%",data.getFormName());
				x = b.toString();
			}catch(Exception ex)
			{
				ex.printStackTrace();
				x="";
			}
		}else
		{				
			// Without a template, a frame named after the form, with absolute layout, wraps the
			// panel.
			ForteFrame frame = new ForteFrame(data.getFormName());
			frame.setLayout(AbsoluteLayout);
			frame.setSubComponents(frameSubComponent);
			x = frame.toXML();
		}
		formWriter.write(x,0,x.length());
		formWriter.close();
                             
		// The modification time is set 4000 milliseconds ahead of the current time.
		formFile.setLastModified(new Date().getTime()+4000);

		OFWHelper.setCustomClassLoader(null); System.gc();		

		// Reaching this point counts as success; control and table problems were reported in
		// dialogs, not through this result.
		return false;
	}
    
	/**
	 * Returns a new empty DOM Document from the default JAXP factory, or null after printing the
	 * stack trace if no builder can be created.
	 */
	public org.w3c.dom.Document createNewDocument()
	{
	    javax.xml.parsers.DocumentBuilder builder;
	    try
			{
	        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
	        builder = factory.newDocumentBuilder();
	        // Now the result is a new DOM object (Document).
	        return builder.newDocument();
				}catch(Throwable t)
					{
						t.printStackTrace();
						return null;
					}
	}

	
}
