/*
 * Shows a non-modal options dialog that edits one OptionsData object through a DPanel, in either
 * an object or a relational mode; every view in it is bound to the set named "data". newInstance
 * or a constructor builds all fifteen tabs, loads the stored options into that set and registers
 * the dialog as the panel's handle-set listener; setMode then removes the other mode's tabs. Each
 * edit reaches handleSetCalled, which raises bModified plus a flag for the edited area and fires
 * an optionsModified property change. OK calls OptionsData.saveOptions before closing. Cancel and
 * the close box first re-read the stored options, and closeWindow reloads the dialog on a
 * background thread when it was modified and the exit flag is clear. Template fields change
 * through list, add and remove popups backed by OFWHelper's per-type template lists, and class
 * paths through file choosers.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.CloseFormInterface;
import com.veldator.mvc.HandleSetListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

/**
 * The dialog also serves as the DPanel's handle-set listener and as a CloseFormInterface. Its
 * state is the bound options object plus a set of change flags, which keep their values until
 * resetFlags clears them.
 */
@SuppressWarnings("serial")
public class Options extends javax.swing.JDialog implements HandleSetListener, CloseFormInterface {
	/**
	 * The options object bound into the "data" set. resetAll takes it from
	 * OptionsData.getOptionsData and reloadData refills its lists. The move handlers pass it to
	 * OFWHelper together with one of its arrays, and the class path and template add handlers pass
	 * it to fireHandleSetCalled as the edited object.
	 */
	OptionsData data = null;
	/**
	 * Exit flag returned by isExitVM. btnOKActionPerformed and closeWindow both hand it to
	 * Utility.closeForm as the second argument, and while it is true closeWindow skips the
	 * background reload. Only setExitVM sets it, and resetFlags clears it.
	 */
	boolean bExit = false;
	/**
	 * Raised by handleSetCalled for every edit the panel reports, whichever view it came from.
	 * closeWindow reads it to decide whether the dialog must reload its data after closing, and
	 * resetFlags clears it.
	 */
	boolean bModified = false;
	/**
	 * From here down there is one flag per edited area. Each is raised only by its branch in
	 * handleSetCalled and cleared only by resetFlags. The class path, formatter code, class
	 * formatter and visual control flags can be read through public getters.
	 */
	boolean bClassPathObjChanged = false;
	boolean bClassPathRelChanged = false;
	boolean bRendererGridChanged = false;
	boolean bEditorGridChanged = false;
	boolean bFormatterCodeGridChanged = false;
	boolean bClassFormatterGridChanged = false;	
	boolean bVisualControlGridChanged = false;
	boolean bNetbeansTemplateChanged = false;
	boolean bJbuilderTemplateChanged = false;
	boolean bAspectChanged = false;
	boolean bButtonsGridChanged = false;
	boolean bQueryChanged = false;
	
	/**
	 * Holds only the listeners given to the one-argument addPropertyChangeListener override below.
	 * It is separate from the window's own property change support, and getEventListenerList
	 * returns it.
	 */
	javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();
	

	
	/**
	 * Mode values that newInstance and setMode compare against. For any other value newInstance
	 * returns null. setMode given another value removes no tab, but it still selects the label
	 * justification entry, packs the window and centers it.
	 */
	public static final int $OptionsModeObject = 1;
	public static final int $OptionsModeRelational = 2;
	/**
	 * The mode last applied by setMode; doPopupRemove and closeWindow reload data with it. It
	 * keeps its object-mode default when the dialog is built without newInstance, because none of
	 * the constructors calls setMode.
	 */
	private int dialogMode = $OptionsModeObject;
	

    /**
     * Tries to find a tabpage having the name passed as argument.
     * Returns -1 if not found. 
     */
    private int getTabPosition(String panelName) {
    	// Takes the pane's child count as its tab count and compares each tab component's getName,
    	// set with setName in initComponents, to the argument. Names are used instead of titles
    	// because most titles repeat across the two modes: ClassPath, Formatters, IDE Templates,
    	// Visual Controls and Other Templates each appear twice. With all fifteen tabs present,
    	// RendererPanel is found at index 4.
    	int totalTabs = tabbedPane.getComponentCount();
    	for (int i = 0; i < totalTabs; i++) {
    		Component component = tabbedPane.getComponentAt(i);
    		if (component.getName().equals(panelName)) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Removes the tab matching the name passed as argument. 
     */    
    private void removePanel(String panelName) {
    	// The index is looked up again on every call because each removal shifts the later tabs
    	// down by one. In object mode, removing ClasspathPanelRelational from index 1 moves
    	// FormattersPanelRelational from index 3 to index 2 before the next lookup. A name that
    	// matches no tab removes nothing and only prints a line to standard output.
    	int panelPos = getTabPosition(panelName);
    	if (panelPos >= 0)
    		tabbedPane.remove(panelPos);
    	else 
    		System.out.println(panelName + " NOT FOUND!!!!");
    }
    
 
    private void setMode(int mode) {
    	// The combo built in initComponents holds Left, Center and Right, so when it has exactly
    	// three entries, index 2 selects Right. Any other entry count leaves the selection
    	// unchanged.
    	if (labelJustification.getItemCount() == 3)
    		labelJustification.setSelectedIndex(2);
    	// Object mode removes the six relational tabs and keeps nine of the fifteen. These are the
    	// object class path, formatters, renderers, editors, IDE templates, visual controls and
    	// other templates tabs, plus Aspect and Buttons. Those last two carry no mode in their
    	// names, so neither branch removes them.
    	if (mode == $OptionsModeObject) {
    		dialogMode = $OptionsModeObject;
        	removePanel("ClasspathPanelRelational");
        	removePanel("FormattersPanelRelational");
        	removePanel("IDETemplatesPanelRelational");
        	removePanel("VisualControlsPanelRelational");
        	removePanel("OtherTemplatesPanelRelational");
        	removePanel("PreferredLengthPanelRelational");
        	// Only the width is forced, to 775 pixels. The current preferred height is kept, so
        	// the pack below fits the height to the remaining content.
        	texturedPanel.setPreferredSize(new Dimension(775, texturedPanel.getPreferredSize().height)); 
    	} else if (mode == $OptionsModeRelational) {
    		// Relational mode hides the Cache, JDO and Hibernate query panels inside the object
    		// Other Templates tab, then removes seven object-side tabs, including Renderers and
    		// Editors. Eight tabs remain, among them Preferred Length, which only this mode keeps.
    		dialogMode = $OptionsModeRelational;
    		panelCacheQueryCode.setVisible(false);
    		panelJdoQueryCode.setVisible(false);
    		panelHibernateQueryCode.setVisible(false);
        	removePanel("ClasspathPanelObject");
        	removePanel("FormattersPanelObject");
        	removePanel("IDETemplatePanelObject");
        	removePanel("VisualControlPanelObject");
        	removePanel("OtherTemplatesPanelObject");
        	removePanel("RendererPanel");
        	removePanel("EditorsPanel");
        	texturedPanel.setPreferredSize(new Dimension(775, texturedPanel.getPreferredSize().height)); 
    	}
    	// The constructor already packed and centered the dialog with all fifteen tabs present.
    	// Packing and centering again after removing tabs makes the window fit the remaining tabs
    	// instead of keeping that earlier size and position.
    	pack();
    	Utility.centerWin(this);    	
    }
    
	
    /**
     * Passes the owner to the matching constructor: a null owner or a Frame goes to the Frame
     * constructor, a Dialog to the Dialog constructor, and any other container is replaced by a
     * null Frame owner. setMode then strips the other mode's tabs. A listener that is not null is
     * registered for optionsModified property changes.
     */
    public static Options newInstance(java.awt.Container owner, java.beans.PropertyChangeListener listener, int mode) {
    	Options options = null;
    	if (mode == $OptionsModeObject) {
    		if (owner == null || owner instanceof java.awt.Frame)
        		options = new Options((java.awt.Frame)owner, listener, mode);
        	else {
        		if (owner instanceof java.awt.Dialog)
            		options = new Options((java.awt.Dialog)owner, listener, mode);
            	else
            		options = new Options((java.awt.Frame)null, listener, mode);
        	}
        	if (options != null) {
        		options.setMode($OptionsModeObject);
        	}
        	return(options);
    	} else if (mode == $OptionsModeRelational) {
    		if (owner == null || owner instanceof java.awt.Frame)
        		options = new Options((java.awt.Frame)owner, listener, mode);
        	else {
        		if (owner instanceof java.awt.Dialog)
            		options = new Options((java.awt.Dialog)owner, listener, mode);
            	else
            		options = new Options((java.awt.Frame)null, listener, mode);
        	}
        	if (options != null) {
        		options.setMode($OptionsModeRelational);
        	}    		
        	return(options);    		
    	}
    	// Reached only when the mode matches neither constant, with options still null.
    	return(options);
    }
    

    /**
     * Builds an object-mode dialog with no owner and no listener. It calls no setMode, so all
     * fifteen tabs of both modes stay in the pane.
     */
    public Options() {
        this((java.awt.Frame)null, null, $OptionsModeObject);
    } 

    /**
     * Passing false to super makes the dialog non-modal, so showing it doesn't block the owner
     * window. Both owner constructors share the rest of their setup through constructor.
     */
    public Options(java.awt.Dialog owner, java.beans.PropertyChangeListener listener, int mode) {
        super(owner, false);
        constructor(listener, mode);
    }
        
    /**
     * Same setup as the Dialog-owner form. newInstance uses it for null and Frame owners, and the
     * no-argument constructor uses it as well.
     */
    public Options(java.awt.Frame owner, java.beans.PropertyChangeListener listener, int mode) {
    	super(owner, false);
        constructor(listener, mode);    	
    }
         
	/**
	 * The order of steps matters. initComponents creates the "data" set and every bound view, so
	 * resetAll must come after it. The dialog becomes the panel's handle-set listener only after
	 * that first load and refresh. initTableSorting runs last because it configures grids that
	 * initComponents creates. A failing load is shown in a message and construction still
	 * completes.
	 */
	private void constructor(java.beans.PropertyChangeListener listener, int mode) {
       // The listener is registered for optionsModified through the inherited two-argument method,
       // which the one-argument override below doesn't affect. It therefore receives the events
       // fired by handleSetCalled.
       if (listener != null)
    	   addPropertyChangeListener("optionsModified", listener);
        initComponents();
        try {
        	resetAll(mode);
        } catch (java.lang.Exception ex) {
            DevUtilities.showExceptionMessage(ex, this);
        }
        dPanel.addHandleSetListener(this);
        Utility.centerWin(this);
        initTableSorting();
    }

	/**
	 * Gets the current options object from OptionsData.getOptionsData, binds it into the "data"
	 * set and refills its lists. It then clears every change flag, including bExit, and redraws
	 * all bound views. It runs at construction and, on a daemon thread, from closeWindow; any
	 * exception propagates to those callers, which display it.
	 */
	public void resetAll(int mode) throws java.lang.Exception {
        data = OptionsData.getOptionsData();
        // "data" is the set initComponents declared with OptionsData as its class. Every table,
        // field and check box resolves its path against the object placed here.
        dPanel.getDSet().getOSet("data").setObject(1, data, null, false);
		reloadData(mode);
		resetFlags();
		dPanel.refresh();
    }
	
	/**
	 * Refreshes data one property at a time. Class paths, renderers, editors, formatters, widths
	 * and the current choice for each template type come from OptionsData.getOptionsData. It
	 * doesn't redraw any view itself; resetAll and doPopupRemove call dPanel.refresh afterwards.
	 */
	public void reloadData(int mode) throws java.lang.Exception {		
		data.setObjClassPaths(OptionsData.getOptionsData().getObjClassPaths());
		data.setRelClassPaths(OptionsData.getOptionsData().getRelClassPaths());
		data.setRenderers(OptionsData.getOptionsData().getRenderers());
		data.setEditors(OptionsData.getOptionsData().getEditors());
		data.setObjFormatterCode(OptionsData.getOptionsData().getObjFormatterCode());
		data.setObjClassFormatters(OptionsData.getOptionsData().getObjClassFormatters());
		// The visual control list and the button list are taken from OFWHelper rather than from
		// the stored options. After each reload, these two grids show the helper's lists.
		data.setObjControls(OFWHelper.getObjectControlList());
		data.setPixelsPerCharacter(OptionsData.getOptionsData().getPixelsPerCharacter());
		data.setControlMinWidth(OptionsData.getOptionsData().getControlMinWidth());
		data.setControlMaxWidth(OptionsData.getOptionsData().getControlMaxWidth());
		data.setButtons(OFWHelper.getOptionsButtonList());
		data.setObjNetbeansTemplateCurrent(OptionsData.getOptionsData().getObjNetbeansTemplateCurrent());
		data.setObjJbuilderTemplateCurrent(OptionsData.getOptionsData().getObjJbuilderTemplateCurrent());
		data.setRelNetbeansTemplateCurrent(OptionsData.getOptionsData().getRelNetbeansTemplateCurrent());
		data.setRelJbuilderTemplateCurrent(OptionsData.getOptionsData().getRelJbuilderTemplateCurrent());
		data.setHibernateQueryCurrent(OptionsData.getOptionsData().getHibernateQueryCurrent());
		data.setCustomQueryCurrent(OptionsData.getOptionsData().getCustomQueryCurrent());
		data.setJdoQueryCurrent(OptionsData.getOptionsData().getJdoQueryCurrent());
		data.setToplinkQueryCurrent(OptionsData.getOptionsData().getToplinkQueryCurrent());
		data.setCacheQueryCurrent(OptionsData.getOptionsData().getCacheQueryCurrent());
		data.setObjPopupButtonCodeCurrent(OptionsData.getOptionsData().getObjPopupButtonCodeCurrent());		
	}
    
	/**
	 * Clears all fourteen flags, bExit among them, so a reset dialog starts out unmodified and not
	 * in the exit state. resetAll calls this after loading and before refresh, so the load ends
	 * with every flag false.
	 */
	public void resetFlags() {
		bModified = false;
		bExit = false;
		bClassPathObjChanged = false;
		bClassPathRelChanged = false;
		bRendererGridChanged = false;
		bEditorGridChanged = false;
		bFormatterCodeGridChanged = false;
		bClassFormatterGridChanged = false;	
		bVisualControlGridChanged = false;
		bNetbeansTemplateChanged = false;
		bJbuilderTemplateChanged = false;
		bAspectChanged = false;
		bButtonsGridChanged = false;
		bQueryChanged = false;
	}
	
    /**
     * Builds the popup model that lists every template of one type returned by
     * OFWHelper.getTemplates. It has a numbered Key column 100 pixels wide and a Template location
     * column 480 pixels wide, under the given title. The model returns the whole chosen row, which
     * doPopupList and doPopupRemove then read by index.
     */
    public RPopupModel getPopupTemplatesPopupDescriptor(String type, String title) throws java.lang.Exception {
            RPopupModel pd = new RPopupModel("");
            pd.setTitle(title);
            pd.addColumn("TemplateKey", "Key", "Key", "100", "0");
            pd.addColumn("TemplateID", "TemplateID", "Template location", "480", "1");
            String[] templateArray = OFWHelper.getTemplates(type);
            // Cell indices here start at 1 for both rows and columns: template i goes to row i+1,
            // with the text of i+1 in column 1 and its path in column 2. Templates {"a.tpl",
            // "b.tpl"} give the rows ("1", "a.tpl") and ("2", "b.tpl"). For an empty array the
            // loop sets no cells.
            for (int i = 0; i < templateArray.length; i++) {
                    pd.setStaticCell(i + 1, 1, "" + (i + 1));
                    pd.setStaticCell(i + 1, 2, templateArray[i]);
            }
            // Returning the full row data means element 0 of the result holds the key and element
            // 1 holds the path.
            pd.setReturnValue(RPopupModel.ReturnRowData);
            return(pd);
    }
    
    /**
     * Shows the templates of the field's type and writes the chosen path into the field. This
     * method doesn't call fireHandleSetCalled itself, unlike doPopupAdd. doPopupRemove also calls
     * it when the removed template was the one shown.
     */
    private void doPopupList(OTextField otf) {
    	// The field's simple handler, such as objNetbeansTemplateCurrent or hibernateQueryCurrent,
    	// is also the template type key passed to OFWHelper. Each field therefore lists and edits
    	// only its own type.
    	String type = otf.getSimpleHandler();
        String title = "Select a location from the " + makeLabelString(otf) + " list";
        try {
            RPopupModel pd = getPopupTemplatesPopupDescriptor(type, title);
            Vector rowData = RPopup.popupRowData(pd, this);
            // A null or empty row means nothing was chosen, and the field keeps its value.
            if ((rowData == null) || (rowData.size() <= 0))
                    return;
            // Element 1 of the row is the Template location column, which holds the stored path;
            // element 0 holds the numeric key.
            String value = (String)rowData.get(1);
            otf.setViewValue(value);
        } catch (java.lang.Exception ex) {
                DevUtilities.showExceptionMessage(ex, this);
        }
    }
    
    /**
     * Lets the user pick one template file and stores it with OFWHelper under the field's type, as
     * a path relative to the project source folder. The field then shows the type's current
     * template.
     */
    private void doPopupAdd(OTextField otf) {
    	String type = otf.getSimpleHandler();
        String relativePath = null;
        // The chooser opens in the folder last used for this template type. If no folder has been
        // remembered for the type yet, it opens in the project source folder named by the
        // ide.selected.project.src.path IDE property.
        String path = OFWHelper.getLastOpenedTemplateFolder(type);
        if (path == null || path.length() == 0)
            path = DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(path);
        // Directories can be browsed but not chosen.
        chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
        int returnVal = chooser.showOpenDialog(this);
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            java.io.File homeDir = null;
            java.io.File fileInPath = new java.io.File(chooser.getSelectedFile().getAbsolutePath());
            // Relative paths are taken against the project source folder when the IDE property
            // names one. Otherwise the chosen file itself is passed to
            // CodeGenHelper.getRelativePath as the base.
            String homeDirLoc = DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path", "");
            if (homeDirLoc.length() > 0)
                homeDir = new java.io.File(DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path", ""));
            else
                homeDir = fileInPath;
            relativePath = CodeGenHelper.getRelativePath(homeDir, fileInPath);
            // The chosen file's parent folder is remembered for this type, so the next Add for the
            // same type opens there. This happens before the template is added, so a failing add
            // still updates the folder.
            OFWHelper.setLastOpenedTemplateFolder(type, chooser.getSelectedFile().getParentFile().getAbsolutePath());
        }		
        // A cancelled chooser leaves relativePath null, and an empty relative path is skipped too.
        // In both cases nothing is added and nothing is marked as changed.
        if((relativePath != null) && (relativePath.length() > 0)) {
            try {
                // The handle-set event fires first, so handleSetCalled marks the dialog modified
                // and fires optionsModified even if addTemplate then throws. The object NetBeans
                // and Eclipse fields and the query and object popup button fields also raise their
                // own flag. The relational template fields raise only bModified.
                dPanel.fireHandleSetCalled(otf, data, null, new int[] {-1}, null);
                OFWHelper.addTemplate(type, relativePath);
                // The field is set from OFWHelper's current template for the type, not from
                // relativePath, so it shows whatever addTemplate left as current. showChanges then
                // redraws the field.
                otf.setViewValue(OFWHelper.getTemplateCurrent(type));
                otf.showChanges();
            } catch (java.lang.Exception ex) {
            	// The stack trace is printed, and the message names the relative path that could
            	// not be added.
            	ex.printStackTrace();
                Msg.show(this, "<HTML>Error while trying to add <b>" + relativePath + "</b> :<br><br>" + ex.getMessage());
            }
        }
    }

    /**
     * Lets the user pick a template of the field's type and removes it from OFWHelper's list,
     * matching it by its path. Messages tell the user whether the removal succeeded, and the views
     * are then brought back in line with the helper.
     */
    private void doPopupRemove(OTextField otf) {
        try {
        	String type = otf.getSimpleHandler();
            String title = "Remove a location from the " + makeLabelString(otf) + " list";
            RPopupModel pd = getPopupTemplatesPopupDescriptor(type, title);
            Vector rowData = RPopup.popupRowData(pd, this);
            // An empty or null selection removes nothing and shows no message.
            if ((rowData == null) || (rowData.size() <= 0))
                return;
            String templateKey = (String)rowData.get(0);
            String templatePath = (String)rowData.get(1);
            boolean success = OFWHelper.removeTemplate(type, templatePath);
            // When OFWHelper reports failure, the user is told, and the field and data stay as
            // they were.
            if (! success) {
                Msg.show(this, "<HTML>Could not remove template <b>"+ templatePath + "</b> .");
                return;
            }
            Msg.show(this, "<HTML>Template <b>" + templatePath + "</b> removed.");
            // If the removed template was not the one shown in the field, data is reloaded in the
            // current mode and the views are redrawn. If it was the shown one, the list popup
            // opens at once so the user can pick a replacement.
            if (! templatePath.equals(otf.getText())) {
                reloadData(dialogMode);
                dPanel.refresh();
            } else {
                doPopupList(otf);
            }
        } catch (java.lang.Exception ex) {
            DevUtilities.showExceptionMessage(ex, this);
        }
    }
    
    /**
     * Uses the component name set in initComponents as the label in popup titles.
     * objNetbeansTemplate, named Object NetBeans Template, gives the title "Select a location from
     * the Object NetBeans Template list".
     */
    private String makeLabelString(OTextField oTextField) {
    	return (oTextField.getName());
    }
    
    
    /**
     * Turns a camel-case name into separate words: the first character is upper-cased, and a space
     * is inserted before every later upper-case letter. "objNetbeansTemplate" becomes "Obj
     * Netbeans Template". An empty string gives an empty result because the loop never runs.
     */
    private String makeLabelString_old(String label) {
        StringBuffer b = new StringBuffer();
        int length = label.length();
        for (int i = 0; i < length; i++) {
                char c = label.charAt(i);
                if (i == 0)
                        b.append(Character.toUpperCase(c));
                else {
                        if (Character.isUpperCase(c))
                                b.append(" ");
                        b.append(c);
                }
        }
        return(b.toString());
    }

    
	/**
	 * Sets an initial sorting state on each grid, passing column index 1 for the class formatter
	 * tables of both modes and 0 for every other grid. Grids on tabs that setMode removes are
	 * configured too, since removal only takes their tab out of the pane.
	 */
	private void initTableSorting() {
		classPathGridObject.setSortingStatus(0, 1);
		classPathGridRelational.setSortingStatus(0, 1);
		oTableClassFormatters.setSortingStatus(1, 1);
		oTableFormatterCode.setSortingStatus(0, 1);
		oTableClassFormattersRelational.setSortingStatus(1, 1);
		oTableFormatterCodeRelational.setSortingStatus(0, 1);
		rendererGrid.setSortingStatus(0, 1);
		editorGrid.setSortingStatus(0, 1);
		buttonsGrid.setSortingStatus(0, 1);
		objVisualControlGrid.setSortingStatus(0, 1);
		relVisualControlGrid.setSortingStatus(0, 1);
		preferredLengthGrid.setSortingStatus(0, 1);
	}

	
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every component first and configures them afterwards, in tab order: object and
        // relational class paths, object and relational formatters, renderers, editors, object and
        // relational IDE templates, Aspect, Buttons, object and relational visual controls, object
        // and relational other templates, then Preferred Length. The component names set on the
        // tab panels are what removePanel matches later.
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jSplitPane2 = new javax.swing.JSplitPane();
        texturedPanel = new com.veldator.extras.TexturedPanel();
        dPanel = new com.veldator.mvc.DPanel();
        dPanel.setPartOfIDEEditor(true);
        tabbedPane = new javax.swing.JTabbedPane();
        ClasspathPanelObject = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        classPathGridObject = new com.veldator.mvc.view.OTable();
        buttonPanelEast = new javax.swing.JPanel();
        panelClassPathUpDown = new javax.swing.JPanel();
        btnChooseClassPath = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathDelete = new com.veldator.extras.BtnRoundedSmall();
        ClasspathPanelRelational = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        classPathGridRelational = new com.veldator.mvc.view.OTable();
        buttonPanelEast1 = new javax.swing.JPanel();
        panelClassPathUpDownRel = new javax.swing.JPanel();
        btnChooseClassPathRel = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathMoveUpRel = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathMoveDownRel = new com.veldator.extras.BtnRoundedSmall();
        btnClassPathDeleteRel = new com.veldator.extras.BtnRoundedSmall();
        FormattersPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanelClassFormatter = new javax.swing.JPanel();
        jScrollPaneClassFormatters = new javax.swing.JScrollPane();
        oTableClassFormatters = new com.veldator.mvc.view.OTable();
        jPanelClassFormatterButtons = new javax.swing.JPanel();
        jPanelClassFormatterUpDown = new javax.swing.JPanel();
        btnClassFormatterMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnClassFormatterMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnClassFormatterRemove = new com.veldator.extras.BtnRoundedSmall();
        jPanelFormatterCode = new javax.swing.JPanel();
        jScrollPaneFormatterCode = new javax.swing.JScrollPane();
        oTableFormatterCode = new com.veldator.mvc.view.OTable();
        jPanelFormatterCodeButtons = new javax.swing.JPanel();
        jPanelFormatterCodeUpDown = new javax.swing.JPanel();
        btnFormatterCodeMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnFormatterCodeMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnFormatterCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        FormattersPanelRelational = new javax.swing.JPanel();
        jSplitPaneRelational = new javax.swing.JSplitPane();
        jPanelClassFormatterRelational = new javax.swing.JPanel();
        jScrollPaneClassFormattersRelational = new javax.swing.JScrollPane();
        oTableClassFormattersRelational = new com.veldator.mvc.view.OTable();
        jPanelClassFormatterButtonsRelational = new javax.swing.JPanel();
        jPanelClassFormatterUpDownRelational = new javax.swing.JPanel();
        btnClassFormatterMoveUpRelational = new com.veldator.extras.BtnRoundedSmall();
        btnClassFormatterMoveDownRelational = new com.veldator.extras.BtnRoundedSmall();
        btnClassFormatterRemoveRelational = new com.veldator.extras.BtnRoundedSmall();
        jPanelFormatterCodeRelational = new javax.swing.JPanel();
        jScrollPaneFormatterCodeRelational = new javax.swing.JScrollPane();
        oTableFormatterCodeRelational = new com.veldator.mvc.view.OTable();
        jPanelFormatterCodeButtonsRelational = new javax.swing.JPanel();
        jPanelFormatterCodeUpDownRelational = new javax.swing.JPanel();
        btnFormatterCodeMoveUpRelational = new com.veldator.extras.BtnRoundedSmall();
        btnFormatterCodeMoveDownRelational = new com.veldator.extras.BtnRoundedSmall();
        btnFormatterCodeRemoveRelational = new com.veldator.extras.BtnRoundedSmall();
        RendererPanel = new javax.swing.JPanel();
        jScrollPaneRendererEditor = new javax.swing.JScrollPane();
        rendererGrid = new com.veldator.mvc.view.OTable();
        rendererPanelButtons = new javax.swing.JPanel();
        panelRendererUpDown = new javax.swing.JPanel();
        btnRendererMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnRendererMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnRendererRemove = new com.veldator.extras.BtnRoundedSmall();
        EditorsPanel = new javax.swing.JPanel();
        jScrollPaneEditor = new javax.swing.JScrollPane();
        editorGrid = new com.veldator.mvc.view.OTable();
        editorsPanelButtons = new javax.swing.JPanel();
        panelEditorUpDown = new javax.swing.JPanel();
        btnEditorMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnEditorMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnEditorRemove = new com.veldator.extras.BtnRoundedSmall();
        IDETemplatePanel = new javax.swing.JPanel();
        objPanelNetbeansTemplate = new javax.swing.JPanel();
        btnObjNetbeansTemplateList = new com.veldator.extras.BtnSquare();
        btnObjNetbeansTemplateRemove = new com.veldator.extras.BtnRoundedSmall();
        btnObjNetbeansTemplateAdd = new com.veldator.extras.BtnRoundedSmall();
        objNetbeansTemplate = new com.veldator.mvc.view.OTextField();
        objPanelJBuilderTemplate = new javax.swing.JPanel();
        objJbuilderTemplate = new com.veldator.mvc.view.OTextField();
        btnObjJbuilderTemplateList = new com.veldator.extras.BtnSquare();
        btnObjJbuilderTemplateAdd = new com.veldator.extras.BtnRoundedSmall();
        btnObjJbuilderTemplateRemove = new com.veldator.extras.BtnRoundedSmall();
        IDETemplatesPanelRelational = new javax.swing.JPanel();
        relPanelNetbeansTemplate = new javax.swing.JPanel();
        btnRelNetbeansTemplateList = new com.veldator.extras.BtnSquare();
        btnRelNetbeansTemplateRemove = new com.veldator.extras.BtnRoundedSmall();
        btnRelNetbeansTemplateAdd = new com.veldator.extras.BtnRoundedSmall();
        relNetbeansTemplate = new com.veldator.mvc.view.OTextField();
        relPanelJBuilderTemplate = new javax.swing.JPanel();
        relJbuilderTemplate = new com.veldator.mvc.view.OTextField();
        btnRelJbuilderTemplateList = new com.veldator.extras.BtnSquare();
        btnRelJbuilderTemplateAdd = new com.veldator.extras.BtnRoundedSmall();
        btnRelJbuilderTemplateRemove = new com.veldator.extras.BtnRoundedSmall();
        AspectPanel = new javax.swing.JPanel();
        lblControlMinWidth = new javax.swing.JLabel();
        lblPixelsPerCharacter = new javax.swing.JLabel();
        lblControlMaxWidth = new javax.swing.JLabel();
        pixelsPerCharacter = new com.veldator.mvc.view.OTextField();
        controlMinWidth = new com.veldator.mvc.view.OTextField();
        controlMaxWidth = new com.veldator.mvc.view.OTextField();
        appendColonInLabel = new com.veldator.mvc.view.OCheckBox();
        labelJustification = new com.veldator.mvc.view.OComboBox();
        lblPixelsPerCharacter1 = new javax.swing.JLabel();
        ButtonsPanel = new javax.swing.JPanel();
        ButtonGridScrollPane = new javax.swing.JScrollPane();
        buttonsGrid = new com.veldator.mvc.view.OTable();
        buttonDefPanelEast = new javax.swing.JPanel();
        btnButtonRemove = new com.veldator.extras.BtnRoundedSmall();
        panelFormatterUpDown1 = new javax.swing.JPanel();
        btnFormatterMoveUp1 = new com.veldator.extras.BtnRoundedSmall();
        btnFormatterMoveDown1 = new com.veldator.extras.BtnRoundedSmall();
        VisualControlPanel = new javax.swing.JPanel();
        objPanelVisualControls = new javax.swing.JPanel();
        objVisualControlsGridScrollPane = new javax.swing.JScrollPane();
        objVisualControlGrid = new com.veldator.mvc.view.OTable();
        objPanelVisualControlsOptions = new javax.swing.JPanel();
        objControlsPrimaryKey = new com.veldator.mvc.view.OCheckBox();
        objControlsChildKey = new com.veldator.mvc.view.OCheckBox();
        objControlsRequired = new com.veldator.mvc.view.OCheckBox();
        objControlsUpperCase = new com.veldator.mvc.view.OCheckBox();
        objControlsEnabled = new com.veldator.mvc.view.OCheckBox();
        objControlsJustified = new com.veldator.mvc.view.OCheckBox();
        objControlsWidth = new com.veldator.mvc.view.OCheckBox();
        objControlsPopup = new com.veldator.mvc.view.OCheckBox();
        objControlsFormatterVerifier = new com.veldator.mvc.view.OCheckBox();
        objControlsLabelText = new com.veldator.mvc.view.OCheckBox();
        objControlsLabelJustified = new com.veldator.mvc.view.OCheckBox();
        objControlsScrollbar = new com.veldator.mvc.view.OCheckBox();
        objControlsList = new com.veldator.mvc.view.OCheckBox();
        objControlsAssociatedName = new com.veldator.mvc.view.OCheckBox();
        objRemoveControl = new com.veldator.extras.BtnRoundedSmall();
        VisualControlsPanelRelational = new javax.swing.JPanel();
        relPanelVisualControls = new javax.swing.JPanel();
        relVisualControlsGridScrollPane = new javax.swing.JScrollPane();
        relVisualControlGrid = new com.veldator.mvc.view.OTable();
        relPanelVisualControlsOptions = new javax.swing.JPanel();
        relControlsPrimaryKey = new com.veldator.mvc.view.OCheckBox();
        relControlsChildKey = new com.veldator.mvc.view.OCheckBox();
        relControlsRequired = new com.veldator.mvc.view.OCheckBox();
        relControlsUpperCase = new com.veldator.mvc.view.OCheckBox();
        relControlsEnabled = new com.veldator.mvc.view.OCheckBox();
        relControlsJustified = new com.veldator.mvc.view.OCheckBox();
        relControlsWidth = new com.veldator.mvc.view.OCheckBox();
        relControlsMaxWidth = new com.veldator.mvc.view.OCheckBox();
        relControlsPopup = new com.veldator.mvc.view.OCheckBox();
        relControlsFormatterVerifier = new com.veldator.mvc.view.OCheckBox();
        relControlsLabelText = new com.veldator.mvc.view.OCheckBox();
        relControlsLabelJustified = new com.veldator.mvc.view.OCheckBox();
        relControlsScrollbar = new com.veldator.mvc.view.OCheckBox();
        relControlsList = new com.veldator.mvc.view.OCheckBox();
        relControlsAssociatedName = new com.veldator.mvc.view.OCheckBox();
        relRemoveControl = new com.veldator.extras.BtnRoundedSmall();
        OtherTemplatesPanelObject = new javax.swing.JPanel();
        objPanelPopupButtonCode = new javax.swing.JPanel();
        btnObjPopupButtonCodeList = new com.veldator.extras.BtnSquare();
        btnObjPopupButtonCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnObjPopupButtonCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        objPopupButtonCode = new com.veldator.mvc.view.OTextField();
        panelHibernateQueryCode = new javax.swing.JPanel();
        btnHibernateQueryCodeList = new com.veldator.extras.BtnSquare();
        btnHibernateQueryCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnHibernateQueryCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        hibernateQueryCode = new com.veldator.mvc.view.OTextField();
        panelJdoQueryCode = new javax.swing.JPanel();
        btnJdoQueryCodeList = new com.veldator.extras.BtnSquare();
        btnJdoQueryCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnJdoQueryCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        jdoQueryCode = new com.veldator.mvc.view.OTextField();
        panelCacheQueryCode = new javax.swing.JPanel();
        btnCacheQueryCodeList = new com.veldator.extras.BtnSquare();
        btnCacheQueryCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnCacheQueryCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        cacheQueryCode = new com.veldator.mvc.view.OTextField();
        panelCustomQueryCode = new javax.swing.JPanel();
        btnCustomQueryCodeList = new com.veldator.extras.BtnSquare();
        btnCustomQueryCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnCustomQueryCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        customQueryCode = new com.veldator.mvc.view.OTextField();
        OtherTemplatesPanelRelational = new javax.swing.JPanel();
        relPanelPopupButtonCode = new javax.swing.JPanel();
        btnRelPopupButtonCodeList = new com.veldator.extras.BtnSquare();
        btnRelPopupButtonCodeRemove = new com.veldator.extras.BtnRoundedSmall();
        btnRelPopupButtonCodeAdd = new com.veldator.extras.BtnRoundedSmall();
        relPopupButtonCode = new com.veldator.mvc.view.OTextField();
        PreferedLengthPanelRelational = new javax.swing.JPanel();
        panelPreferedLength = new javax.swing.JScrollPane();
        preferredLengthGrid = new com.veldator.mvc.view.OTable();
        panelSouth = new javax.swing.JPanel();
        btnOK = new com.veldator.extras.BtnRoundedSmall();
        btnCancel = new com.veldator.extras.BtnRoundedSmall();

        // The close box goes to exitForm, which re-reads the stored options and calls closeWindow
        // just as Cancel does.
        setTitle("Options");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Containment from the outside in: texturedPanel fills the content pane and holds dPanel,
        // which holds the tab pane in its centre and the OK/Cancel strip at its south edge.
        texturedPanel.setLayout(new java.awt.BorderLayout());

        // "data" is the set name every view below refers to through setOSetName or its table
        // model.
        dPanel.setOSets(new com.veldator.mvc.OSet[] {
            new com.veldator.mvc.OSet("data", OptionsData.class, null, false, true, false, false, -1)
        }
        );
        ClasspathPanelObject.setLayout(new java.awt.BorderLayout());

        // setMode removes this tab by this component name in relational mode.
        ClasspathPanelObject.setName("ClasspathPanelObject");
        // Only the two class path grids turn off the appended bottom row. Their rows are added by
        // the Choose... handlers, which append to the array and redraw the grid.
        classPathGridObject.setAppendBottomNewRow(false);
        // The column path casts each element of the objClassPaths array to String. The grid lists
        // the array one entry per row under a single Class Paths column, 600 pixels wide.
        classPathGridObject.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("(java.lang.String) objClassPaths", "Class Paths", 600, 2, false, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        classPathGridObject.setSortable(true);
        classPathGridObject.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 400));
        jScrollPane1.setViewportView(classPathGridObject);

        ClasspathPanelObject.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        buttonPanelEast.setLayout(new java.awt.BorderLayout());

        buttonPanelEast.setPreferredSize(new java.awt.Dimension(70, 10));
        // The panel uses a null layout with fixed bounds. Choose... sits at y 0, Move Up at 50 and
        // Move Down at 80, each 70 by 19, inside a 70 by 120 panel at the top of the 70-pixel-wide
        // east strip.
        panelClassPathUpDown.setLayout(null);

        panelClassPathUpDown.setPreferredSize(new java.awt.Dimension(70, 120));
        btnChooseClassPath.setText("Choose...");
        btnChooseClassPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChooseClassPathActionPerformed(evt);
            }
        });

        panelClassPathUpDown.add(btnChooseClassPath);
        btnChooseClassPath.setBounds(0, 0, 70, 19);

        btnClassPathMoveUp.setText("Move Up");
        btnClassPathMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathMoveUpActionPerformed(evt);
            }
        });

        panelClassPathUpDown.add(btnClassPathMoveUp);
        btnClassPathMoveUp.setBounds(0, 50, 70, 19);

        btnClassPathMoveDown.setText("Move Down");
        btnClassPathMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathMoveDownActionPerformed(evt);
            }
        });

        panelClassPathUpDown.add(btnClassPathMoveDown);
        btnClassPathMoveDown.setBounds(0, 80, 70, 19);

        buttonPanelEast.add(panelClassPathUpDown, java.awt.BorderLayout.NORTH);

        // Delete Line sits at the bottom of the east strip, apart from the buttons at the top, and
        // calls deleteRow on the object class path grid.
        btnClassPathDelete.setText("Delete Line");
        btnClassPathDelete.setPreferredSize(new java.awt.Dimension(50, 20));
        btnClassPathDelete.setVerticalAlignment(1);
        btnClassPathDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathDeleteActionPerformed(evt);
            }
        });

        buttonPanelEast.add(btnClassPathDelete, java.awt.BorderLayout.SOUTH);

        ClasspathPanelObject.add(buttonPanelEast, java.awt.BorderLayout.EAST);

        // The relational class path tab reuses this title, which is why tabs are found by
        // component name rather than by title.
        tabbedPane.addTab("ClassPath", ClasspathPanelObject);

        ClasspathPanelRelational.setLayout(new java.awt.BorderLayout());

        ClasspathPanelRelational.setName("ClasspathPanelRelational");
        classPathGridRelational.setAppendBottomNewRow(false);
        // Identical to the object class path grid except that it lists relClassPaths; its buttons
        // call the Rel handlers.
        classPathGridRelational.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("(java.lang.String) relClassPaths", "Class Paths", 600, 2, false, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        classPathGridRelational.setSortable(true);
        classPathGridRelational.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 400));
        jScrollPane3.setViewportView(classPathGridRelational);

        ClasspathPanelRelational.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        buttonPanelEast1.setLayout(new java.awt.BorderLayout());

        buttonPanelEast1.setPreferredSize(new java.awt.Dimension(70, 10));
        panelClassPathUpDownRel.setLayout(null);

        panelClassPathUpDownRel.setPreferredSize(new java.awt.Dimension(70, 120));
        btnChooseClassPathRel.setText("Choose...");
        btnChooseClassPathRel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChooseClassPathRelActionPerformed(evt);
            }
        });

        panelClassPathUpDownRel.add(btnChooseClassPathRel);
        btnChooseClassPathRel.setBounds(0, 0, 70, 19);

        btnClassPathMoveUpRel.setText("Move Up");
        btnClassPathMoveUpRel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathMoveUpRelActionPerformed(evt);
            }
        });

        panelClassPathUpDownRel.add(btnClassPathMoveUpRel);
        btnClassPathMoveUpRel.setBounds(0, 50, 70, 19);

        btnClassPathMoveDownRel.setText("Move Down");
        btnClassPathMoveDownRel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathMoveDownRelActionPerformed(evt);
            }
        });

        panelClassPathUpDownRel.add(btnClassPathMoveDownRel);
        btnClassPathMoveDownRel.setBounds(0, 80, 70, 19);

        buttonPanelEast1.add(panelClassPathUpDownRel, java.awt.BorderLayout.NORTH);

        btnClassPathDeleteRel.setText("Delete Line");
        btnClassPathDeleteRel.setPreferredSize(new java.awt.Dimension(50, 20));
        btnClassPathDeleteRel.setVerticalAlignment(1);
        btnClassPathDeleteRel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassPathDeleteRelActionPerformed(evt);
            }
        });

        buttonPanelEast1.add(btnClassPathDeleteRel, java.awt.BorderLayout.SOUTH);

        ClasspathPanelRelational.add(buttonPanelEast1, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("ClassPath", ClasspathPanelRelational);

        FormattersPanel.setLayout(new java.awt.BorderLayout());

        // The variable is named FormattersPanel, but its component name is FormattersPanelObject,
        // and setMode removes it by that name in relational mode.
        FormattersPanel.setName("FormattersPanelObject");
        // In this vertical split, the class formatter table is the left component, shown on top,
        // and the formatter code table is the right component, shown below.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jPanelClassFormatter.setLayout(new java.awt.BorderLayout());

        jPanelClassFormatter.setPreferredSize(new java.awt.Dimension(523, 300));
        jScrollPaneClassFormatters.setPreferredSize(new java.awt.Dimension(453, 300));
        // The headers don't follow the property names. shortName is shown as Full Class Name, and
        // code as Formatter Short Name, the same header the lower table uses for its shortName
        // column.
        oTableClassFormatters.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("objClassFormatters.shortName", "Full Class Name", 400, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("objClassFormatters.code", "Formatter Short Name", 175, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        oTableClassFormatters.setSortable(true);
        jScrollPaneClassFormatters.setViewportView(oTableClassFormatters);

        jPanelClassFormatter.add(jScrollPaneClassFormatters, java.awt.BorderLayout.CENTER);

        jPanelClassFormatterButtons.setLayout(new java.awt.BorderLayout());

        jPanelClassFormatterButtons.setPreferredSize(new java.awt.Dimension(70, 10));
        jPanelClassFormatterUpDown.setLayout(null);

        // Move Up sits at y 10 and Move Down at y 30 in a 70 by 70 panel. Remove fills the centre
        // of the strip below them.
        jPanelClassFormatterUpDown.setPreferredSize(new java.awt.Dimension(70, 70));
        btnClassFormatterMoveUp.setText("Move Up");
        btnClassFormatterMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassFormatterMoveUpActionPerformed(evt);
            }
        });

        jPanelClassFormatterUpDown.add(btnClassFormatterMoveUp);
        btnClassFormatterMoveUp.setBounds(0, 10, 70, 19);

        btnClassFormatterMoveDown.setText("Move Down");
        btnClassFormatterMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassFormatterMoveDownActionPerformed(evt);
            }
        });

        jPanelClassFormatterUpDown.add(btnClassFormatterMoveDown);
        btnClassFormatterMoveDown.setBounds(0, 30, 70, 19);

        jPanelClassFormatterButtons.add(jPanelClassFormatterUpDown, java.awt.BorderLayout.NORTH);

        btnClassFormatterRemove.setText("Remove");
        btnClassFormatterRemove.setPreferredSize(new java.awt.Dimension(50, 20));
        btnClassFormatterRemove.setVerticalAlignment(1);
        btnClassFormatterRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassFormatterRemoveActionPerformed(evt);
            }
        });

        jPanelClassFormatterButtons.add(btnClassFormatterRemove, java.awt.BorderLayout.CENTER);

        jPanelClassFormatter.add(jPanelClassFormatterButtons, java.awt.BorderLayout.EAST);

        jSplitPane1.setLeftComponent(jPanelClassFormatter);

        jPanelFormatterCode.setLayout(new java.awt.BorderLayout());

        jPanelFormatterCode.setName("ObjectlFormatterCode");
        jPanelFormatterCode.setPreferredSize(new java.awt.Dimension(523, 150));
        oTableFormatterCode.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("objFormatterCode.shortName", "Formatter Short Name", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("objFormatterCode.code", "Formatter Code to be Generated", 400, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        oTableFormatterCode.setSortable(true);
        jScrollPaneFormatterCode.setViewportView(oTableFormatterCode);

        jPanelFormatterCode.add(jScrollPaneFormatterCode, java.awt.BorderLayout.CENTER);

        jPanelFormatterCodeButtons.setLayout(new java.awt.BorderLayout());

        jPanelFormatterCodeButtons.setPreferredSize(new java.awt.Dimension(70, 10));
        jPanelFormatterCodeUpDown.setLayout(null);

        jPanelFormatterCodeUpDown.setPreferredSize(new java.awt.Dimension(70, 70));
        btnFormatterCodeMoveUp.setText("Move Up");
        btnFormatterCodeMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterCodeMoveUpActionPerformed(evt);
            }
        });

        jPanelFormatterCodeUpDown.add(btnFormatterCodeMoveUp);
        btnFormatterCodeMoveUp.setBounds(0, 10, 70, 19);

        btnFormatterCodeMoveDown.setText("Move Down");
        btnFormatterCodeMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterCodeMoveDownActionPerformed(evt);
            }
        });

        jPanelFormatterCodeUpDown.add(btnFormatterCodeMoveDown);
        btnFormatterCodeMoveDown.setBounds(0, 30, 70, 19);

        jPanelFormatterCodeButtons.add(jPanelFormatterCodeUpDown, java.awt.BorderLayout.NORTH);

        btnFormatterCodeRemove.setText("Remove");
        btnFormatterCodeRemove.setPreferredSize(new java.awt.Dimension(50, 20));
        btnFormatterCodeRemove.setVerticalAlignment(1);
        btnFormatterCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterCodeRemoveActionPerformed(evt);
            }
        });

        jPanelFormatterCodeButtons.add(btnFormatterCodeRemove, java.awt.BorderLayout.CENTER);

        jPanelFormatterCode.add(jPanelFormatterCodeButtons, java.awt.BorderLayout.EAST);

        jSplitPane1.setRightComponent(jPanelFormatterCode);

        FormattersPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab("Formatters", FormattersPanel);

        FormattersPanelRelational.setLayout(new java.awt.BorderLayout());

        // The relational formatters tab has the same shape as the object one. Its upper table
        // shows relClassFormatters with shortName headed Data Type, and its lower table shows
        // relFormatterCode.
        FormattersPanelRelational.setName("FormattersPanelRelational");
        jSplitPaneRelational.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jPanelClassFormatterRelational.setLayout(new java.awt.BorderLayout());

        jScrollPaneClassFormattersRelational.setPreferredSize(new java.awt.Dimension(453, 300));
        oTableClassFormattersRelational.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("relClassFormatters.shortName", "Data Type", 400, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("relClassFormatters.code", "Formatter Short Name", 175, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        jScrollPaneClassFormattersRelational.setViewportView(oTableClassFormattersRelational);

        jPanelClassFormatterRelational.add(jScrollPaneClassFormattersRelational, java.awt.BorderLayout.CENTER);

        jPanelClassFormatterButtonsRelational.setLayout(new java.awt.BorderLayout());

        jPanelClassFormatterButtonsRelational.setPreferredSize(new java.awt.Dimension(70, 10));
        jPanelClassFormatterUpDownRelational.setLayout(null);

        jPanelClassFormatterUpDownRelational.setPreferredSize(new java.awt.Dimension(70, 70));
        btnClassFormatterMoveUpRelational.setText("Move Up");
        jPanelClassFormatterUpDownRelational.add(btnClassFormatterMoveUpRelational);
        btnClassFormatterMoveUpRelational.setBounds(0, 10, 70, 19);

        btnClassFormatterMoveDownRelational.setText("Move Down");
        jPanelClassFormatterUpDownRelational.add(btnClassFormatterMoveDownRelational);
        btnClassFormatterMoveDownRelational.setBounds(0, 30, 70, 19);

        jPanelClassFormatterButtonsRelational.add(jPanelClassFormatterUpDownRelational, java.awt.BorderLayout.NORTH);

        btnClassFormatterRemoveRelational.setText("Remove");
        btnClassFormatterRemoveRelational.setPreferredSize(new java.awt.Dimension(50, 20));
        btnClassFormatterRemoveRelational.setVerticalAlignment(1);
        btnClassFormatterRemoveRelational.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClassFormatterRemoveRelationalActionPerformed(evt);
            }
        });

        jPanelClassFormatterButtonsRelational.add(btnClassFormatterRemoveRelational, java.awt.BorderLayout.CENTER);

        jPanelClassFormatterRelational.add(jPanelClassFormatterButtonsRelational, java.awt.BorderLayout.EAST);

        jSplitPaneRelational.setLeftComponent(jPanelClassFormatterRelational);

        jPanelFormatterCodeRelational.setLayout(new java.awt.BorderLayout());

        jPanelFormatterCodeRelational.setPreferredSize(new java.awt.Dimension(523, 150));
        oTableFormatterCodeRelational.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("relFormatterCode.shortName", "Formatter Short Name", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("relFormatterCode.code", "Formatter Code to be Generated", 400, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        oTableFormatterCodeRelational.setSortable(true);
        jScrollPaneFormatterCodeRelational.setViewportView(oTableFormatterCodeRelational);

        jPanelFormatterCodeRelational.add(jScrollPaneFormatterCodeRelational, java.awt.BorderLayout.CENTER);

        jPanelFormatterCodeButtonsRelational.setLayout(new java.awt.BorderLayout());

        jPanelFormatterCodeButtonsRelational.setPreferredSize(new java.awt.Dimension(70, 10));
        jPanelFormatterCodeUpDownRelational.setLayout(null);

        jPanelFormatterCodeUpDownRelational.setPreferredSize(new java.awt.Dimension(70, 70));
        btnFormatterCodeMoveUpRelational.setText("Move Up");
        jPanelFormatterCodeUpDownRelational.add(btnFormatterCodeMoveUpRelational);
        btnFormatterCodeMoveUpRelational.setBounds(0, 10, 70, 19);

        btnFormatterCodeMoveDownRelational.setText("Move Down");
        jPanelFormatterCodeUpDownRelational.add(btnFormatterCodeMoveDownRelational);
        btnFormatterCodeMoveDownRelational.setBounds(0, 30, 70, 19);

        jPanelFormatterCodeButtonsRelational.add(jPanelFormatterCodeUpDownRelational, java.awt.BorderLayout.NORTH);

        btnFormatterCodeRemoveRelational.setText("Remove");
        btnFormatterCodeRemoveRelational.setPreferredSize(new java.awt.Dimension(50, 20));
        btnFormatterCodeRemoveRelational.setVerticalAlignment(1);
        btnFormatterCodeRemoveRelational.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterCodeRemoveRelationalActionPerformed(evt);
            }
        });

        jPanelFormatterCodeButtonsRelational.add(btnFormatterCodeRemoveRelational, java.awt.BorderLayout.CENTER);

        jPanelFormatterCodeRelational.add(jPanelFormatterCodeButtonsRelational, java.awt.BorderLayout.EAST);

        jSplitPaneRelational.setRightComponent(jPanelFormatterCodeRelational);

        FormattersPanelRelational.add(jSplitPaneRelational, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab("Formatters", FormattersPanelRelational);

        RendererPanel.setLayout(new java.awt.BorderLayout());

        RendererPanel.setName("RendererPanel");
        jScrollPaneRendererEditor.setPreferredSize(new java.awt.Dimension(200, 403));
        // Each renderer row pairs a short name with the code shown under Actual Code. Move Up and
        // Move Down pass data.getRenderers to OFWHelper with this grid, and Remove calls deleteRow
        // on it.
        rendererGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("renderers.shortName", "Short Name", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("renderers.code", "Actual Code", 420, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        rendererGrid.setSortable(true);
        jScrollPaneRendererEditor.setViewportView(rendererGrid);

        RendererPanel.add(jScrollPaneRendererEditor, java.awt.BorderLayout.CENTER);

        rendererPanelButtons.setLayout(new java.awt.BorderLayout());

        rendererPanelButtons.setPreferredSize(new java.awt.Dimension(70, 10));
        panelRendererUpDown.setLayout(null);

        panelRendererUpDown.setPreferredSize(new java.awt.Dimension(70, 70));
        btnRendererMoveUp.setText("Move Up");
        btnRendererMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRendererMoveUpActionPerformed(evt);
            }
        });

        panelRendererUpDown.add(btnRendererMoveUp);
        // Move Up sits at y 0 and Move Down at y 40. Remove is placed at the south edge of the
        // strip, as on the Editors tab.
        btnRendererMoveUp.setBounds(0, 0, 70, 19);

        btnRendererMoveDown.setText("Move Down");
        btnRendererMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRendererMoveDownActionPerformed(evt);
            }
        });

        panelRendererUpDown.add(btnRendererMoveDown);
        btnRendererMoveDown.setBounds(0, 40, 70, 19);

        rendererPanelButtons.add(panelRendererUpDown, java.awt.BorderLayout.NORTH);

        btnRendererRemove.setText("Remove");
        btnRendererRemove.setPreferredSize(new java.awt.Dimension(50, 20));
        btnRendererRemove.setVerticalAlignment(1);
        btnRendererRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRendererRemoveActionPerformed(evt);
            }
        });

        rendererPanelButtons.add(btnRendererRemove, java.awt.BorderLayout.SOUTH);

        RendererPanel.add(rendererPanelButtons, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("Renderers", RendererPanel);

        EditorsPanel.setLayout(new java.awt.BorderLayout());

        EditorsPanel.setName("EditorsPanel");
        jScrollPaneEditor.setPreferredSize(new java.awt.Dimension(200, 403));
        // Mirrors the renderer grid for data.getEditors, with the same columns and buttons.
        editorGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("editors.shortName", "Short Name", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("editors.code", "Actual Code", 420, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        editorGrid.setSortable(true);
        jScrollPaneEditor.setViewportView(editorGrid);

        EditorsPanel.add(jScrollPaneEditor, java.awt.BorderLayout.CENTER);

        editorsPanelButtons.setLayout(new java.awt.BorderLayout());

        editorsPanelButtons.setPreferredSize(new java.awt.Dimension(70, 10));
        panelEditorUpDown.setLayout(null);

        panelEditorUpDown.setPreferredSize(new java.awt.Dimension(70, 70));
        btnEditorMoveUp.setText("Move Up");
        btnEditorMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditorMoveUpActionPerformed(evt);
            }
        });

        panelEditorUpDown.add(btnEditorMoveUp);
        btnEditorMoveUp.setBounds(0, 0, 70, 19);

        btnEditorMoveDown.setText("Move Down");
        btnEditorMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditorMoveDownActionPerformed(evt);
            }
        });

        panelEditorUpDown.add(btnEditorMoveDown);
        btnEditorMoveDown.setBounds(0, 40, 70, 19);

        editorsPanelButtons.add(panelEditorUpDown, java.awt.BorderLayout.NORTH);

        btnEditorRemove.setText("Remove");
        btnEditorRemove.setPreferredSize(new java.awt.Dimension(50, 20));
        btnEditorRemove.setVerticalAlignment(1);
        btnEditorRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditorRemoveActionPerformed(evt);
            }
        });

        editorsPanelButtons.add(btnEditorRemove, java.awt.BorderLayout.SOUTH);

        EditorsPanel.add(editorsPanelButtons, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("Editors", EditorsPanel);

        // A four-row grid holds only two template panels, so each panel takes a quarter of the
        // tab's height and the lower half stays empty.
        IDETemplatePanel.setLayout(new java.awt.GridLayout(4, 1));

        IDETemplatePanel.setName("IDETemplatePanelObject");
        objPanelNetbeansTemplate.setLayout(null);

        objPanelNetbeansTemplate.setBorder(javax.swing.BorderFactory.createTitledBorder("Netbeans family (generates both .java and .form files, and the IDE uses the .form file to visually render the form)"));
        objPanelNetbeansTemplate.setName("ObjectIDETemplatesPanel");
        btnObjNetbeansTemplateList.setText("...");
        btnObjNetbeansTemplateList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjNetbeansTemplateListActionPerformed(evt);
            }
        });

        objPanelNetbeansTemplate.add(btnObjNetbeansTemplateList);
        // Every template row shares this geometry: the field spans x 10 to 570, the ... list
        // button spans 570 to 597, and Add sits above Remove at x 600, y 10 and y 30.
        btnObjNetbeansTemplateList.setBounds(570, 20, 27, 20);

        btnObjNetbeansTemplateRemove.setText("Remove");
        btnObjNetbeansTemplateRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjNetbeansTemplateRemoveActionPerformed(evt);
            }
        });

        objPanelNetbeansTemplate.add(btnObjNetbeansTemplateRemove);
        btnObjNetbeansTemplateRemove.setBounds(600, 30, 69, 19);

        btnObjNetbeansTemplateAdd.setText("Add");
        btnObjNetbeansTemplateAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjNetbeansTemplateAddActionPerformed(evt);
            }
        });

        objPanelNetbeansTemplate.add(btnObjNetbeansTemplateAdd);
        btnObjNetbeansTemplateAdd.setBounds(600, 10, 69, 19);

        // The field is bound to the "data" set and can't be typed in. Its value changes only
        // through the popup helpers' setViewValue calls and through reloads.
        objNetbeansTemplate.setOSetName("data");
        objNetbeansTemplate.setEditable(false);
        // The handler name is also the type key that doPopupList, doPopupAdd and doPopupRemove
        // pass to OFWHelper.
        objNetbeansTemplate.setSimpleHandler("objNetbeansTemplateCurrent");
        // makeLabelString puts this name into the popup titles.
        objNetbeansTemplate.setName("Object NetBeans Template");
        objPanelNetbeansTemplate.add(objNetbeansTemplate);
        objNetbeansTemplate.setBounds(10, 20, 560, 20);

        IDETemplatePanel.add(objPanelNetbeansTemplate);

        objPanelJBuilderTemplate.setLayout(null);

        objPanelJBuilderTemplate.setBorder(javax.swing.BorderFactory.createTitledBorder("Eclipse / JBuilder familly (generates only .java file, and the IDE visually renders the source code):"));
        objJbuilderTemplate.setOSetName("data");
        objJbuilderTemplate.setEditable(false);
        objJbuilderTemplate.setSimpleHandler("objJbuilderTemplateCurrent");
        objJbuilderTemplate.setName("Object Eclipse Template");
        objPanelJBuilderTemplate.add(objJbuilderTemplate);
        objJbuilderTemplate.setBounds(10, 20, 560, 20);

        btnObjJbuilderTemplateList.setText("...");
        btnObjJbuilderTemplateList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjJbuilderTemplateListActionPerformed(evt);
            }
        });

        objPanelJBuilderTemplate.add(btnObjJbuilderTemplateList);
        btnObjJbuilderTemplateList.setBounds(570, 20, 27, 20);

        btnObjJbuilderTemplateAdd.setText("Add");
        btnObjJbuilderTemplateAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjJbuilderTemplateAddActionPerformed(evt);
            }
        });

        objPanelJBuilderTemplate.add(btnObjJbuilderTemplateAdd);
        btnObjJbuilderTemplateAdd.setBounds(600, 10, 69, 19);

        btnObjJbuilderTemplateRemove.setText("Remove");
        btnObjJbuilderTemplateRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjJbuilderTemplateRemoveActionPerformed(evt);
            }
        });

        objPanelJBuilderTemplate.add(btnObjJbuilderTemplateRemove);
        btnObjJbuilderTemplateRemove.setBounds(600, 30, 69, 19);

        IDETemplatePanel.add(objPanelJBuilderTemplate);

        tabbedPane.addTab("IDE Templates", IDETemplatePanel);

        IDETemplatesPanelRelational.setLayout(new java.awt.GridLayout(4, 1));

        IDETemplatesPanelRelational.setName("IDETemplatesPanelRelational");
        relPanelNetbeansTemplate.setLayout(null);

        relPanelNetbeansTemplate.setBorder(javax.swing.BorderFactory.createTitledBorder("Netbeans family (generates both .java and .form files, and the IDE uses the .form file to visually render the form)"));
        relPanelNetbeansTemplate.setName("Relational NetBeans Template");
        btnRelNetbeansTemplateList.setText("...");
        btnRelNetbeansTemplateList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelNetbeansTemplateListActionPerformed(evt);
            }
        });

        relPanelNetbeansTemplate.add(btnRelNetbeansTemplateList);
        btnRelNetbeansTemplateList.setBounds(570, 20, 27, 20);

        btnRelNetbeansTemplateRemove.setText("Remove");
        btnRelNetbeansTemplateRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelNetbeansTemplateRemoveActionPerformed(evt);
            }
        });

        relPanelNetbeansTemplate.add(btnRelNetbeansTemplateRemove);
        btnRelNetbeansTemplateRemove.setBounds(600, 30, 69, 19);

        btnRelNetbeansTemplateAdd.setText("Add");
        btnRelNetbeansTemplateAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelNetbeansTemplateAddActionPerformed(evt);
            }
        });

        relPanelNetbeansTemplate.add(btnRelNetbeansTemplateAdd);
        btnRelNetbeansTemplateAdd.setBounds(600, 10, 69, 19);

        // handleSetCalled has no branch for this field, so adding a relational NetBeans template
        // raises only bModified.
        relNetbeansTemplate.setOSetName("data");
        relNetbeansTemplate.setEditable(false);
        relNetbeansTemplate.setSimpleHandler("relNetbeansTemplateCurrent");
        relNetbeansTemplate.setName("Relational NetBeans Template");
        relPanelNetbeansTemplate.add(relNetbeansTemplate);
        relNetbeansTemplate.setBounds(10, 20, 560, 20);

        IDETemplatesPanelRelational.add(relPanelNetbeansTemplate);

        relPanelJBuilderTemplate.setLayout(null);

        relPanelJBuilderTemplate.setBorder(javax.swing.BorderFactory.createTitledBorder("Eclipse / JBuilder familly (generates only .java file, and the IDE visually renders the source code):"));
        relJbuilderTemplate.setOSetName("data");
        relJbuilderTemplate.setEditable(false);
        relJbuilderTemplate.setSimpleHandler("relJbuilderTemplateCurrent");
        relJbuilderTemplate.setName("Relational Eclipse Template");
        relPanelJBuilderTemplate.add(relJbuilderTemplate);
        relJbuilderTemplate.setBounds(10, 20, 560, 20);

        btnRelJbuilderTemplateList.setText("...");
        btnRelJbuilderTemplateList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelJbuilderTemplateListActionPerformed(evt);
            }
        });

        relPanelJBuilderTemplate.add(btnRelJbuilderTemplateList);
        btnRelJbuilderTemplateList.setBounds(570, 20, 27, 20);

        btnRelJbuilderTemplateAdd.setText("Add");
        btnRelJbuilderTemplateAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelJbuilderTemplateAddActionPerformed(evt);
            }
        });

        relPanelJBuilderTemplate.add(btnRelJbuilderTemplateAdd);
        btnRelJbuilderTemplateAdd.setBounds(600, 10, 69, 19);

        btnRelJbuilderTemplateRemove.setText("Remove");
        btnRelJbuilderTemplateRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelJbuilderTemplateRemoveActionPerformed(evt);
            }
        });

        relPanelJBuilderTemplate.add(btnRelJbuilderTemplateRemove);
        btnRelJbuilderTemplateRemove.setBounds(600, 30, 69, 19);

        IDETemplatesPanelRelational.add(relPanelJBuilderTemplate);

        tabbedPane.addTab("IDE Templates", IDETemplatesPanelRelational);

        // The Aspect tab uses a null layout. Its labels sit to the left of x 160, where the fields
        // and the check box start.
        AspectPanel.setLayout(null);

        AspectPanel.setName("AspectPanel");
        // Alignment 4 is SwingConstants.RIGHT, so each label's text ends next to its field.
        lblControlMinWidth.setHorizontalAlignment(4);
        lblControlMinWidth.setText("Control Min Width:");
        AspectPanel.add(lblControlMinWidth);
        lblControlMinWidth.setBounds(30, 80, 124, 14);

        lblPixelsPerCharacter.setHorizontalAlignment(4);
        lblPixelsPerCharacter.setText("Pixels per Character:");
        AspectPanel.add(lblPixelsPerCharacter);
        lblPixelsPerCharacter.setBounds(28, 50, 124, 14);

        lblControlMaxWidth.setHorizontalAlignment(4);
        lblControlMaxWidth.setText("Control Max Width:");
        AspectPanel.add(lblControlMaxWidth);
        lblControlMaxWidth.setBounds(30, 110, 124, 14);

        pixelsPerCharacter.setOSetName("data");
        // ToInt is the formatter-verifier for all three numeric fields. handleSetCalled groups
        // these fields and appendColonInLabel under bAspectChanged.
        pixelsPerCharacter.setFormatterVerifier(new com.veldator.mvc.ToInt());
        pixelsPerCharacter.setHorizontalAlignment(4);
        pixelsPerCharacter.setSimpleHandler("pixelsPerCharacter");
        pixelsPerCharacter.setText("objectTextField1");
        AspectPanel.add(pixelsPerCharacter);
        pixelsPerCharacter.setBounds(160, 50, 40, 20);

        controlMinWidth.setOSetName("data");
        controlMinWidth.setFormatterVerifier(new com.veldator.mvc.ToInt());
        controlMinWidth.setHorizontalAlignment(4);
        controlMinWidth.setSimpleHandler("controlMinWidth");
        controlMinWidth.setText("objectTextField2");
        AspectPanel.add(controlMinWidth);
        controlMinWidth.setBounds(160, 80, 40, 20);

        controlMaxWidth.setOSetName("data");
        controlMaxWidth.setFormatterVerifier(new com.veldator.mvc.ToInt());
        controlMaxWidth.setHorizontalAlignment(4);
        controlMaxWidth.setSimpleHandler("controlMaxWidth");
        controlMaxWidth.setText("objectTextField3");
        AspectPanel.add(controlMaxWidth);
        controlMaxWidth.setBounds(160, 110, 40, 20);

        appendColonInLabel.setOSetName("data");
        appendColonInLabel.setSimpleHandler("appendColonInLabel");
        appendColonInLabel.setText("Append Colon In Label");
        AspectPanel.add(appendColonInLabel);
        appendColonInLabel.setBounds(160, 140, 170, 20);

        // labelJustification has no branch in handleSetCalled, so changing it raises only
        // bModified. setMode relies on this three-entry model.
        labelJustification.setOSetName("data");
        labelJustification.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {"Left", "Center", "Right"}));
        labelJustification.setSelPathNameToUse("data");
        labelJustification.setSimpleHandler("labelJustification");
        AspectPanel.add(labelJustification);
        labelJustification.setBounds(160, 20, 140, 20);

        lblPixelsPerCharacter1.setHorizontalAlignment(4);
        lblPixelsPerCharacter1.setText("Label Justification:");
        AspectPanel.add(lblPixelsPerCharacter1);
        lblPixelsPerCharacter1.setBounds(30, 20, 124, 14);

        tabbedPane.addTab("Aspect", AspectPanel);

        // ButtonsPanel has a component name, but setMode removes it in neither mode.
        ButtonsPanel.setLayout(new java.awt.BorderLayout());

        ButtonsPanel.setName("ButtonsPanel");
        // Three columns: full class name, variable name, and selected, shown as a Use in form
        // check box. The string arrays that follow name the same check box renderer and editor as
        // text, in the third position only.
        buttonsGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("buttons.fullClassName", "Full Class Name", 250, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("buttons.variableName", "Variable Name", 180, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("buttons.selected", "Use in form", 80, 2, true, true, null, com.veldator.mvc.CellEditorRenderer.getCheckBoxTableRenderer(), com.veldator.mvc.CellEditorRenderer.getCheckBoxEditor())
            }
        , new String[] {}
        , new String[] {
            null,
            null,
            "CellEditorRenderer.getCheckBoxTableRenderer()"
        }
        , new String[] {
            null,
            null,
            "CellEditorRenderer.getCheckBoxEditor()"
        }
        ));
        buttonsGrid.setSortable(true);
        ButtonGridScrollPane.setViewportView(buttonsGrid);

        ButtonsPanel.add(ButtonGridScrollPane, java.awt.BorderLayout.CENTER);

        buttonDefPanelEast.setLayout(new java.awt.BorderLayout());

        btnButtonRemove.setText("Remove");
        btnButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnButtonRemoveActionPerformed(evt);
            }
        });

        buttonDefPanelEast.add(btnButtonRemove, java.awt.BorderLayout.SOUTH);

        // Despite the Formatter in its name, this panel holds the Buttons tab's Move Up and Move
        // Down, whose handlers reorder data.getButtons.
        panelFormatterUpDown1.setLayout(null);

        panelFormatterUpDown1.setPreferredSize(new java.awt.Dimension(70, 70));
        btnFormatterMoveUp1.setText("Move Up");
        btnFormatterMoveUp1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterMoveUp1ActionPerformed(evt);
            }
        });

        panelFormatterUpDown1.add(btnFormatterMoveUp1);
        btnFormatterMoveUp1.setBounds(0, 0, 70, 19);

        btnFormatterMoveDown1.setText("Move Down");
        btnFormatterMoveDown1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormatterMoveDown1ActionPerformed(evt);
            }
        });

        panelFormatterUpDown1.add(btnFormatterMoveDown1);
        btnFormatterMoveDown1.setBounds(0, 40, 70, 19);

        buttonDefPanelEast.add(panelFormatterUpDown1, java.awt.BorderLayout.NORTH);

        ButtonsPanel.add(buttonDefPanelEast, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("Buttons", ButtonsPanel);

        VisualControlPanel.setLayout(new java.awt.BorderLayout());

        VisualControlPanel.setName("VisualControlPanelObject");
        VisualControlPanel.setOpaque(false);
        objPanelVisualControls.setLayout(new java.awt.BorderLayout());

        objPanelVisualControls.setOpaque(false);
        // Each row is one OptionsControl from objControls, shown by its short name and its full
        // class name.
        objVisualControlGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsControl) objControls.shortControlName", "ShortControlName", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsControl) objControls.fullControlName", "Full Path (Package and Class)", 375, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        // The grid names objControls as the selection path it updates, and every check box on the
        // right names that same path. The check boxes therefore show and edit the flags of the
        // control selected in the grid.
        objVisualControlGrid.setSelPathNamesToUpdate(new String[] {"objControls"});
        objVisualControlGrid.setSortable(true);
        // A keystroke in a cell moves focus into the cell editor, as with any JTable that has this
        // setting.
        objVisualControlGrid.setSurrendersFocusOnKeystroke(true);
        objVisualControlsGridScrollPane.setViewportView(objVisualControlGrid);

        objPanelVisualControls.add(objVisualControlsGridScrollPane, java.awt.BorderLayout.CENTER);

        VisualControlPanel.add(objPanelVisualControls, java.awt.BorderLayout.CENTER);

        // FlowLayout(0) is left alignment. At a width of 150, each 125-pixel check box wraps onto
        // its own line, so the boxes form a single column.
        objPanelVisualControlsOptions.setLayout(new java.awt.FlowLayout(0));

        objPanelVisualControlsOptions.setName("ObjectVisualControlsPanel");
        objPanelVisualControlsOptions.setPreferredSize(new java.awt.Dimension(150, 0));
        objControlsPrimaryKey.setOSetName("data");
        objControlsPrimaryKey.setSelPathNameToUse("objControls");
        objControlsPrimaryKey.setSimpleHandler("objControls.primaryKey");
        objControlsPrimaryKey.setText("Primary Key");
        objControlsPrimaryKey.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsPrimaryKey.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsPrimaryKey);

        objControlsChildKey.setOSetName("data");
        objControlsChildKey.setSelPathNameToUse("objControls");
        objControlsChildKey.setSimpleHandler("(com.veldator.dev.ObjectFormWizard.OptionsControl) objControls.childKey");
        objControlsChildKey.setText("Child Key");
        objControlsChildKey.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsChildKey.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsChildKey);

        objControlsRequired.setOSetName("data");
        objControlsRequired.setSelPathNameToUse("objControls");
        objControlsRequired.setSimpleHandler("objControls.required");
        objControlsRequired.setText("Required");
        objControlsRequired.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsRequired.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsRequired);

        objControlsUpperCase.setOSetName("data");
        objControlsUpperCase.setSelPathNameToUse("objControls");
        objControlsUpperCase.setSimpleHandler("objControls.upperCase");
        objControlsUpperCase.setText("Uppercase");
        objControlsUpperCase.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsUpperCase.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsUpperCase);

        objControlsEnabled.setOSetName("data");
        objControlsEnabled.setSelPathNameToUse("objControls");
        objControlsEnabled.setSimpleHandler("objControls.enabled");
        objControlsEnabled.setText("Enabled");
        objControlsEnabled.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsEnabled.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsEnabled);

        objControlsJustified.setOSetName("data");
        objControlsJustified.setSelPathNameToUse("objControls");
        objControlsJustified.setSimpleHandler("objControls.justified");
        objControlsJustified.setText("Justified");
        objControlsJustified.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsJustified.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsJustified);

        objControlsWidth.setOSetName("data");
        objControlsWidth.setSelPathNameToUse("objControls");
        objControlsWidth.setSimpleHandler("objControls.width");
        objControlsWidth.setText("Width");
        objControlsWidth.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsWidth.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsWidth);

        objControlsPopup.setOSetName("data");
        objControlsPopup.setSelPathNameToUse("objControls");
        objControlsPopup.setSimpleHandler("objControls.popup");
        objControlsPopup.setText("Popup");
        objControlsPopup.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsPopup.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsPopup);

        objControlsFormatterVerifier.setOSetName("data");
        objControlsFormatterVerifier.setSelPathNameToUse("objControls");
        objControlsFormatterVerifier.setSimpleHandler("objControls.formatterVerifier");
        objControlsFormatterVerifier.setText("Formatter");
        objControlsFormatterVerifier.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsFormatterVerifier.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsFormatterVerifier);

        objControlsLabelText.setOSetName("data");
        objControlsLabelText.setSelPathNameToUse("objControls");
        objControlsLabelText.setSimpleHandler("objControls.labelText");
        objControlsLabelText.setText("Label Text");
        objControlsLabelText.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsLabelText.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsLabelText);

        objControlsLabelJustified.setOSetName("data");
        objControlsLabelJustified.setSelPathNameToUse("objControls");
        objControlsLabelJustified.setSimpleHandler("objControls.labelJustified");
        objControlsLabelJustified.setText("Label Justified");
        objControlsLabelJustified.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsLabelJustified.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsLabelJustified);

        objControlsScrollbar.setOSetName("data");
        objControlsScrollbar.setSelPathNameToUse("objControls");
        objControlsScrollbar.setSimpleHandler("objControls.scrollbar");
        objControlsScrollbar.setText("Scrollbar");
        objControlsScrollbar.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsScrollbar.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsScrollbar);

        objControlsList.setOSetName("data");
        objControlsList.setSelPathNameToUse("objControls");
        objControlsList.setSimpleHandler("objControls.list");
        objControlsList.setText("List");
        objControlsList.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsList.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsList);

        objControlsAssociatedName.setOSetName("data");
        objControlsAssociatedName.setSelPathNameToUse("objControls");
        objControlsAssociatedName.setSimpleHandler("objControls.associatedName");
        objControlsAssociatedName.setText("Associated Name");
        objControlsAssociatedName.setMaximumSize(new java.awt.Dimension(0, 24));
        objControlsAssociatedName.setPreferredSize(new java.awt.Dimension(125, 20));
        objPanelVisualControlsOptions.add(objControlsAssociatedName);

        // Remove calls deleteRow on the object visual control grid.
        objRemoveControl.setText("Remove");
        objRemoveControl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                objRemoveControlActionPerformed(evt);
            }
        });

        objPanelVisualControlsOptions.add(objRemoveControl);

        VisualControlPanel.add(objPanelVisualControlsOptions, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("Visual Controls", VisualControlPanel);

        VisualControlsPanelRelational.setLayout(new java.awt.BorderLayout());

        VisualControlsPanelRelational.setName("VisualControlsPanelRelational");
        relPanelVisualControls.setLayout(new java.awt.BorderLayout());

        relPanelVisualControls.setOpaque(false);
        // The relational grid shows relControls, and its check boxes use relControls as their
        // selection path in the same way as the object side.
        relVisualControlGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsControl) relControls.shortControlName", "ShortControlName", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsControl) relControls.fullControlName", "Full Path (Package and Class)", 375, 2, true, true, null, null, null)
            }
        , new String[] {}
        , new String[] {}
        , new String[] {}
        ));
        relVisualControlGrid.setSelPathNamesToUpdate(new String[] {"relControls"});
        relVisualControlGrid.setSortable(true);
        relVisualControlGrid.setSurrendersFocusOnKeystroke(true);
        relVisualControlsGridScrollPane.setViewportView(relVisualControlGrid);

        relPanelVisualControls.add(relVisualControlsGridScrollPane, java.awt.BorderLayout.CENTER);

        VisualControlsPanelRelational.add(relPanelVisualControls, java.awt.BorderLayout.CENTER);

        relPanelVisualControlsOptions.setLayout(new java.awt.FlowLayout(0));

        relPanelVisualControlsOptions.setPreferredSize(new java.awt.Dimension(150, 0));
        relControlsPrimaryKey.setOSetName("data");
        relControlsPrimaryKey.setSelPathNameToUse("relControls");
        relControlsPrimaryKey.setSimpleHandler("relControls.primaryKey");
        relControlsPrimaryKey.setText("Primary Key");
        relControlsPrimaryKey.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsPrimaryKey.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsPrimaryKey);

        relControlsChildKey.setOSetName("data");
        relControlsChildKey.setSelPathNameToUse("relControls");
        relControlsChildKey.setSimpleHandler("relControls.childKey");
        relControlsChildKey.setText("Child Key");
        relControlsChildKey.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsChildKey.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsChildKey);

        relControlsRequired.setOSetName("data");
        relControlsRequired.setSelPathNameToUse("relControls");
        relControlsRequired.setSimpleHandler("relControls.required");
        relControlsRequired.setText("Required");
        relControlsRequired.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsRequired.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsRequired);

        relControlsUpperCase.setOSetName("data");
        relControlsUpperCase.setSelPathNameToUse("relControls");
        relControlsUpperCase.setSimpleHandler("relControls.upperCase");
        relControlsUpperCase.setText("Uppercase");
        relControlsUpperCase.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsUpperCase.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsUpperCase);

        relControlsEnabled.setOSetName("data");
        relControlsEnabled.setSelPathNameToUse("relControls");
        relControlsEnabled.setSimpleHandler("relControls.enabled");
        relControlsEnabled.setText("Enabled");
        relControlsEnabled.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsEnabled.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsEnabled);

        relControlsJustified.setOSetName("data");
        relControlsJustified.setSelPathNameToUse("relControls");
        relControlsJustified.setSimpleHandler("relControls.justified");
        relControlsJustified.setText("Justified");
        relControlsJustified.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsJustified.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsJustified);

        relControlsWidth.setOSetName("data");
        relControlsWidth.setSelPathNameToUse("relControls");
        relControlsWidth.setSimpleHandler("relControls.width");
        relControlsWidth.setText("Width");
        relControlsWidth.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsWidth.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsWidth);

        // The relational list has a Max Width check box with no object-side twin.
        relControlsMaxWidth.setOSetName("data");
        relControlsMaxWidth.setSelPathNameToUse("relControls");
        relControlsMaxWidth.setSimpleHandler("relControls.maxWidth");
        relControlsMaxWidth.setText("Max Width");
        relControlsMaxWidth.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsMaxWidth.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsMaxWidth);

        relControlsPopup.setOSetName("data");
        relControlsPopup.setSelPathNameToUse("relControls");
        relControlsPopup.setSimpleHandler("relControls.popup");
        relControlsPopup.setText("Popup");
        relControlsPopup.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsPopup.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsPopup);

        relControlsFormatterVerifier.setOSetName("data");
        relControlsFormatterVerifier.setSelPathNameToUse("relControls");
        relControlsFormatterVerifier.setSimpleHandler("relControls.formatterVerifier");
        relControlsFormatterVerifier.setText("Formatter");
        relControlsFormatterVerifier.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsFormatterVerifier.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsFormatterVerifier);

        relControlsLabelText.setOSetName("data");
        relControlsLabelText.setSelPathNameToUse("relControls");
        relControlsLabelText.setSimpleHandler("relControls.labelText");
        relControlsLabelText.setText("Label Text");
        relControlsLabelText.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsLabelText.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsLabelText);

        relControlsLabelJustified.setOSetName("data");
        relControlsLabelJustified.setSelPathNameToUse("relControls");
        relControlsLabelJustified.setSimpleHandler("relControls.labelJustified");
        relControlsLabelJustified.setText("Label Justified");
        relControlsLabelJustified.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsLabelJustified.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsLabelJustified);

        relControlsScrollbar.setOSetName("data");
        relControlsScrollbar.setSelPathNameToUse("relControls");
        relControlsScrollbar.setSimpleHandler("relControls.scrollbar");
        relControlsScrollbar.setText("Scrollbar");
        relControlsScrollbar.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsScrollbar.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsScrollbar);

        relControlsList.setOSetName("data");
        relControlsList.setSelPathNameToUse("relControls");
        relControlsList.setSimpleHandler("relControls.list");
        relControlsList.setText("List");
        relControlsList.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsList.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsList);

        relControlsAssociatedName.setOSetName("data");
        relControlsAssociatedName.setSelPathNameToUse("relControls");
        relControlsAssociatedName.setSimpleHandler("relControls.associatedName");
        relControlsAssociatedName.setText("Associated Name");
        relControlsAssociatedName.setMaximumSize(new java.awt.Dimension(0, 24));
        relControlsAssociatedName.setPreferredSize(new java.awt.Dimension(125, 20));
        relPanelVisualControlsOptions.add(relControlsAssociatedName);

        relRemoveControl.setText("Remove");
        relPanelVisualControlsOptions.add(relRemoveControl);

        VisualControlsPanelRelational.add(relPanelVisualControlsOptions, java.awt.BorderLayout.EAST);

        tabbedPane.addTab("Visual Controls", VisualControlsPanelRelational);

        // Five grid rows for five panels: popup button code, then the Hibernate, JDO, Cache and
        // Custom query code panels, each a template row like those on the IDE tab.
        OtherTemplatesPanelObject.setLayout(new java.awt.GridLayout(5, 1));

        OtherTemplatesPanelObject.setName("OtherTemplatesPanelObject");
        objPanelPopupButtonCode.setLayout(null);

        objPanelPopupButtonCode.setBorder(javax.swing.BorderFactory.createTitledBorder("Popup Button Code"));
        btnObjPopupButtonCodeList.setText("...");
        btnObjPopupButtonCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjPopupButtonCodeListActionPerformed(evt);
            }
        });

        objPanelPopupButtonCode.add(btnObjPopupButtonCodeList);
        btnObjPopupButtonCodeList.setBounds(570, 20, 27, 20);

        btnObjPopupButtonCodeRemove.setText("Remove");
        btnObjPopupButtonCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjPopupButtonCodeRemoveActionPerformed(evt);
            }
        });

        objPanelPopupButtonCode.add(btnObjPopupButtonCodeRemove);
        btnObjPopupButtonCodeRemove.setBounds(600, 30, 69, 19);

        btnObjPopupButtonCodeAdd.setText("Add");
        btnObjPopupButtonCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjPopupButtonCodeAddActionPerformed(evt);
            }
        });

        objPanelPopupButtonCode.add(btnObjPopupButtonCodeAdd);
        btnObjPopupButtonCodeAdd.setBounds(600, 10, 69, 19);

        objPopupButtonCode.setOSetName("data");
        objPopupButtonCode.setEditable(false);
        objPopupButtonCode.setSimpleHandler("objPopupButtonCodeCurrent");
        objPopupButtonCode.setName("Object Popup Button Template");
        objPanelPopupButtonCode.add(objPopupButtonCode);
        objPopupButtonCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelObject.add(objPanelPopupButtonCode);

        // setMode hides this panel, together with the JDO and Cache panels, in relational mode.
        panelHibernateQueryCode.setLayout(null);

        panelHibernateQueryCode.setBorder(javax.swing.BorderFactory.createTitledBorder("Hibernate Provider Query Code"));
        btnHibernateQueryCodeList.setText("...");
        btnHibernateQueryCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHibernateQueryCodeListActionPerformed(evt);
            }
        });

        panelHibernateQueryCode.add(btnHibernateQueryCodeList);
        btnHibernateQueryCodeList.setBounds(570, 20, 27, 20);

        btnHibernateQueryCodeRemove.setText("Remove");
        btnHibernateQueryCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHibernateQueryCodeRemoveActionPerformed(evt);
            }
        });

        panelHibernateQueryCode.add(btnHibernateQueryCodeRemove);
        btnHibernateQueryCodeRemove.setBounds(600, 30, 69, 19);

        btnHibernateQueryCodeAdd.setText("Add");
        btnHibernateQueryCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHibernateQueryCodeAddActionPerformed(evt);
            }
        });

        panelHibernateQueryCode.add(btnHibernateQueryCodeAdd);
        btnHibernateQueryCodeAdd.setBounds(600, 10, 69, 19);

        hibernateQueryCode.setOSetName("data");
        hibernateQueryCode.setEditable(false);
        // hibernateQueryCurrent is this field's template type key. handleSetCalled puts this
        // field, the other query fields and objPopupButtonCode under bQueryChanged.
        hibernateQueryCode.setSimpleHandler("hibernateQueryCurrent");
        hibernateQueryCode.setName("Object Hibernate Template");
        panelHibernateQueryCode.add(hibernateQueryCode);
        hibernateQueryCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelObject.add(panelHibernateQueryCode);

        panelJdoQueryCode.setLayout(null);

        panelJdoQueryCode.setBorder(javax.swing.BorderFactory.createTitledBorder("JDO Provider Query Code"));
        btnJdoQueryCodeList.setText("...");
        btnJdoQueryCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnJdoQueryCodeListActionPerformed(evt);
            }
        });

        panelJdoQueryCode.add(btnJdoQueryCodeList);
        btnJdoQueryCodeList.setBounds(570, 20, 27, 20);

        btnJdoQueryCodeRemove.setText("Remove");
        btnJdoQueryCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnJdoQueryCodeRemoveActionPerformed(evt);
            }
        });

        panelJdoQueryCode.add(btnJdoQueryCodeRemove);
        btnJdoQueryCodeRemove.setBounds(600, 30, 69, 19);

        btnJdoQueryCodeAdd.setText("Add");
        btnJdoQueryCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnJdoQueryCodeAddActionPerformed(evt);
            }
        });

        panelJdoQueryCode.add(btnJdoQueryCodeAdd);
        btnJdoQueryCodeAdd.setBounds(600, 10, 69, 19);

        jdoQueryCode.setOSetName("data");
        jdoQueryCode.setEditable(false);
        jdoQueryCode.setSimpleHandler("jdoQueryCurrent");
        jdoQueryCode.setName("Object JDO Template");
        panelJdoQueryCode.add(jdoQueryCode);
        jdoQueryCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelObject.add(panelJdoQueryCode);

        panelCacheQueryCode.setLayout(null);

        panelCacheQueryCode.setBorder(javax.swing.BorderFactory.createTitledBorder("Cache Provider Query Code"));
        btnCacheQueryCodeList.setText("...");
        btnCacheQueryCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheQueryCodeListActionPerformed(evt);
            }
        });

        panelCacheQueryCode.add(btnCacheQueryCodeList);
        btnCacheQueryCodeList.setBounds(570, 20, 27, 20);

        btnCacheQueryCodeRemove.setText("Remove");
        btnCacheQueryCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheQueryCodeRemoveActionPerformed(evt);
            }
        });

        panelCacheQueryCode.add(btnCacheQueryCodeRemove);
        btnCacheQueryCodeRemove.setBounds(600, 30, 69, 19);

        btnCacheQueryCodeAdd.setText("Add");
        btnCacheQueryCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheQueryCodeAddActionPerformed(evt);
            }
        });

        panelCacheQueryCode.add(btnCacheQueryCodeAdd);
        btnCacheQueryCodeAdd.setBounds(600, 10, 69, 19);

        cacheQueryCode.setOSetName("data");
        cacheQueryCode.setEditable(false);
        cacheQueryCode.setSimpleHandler("cacheQueryCurrent");
        cacheQueryCode.setName("Object Cache Template");
        panelCacheQueryCode.add(cacheQueryCode);
        cacheQueryCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelObject.add(panelCacheQueryCode);

        panelCustomQueryCode.setLayout(null);

        panelCustomQueryCode.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Provider Query Code"));
        btnCustomQueryCodeList.setText("...");
        btnCustomQueryCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCustomQueryCodeListActionPerformed(evt);
            }
        });

        panelCustomQueryCode.add(btnCustomQueryCodeList);
        btnCustomQueryCodeList.setBounds(570, 20, 27, 20);

        btnCustomQueryCodeRemove.setText("Remove");
        btnCustomQueryCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCustomQueryCodeRemoveActionPerformed(evt);
            }
        });

        panelCustomQueryCode.add(btnCustomQueryCodeRemove);
        btnCustomQueryCodeRemove.setBounds(600, 30, 69, 19);

        btnCustomQueryCodeAdd.setText("Add");
        btnCustomQueryCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCustomQueryCodeAddActionPerformed(evt);
            }
        });

        panelCustomQueryCode.add(btnCustomQueryCodeAdd);
        btnCustomQueryCodeAdd.setBounds(600, 10, 69, 19);

        customQueryCode.setOSetName("data");
        customQueryCode.setEditable(false);
        customQueryCode.setSimpleHandler("customQueryCurrent");
        customQueryCode.setName("Object Custom Template");
        panelCustomQueryCode.add(customQueryCode);
        customQueryCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelObject.add(panelCustomQueryCode);

        tabbedPane.addTab("Other Templates", OtherTemplatesPanelObject);

        // Four rows with zero columns, so the single popup button panel takes the top quarter of
        // the tab.
        OtherTemplatesPanelRelational.setLayout(new java.awt.GridLayout(4, 0));

        OtherTemplatesPanelRelational.setName("OtherTemplatesPanelRelational");
        relPanelPopupButtonCode.setLayout(null);

        relPanelPopupButtonCode.setBorder(javax.swing.BorderFactory.createTitledBorder("Popup Button Code"));
        btnRelPopupButtonCodeList.setText("...");
        btnRelPopupButtonCodeList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelPopupButtonCodeListActionPerformed(evt);
            }
        });

        relPanelPopupButtonCode.add(btnRelPopupButtonCodeList);
        btnRelPopupButtonCodeList.setBounds(570, 20, 27, 20);

        btnRelPopupButtonCodeRemove.setText("Remove");
        btnRelPopupButtonCodeRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelPopupButtonCodeRemoveActionPerformed(evt);
            }
        });

        relPanelPopupButtonCode.add(btnRelPopupButtonCodeRemove);
        btnRelPopupButtonCodeRemove.setBounds(600, 30, 69, 19);

        btnRelPopupButtonCodeAdd.setText("Add");
        btnRelPopupButtonCodeAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRelPopupButtonCodeAddActionPerformed(evt);
            }
        });

        relPanelPopupButtonCode.add(btnRelPopupButtonCodeAdd);
        btnRelPopupButtonCodeAdd.setBounds(600, 10, 69, 19);

        relPopupButtonCode.setOSetName("data");
        relPopupButtonCode.setEditable(false);
        relPopupButtonCode.setSimpleHandler("relPopupButtonCodeCurrent");
        relPopupButtonCode.setName("Relational Popup Button Template");
        relPanelPopupButtonCode.add(relPopupButtonCode);
        relPopupButtonCode.setBounds(10, 20, 560, 20);

        OtherTemplatesPanelRelational.add(relPanelPopupButtonCode);

        tabbedPane.addTab("Other Templates", OtherTemplatesPanelRelational);

        PreferedLengthPanelRelational.setLayout(new java.awt.BorderLayout());

        // The variable is spelled PreferedLength, but setMode removes this tab in object mode by
        // the component name PreferredLengthPanelRelational.
        PreferedLengthPanelRelational.setName("PreferredLengthPanelRelational");
        // The columns are Name, an integer Length checked by ToInt, and a Preferred Length check
        // box. The string arrays that follow repeat the ToInt, renderer and editor as text in
        // matching positions.
        preferredLengthGrid.setModel(new com.veldator.mvc.OTableModel("data", false, new com.veldator.mvc.OTableColumn[] {
                new com.veldator.mvc.OTableColumn("preferredLength.name", "Name", 175, 2, true, true, null, null, null),
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsPreferredLength) preferredLength.length", "Length", 75, 2, true, true, new com.veldator.mvc.ToInt(), null, null),
                new com.veldator.mvc.OTableColumn("(com.veldator.dev.ObjectFormWizard.OptionsPreferredLength) preferredLength.preferredLength", "Preferred Length", 125, 2, true, true, null, com.veldator.mvc.CellEditorRenderer.getCheckBoxTableRenderer(), com.veldator.mvc.CellEditorRenderer.getCheckBoxEditor())
            }
        , new String[] {
            null,
            "new ToInt()",
            ""
        }
        , new String[] {
            null,
            null,
            "CellEditorRenderer.getCheckBoxTableRenderer()"
        }
        , new String[] {
            null,
            null,
            "CellEditorRenderer.getCheckBoxEditor()"
        }
        ));
        // Like the visual control grids, this grid publishes its selected row under the path name
        // preferredLength.
        preferredLengthGrid.setSelPathNamesToUpdate(new String[] {"preferredLength"});
        preferredLengthGrid.setSortable(true);
        preferredLengthGrid.setSurrendersFocusOnKeystroke(true);
        panelPreferedLength.setViewportView(preferredLengthGrid);

        PreferedLengthPanelRelational.add(panelPreferedLength, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab("Preferred Length", PreferedLengthPanelRelational);

        // The tab pane fills the DPanel's centre, so every bound view sits inside the panel that
        // owns the "data" set.
        dPanel.add(tabbedPane, java.awt.BorderLayout.CENTER);

        // The south strip holds OK and Cancel outside the tab pane, so both stay visible on every
        // tab.
        panelSouth.setOpaque(false);
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        panelSouth.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        panelSouth.add(btnCancel);

        dPanel.add(panelSouth, java.awt.BorderLayout.SOUTH);

        texturedPanel.add(dPanel, java.awt.BorderLayout.CENTER);

        // texturedPanel fills the content pane; setMode later sets its preferred width to 775
        // pixels.
        getContentPane().add(texturedPanel, java.awt.BorderLayout.CENTER);

        // This first pack sizes the dialog for all fifteen tabs. setMode packs again after
        // removing one mode's tabs.
        pack();
    }//GEN-END:initComponents

    /**
     * This handler and the next two pass customQueryCode to the shared popup helpers, so
     * customQueryCurrent is their template type key and bQueryChanged is their flag.
     */
    private void btnCustomQueryCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCustomQueryCodeAddActionPerformed
    	doPopupAdd(customQueryCode);
    }//GEN-LAST:event_btnCustomQueryCodeAddActionPerformed

    private void btnCustomQueryCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCustomQueryCodeRemoveActionPerformed
    	doPopupRemove(customQueryCode);
    }//GEN-LAST:event_btnCustomQueryCodeRemoveActionPerformed

    private void btnCustomQueryCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCustomQueryCodeListActionPerformed
    	doPopupList(customQueryCode);
    }//GEN-LAST:event_btnCustomQueryCodeListActionPerformed

    /**
     * The relational delete buttons call deleteRow on their grid. handleSetCalled has no branch
     * for the relational formatter grids, so edits reported from them raise only bModified.
     */
    private void btnFormatterCodeRemoveRelationalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterCodeRemoveRelationalActionPerformed
    	oTableFormatterCodeRelational.deleteRow();
    }//GEN-LAST:event_btnFormatterCodeRemoveRelationalActionPerformed

    private void btnClassFormatterRemoveRelationalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassFormatterRemoveRelationalActionPerformed
    	oTableClassFormattersRelational.deleteRow();
    }//GEN-LAST:event_btnClassFormatterRemoveRelationalActionPerformed

    private void btnClassPathDeleteRelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathDeleteRelActionPerformed
    	classPathGridRelational.deleteRow();
    }//GEN-LAST:event_btnClassPathDeleteRelActionPerformed

    /**
     * The move handlers pass the grid, the options object and the grid's current array to
     * OFWHelper. The array is read at click time, so it includes any paths appended since the
     * dialog opened.
     */
    private void btnClassPathMoveDownRelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathMoveDownRelActionPerformed
    	OFWHelper.moveDown(classPathGridRelational, data, data.getRelClassPaths());
    }//GEN-LAST:event_btnClassPathMoveDownRelActionPerformed

    /**
     * Adds one or more files or folders to the relational class paths, skipping any that are
     * already listed.
     */
    private void btnChooseClassPathRelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnChooseClassPathRelActionPerformed
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        // Several entries can be chosen at once, and each selected file or folder becomes its own
        // class path entry.
        chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);        	
        chooser.setMultiSelectionEnabled(true);
        chooser.setAcceptAllFileFilterUsed(true);
        // The starting folder is the last one remembered for relational class paths. If none is
        // remembered, it is the parent of the folder named by the ide.web.project.root.dir IDE
        // property, when that folder exists.
        String lastFolder = OptionsData.getOptionsData().getRelClassPaths_LastOpenFolder();
        if (lastFolder == null || lastFolder.length() == 0) {
            lastFolder = DevUtilities.getIdeProps().getProperty("ide.web.project.root.dir", "");
            File f = new File(lastFolder);
            if (f.exists())
            	lastFolder = f.getParent();
        }
        if (lastFolder != null && lastFolder.length() > 0)
        	chooser.setCurrentDirectory(new File(lastFolder));        	
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
        	boolean pathAdded = false;
        	// dataPaths starts as the current array and is replaced on each append. Later
        	// selections are therefore checked against paths added earlier in the same pass as
        	// well.
        	String[] dataPaths = data.getRelClassPaths();        		
        	File[] paths = chooser.getSelectedFiles();
        	for (int i = 0; i < paths.length; i++) {
        		File path = paths[i];
                String selectedPath = path.getAbsolutePath();
                boolean pathExists = false;
                // Duplicates are found by exact string equality with the absolute path. With
                // {"/p/lib"} stored and both /p/lib and /p/x.jar selected, /p/lib is reported and
                // skipped, and the array becomes {"/p/lib", "/p/x.jar"}.
                for (int k = 0; k < dataPaths.length; k++) {
                	String testPath = dataPaths[k];
                	if (testPath.equals(selectedPath)) {
                		pathExists = true;
                		break;                		
                	}
                }
                if (! pathExists) {       
            		// appendToArray's result is cast back to String[] and replaces the local
            		// array.
            		dataPaths = (String[])Utility.appendToArray(dataPaths, selectedPath);
            		pathAdded = true;
                } else {
                	Msg.show(this, "<HTML>The path below is already in the classpath:<br><br><b>" + Utility.quoteCharacters(selectedPath) + "</b>");
                }
        	}
        	// This block runs only when at least one path was added. The array goes back into data
        	// and the grid is redrawn. The first selected entry's own absolute path, even if it
        	// was a duplicate, becomes the next start folder, and the handle-set event raises
        	// bClassPathRelChanged and bModified.
        	if (pathAdded) {
        		data.setRelClassPaths(dataPaths);
        		classPathGridRelational.showChanges();
	            OptionsData.getOptionsData().setRelClassPaths_LastOpenFolder(paths[0].getAbsolutePath());        		
            	dPanel.fireHandleSetCalled(classPathGridRelational, data, null, new int[] {-1}, null);        		
        	}
        }
    }//GEN-LAST:event_btnChooseClassPathRelActionPerformed

    private void btnClassPathMoveUpRelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathMoveUpRelActionPerformed
    	OFWHelper.moveUp(classPathGridRelational, data, data.getRelClassPaths());
    }//GEN-LAST:event_btnClassPathMoveUpRelActionPerformed

    /**
     * This handler and the next two pass relJbuilderTemplate to the popup helpers with type key
     * relJbuilderTemplateCurrent; handleSetCalled gives this field no flag of its own.
     */
    private void btnRelJbuilderTemplateListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelJbuilderTemplateListActionPerformed
    	doPopupList(relJbuilderTemplate);    	
    }//GEN-LAST:event_btnRelJbuilderTemplateListActionPerformed

    private void btnRelJbuilderTemplateRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelJbuilderTemplateRemoveActionPerformed
    	doPopupRemove(relJbuilderTemplate);
    }//GEN-LAST:event_btnRelJbuilderTemplateRemoveActionPerformed

    private void btnRelJbuilderTemplateAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelJbuilderTemplateAddActionPerformed
    	doPopupAdd(relJbuilderTemplate);
    }//GEN-LAST:event_btnRelJbuilderTemplateAddActionPerformed

    private void btnRelNetbeansTemplateListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelNetbeansTemplateListActionPerformed
    	doPopupList(relNetbeansTemplate);
    }//GEN-LAST:event_btnRelNetbeansTemplateListActionPerformed

    private void btnRelNetbeansTemplateRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelNetbeansTemplateRemoveActionPerformed
    	doPopupRemove(relNetbeansTemplate);
    }//GEN-LAST:event_btnRelNetbeansTemplateRemoveActionPerformed

    private void btnRelNetbeansTemplateAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelNetbeansTemplateAddActionPerformed
    	doPopupAdd(relNetbeansTemplate);
    }//GEN-LAST:event_btnRelNetbeansTemplateAddActionPerformed

    /**
     * The relational popup button code buttons use type key relPopupButtonCodeCurrent, which
     * handleSetCalled also leaves without a flag of its own.
     */
    private void btnRelPopupButtonCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelPopupButtonCodeListActionPerformed
    	doPopupList(relPopupButtonCode);
    }//GEN-LAST:event_btnRelPopupButtonCodeListActionPerformed

    private void btnRelPopupButtonCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelPopupButtonCodeRemoveActionPerformed
    	doPopupRemove(relPopupButtonCode);                 
    }//GEN-LAST:event_btnRelPopupButtonCodeRemoveActionPerformed

    private void btnRelPopupButtonCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRelPopupButtonCodeAddActionPerformed
    	doPopupAdd(relPopupButtonCode);                 
    }//GEN-LAST:event_btnRelPopupButtonCodeAddActionPerformed

    /**
     * The Cache query buttons use type key cacheQueryCurrent and fall under bQueryChanged in
     * handleSetCalled.
     */
    private void btnCacheQueryCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCacheQueryCodeListActionPerformed
    	doPopupList(cacheQueryCode);                 
    }//GEN-LAST:event_btnCacheQueryCodeListActionPerformed

    private void btnCacheQueryCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCacheQueryCodeRemoveActionPerformed
    	doPopupRemove(cacheQueryCode);                 
    }//GEN-LAST:event_btnCacheQueryCodeRemoveActionPerformed

    private void btnCacheQueryCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCacheQueryCodeAddActionPerformed
    	doPopupAdd(cacheQueryCode);                 
    }//GEN-LAST:event_btnCacheQueryCodeAddActionPerformed

    /**
     * The editor grid's move and remove handlers act on data.getEditors, in the same way as the
     * renderer handlers.
     */
    private void btnEditorMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditorMoveUpActionPerformed
    	OFWHelper.moveUp(editorGrid, data, data.getEditors());                 
    }//GEN-LAST:event_btnEditorMoveUpActionPerformed

    private void btnEditorMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditorMoveDownActionPerformed
    	OFWHelper.moveDown(editorGrid, data, data.getEditors());                                   
    }//GEN-LAST:event_btnEditorMoveDownActionPerformed

    private void btnEditorRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditorRemoveActionPerformed
    	editorGrid.deleteRow();
    }//GEN-LAST:event_btnEditorRemoveActionPerformed

    /**
     * The object class formatter handlers move rows of data.getObjClassFormatters through
     * OFWHelper, or delete the grid row.
     */
    private void btnClassFormatterMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassFormatterMoveUpActionPerformed
    	OFWHelper.moveUp(oTableClassFormatters, data, data.getObjClassFormatters()); 
    }//GEN-LAST:event_btnClassFormatterMoveUpActionPerformed

    private void btnClassFormatterMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassFormatterMoveDownActionPerformed
    	OFWHelper.moveDown(oTableClassFormatters, data, data.getObjClassFormatters());    	
    }//GEN-LAST:event_btnClassFormatterMoveDownActionPerformed

    private void btnClassFormatterRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassFormatterRemoveActionPerformed
    	oTableClassFormatters.deleteRow();
    }//GEN-LAST:event_btnClassFormatterRemoveActionPerformed

    private void btnFormatterCodeMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterCodeMoveUpActionPerformed
    	OFWHelper.moveUp(oTableFormatterCode, data, data.getObjFormatterCode());                 
    }//GEN-LAST:event_btnFormatterCodeMoveUpActionPerformed

    private void btnFormatterCodeMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterCodeMoveDownActionPerformed
    	OFWHelper.moveDown(oTableFormatterCode, data, data.getObjFormatterCode());                 
    }//GEN-LAST:event_btnFormatterCodeMoveDownActionPerformed

    private void btnFormatterCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterCodeRemoveActionPerformed
    	oTableFormatterCode.deleteRow();
    }//GEN-LAST:event_btnFormatterCodeRemoveActionPerformed

    /**
     * These handlers reorder data.getButtons despite the Formatter in their names; the buttons
     * grid reports its edits under bButtonsGridChanged.
     */
    private void btnFormatterMoveDown1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterMoveDown1ActionPerformed
    	OFWHelper.moveDown(buttonsGrid, data, data.getButtons());                  
    }//GEN-LAST:event_btnFormatterMoveDown1ActionPerformed

    private void btnFormatterMoveUp1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFormatterMoveUp1ActionPerformed
    	OFWHelper.moveUp(buttonsGrid, data, data.getButtons());                  
    }//GEN-LAST:event_btnFormatterMoveUp1ActionPerformed

    /**
     * Removes a row of the object visual control grid with deleteRow.
     */
    private void objRemoveControlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_objRemoveControlActionPerformed
    	objVisualControlGrid.deleteRow();
    }//GEN-LAST:event_objRemoveControlActionPerformed

    private void btnButtonRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnButtonRemoveActionPerformed
    	buttonsGrid.deleteRow();
    }//GEN-LAST:event_btnButtonRemoveActionPerformed

    private void btnRendererMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRendererMoveUpActionPerformed
    	OFWHelper.moveUp(rendererGrid, data, data.getRenderers());
    }//GEN-LAST:event_btnRendererMoveUpActionPerformed

    private void btnRendererMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRendererMoveDownActionPerformed
    	OFWHelper.moveDown(rendererGrid, data, data.getRenderers());
    }//GEN-LAST:event_btnRendererMoveDownActionPerformed

    private void btnRendererRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRendererRemoveActionPerformed
    	rendererGrid.deleteRow();
    }//GEN-LAST:event_btnRendererRemoveActionPerformed

    /**
     * The JDO query buttons use type key jdoQueryCurrent and fall under bQueryChanged in
     * handleSetCalled.
     */
    private void btnJdoQueryCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnJdoQueryCodeRemoveActionPerformed
    	doPopupRemove(jdoQueryCode);                 
    }//GEN-LAST:event_btnJdoQueryCodeRemoveActionPerformed

    private void btnJdoQueryCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnJdoQueryCodeAddActionPerformed
    	doPopupAdd(jdoQueryCode);                 
    }//GEN-LAST:event_btnJdoQueryCodeAddActionPerformed

    private void btnJdoQueryCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnJdoQueryCodeListActionPerformed
    	doPopupList(jdoQueryCode);                 
    }//GEN-LAST:event_btnJdoQueryCodeListActionPerformed

    private void btnHibernateQueryCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHibernateQueryCodeRemoveActionPerformed
    	doPopupRemove(hibernateQueryCode);                 
    }//GEN-LAST:event_btnHibernateQueryCodeRemoveActionPerformed

    private void btnHibernateQueryCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHibernateQueryCodeAddActionPerformed
    	doPopupAdd(hibernateQueryCode);                 
    }//GEN-LAST:event_btnHibernateQueryCodeAddActionPerformed

    private void btnHibernateQueryCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHibernateQueryCodeListActionPerformed
    	doPopupList(hibernateQueryCode);                 
    }//GEN-LAST:event_btnHibernateQueryCodeListActionPerformed

    /**
     * The object popup button code buttons use type key objPopupButtonCodeCurrent, which
     * handleSetCalled also groups under bQueryChanged.
     */
    private void btnObjPopupButtonCodeListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjPopupButtonCodeListActionPerformed
    	doPopupList(objPopupButtonCode);                 
    }//GEN-LAST:event_btnObjPopupButtonCodeListActionPerformed

    private void btnObjPopupButtonCodeRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjPopupButtonCodeRemoveActionPerformed
    	doPopupRemove(objPopupButtonCode);
    }//GEN-LAST:event_btnObjPopupButtonCodeRemoveActionPerformed

    private void btnObjPopupButtonCodeAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjPopupButtonCodeAddActionPerformed
    	doPopupAdd(objPopupButtonCode);                                 
    }//GEN-LAST:event_btnObjPopupButtonCodeAddActionPerformed

    /**
     * The object Eclipse template buttons use type key objJbuilderTemplateCurrent, and their edits
     * raise bJbuilderTemplateChanged.
     */
    private void btnObjJbuilderTemplateListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjJbuilderTemplateListActionPerformed
    	doPopupList(objJbuilderTemplate);                 
    }//GEN-LAST:event_btnObjJbuilderTemplateListActionPerformed

    private void btnObjJbuilderTemplateAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjJbuilderTemplateAddActionPerformed
    	doPopupAdd(objJbuilderTemplate);                 
    }//GEN-LAST:event_btnObjJbuilderTemplateAddActionPerformed

    private void btnObjJbuilderTemplateRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjJbuilderTemplateRemoveActionPerformed
    	doPopupRemove(objJbuilderTemplate);                 
    }//GEN-LAST:event_btnObjJbuilderTemplateRemoveActionPerformed

    /**
     * The object NetBeans template buttons use type key objNetbeansTemplateCurrent, and their
     * edits raise bNetbeansTemplateChanged.
     */
    private void btnObjNetbeansTemplateRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjNetbeansTemplateRemoveActionPerformed
    	doPopupRemove(objNetbeansTemplate);
    }//GEN-LAST:event_btnObjNetbeansTemplateRemoveActionPerformed

    private void btnObjNetbeansTemplateAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjNetbeansTemplateAddActionPerformed
    	doPopupAdd(objNetbeansTemplate);
    }//GEN-LAST:event_btnObjNetbeansTemplateAddActionPerformed

    private void btnObjNetbeansTemplateListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnObjNetbeansTemplateListActionPerformed
    	doPopupList(objNetbeansTemplate);
    }//GEN-LAST:event_btnObjNetbeansTemplateListActionPerformed

    /**
     * The stored options are re-read with OptionsData.readOptions before closeWindow runs. Any
     * background resetAll that closeWindow starts therefore calls getOptionsData only after that
     * read.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        OptionsData.readOptions();
    	closeWindow();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Object-side twin of the relational chooser handler, using objClassPaths and the object
     * last-folder setting, with the same duplicate check and start-folder rules.
     */
    private void btnChooseClassPathActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnChooseClassPathActionPerformed
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);        	
        chooser.setMultiSelectionEnabled(true);
        chooser.setAcceptAllFileFilterUsed(true);
        String lastFolder = OptionsData.getOptionsData().getObjClassPaths_LastOpenFolder();
        if (lastFolder == null || lastFolder.length() == 0) {
            lastFolder = DevUtilities.getIdeProps().getProperty("ide.web.project.root.dir", "");
            File f = new File(lastFolder);
            if (f.exists())
            	lastFolder = f.getParent();
        }
        if (lastFolder != null && lastFolder.length() > 0)
        	chooser.setCurrentDirectory(new File(lastFolder));        	
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
        	boolean pathAdded = false;
        	String[] dataPaths = data.getObjClassPaths();        		
        	File[] paths = chooser.getSelectedFiles();
        	for (int i = 0; i < paths.length; i++) {
        		File path = paths[i];
                String selectedPath = path.getAbsolutePath();
                boolean pathExists = false;
                for (int k = 0; k < dataPaths.length; k++) {
                	String testPath = dataPaths[k];
                	if (testPath.equals(selectedPath)) {
                		pathExists = true;
                		break;                		
                	}
                }
                if (! pathExists) {       
            		dataPaths = (String[])Utility.appendToArray(dataPaths, selectedPath);
            		pathAdded = true;
                } else {
                	Msg.show(this, "<HTML>The path below is already in the classpath:<br><br><b>" + Utility.quoteCharacters(selectedPath) + "</b>");
                }
        	}
        	// When anything was added, the handle-set event raises bClassPathObjChanged and
        	// bModified. The absolute path of the first selected entry, file or folder, becomes
        	// the next start folder.
        	if (pathAdded) {
        		data.setObjClassPaths(dataPaths);
        		classPathGridObject.showChanges();
	            OptionsData.getOptionsData().setObjClassPaths_LastOpenFolder(paths[0].getAbsolutePath());        		
            	dPanel.fireHandleSetCalled(classPathGridObject, data, null, new int[] {-1}, null);        		
        	}
        }
    }//GEN-LAST:event_btnChooseClassPathActionPerformed

    /**
     * Saves first and closes only if the save succeeds. A failing save is shown, and the dialog
     * stays open with its edits. OK doesn't go through closeWindow, so no background reset runs
     * and the change flags keep their values for the getters.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        try {
            save();
            boolean flag = isExitVM(); 
            Utility.closeForm(this, flag);
        } catch (java.lang.Exception ex) {
            DevUtilities.showExceptionMessage(ex, this);
        }
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnClassPathMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathMoveUpActionPerformed
    	OFWHelper.moveUp(classPathGridObject, data, data.getObjClassPaths());
    }//GEN-LAST:event_btnClassPathMoveUpActionPerformed

    private void btnClassPathMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathMoveDownActionPerformed
    	OFWHelper.moveDown(classPathGridObject, data, data.getObjClassPaths());    	
    }//GEN-LAST:event_btnClassPathMoveDownActionPerformed

    /**
     * Deletes a row of the object class path grid with deleteRow.
     */
    private void btnClassPathDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClassPathDeleteActionPerformed
    	classPathGridObject.deleteRow(); 
    }//GEN-LAST:event_btnClassPathDeleteActionPerformed

    /** Reloads the stored options and closes the dialog. */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        // As with Cancel, the stored options are re-read before closeWindow can start its reload.
        OptionsData.readOptions();
        closeWindow();
    }//GEN-LAST:event_exitForm

    /**
     * When the dialog was modified and the exit flag is clear, starts a background resetAll so
     * that the next showing displays freshly loaded options. It then closes through
     * Utility.closeForm in every case.
     */
    private void closeWindow() {
        if ((! isExitVM()) && (bModified)) {    
            // The reload runs on a daemon thread, so closing doesn't wait for it and the thread
            // doesn't keep the JVM alive. resetAll also clears every change flag, so once it
            // finishes the getters report false.
            java.lang.Thread t = new java.lang.Thread() {
                public void run() {
                    try {
                        resetAll(dialogMode);
                    } catch (java.lang.Exception ex) {
                        DevUtilities.showExceptionMessage(ex, Options.this);
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }
        // The exit flag is read again here and handed to Utility.closeForm as its second argument.
        boolean flag = isExitVM(); 
        Utility.closeForm(this, flag);    	
    }

    
    /**
     * DPanel calls this for each value a view reports, because the constructor registered the
     * dialog as its handle-set listener. The class path and template add handlers call it too,
     * through fireHandleSetCalled. bModified is raised on every call.
     */
    public void handleSetCalled(com.veldator.mvc.DView view, Object object, Object internalValue, int[] positionInDataColumn, java.util.Map paramMap) {
        OptionsData data = (OptionsData)object;                
        bModified = true;
        // The branches are exclusive, and the first view that matches wins. The aspect group
        // covers the three numeric fields and appendColonInLabel. The query group covers the four
        // query fields and objPopupButtonCode. Views with no branch, such as the relational
        // template fields, labelJustification, relVisualControlGrid or preferredLengthGrid, raise
        // only bModified.
        if (view == classPathGridObject)
            bClassPathObjChanged = true;
        else if (view == classPathGridRelational)
            bClassPathRelChanged = true;        
        else if (view == rendererGrid)
            bRendererGridChanged = true;
        else if (view == editorGrid)
            bEditorGridChanged = true;
        else if (view == oTableFormatterCode)
            bFormatterCodeGridChanged = true;
        else if (view == oTableClassFormatters)
            bClassFormatterGridChanged = true;        
        else if (view == objVisualControlGrid)
            bVisualControlGridChanged = true;        
        else if (view == objNetbeansTemplate)
            bNetbeansTemplateChanged = true;        
        else if (view == objJbuilderTemplate)
            bJbuilderTemplateChanged = true;        
        else if (view == pixelsPerCharacter || view == controlMinWidth || view == controlMaxWidth || view == appendColonInLabel)
            bAspectChanged = true;        
        else if (view == buttonsGrid)
            bButtonsGridChanged = true;
        else if (view == jdoQueryCode || view == hibernateQueryCode  || view == customQueryCode || view == cacheQueryCode || view == objPopupButtonCode)
            bQueryChanged = true;
        
        // With a null old value, firePropertyChange never drops the event as unchanged, so every
        // edit notifies listeners registered for optionsModified, with the dialog itself as the
        // new value.
        firePropertyChange("optionsModified", null, this);

    }
	
    /**
     * btnOKActionPerformed and closeWindow read this value and pass it on to Utility.closeForm.
     */
    public boolean isExitVM() {
        return(bExit);
    }    

    /**
     * Setting it to true before the dialog closes makes closeWindow skip its background reload.
     * resetFlags sets it back to false.
     */
    public void setExitVM(boolean bExitVM) {
        bExit = bExitVM;
    }

    /**
     * Delegates to the static OptionsData.saveOptions without passing data. Exceptions propagate
     * to btnOKActionPerformed, which shows them and leaves the dialog open.
     */
    public void save() throws java.lang.Exception {
    	OptionsData.saveOptions();
    }
    
    /**
     * Like the other flag getters below, this reflects edits since the last resetFlags. After OK
     * the flags stay as they are, and after a modified Cancel the background reset clears them.
     */
    public boolean isObjClassPathChanged() {
        return bClassPathObjChanged;
    }

	public boolean isRelClassPathChanged() {
        return bClassPathRelChanged;
    }
    
    public boolean isFormatterCodeGridChanged() {
        return(bFormatterCodeGridChanged);
    }
    
    public boolean isClassFormattersGridChanged() {
        return(bClassFormatterGridChanged);
    }
    
    public boolean isVisualControlGridChanged() {
        return(bVisualControlGridChanged);
    }
    
	/**
	 * Overrides the one-argument form so that listeners go into listenerList instead of the
	 * window's built-in property change support. handleSetCalled's firePropertyChange uses the
	 * built-in support, which the constructor's named listener joined through the two-argument
	 * form. A null listener is ignored.
	 */
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	    if (listener != null)
	        listenerList.add(java.beans.PropertyChangeListener.class, listener);
	}
	
	/**
	 * Removes the listener from listenerList only. A listener added with the two-argument form
	 * stays registered with the window.
	 */
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	    if (listener != null)
	        listenerList.remove(java.beans.PropertyChangeListener.class, listener);
	}
    
    /**
     * Returns the list that the one-argument add and remove methods maintain.
     */
    public javax.swing.event.EventListenerList getEventListenerList() {
        return(listenerList);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel AspectPanel;
    private javax.swing.JScrollPane ButtonGridScrollPane;
    private javax.swing.JPanel ButtonsPanel;
    /**
     * The tab panels declared around here are the components removePanel finds by name. Several
     * variable names differ from those component names, such as FormattersPanel, IDETemplatePanel,
     * VisualControlPanel and PreferedLengthPanelRelational.
     */
    private javax.swing.JPanel ClasspathPanelObject;
    private javax.swing.JPanel ClasspathPanelRelational;
    private javax.swing.JPanel EditorsPanel;
    private javax.swing.JPanel FormattersPanel;
    private javax.swing.JPanel FormattersPanelRelational;
    private javax.swing.JPanel IDETemplatePanel;
    private javax.swing.JPanel IDETemplatesPanelRelational;
    private javax.swing.JPanel OtherTemplatesPanelObject;
    private javax.swing.JPanel OtherTemplatesPanelRelational;
    private javax.swing.JPanel PreferedLengthPanelRelational;
    private javax.swing.JPanel RendererPanel;
    private javax.swing.JPanel VisualControlPanel;
    private javax.swing.JPanel VisualControlsPanelRelational;
    private com.veldator.mvc.view.OCheckBox appendColonInLabel;
    private com.veldator.extras.BtnRoundedSmall btnButtonRemove;
    private com.veldator.extras.BtnRoundedSmall btnCacheQueryCodeAdd;
    private com.veldator.extras.BtnSquare btnCacheQueryCodeList;
    private com.veldator.extras.BtnRoundedSmall btnCacheQueryCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnCancel;
    private com.veldator.extras.BtnRoundedSmall btnChooseClassPath;
    private com.veldator.extras.BtnRoundedSmall btnChooseClassPathRel;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterMoveDownRelational;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterMoveUpRelational;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterRemove;
    private com.veldator.extras.BtnRoundedSmall btnClassFormatterRemoveRelational;
    private com.veldator.extras.BtnRoundedSmall btnClassPathDelete;
    private com.veldator.extras.BtnRoundedSmall btnClassPathDeleteRel;
    private com.veldator.extras.BtnRoundedSmall btnClassPathMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnClassPathMoveDownRel;
    private com.veldator.extras.BtnRoundedSmall btnClassPathMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnClassPathMoveUpRel;
    private com.veldator.extras.BtnRoundedSmall btnCustomQueryCodeAdd;
    private com.veldator.extras.BtnSquare btnCustomQueryCodeList;
    private com.veldator.extras.BtnRoundedSmall btnCustomQueryCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnEditorMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnEditorMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnEditorRemove;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeMoveDownRelational;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeMoveUpRelational;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnFormatterCodeRemoveRelational;
    private com.veldator.extras.BtnRoundedSmall btnFormatterMoveDown1;
    private com.veldator.extras.BtnRoundedSmall btnFormatterMoveUp1;
    private com.veldator.extras.BtnRoundedSmall btnHibernateQueryCodeAdd;
    private com.veldator.extras.BtnSquare btnHibernateQueryCodeList;
    private com.veldator.extras.BtnRoundedSmall btnHibernateQueryCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnJdoQueryCodeAdd;
    private com.veldator.extras.BtnSquare btnJdoQueryCodeList;
    private com.veldator.extras.BtnRoundedSmall btnJdoQueryCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnOK;
    private com.veldator.extras.BtnRoundedSmall btnObjJbuilderTemplateAdd;
    private com.veldator.extras.BtnSquare btnObjJbuilderTemplateList;
    private com.veldator.extras.BtnRoundedSmall btnObjJbuilderTemplateRemove;
    private com.veldator.extras.BtnRoundedSmall btnObjNetbeansTemplateAdd;
    private com.veldator.extras.BtnSquare btnObjNetbeansTemplateList;
    private com.veldator.extras.BtnRoundedSmall btnObjNetbeansTemplateRemove;
    private com.veldator.extras.BtnRoundedSmall btnObjPopupButtonCodeAdd;
    private com.veldator.extras.BtnSquare btnObjPopupButtonCodeList;
    private com.veldator.extras.BtnRoundedSmall btnObjPopupButtonCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnRelJbuilderTemplateAdd;
    private com.veldator.extras.BtnSquare btnRelJbuilderTemplateList;
    private com.veldator.extras.BtnRoundedSmall btnRelJbuilderTemplateRemove;
    private com.veldator.extras.BtnRoundedSmall btnRelNetbeansTemplateAdd;
    private com.veldator.extras.BtnSquare btnRelNetbeansTemplateList;
    private com.veldator.extras.BtnRoundedSmall btnRelNetbeansTemplateRemove;
    private com.veldator.extras.BtnRoundedSmall btnRelPopupButtonCodeAdd;
    private com.veldator.extras.BtnSquare btnRelPopupButtonCodeList;
    private com.veldator.extras.BtnRoundedSmall btnRelPopupButtonCodeRemove;
    private com.veldator.extras.BtnRoundedSmall btnRendererMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnRendererMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnRendererRemove;
    private javax.swing.JPanel buttonDefPanelEast;
    private javax.swing.JPanel buttonPanelEast;
    private javax.swing.JPanel buttonPanelEast1;
    private com.veldator.mvc.view.OTable buttonsGrid;
    private com.veldator.mvc.view.OTextField cacheQueryCode;
    private com.veldator.mvc.view.OTable classPathGridObject;
    private com.veldator.mvc.view.OTable classPathGridRelational;
    private com.veldator.mvc.view.OTextField controlMaxWidth;
    private com.veldator.mvc.view.OTextField controlMinWidth;
    private com.veldator.mvc.view.OTextField customQueryCode;
    /**
     * Owns the "data" set, hosts the tab pane and the OK/Cancel strip, and reports view edits to
     * handleSetCalled.
     */
    private com.veldator.mvc.DPanel dPanel;
    private com.veldator.mvc.view.OTable editorGrid;
    private javax.swing.JPanel editorsPanelButtons;
    private com.veldator.mvc.view.OTextField hibernateQueryCode;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelClassFormatter;
    private javax.swing.JPanel jPanelClassFormatterButtons;
    private javax.swing.JPanel jPanelClassFormatterButtonsRelational;
    private javax.swing.JPanel jPanelClassFormatterRelational;
    private javax.swing.JPanel jPanelClassFormatterUpDown;
    private javax.swing.JPanel jPanelClassFormatterUpDownRelational;
    private javax.swing.JPanel jPanelFormatterCode;
    private javax.swing.JPanel jPanelFormatterCodeButtons;
    private javax.swing.JPanel jPanelFormatterCodeButtonsRelational;
    private javax.swing.JPanel jPanelFormatterCodeRelational;
    private javax.swing.JPanel jPanelFormatterCodeUpDown;
    private javax.swing.JPanel jPanelFormatterCodeUpDownRelational;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPaneClassFormatters;
    private javax.swing.JScrollPane jScrollPaneClassFormattersRelational;
    private javax.swing.JScrollPane jScrollPaneEditor;
    private javax.swing.JScrollPane jScrollPaneFormatterCode;
    private javax.swing.JScrollPane jScrollPaneFormatterCodeRelational;
    private javax.swing.JScrollPane jScrollPaneRendererEditor;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JSplitPane jSplitPaneRelational;
    private com.veldator.mvc.view.OTextField jdoQueryCode;
    /**
     * Three-entry combo whose third entry, Right, setMode selects.
     */
    private com.veldator.mvc.view.OComboBox labelJustification;
    private javax.swing.JLabel lblControlMaxWidth;
    private javax.swing.JLabel lblControlMinWidth;
    private javax.swing.JLabel lblPixelsPerCharacter;
    private javax.swing.JLabel lblPixelsPerCharacter1;
    private com.veldator.mvc.view.OTable oTableClassFormatters;
    private com.veldator.mvc.view.OTable oTableClassFormattersRelational;
    private com.veldator.mvc.view.OTable oTableFormatterCode;
    private com.veldator.mvc.view.OTable oTableFormatterCodeRelational;
    private com.veldator.mvc.view.OCheckBox objControlsAssociatedName;
    private com.veldator.mvc.view.OCheckBox objControlsChildKey;
    private com.veldator.mvc.view.OCheckBox objControlsEnabled;
    private com.veldator.mvc.view.OCheckBox objControlsFormatterVerifier;
    private com.veldator.mvc.view.OCheckBox objControlsJustified;
    private com.veldator.mvc.view.OCheckBox objControlsLabelJustified;
    private com.veldator.mvc.view.OCheckBox objControlsLabelText;
    private com.veldator.mvc.view.OCheckBox objControlsList;
    private com.veldator.mvc.view.OCheckBox objControlsPopup;
    private com.veldator.mvc.view.OCheckBox objControlsPrimaryKey;
    private com.veldator.mvc.view.OCheckBox objControlsRequired;
    private com.veldator.mvc.view.OCheckBox objControlsScrollbar;
    private com.veldator.mvc.view.OCheckBox objControlsUpperCase;
    private com.veldator.mvc.view.OCheckBox objControlsWidth;
    private com.veldator.mvc.view.OTextField objJbuilderTemplate;
    private com.veldator.mvc.view.OTextField objNetbeansTemplate;
    private javax.swing.JPanel objPanelJBuilderTemplate;
    private javax.swing.JPanel objPanelNetbeansTemplate;
    private javax.swing.JPanel objPanelPopupButtonCode;
    private javax.swing.JPanel objPanelVisualControls;
    private javax.swing.JPanel objPanelVisualControlsOptions;
    private com.veldator.mvc.view.OTextField objPopupButtonCode;
    private com.veldator.extras.BtnRoundedSmall objRemoveControl;
    private com.veldator.mvc.view.OTable objVisualControlGrid;
    private javax.swing.JScrollPane objVisualControlsGridScrollPane;
    private javax.swing.JPanel panelCacheQueryCode;
    private javax.swing.JPanel panelClassPathUpDown;
    private javax.swing.JPanel panelClassPathUpDownRel;
    private javax.swing.JPanel panelCustomQueryCode;
    private javax.swing.JPanel panelEditorUpDown;
    private javax.swing.JPanel panelFormatterUpDown1;
    private javax.swing.JPanel panelHibernateQueryCode;
    private javax.swing.JPanel panelJdoQueryCode;
    private javax.swing.JScrollPane panelPreferedLength;
    private javax.swing.JPanel panelRendererUpDown;
    private javax.swing.JPanel panelSouth;
    private com.veldator.mvc.view.OTextField pixelsPerCharacter;
    private com.veldator.mvc.view.OTable preferredLengthGrid;
    private com.veldator.mvc.view.OCheckBox relControlsAssociatedName;
    private com.veldator.mvc.view.OCheckBox relControlsChildKey;
    private com.veldator.mvc.view.OCheckBox relControlsEnabled;
    private com.veldator.mvc.view.OCheckBox relControlsFormatterVerifier;
    private com.veldator.mvc.view.OCheckBox relControlsJustified;
    private com.veldator.mvc.view.OCheckBox relControlsLabelJustified;
    private com.veldator.mvc.view.OCheckBox relControlsLabelText;
    private com.veldator.mvc.view.OCheckBox relControlsList;
    private com.veldator.mvc.view.OCheckBox relControlsMaxWidth;
    private com.veldator.mvc.view.OCheckBox relControlsPopup;
    private com.veldator.mvc.view.OCheckBox relControlsPrimaryKey;
    private com.veldator.mvc.view.OCheckBox relControlsRequired;
    private com.veldator.mvc.view.OCheckBox relControlsScrollbar;
    private com.veldator.mvc.view.OCheckBox relControlsUpperCase;
    private com.veldator.mvc.view.OCheckBox relControlsWidth;
    private com.veldator.mvc.view.OTextField relJbuilderTemplate;
    private com.veldator.mvc.view.OTextField relNetbeansTemplate;
    private javax.swing.JPanel relPanelJBuilderTemplate;
    private javax.swing.JPanel relPanelNetbeansTemplate;
    private javax.swing.JPanel relPanelPopupButtonCode;
    private javax.swing.JPanel relPanelVisualControls;
    private javax.swing.JPanel relPanelVisualControlsOptions;
    private com.veldator.mvc.view.OTextField relPopupButtonCode;
    private com.veldator.extras.BtnRoundedSmall relRemoveControl;
    private com.veldator.mvc.view.OTable relVisualControlGrid;
    private javax.swing.JScrollPane relVisualControlsGridScrollPane;
    private com.veldator.mvc.view.OTable rendererGrid;
    private javax.swing.JPanel rendererPanelButtons;
    /**
     * Holds all fifteen tabs until setMode removes the other mode's set.
     */
    private javax.swing.JTabbedPane tabbedPane;
    /**
     * Outermost panel in the content pane; setMode fixes its preferred width at 775 pixels.
     */
    private com.veldator.extras.TexturedPanel texturedPanel;
    // End of variables declaration//GEN-END:variables
	    

}
