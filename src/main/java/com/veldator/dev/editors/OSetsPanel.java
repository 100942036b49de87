/*
 * Swing panel that edits an array of OSet definitions for a property editor. The constructor wraps
 * the editor's current array in an OSetDataHolder and registers it with the inner DPanel as the
 * object "data". The name list and every detail field are bound to that same "data" object, so
 * edits in the fields land on the OSet that is selected in the list. The New and Delete buttons
 * replace the holder's array with a new one, and fireEditorPropertyChange then pushes that array
 * back to the editor. Field edits come back through handleSetCalled, and refreshCalled enables the
 * Delete button only while the array has elements.
 */
package com.veldator.dev.editors;

import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.dev.ObjectFormWizard.FullClassNameHolder;
import com.veldator.dev.ObjectFormWizard.Options;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.extras.BtnSquare;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DView;
import com.veldator.mvc.HandleSetListener;
import com.veldator.mvc.OListCol;
import com.veldator.mvc.OListModel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.RefreshListener;
import com.veldator.mvc.ToInt;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OButtonGroup;
import com.veldator.mvc.view.OCheckBox;
import com.veldator.mvc.view.OList;
import com.veldator.mvc.view.OTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class OSetsPanel extends JPanel implements HandleSetListener, RefreshListener {

   /**
    * Receives the holder's array through setValue on every change this panel reports.
    */
   private OSetsPropertyEditor editor = null;
   /**
    * Created lazily by getClassSelectionDialog, which can first run either on the background
    * thread started in the constructor or on the Swing thread when the "..." button is pressed.
    */
   private ClassSelectionDialog classSelectionDialog = null;
   private DSet dSet = null;
   /**
    * Holds the OSets being edited; adding and deleting install a new array here rather than
    * changing the old one in place.
    */
   private OSetDataHolder holder = null;

   /**
    * The new editor starts with a null value, so the panel opens with an empty list.
    */
   public OSetsPanel() {
      this(new OSetsPropertyEditor());
   }

   /**
    * Options data is loaded before the dialog thread starts, because getClassSelectionDialog reads
    * the object classpaths from OptionsData.
    */
   public OSetsPanel(OSetsPropertyEditor ed) {
      DevUtilities.initializeOptionsDataFromDevelopmentComponent(this.getClass().getClassLoader());
      initializeClassSelectionDialog();

      this.editor = ed;
      // Must run before the list model is set and before dSet is read, since nameList and dPanel
      // are created here.
      initComponents();

      // The list shows the oSets.name value of the "data" object, giving one row per OSet.
      OListModel listModel = new OListModel("data", false, new OListCol("oSets.name"));
      nameList.setModel(listModel);

      // Valid only after initComponents has created dPanel.
      dSet = dPanel.getDSet();

      // Wraps the editor's current value; an editor with no value yet holds no OSets.
      holder = new OSetDataHolder( ed.getValue() == null ? new OSet[0] : (OSet[]) ed.getValue());
      
      
      
      // The name "data" matches the OSet declared on dPanel in initComponents and the OSet name
      // given to every bound field.
      dSet.setObject("data", 1, holder, null, false);
      // Listeners are added only after holder is assigned, so later callbacks find a non-null
      // holder.
      dPanel.addHandleSetListener(this);
      dPanel.addRefreshListener(this);

      // Selecting the first row makes the detail fields show that OSet; an empty array leaves no
      // row selected.
      if (holder.getOSets().length > 0) {
         nameList.setSelectedIndex(0);
      }
   }

   private void initComponents() {

      specialFieldsRadioGroup = new OButtonGroup();

      dPanel = new DPanel();
      dPanel.setPartOfIDEEditor(true);
      titlePanel = new JPanel();
      jLabel2 = new JLabel();
      topSplitPane = new JSplitPane();
      nameListScrollPanel = new JScrollPane();
      nameList = new OList();
      detailPanel = new JPanel();
      buttonDetailPanel = new JPanel();
      buttonNew = new BtnRoundedSmall();
      buttonDelete = new BtnRoundedSmall();
      buttonOptions = new BtnRoundedSmall();
      jPanel2 = new JPanel();
      btnClassName = new BtnSquare();
      lblSpecialValuesHelp = new JLabel();
      lbl_name = new JLabel();
      name = new OTextField();
      lbl_className = new JLabel();
      className = new OTextField();
      lbl_maxObjectDepth = new JLabel();
      maxObjectDepth = new OTextField();
      lockEnabled = new OCheckBox();
      doNotSave = new OCheckBox();
      overwriteEqualsMethod = new OCheckBox();
      deleteEnabled = new OCheckBox();

      FormListener formListener = new FormListener();

      specialFieldsRadioGroup.setSimpleHandler(" (com.veldator.mvc.OSet) oSets.specialFieldAction");
      specialFieldsRadioGroup.setOSetName("data");
      specialFieldsRadioGroup.setSelPathNameToUse("data");

      setLayout(new java.awt.BorderLayout());

      setPreferredSize(new java.awt.Dimension(640, 400));
      // Declares the single OSet "data", typed OSetDataHolder, through which every view in this
      // panel reads and writes.
      dPanel.setOSets(new OSet[]{new OSet("data",
           OSetDataHolder.class,
              null, false, false, false, false, -1)});
      titlePanel.setOpaque(false);
      jLabel2.setText("OSet property editor");
      titlePanel.add(jLabel2);

      dPanel.add(titlePanel, java.awt.BorderLayout.NORTH);

      topSplitPane.setDividerLocation(120);
      // The list publishes its selection under the path "data", which is the selection path that
      // all the detail fields read.
      nameList.setSelPathNameToUse("");
      nameList.setSelPathNamesToUpdate(new String[]{"data"});
      nameListScrollPanel.setViewportView(nameList);

      topSplitPane.setLeftComponent(nameListScrollPanel);

      detailPanel.setLayout(new java.awt.BorderLayout());

      buttonDetailPanel.setOpaque(false);
      buttonDetailPanel.setPreferredSize(new java.awt.Dimension(160, 29));
      buttonNew.setText("New OSet");
      buttonNew.setToolTipText("Define a new OSet");
      buttonNew.addActionListener(formListener);

      buttonDetailPanel.add(buttonNew);

      buttonDelete.setText("Delete");
      buttonDelete.setToolTipText("Eliminate the currently selected OSet");
      // Starts disabled and is enabled by buttonNewActionPerformed or refreshCalled once OSets
      // exist.
      buttonDelete.setEnabled(false);
      buttonDelete.addActionListener(formListener);

      buttonDetailPanel.add(buttonDelete);

      buttonOptions.setText("Options");
      buttonOptions.setToolTipText("Set the classpath available to this window");
      buttonOptions.addActionListener(formListener);

      buttonDetailPanel.add(buttonOptions);

      detailPanel.add(buttonDetailPanel, java.awt.BorderLayout.NORTH);

      // A null layout, so every child below is placed by its own setBounds call.
      jPanel2.setLayout(null);

      jPanel2.setOpaque(false);
      btnClassName.setText("...");
      btnClassName.setFocusable(false);
      btnClassName.addActionListener(formListener);

      jPanel2.add(btnClassName);

      btnClassName.setBounds(360, 30, 30, 20);

      lblSpecialValuesHelp.setText("<HTML><FONT SIZE=\"-2\" color=\"#006699\">(Special values: 0 = ReadOnly, -1=AnyDepth)</FONT>");
      jPanel2.add(lblSpecialValuesHelp);

      lblSpecialValuesHelp.setBounds(190, 50, 260, 20);

      lbl_name.setHorizontalAlignment(SwingConstants.RIGHT);
      lbl_name.setText("Name:");
      jPanel2.add(lbl_name);

      lbl_name.setBounds(20, 10, 100, 20);

      name.setOSetName("data");
      name.setSelPathNameToUse("data");
      name.setSimpleHandler("oSets.name");
      name.setToolTipText("The name of this OSet. It usually defaults to the short name of the class name.");
      jPanel2.add(name);

      name.setBounds(120, 10, 240, 20);

      lbl_className.setHorizontalAlignment(SwingConstants.RIGHT);
      lbl_className.setText("Full class name:");
      jPanel2.add(lbl_className);

      lbl_className.setBounds(20, 30, 100, 20);

      className.setOSetName("data");
      className.setSelPathNameToUse("data");
      className.setSimpleHandler("oSets.className");
      className.setToolTipText("The type of objects stored in this OSet. It can be a concrete class, a superclass, or as an extreme java.lang.Object.");
      jPanel2.add(className);

      className.setBounds(120, 30, 240, 20);

      lbl_maxObjectDepth.setHorizontalAlignment(SwingConstants.RIGHT);
      lbl_maxObjectDepth.setText("Max depth:");
      jPanel2.add(lbl_maxObjectDepth);

      lbl_maxObjectDepth.setBounds(20, 50, 100, 20);

      maxObjectDepth.setOSetName("data");
      // ToInt handles the conversion and checking of the max depth text as an integer.
      maxObjectDepth.setFormatterVerifier(new ToInt());
      maxObjectDepth.setSelPathNameToUse("data");
      maxObjectDepth.setSimpleHandler("oSets.maxObjectDepth");
      maxObjectDepth.setToolTipText("The maximum depth to which the object in this OSet is filled. \n\nThis parameter allows the developer to reduce the size of the object received from XTTS and therefore speed up communication.");
      jPanel2.add(maxObjectDepth);

      maxObjectDepth.setBounds(120, 50, 64, 20);

      lockEnabled.setOSetName("data");
      lockEnabled.setSelPathNameToUse("data");
      lockEnabled.setSimpleHandler(" (com.veldator.mvc.OSet) oSets.lockEnabled");
      lockEnabled.setText("Lock enabled");
      lockEnabled.setToolTipText("Is locking enabled for objects in this form. For this setting to work, locking must be enabled in XTTS in the connection corresponding to this OSet.");
      jPanel2.add(lockEnabled);

      lockEnabled.setBounds(120, 80, 111, 20);

      doNotSave.setOSetName("data");
      doNotSave.setSelPathNameToUse("data");
      doNotSave.setSimpleHandler(" (com.veldator.mvc.OSet) oSets.doNotSave");
      doNotSave.setText("Do not save contents");
      doNotSave.setToolTipText("Never try to automatically synchronize the objects in this OSet back to XTTS.");
      jPanel2.add(doNotSave);

      doNotSave.setBounds(120, 110, 175, 20);

      overwriteEqualsMethod.setOSetName("data");
      overwriteEqualsMethod.setSelPathNameToUse("data");
      overwriteEqualsMethod.setSimpleHandler(" (com.veldator.mvc.OSet) oSets.overwriteEqualsMethod");
      overwriteEqualsMethod.setText("Use Utility.equalsByValue() to test for object changes");
      overwriteEqualsMethod.setToolTipText("<HTML>To test for changes, the <code>equals()</code> method of the objects is usually called first.<br>\nIf it returns false, <code>Utility.equalsByValue(...)</code> is then called.<br><br>\n\nWhen this is checked, the <code>equals()</code> call is skipped and <br>\n<code>Utility.equalsByValue(...)</code> is called directly.");
      jPanel2.add(overwriteEqualsMethod);

      overwriteEqualsMethod.setBounds(120, 140, 358, 20);

      deleteEnabled.setOSetName("data");
      deleteEnabled.setSelPathNameToUse("data");
      deleteEnabled.setSimpleHandler(" (com.veldator.mvc.OSet) oSets.deleteEnabled");
      deleteEnabled.setText("Delete enabled");
      deleteEnabled.setToolTipText("Enable the sending of deletion requests for these objects to XTTS");
      jPanel2.add(deleteEnabled);

      deleteEnabled.setBounds(120, 170, 127, 20);

      detailPanel.add(jPanel2, java.awt.BorderLayout.CENTER);

      topSplitPane.setRightComponent(detailPanel);

      dPanel.add(topSplitPane, java.awt.BorderLayout.CENTER);

      add(dPanel, java.awt.BorderLayout.CENTER);
   }

   /**
    * Removes the selected OSet; nothing happens when no row is selected (index -1) or the index is
    * outside the array.
    */
   private void buttonDeleteActionPerformed(ActionEvent evt) {
      int pos = nameList.getSelectedIndex();
      if (pos >= 0) {
         OSet[] oSetArray = holder.getOSets();
         if (pos < oSetArray.length) {

            // Utility.removeFromArray returns a new array without that slot, so deleting at index
            // 1 of three OSets leaves two.
            OSet[] newArray = (OSet[]) Utility.removeFromArray(oSetArray, pos);
            holder.setOSets(newArray);

            if (newArray.length == 0) {
               buttonDelete.setEnabled(false);
            }
            // Redraws the bound views from the shortened array before the change is reported to
            // the editor.
            dPanel.refresh();
            fireEditorPropertyChange();

         }
      }
   }

   /**
    * Opens the modal Options window over the top-level window that holds this panel.
    */
   private void buttonOptionsActionPerformed(ActionEvent evt) {
      Window owner = DevUtilities.getTopWindow(this);
      Options options = Options.newInstance(owner, null, Options.$OptionsModeObject);
      options.setModal(true);
      Utility.startWindow(options);
   }

   /**
    * Lets the user pick a class, then copies its full name into the className field.
    */
   private void btnClassNameActionPerformed(ActionEvent evt) {
      try {
         this.getClassSelectionDialog().setVisible(true);
         if (this.getClassSelectionDialog().okPressed()) {
            FullClassNameHolder chosenClass = new FullClassNameHolder(this.getClassSelectionDialog().getSelectedClass());

            // Replaces the name only while it is still "Object" in any case, the default given by
            // buttonNewActionPerformed, so choosing a class with simple name Customer renames
            // "Object" to "Customer" but leaves a name the user already typed.
            if (this.name.getText().equalsIgnoreCase("Object")) {
               this.name.setText(chosenClass.getSimpleName());
            }

            // Set through setViewValue on the bound field rather than through holder directly.
            className.setViewValue(chosenClass.getFullName());

            className.requestFocus();
         }
      }
      catch (Exception ex) {
         // Any failure, including a BackingStoreException from building the dialog, is shown in a
         // message window.
         DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
      }
   }

   /**
    * Appends a default OSet named "Object" of class Object and selects it for editing.
    */
   private void buttonNewActionPerformed(ActionEvent evt) {
      OSet[] oSets = holder.getOSets();
      // The old length is the index of the appended element, e.g. two existing OSets put the new
      // one at index 2.
      int pos = oSets.length;

      OSet oSet = new OSet("Object",
                            Object.class
            );
      oSets = (OSet[]) Utility.appendToArray(oSets, oSet);
      holder.setOSets(oSets);

      // The list must take in the new row before that index can be selected.
      nameList.showChanges();

      nameList.setSelectedIndex(pos);

      name.requestFocus();

      buttonDelete.setEnabled(true);

      fireEditorPropertyChange();
   }


   /**
    * Starts a thread to initialize the class selection dialog - takes time..
    */
   public void initializeClassSelectionDialog() {
      // Building the dialog takes time, so it runs on a separate thread to keep the constructor
      // from waiting for it.
      Thread t = new Thread() {

         @Override
        public void run() {
            try {
               getClassSelectionDialog();
            }
            catch (BackingStoreException ex) {
               DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(OSetsPanel.this));
            }
         }
      };

      // A daemon thread does not keep the JVM running if the dialog is still being built at
      // shutdown.
      t.setDaemon(true);
      t.start();
   }

   /**
    * Called by DPanel after a bound view writes its value into the selected OSet.
    */
   public void handleSetCalled(DView view, Object object, Object internalValue, int[] positionInDataColumn, Map paramMap) {
      boolean bLockEnabled = lockEnabled.isSelected();
      boolean bDoNotSave = doNotSave.isSelected();

      // Checking Lock enabled clears Do not save, and checking Do not save clears Lock enabled; in
      // these two cases the editor is not notified from this call.
      if (view == lockEnabled && bLockEnabled) {
         doNotSave.setSelected(false);
      }
      else if (view == doNotSave && bDoNotSave) {
         lockEnabled.setSelected(false);
      }
      else {
         // Every other edit, including unchecking either box, is pushed to the editor at once.
         fireEditorPropertyChange();
      }
   }

   /**
    * Pushes the holder's current array into the editor and then tells the editor's listeners that
    * the value changed.
    */
   public void fireEditorPropertyChange() {
      editor.setValue(holder.getOSets());
      editor.firePropertyChange();
   }

   /**
    * Keeps the Delete button enabled exactly while at least one OSet exists; it returns without
    * any change when the holder or its array is null.
    */
   public void refreshCalled(DPanel viewContainer) {
      if (holder == null) return;

      OSet[] oSetArray = holder.getOSets();
      if (oSetArray == null) return;
      if (oSetArray.length == 0) {
         buttonDelete.setEnabled(false);
      }
      else {
         buttonDelete.setEnabled(true);
      }
   }

   /**
    * Creates the dialog on the first call from the object classpaths in OptionsData and the
    * panel's top-level container; later calls return the same instance.
    */
   public ClassSelectionDialog getClassSelectionDialog() throws BackingStoreException {
      if (classSelectionDialog == null) {
         classSelectionDialog = ClassSelectionDialog.newInstance(OptionsData.getOptionsData().getObjClassPaths(), Utility.getTopLevelContainer(this));
      }
      return classSelectionDialog;
   }


   // Variables declaration - do not modify
   private BtnSquare btnClassName;
   private BtnRoundedSmall buttonDelete;
   private JPanel buttonDetailPanel;
   private BtnRoundedSmall buttonNew;
   private BtnRoundedSmall buttonOptions;
   private OTextField className;
   private DPanel dPanel;
   private OCheckBox deleteEnabled;
   private JPanel detailPanel;
   private OCheckBox doNotSave;
   private JLabel jLabel2;
   private JPanel jPanel2;
   private JLabel lblSpecialValuesHelp;
   private JLabel lbl_className;
   private JLabel lbl_maxObjectDepth;
   private JLabel lbl_name;
   private OCheckBox lockEnabled;
   private OTextField maxObjectDepth;
   private OTextField name;
   /**
    * Lists the OSets by name, and its selection picks which OSet the detail fields edit.
    */
   private OList nameList;
   private JScrollPane nameListScrollPanel;
   private OCheckBox overwriteEqualsMethod;
   private OButtonGroup specialFieldsRadioGroup;
   private JPanel titlePanel;
   private JSplitPane topSplitPane;
   // End of variables declaration

   /**
    * Dispatches the button actions of this panel to their handlers.
    */
   private class FormListener implements ActionListener {

      /**
       * Matches the event source by identity against the four buttons this listener was added to.
       */
      public void actionPerformed(ActionEvent evt) {
         if (evt.getSource() == buttonNew) {
            buttonNewActionPerformed(evt);
         }
         // Handle events fired from 'Delete' instance
         else if (evt.getSource() == buttonDelete) {
            buttonDeleteActionPerformed(evt);
         }
         else if (evt.getSource() == buttonOptions) {
            buttonOptionsActionPerformed(evt);
         }
         else if (evt.getSource() == btnClassName) {
            btnClassNameActionPerformed(evt);
         }
      }
   }
}
