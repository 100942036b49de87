/*
 * Provides the JavaBeans customizer panel for an itgpWS component, letting a user pick a stored
 * web service descriptor and one of its operations and showing Java source that calls it.
 * setObject binds the component and starts a remote directory fetch; choosing a descriptor then
 * fetches its full descriptor, fills the operation combo box and writes the chosen package,
 * descriptor, operation, port, service and signature back onto the component, firing property
 * change events for each. The fetched descriptor list, the current stub descriptor and the
 * component are shared state read by the event handlers and generators, so setObject has to run
 * before the buttons or tabs are used. Switching to the source tab rebuilds the snippet from the
 * selected operation, recursively expanding complex parameter and return types.
 */
package com.veldator.ws.gui;

import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;
import com.veldator.ws.StubComplexParameterComponent;
import com.veldator.ws.StubOperation;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;

/**
 * Tabbed panel with a descriptor view, a generated source view and a descriptor creation wizard,
 * all placed inside one DPanel whose DSet holds the bound field data; it also implements DEvent so
 * fields can register it as their handler.
 */
public class itgpWSCustomizer extends javax.swing.JPanel implements java.beans.Customizer, DEvent {

    /**
     * Bean being customized; null until setObject receives an itgpWS, and most handlers below
     * dereference it directly, so they rely on setObject having run first.
     */
    itgpWS wsComponent = null;
    /**
     * Backs add/removePropertyChangeListener; every event fired here passes null as both old and
     * new value, which PropertyChangeSupport does not suppress, so each fire reaches listeners,
     * who must read the actual values from the component.
     */
    protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    /**
     * Descriptor summaries from the last directory fetch; null before the first fetch or after a
     * failed one. Both selection popups list these entries in order and do nothing while it is
     * null.
     */
    private com.veldator.ws.StubClientDescriptor[] descriptor_list = null;
    /**
     * Full descriptor of the service currently shown; its operations vector is in the same order
     * as the OPERATION_NAME items, so a combo index doubles as an index into it.
     */
    private com.veldator.ws.StubDescriptor stubDescriptor = null;

    //Guards against re-entrant selection events while an operation is being shown
    boolean inProcess = false;

    //Complex type names on the current dissectOutputParameter path
    private final java.util.Set dissectPath = new java.util.HashSet();

    /**
     * Order matters: initComponents creates Generator and dPanel, so the calls below that use them
     * have to come after it.
     */
    public itgpWSCustomizer() {
        initComponents();

        //Let the descriptor generator call back into this customizer
        Generator.setCustomizer(this);
        Utility.createSupportingStructures(dPanel, true);

        //Regenerate the source code when switching to the source code tab
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == tabbedPane) {
                    int index = tabbedPane.getSelectedIndex();
                    // Tabs are added in the order Descriptors, Source Code, Create Descriptor, so
                    // index 1 is the source tab; the snippet is rebuilt on each visit and reflects
                    // the operation selected at that moment.
                    if (index == 1) {
                        generateSourceCode(); //Auto-generate the source code
                    }
                }
            }


        });

    }

    /**
     * Types the generated snippet passes or receives as plain Java values; any other class name is
     * treated as a complex type and handled through XTTBean. isSupportedType also accepts these
     * names followed by [] pairs.
     */
    static final String[] supportedClasses = {"boolean", "byte", "short", "int", "long", "float", "double",
        "java.lang.Boolean", "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long",
        "java.lang.Float", "java.lang.Double",
        "java.math.BigDecimal", "java.math.BigInteger",
        "java.lang.String", "java.util.Calendar", "java.util.Date"};
    /**
     * Subset of supportedClasses that cannot be stored in an Object[] as they are, so the
     * generator wraps them, e.g. an int input becomes new Integer( ... ) and an int return is
     * unwrapped with intValue().
     */
    static final String[] primitiveClasses = new String[]{"boolean", "byte", "short", "int", "long", "float", "double"};

    /**
     * Fixed size reported regardless of content, so a container that honours preferred sizes shows
     * the panel at 750 by 500 pixels.
     */
    @Override
    public java.awt.Dimension getPreferredSize() {

        return new java.awt.Dimension(750, 500);
    }

    /**
     * Builds the three tabs and the title banner. The descriptor and operation fields are
     * read-only text fields bound by column and RSet name (DIRECTORY, OPERATION) to the DSet of
     * dPanel, while the show methods below fill them directly with setViewValue.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        dPanel = new com.veldator.mvc.DPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        pDescriptors = new javax.swing.JPanel();
        pDescriptor = new javax.swing.JPanel();
        lblWSName = new javax.swing.JLabel();
        NAME = new com.veldator.mvc.view.RTextField();
        btnDirectory = new com.veldator.extras.BtnRoundedLarge();
        lblWSDL = new javax.swing.JLabel();
        WSDL = new com.veldator.mvc.view.RTextField();
        lblDescription = new javax.swing.JLabel();
        DESCRIPTION = new com.veldator.mvc.view.RTextField();
        lblPackageName = new javax.swing.JLabel();
        PACKAGE_NAME = new com.veldator.mvc.view.RTextField();
        pOperation = new javax.swing.JPanel();
        lblOperationName = new javax.swing.JLabel();
        OPERATION_NAME = new com.veldator.mvc.view.RComboBox();
        lblReturnType = new javax.swing.JLabel();
        RETURN_CLASS = new com.veldator.mvc.view.RTextField();
        lblService = new javax.swing.JLabel();
        SERVICE = new com.veldator.mvc.view.RTextField();
        lblPort = new javax.swing.JLabel();
        PORT = new com.veldator.mvc.view.RTextField();
        pInputParameters = new javax.swing.JPanel();
        scrollInputs1 = new javax.swing.JScrollPane();
        tblInputs1 = new com.veldator.mvc.view.RTable();
        lblInputParameters = new javax.swing.JLabel();
        pDescriptorBottom = new javax.swing.JPanel();
        chkHidden = new com.veldator.mvc.view.RCheckBox();
        btnRemoveWebService1 = new com.veldator.extras.BtnRoundedLarge();
        pSourceCode = new javax.swing.JPanel();
        lblSourceCodeTitle = new javax.swing.JLabel();
        scrollSourceCode = new javax.swing.JScrollPane();
        SourceCode = new com.veldator.mvc.view.RTextArea();
        jPanel1 = new javax.swing.JPanel();
        btnCopy = new com.veldator.extras.BtnRoundedSmall();
        pCreateDescriptor = new javax.swing.JPanel();
        Generator = new com.veldator.ws.gui.itgpWSDescriptorGenerator();
        lblCreateDescriptorTitle = new javax.swing.JLabel();
        pTitle = new javax.swing.JPanel();
        lblTitle = new javax.swing.JLabel();
        lblOrange = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        setBorder(new javax.swing.border.EtchedBorder());
        setOpaque(false);
        dPanel.setClearAfterSave(false);
        dPanel.setMainRSet("TABLE");
        dPanel.setLockingUsed(false);
        pDescriptors.setLayout(new java.awt.BorderLayout());

        // Null layout: every child here is placed with explicit setBounds, so resizing the panel
        // does not move or stretch them.
        pDescriptor.setLayout(null);

        pDescriptor.setBorder(new javax.swing.border.TitledBorder("Web Service Descriptor"));
        pDescriptor.setPreferredSize(new java.awt.Dimension(400, 110));
        pDescriptor.setOpaque(false);
        lblWSName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblWSName.setText("Web Service Name :");
        pDescriptor.add(lblWSName);
        lblWSName.setBounds(10, 20, 130, 20);

        NAME.setBackground(new java.awt.Color(255, 204, 102));
        NAME.setBorder(new javax.swing.border.EtchedBorder());
        NAME.setEditable(false);
        NAME.setRequired(true);
        NAME.setColumnName("NAME");
        NAME.setRSetName("DIRECTORY");
        // A double click on the read-only name field behaves like pressing Directory; see
        // NAMEMouseClicked.
        NAME.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                NAMEMouseClicked(evt);
            }
        });

        pDescriptor.add(NAME);
        NAME.setBounds(150, 20, 450, 18);

        btnDirectory.setText("Directory");
        btnDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDirectoryActionPerformed(evt);
            }
        });

        pDescriptor.add(btnDirectory);
        btnDirectory.setBounds(600, 20, 121, 19);

        lblWSDL.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblWSDL.setText("WSDL :");
        pDescriptor.add(lblWSDL);
        lblWSDL.setBounds(30, 40, 110, 20);

        WSDL.setBorder(new javax.swing.border.EtchedBorder());
        WSDL.setEditable(false);
        // Registers this panel as a handler for the field; this class implements DEvent, and its
        // processEvent below returns true for every event.
        WSDL.setPostLostFocus(this);
        WSDL.setColumnName("WSDL");
        WSDL.setRSetName("DIRECTORY");
        pDescriptor.add(WSDL);
        WSDL.setBounds(150, 40, 570, 18);

        lblDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDescription.setText("Description :");
        pDescriptor.add(lblDescription);
        lblDescription.setBounds(10, 60, 130, 20);

        DESCRIPTION.setBorder(new javax.swing.border.EtchedBorder());
        DESCRIPTION.setEditable(false);
        DESCRIPTION.setColumnName("DESCRIPTION");
        DESCRIPTION.setRSetName("DIRECTORY");
        pDescriptor.add(DESCRIPTION);
        DESCRIPTION.setBounds(150, 60, 570, 18);

        lblPackageName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPackageName.setText("Package Name :");
        pDescriptor.add(lblPackageName);
        lblPackageName.setBounds(20, 80, 120, 20);

        PACKAGE_NAME.setBorder(new javax.swing.border.EtchedBorder());
        PACKAGE_NAME.setEditable(false);
        PACKAGE_NAME.setColumnName("PACKAGE");
        PACKAGE_NAME.setRSetName("DIRECTORY");
        pDescriptor.add(PACKAGE_NAME);
        PACKAGE_NAME.setBounds(150, 80, 570, 18);

        pDescriptors.add(pDescriptor, java.awt.BorderLayout.NORTH);

        pOperation.setLayout(null);

        pOperation.setBorder(new javax.swing.border.TitledBorder("Web Service Operation:"));
        pOperation.setPreferredSize(new java.awt.Dimension(400, 100));
        pOperation.setOpaque(false);
        lblOperationName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOperationName.setText("Operation Name :");
        pOperation.add(lblOperationName);
        lblOperationName.setBounds(10, 20, 130, 20);

        // Selecting an item runs OPERATION_NAMEItemStateChanged, which loads that operation into
        // the fields and onto the component.
        OPERATION_NAME.setColumnName("OPERATION_NAME");
        OPERATION_NAME.setRSetName("OPERATION");
        OPERATION_NAME.setMinimumSize(new java.awt.Dimension(31, 20));
        OPERATION_NAME.setPreferredSize(new java.awt.Dimension(31, 20));
        OPERATION_NAME.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                OPERATION_NAMEItemStateChanged(evt);
            }
        });

        pOperation.add(OPERATION_NAME);
        OPERATION_NAME.setBounds(150, 20, 570, 22);

        lblReturnType.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblReturnType.setText("Return Type :");
        pOperation.add(lblReturnType);
        lblReturnType.setBounds(0, 40, 140, 20);

        RETURN_CLASS.setBorder(new javax.swing.border.EtchedBorder());
        RETURN_CLASS.setEditable(false);
        RETURN_CLASS.setPostLostFocus(this);
        RETURN_CLASS.setColumnName("RETURN_CLASS");
        RETURN_CLASS.setRSetName("OPERATION");
        pOperation.add(RETURN_CLASS);
        RETURN_CLASS.setBounds(150, 40, 570, 18);

        lblService.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblService.setText("Service :");
        pOperation.add(lblService);
        lblService.setBounds(10, 60, 130, 20);

        SERVICE.setBorder(new javax.swing.border.EtchedBorder());
        SERVICE.setEditable(false);
        SERVICE.setColumnName("SERVICE");
        SERVICE.setRSetName("OPERATION");
        pOperation.add(SERVICE);
        SERVICE.setBounds(150, 60, 570, 18);

        lblPort.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPort.setText("Port :");
        pOperation.add(lblPort);
        lblPort.setBounds(20, 80, 120, 20);

        PORT.setBorder(new javax.swing.border.EtchedBorder());
        PORT.setEditable(false);
        PORT.setColumnName("PORT");
        PORT.setRSetName("OPERATION");
        pOperation.add(PORT);
        PORT.setBounds(150, 80, 570, 18);

        pInputParameters.setLayout(new java.awt.BorderLayout());

        pInputParameters.setBorder(new javax.swing.border.EtchedBorder());
        // The input grid takes its columns from gridInputParams, while
        // showInputParametersForOperation writes its rows into the INPUTS RSet.
        tblInputs1.setColumnClassName("com.veldator.ws.gui.gridInputParams");
        scrollInputs1.setViewportView(tblInputs1);

        pInputParameters.add(scrollInputs1, java.awt.BorderLayout.CENTER);

        pOperation.add(pInputParameters);
        pInputParameters.setBounds(150, 100, 570, 100);

        lblInputParameters.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblInputParameters.setText("Input Parameters:");
        pOperation.add(lblInputParameters);
        lblInputParameters.setBounds(10, 100, 130, 20);

        pDescriptors.add(pOperation, java.awt.BorderLayout.CENTER);

        pDescriptorBottom.setLayout(new java.awt.BorderLayout());

        pDescriptorBottom.setPreferredSize(new java.awt.Dimension(233, 30));
        pDescriptorBottom.setOpaque(false);
        chkHidden.setText("Hide Descriptor");
        chkHidden.setColumnName("HIDDEN");
        chkHidden.setRSetName("WS");
        // A Swing ChangeListener on a check box fires on every button model change such as press,
        // arm and rollover, not only on selection, so chkHiddenStateChanged runs repeatedly and
        // copies the current state each time.
        chkHidden.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                chkHiddenStateChanged(evt);
            }
        });

        pDescriptorBottom.add(chkHidden, java.awt.BorderLayout.EAST);

        btnRemoveWebService1.setText("Remove Descriptor");
        btnRemoveWebService1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveWebService1ActionPerformed(evt);
            }
        });

        pDescriptorBottom.add(btnRemoveWebService1, java.awt.BorderLayout.WEST);

        pDescriptors.add(pDescriptorBottom, java.awt.BorderLayout.SOUTH);

        // First tab at index 0; the source and wizard tabs follow at 1 and 2, which the
        // constructor's tab listener relies on.
        tabbedPane.addTab("Descriptors", pDescriptors);

        pSourceCode.setLayout(new java.awt.BorderLayout());

        lblSourceCodeTitle.setBackground(new java.awt.Color(255, 204, 102));
        lblSourceCodeTitle.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblSourceCodeTitle.setText("Use this source code to invoke the web service. Copy the code, paste it in your form, and replace all <<...>> placeholders.");
        lblSourceCodeTitle.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 102)));
        lblSourceCodeTitle.setOpaque(true);
        pSourceCode.add(lblSourceCodeTitle, java.awt.BorderLayout.NORTH);

        SourceCode.setForeground(new java.awt.Color(51, 0, 102));
        SourceCode.setFont(new java.awt.Font("Courier New", 0, 12)); // NOI18N
        scrollSourceCode.setViewportView(SourceCode);

        pSourceCode.add(scrollSourceCode, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(new javax.swing.border.EtchedBorder());

        btnCopy.setText("Copy");
        btnCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });

        jPanel1.add(btnCopy);

        pSourceCode.add(jPanel1, java.awt.BorderLayout.SOUTH);

        tabbedPane.addTab("Source Code", pSourceCode);

        pCreateDescriptor.setLayout(new java.awt.BorderLayout());

        Generator.setOpaque(false);
        pCreateDescriptor.add(Generator, java.awt.BorderLayout.CENTER);

        lblCreateDescriptorTitle.setBackground(new java.awt.Color(255, 204, 102));
        lblCreateDescriptorTitle.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblCreateDescriptorTitle.setText("Use this wizard to create new descriptors from an existing WSDL");
        lblCreateDescriptorTitle.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 102)));
        lblCreateDescriptorTitle.setOpaque(true);
        pCreateDescriptor.add(lblCreateDescriptorTitle, java.awt.BorderLayout.NORTH);

        tabbedPane.addTab("Create Descriptor", pCreateDescriptor);

        dPanel.add(tabbedPane, java.awt.BorderLayout.CENTER);

        add(dPanel, java.awt.BorderLayout.CENTER);

        pTitle.setLayout(new java.awt.BorderLayout());

        lblTitle.setBackground(new java.awt.Color(0, 0, 102));
        lblTitle.setForeground(new java.awt.Color(255, 255, 255));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitle.setText("XTT Web Service Descriptor Details");
        lblTitle.setOpaque(true);
        pTitle.add(lblTitle, java.awt.BorderLayout.CENTER);

        lblOrange.setBackground(new java.awt.Color(255, 204, 102));
        lblOrange.setMaximumSize(new java.awt.Dimension(41, 3));
        lblOrange.setMinimumSize(new java.awt.Dimension(41, 3));
        lblOrange.setPreferredSize(new java.awt.Dimension(41, 3));
        lblOrange.setOpaque(true);
        pTitle.add(lblOrange, java.awt.BorderLayout.SOUTH);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/itgpFormWizard/icons/banner.gif"))); // NOI18N
        pTitle.add(jLabel3, java.awt.BorderLayout.NORTH);

        add(pTitle, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Shows the operation at the selected combo index. The inProcess flag stops recursion:
     * showOperation calls setSelectedIndex on this same combo box, which can fire another item
     * event that would re-enter here.
     */
    private void OPERATION_NAMEItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_OPERATION_NAMEItemStateChanged
        if (inProcess) {
            return;
        }
        int row = OPERATION_NAME.getSelectedIndex();
        // Ignores a cleared selection (-1), a missing descriptor, or an index past the end of the
        // operation list.
        if (row >= 0 && stubDescriptor != null && stubDescriptor.getOperations().size() > row) {
            StubOperation operation = (StubOperation) stubDescriptor.getOperations().get(row);
            inProcess = true;
            showOperation(operation);
            inProcess = false;

        }
    }//GEN-LAST:event_OPERATION_NAMEItemStateChanged

    private void NAMEMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_NAMEMouseClicked
        // getClickCount counts clicks in a rapid series, so two or more counts as a double click
        // and opens the directory popup through the button's own action.
        if (evt.getClickCount() >= 2) {
            btnDirectory.doClick();
        }
    }//GEN-LAST:event_NAMEMouseClicked

    /**
     * Copies the check box state onto the component and announces the hidden property to
     * customizer listeners.
     */
    private void chkHiddenStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_chkHiddenStateChanged
        wsComponent.setHidden(chkHidden.isSelected());
        listeners.firePropertyChange("hidden", null, null);
    }//GEN-LAST:event_chkHiddenStateChanged

    private void btnDirectoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDirectoryActionPerformed
        ShowWSDLList();
    }//GEN-LAST:event_btnDirectoryActionPerformed

    /**
     * Lets the user delete a descriptor on the server. A non-empty result, either the server's
     * reply text or an error message, reloads the directory so the view matches the server and
     * then shows the text; an empty result means the popup was cancelled, no list was loaded or
     * the server replied with empty text.
     */
    private void btnRemoveWebService1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRemoveWebService1ActionPerformed
        String result = deleteDescriptor();
        if (result != null && result.length() > 0) {
            showDescriptorDirectory();
            Msg.show(DevUtilities.getTopWindow(this), result);
        }
    }//GEN-LAST:event_btnRemoveWebService1ActionPerformed

    /**
     * Selects the whole generated snippet and copies it to the system clipboard through the text
     * component's copy action.
     */
    private void btnCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCopyActionPerformed
        SourceCode.selectAll();
        SourceCode.copy();
        SourceCode.selectAll();
    }//GEN-LAST:event_btnCopyActionPerformed

    /**
     * Writes a Java snippet for the selected operation into SourceCode. It wraps everything in
     * try/catch, declares an itgpWS placeholder, fills an Object[] parameters array with one
     * element per input, calls callWebService(parameters), casts the result, loops over array
     * results, expands complex results field by field, and finally reads In/Out parameters back
     * out of the array. Text in << >> marks values the user must supply.
     */
    public void generateSourceCode() {
        int opPosition = OPERATION_NAME.getSelectedIndex();

        // With no descriptor or no selection the area is emptied rather than left showing an older
        // operation's code.
        if (stubDescriptor == null || opPosition < 0) {
            SourceCode.setViewValue("");
            SourceCode.requestFocus();
            return;
        }

        Vector vOps = stubDescriptor.getOperations();
        StubOperation operation = (StubOperation) vOps.get(opPosition);
        if (operation != null) {
            //Create a new buffer
            StringBuffer bOp = new StringBuffer();

            // Indentation level in units of three spaces from tab(); body lines sit one level
            // inside the try.
            int tabCount = 0;
            tabCount++;
            bOp.append("try {\n");
            //Show input parameters
            Vector vIn = operation.getInputParameters();
            //Insert client for this web service
            bOp.append(tab(tabCount));
            bOp.append("com.veldator.ws.gui.itgpWS wsInstance = <<itgpWS>> ;\n\n");
            //Declare and fill the parameters array
            bOp.append(tab(tabCount));
            // Example: two inputs produce Object[] parameters = new Object[2]; followed by one
            // assignment per index.
            if (vIn.size() == 0) {
                bOp.append("Object[] parameters = new Object[]{};  // No input parameters\n");
            } else {
                bOp.append("Object[] parameters = new Object[");
                bOp.append(vIn.size());
                bOp.append("];\n");
                bOp.append("\n");
                for (int i = 0; i < vIn.size(); i++) {
                    StubComplexParameterComponent in = (StubComplexParameterComponent) vIn.get(i);
                    // Example for a non-array int input named count: parameters[0] = new Integer(
                    // <<int>> ); // count {int}. An int[] input gives new int[]{ <<int>> }
                    // instead, and a java.lang.String input gets just <<java.lang.String>> with no
                    // wrapper.
                    if (isSupportedType(in.getClassName())) {
                        bOp.append(tab(tabCount));
                        bOp.append("parameters[");
                        bOp.append(i);
                        bOp.append("] = ");

                        if (isPrimitiveType(in.getClassName())) {
                            if (in.isArray()) {
                                bOp.append("new ");
                                bOp.append(in.getClassName());
                                bOp.append("[]{ ");
                            } else {
                                bOp.append("new ");
                                bOp.append(getClassForPrimitive(in.getClassName()));
                                bOp.append("( ");
                            }
                        }
                        bOp.append("<<");
                        bOp.append(in.getClassName());
                        bOp.append(">> ");
                        if (isPrimitiveType(in.getClassName())) {
                            if (in.isArray()) {
                                bOp.append("}");
                            } else {
                                bOp.append(")");
                            }
                        }
                        bOp.append("; ");
                        bOp.append("// ");
                        bOp.append(in.getVariableName());
                        bOp.append(" {");
                        bOp.append(in.getClassName());
                        if (in.isArray()) {
                            bOp.append("[]");
                        }
                        bOp.append("}");


                    } else {
                        //De-construct the complex object
                        dissectTopInputParameter(in, bOp,tabCount);
                        //Set into the parameters array
                        bOp.append(tab(tabCount));
                        bOp.append("parameters[");
                        bOp.append(i);
                        bOp.append("] = ");
                        //Avoid a name clash with the generated parameters array
                        String variableName = in.getVariableName();
                        // Mirrors the names dissectTopInputParameter declares for complex types,
                        // including the Array suffix for arrays, e.g. an array input named order
                        // of type Order gives parameters[0] = orderArray;
                        if (variableName.equals("parameters")) {
                            variableName = "in_parameters";
                        }
                        bOp.append(variableName);
                        if (in.isArray()) {
                            bOp.append("Array");
                        }
                        bOp.append(";");
                    }
                    bOp.append("\n\n");
                }
            }
            // bReturn records whether the operation returns anything; a null or empty return class
            // skips the result declaration and the whole processing block below.
            boolean bReturn = false;
            //Insert operation call
            String retClass = operation.getReturnClass();
            bOp.append(tab(tabCount));
            bOp.append("// call to operation ");
            bOp.append(operation.getJavaOpName());
            bOp.append("\n");
            bOp.append(tab(tabCount));

            boolean bPrimitiveWrap = false;
            String postCallString = "";
            // Declares the result variable: a non-array primitive keeps its primitive type, a
            // supported class or primitive array uses the class from getClassForPrimitive, and
            // anything else becomes XTTBean; arrays are named retArray, single values retVal.
            if (retClass != null && retClass.length() != 0) {
                bReturn = true;
                if (isSupportedType(retClass)) {
                    if (isPrimitiveType(retClass) && !operation.isReturnArray()) {
                        bPrimitiveWrap = true;
                        bOp.append(retClass);
                    } else {
                        bOp.append(getClassForPrimitive(retClass));
                    }
                } else {
                    bOp.append("XTTBean");
                }
                if (operation.isReturnArray()) {
                    bOp.append("[]");
                    bOp.append(" retArray = ");
                } else {
                    bOp.append(" retVal = ");
                }
            }

            // Adds the cast before the call. Traced for an int return: int retVal =  ((Integer)
            // wsInstance.callWebService(parameters)).intValue(); and for a java.lang.String array:
            // java.lang.String[] retArray = (java.lang.String[])
            // wsInstance.callWebService(parameters);
            if (retClass != null && retClass.length() != 0) {
                if( !bPrimitiveWrap ){
                    bOp.append("(");
                }
                if (isSupportedType(retClass)) {
                    String wrapperName = this.getClassForPrimitive(retClass);
                    if (isPrimitiveType(retClass) && !operation.isReturnArray()) {
                        bOp.append(" ((");
                        bOp.append(wrapperName);
                        bOp.append(") ");
                        // postCallString closes the wrapper cast and unwraps it, e.g. ).intValue()
                        // for int; it is only appended when bPrimitiveWrap is set.
                        postCallString = ")." + retClass + "Value()";
                    } else {
                        bOp.append(wrapperName);
                    }
                } else {
                    bOp.append("XTTBean");
                }
                if (operation.isReturnArray()) {
                    bOp.append("[]");
                }
                if( !bPrimitiveWrap ){
                    bOp.append(") ");
                }
            }
            bOp.append("wsInstance");
            bOp.append(".callWebService(parameters)");
            if( bPrimitiveWrap ){
                bOp.append(postCallString);
            }
            bOp.append(";");
            bOp.append("\n\n");
            //iterate on returns
            if (bReturn) {
                // Array results get a loop that binds each element to retVal, so the printing and
                // dissection below work the same for single and array results. For an int[] return
                // the array is declared Integer[] while the element is declared int.
                if (operation.isReturnArray()) {
                    bOp.append(tab(tabCount));
                    bOp.append("for( int i=0; i<retArray.length; i++){\n");
                    tabCount++;
                    bOp.append(tab(tabCount));
                    if (isSupportedType(operation.getReturnClass())) {
                        bOp.append(operation.getReturnClass());
                    } else {
                        bOp.append("XTTBean");
                    }

                    bOp.append(" retVal = retArray[i];\n");
                }
                bOp.append("\n");
                //Print out retVal
                bOp.append(tab(tabCount));
                bOp.append("System.out.println(retVal);\n\n");
                // Supported result types only get a placeholder comment; complex ones are expanded
                // through dissectOutputParameter starting at variable retVal.
                if (isSupportedType(operation.getReturnClass())) {
                    bOp.append(tab(tabCount));
                    bOp.append("// Insert your code here to process retVal\n");
                } else {
                    bOp.append(tab(tabCount));
                    bOp.append("// dissect the complex type into primitives\n\n");
                    dissectOutputParameter(operation.getReturnClass(), "retVal", bOp, tabCount);
                    bOp.append("\n");
                    bOp.append(tab(tabCount));
                    bOp.append("// Insert your code here to process the return parameters \n");
                }
                // Undoes the indentation of the loop and the try body; once a return block has
                // been written tabCount is 0, both for single and array results.
                tabCount--;
                if (operation.isReturnArray()) {
                    bOp.append(tab(tabCount));
                    bOp.append("}\n");
                    tabCount--;
                }
                bOp.append("\n");
            }
            //Read In/Out parameters (and arrays of them) back from the parameters array
            for (int i = 0; i < vIn.size(); i++) {
                StubComplexParameterComponent in = (StubComplexParameterComponent) vIn.get(i);
                // Only In/Out parameters are read back from their slot in parameters after the
                // call, under their own variable name, with Array appended for arrays.
                if (in.isInOut()) {
                    if (this.isSupportedType(in.getClassName())) {
                        bOp.append(tab(tabCount));
                        // Example for a non-array int In/Out named count: Integer count  =
                        // (Integer) parameters[0]; an int[] one gives int[] countArray = (int[])
                        // parameters[0];
                        if (isPrimitiveType(in.getClassName())) {
                            if (in.isArray()) {
                                bOp.append(in.getClassName());
                                bOp.append("[] ");
                                bOp.append(in.getVariableName());
                                bOp.append("Array");
                                bOp.append(" = (");
                                bOp.append(in.getClassName());
                                bOp.append("[]) ");
                                bOp.append("parameters[");
                                bOp.append(i);
                                bOp.append("]");
                                bOp.append(";");
                            } else {
                                bOp.append(this.getClassForPrimitive(in.getClassName()));
                                bOp.append(" ");
                                bOp.append(in.getVariableName());
                                bOp.append("  = (");
                                bOp.append(this.getClassForPrimitive(in.getClassName()));
                                bOp.append(") ");
                                bOp.append("parameters[");
                                bOp.append(i);
                                bOp.append("]");
                                bOp.append(";");
                            }
                        } else {
                            //Supported non-primitive type
                            bOp.append(in.getClassName());
                            if (in.isArray()) {
                                bOp.append("[]");
                            }
                            bOp.append(" ");
                            bOp.append(in.getVariableName());
                            if (in.isArray()) {
                                bOp.append("Array");
                            }
                            bOp.append(" = (");
                            bOp.append(in.getClassName());
                            if (in.isArray()) {
                                bOp.append("[] ");
                            }
                            bOp.append(") ");
                            bOp.append("parameters[");
                            bOp.append(i);
                            bOp.append("]");
                            bOp.append(";");
                        }
                    } else {
                        //Complex type, passed as an XTTBean
                        bOp.append(tab(tabCount));
                        // Complex In/Out values are read back as XTTBean, e.g. an array named
                        // order at index 1 gives XTTBean[] orderArray  = (XTTBean[]
                        // )parameters[1];
                        bOp.append("XTTBean");
                        if (in.isArray()) {
                            bOp.append("[]");
                        }
                        bOp.append(" ");
                        bOp.append(in.getVariableName());
                        if (in.isArray()) {
                            bOp.append("Array");
                        }

                        bOp.append("  = (");
                        bOp.append("XTTBean");
                        if (in.isArray()) {
                            bOp.append("[]");
                        }
                        bOp.append(" )");
                        bOp.append("parameters[");
                        bOp.append(i);
                        bOp.append("];");
                    }
                    bOp.append("\n");
                }
            }
            // Closes the try opened at the top; an exception from the call or any of the casts is
            // caught here and its stack trace printed.
            bOp.append("}catch(Exception ex){\n");
            tabCount++;
            bOp.append(tab(tabCount));
            bOp.append("ex.printStackTrace();\n");
            tabCount--;
            bOp.append("}\n");

            //Show the code in the text area
            SourceCode.setViewValue(bOp.toString());
            SourceCode.requestFocus();
        }
    }

    /**
     * Appends declarations that pull each field out of a complex value named variableName, looking
     * the type up in the descriptor's complexTypes table. Each component becomes a typed variable
     * read with get, or with a typed getter for non-array primitives; array components also get a
     * for loop over their elements, and complex components are expanded recursively, one level
     * deeper when inside such a loop.
     */
    private void dissectOutputParameter(String className, String variableName, StringBuffer bOp, int tabCount) {
        Hashtable hComplexTypes = stubDescriptor.getComplexTypes();
        com.veldator.ws.StubComplexParameterDescriptor type = (com.veldator.ws.StubComplexParameterDescriptor) hComplexTypes.get(className);
        // Unknown type: only a comment line is written, naming the variable and type that could
        // not be expanded.
        if (type == null) {
            bOp.append(tab(tabCount));
            bOp.append("// Complex variable \"");
            bOp.append(variableName);
            bOp.append("\" of type \"");
            bOp.append(className);
            bOp.append("\" was too complicated for Apache AXIS to analyze, and therefore cannot be used properly.\n");
        } else {
            StubComplexParameterComponent[] components = type.getComponents();
            //De-construct this set of parameters
            for (int i = 0; i < components.length; i++) {
                StubComplexParameterComponent component = components[i];
                String localClassName = component.getClassName();
                // A class name ending in [] is treated as an array of its element type.
                // setArray(true) changes the component object held by the descriptor, so later
                // calls read it as an array too.
                if( localClassName.endsWith("[]") ){
                    localClassName = localClassName.substring(0, localClassName.length()-2 );
                    component.setArray(true);
                }
                String localVariableName = component.getVariableName();
                if (!isSupportedType(localClassName)) {
                    bOp.append("\n");
                    bOp.append(tab(tabCount));
                    bOp.append("//Now dissect " + localVariableName + " (complex type)\n");
                }
                //Declare the variable type
                bOp.append(tab(tabCount));
                // The declared type: a supported class keeps its name, a type known to
                // complexTypes becomes XTTBean, and anything else is Object.
                if (isSupportedType(localClassName)) {
                    bOp.append(localClassName); //Simple type
                } else if (hComplexTypes.containsKey(localClassName)) {
                    bOp.append("XTTBean");
                } else {
                    bOp.append("Object");
                }
                if (component.isArray()) {
                    bOp.append("[]");
                }
                bOp.append(" ");
                bOp.append(localVariableName);
                if (component.isArray()) {
                    bOp.append("Array");
                }
                bOp.append(" = ");
                // Arrays and non-primitives are cast from the untyped get, e.g. java.lang.String
                // name = (java.lang.String) retVal.get("name"); a non-array primitive skips the
                // cast and calls the getter built by correctGetMethod.
                if (component.isArray() || !isPrimitiveType(localClassName)) {
                    bOp.append("(");
                    if (isSupportedType(localClassName)) {
                        bOp.append(localClassName); //Simple type
                    } else if (hComplexTypes.containsKey(localClassName)) {
                        bOp.append("XTTBean");
                    } else {
                        bOp.append("Object");
                    }
                    if (component.isArray()) {
                        bOp.append("[]");
                    }
                    bOp.append(") ");
                    bOp.append(variableName);
                    bOp.append(".get");
                } else {
                    //Use the typed getter for primitives
                    bOp.append(variableName);
                    bOp.append(".");
                    bOp.append(correctGetMethod(localClassName));
                }
                bOp.append("(\"");
                bOp.append(localVariableName);
                bOp.append("\");\n");

                // Example for an array field items of complex type Item: XTTBean[] itemsArray =
                // (XTTBean[]) retVal.get("items"); then a loop binding XTTBean items = (XTTBean)
                // itemsArray[j]; the loop body holds the recursive expansion and is closed after
                // it.
                if (component.isArray()) {
                    //Iterate on the array
                    bOp.append(tab(tabCount));
                    bOp.append("for( int j=0; j<");
                    bOp.append(localVariableName);
                    bOp.append("Array.length; j++){\n");
                    tabCount++;
                    bOp.append(tab(tabCount));
                    if (isSupportedType(localClassName)) {
                        bOp.append(localClassName); //Simple type
                    } else if (hComplexTypes.containsKey(localClassName)) {
                        bOp.append("XTTBean");
                    } else {
                        bOp.append("Object");
                    }
                    bOp.append(" ");
                    bOp.append(localVariableName);
                    bOp.append(" = ");
                    if (!isPrimitiveType(localClassName)) {
                        bOp.append("(");
                        if (isSupportedType(localClassName)) {
                            bOp.append(localClassName); //Simple type
                        } else if (hComplexTypes.containsKey(localClassName)) {
                            bOp.append("XTTBean");
                        } else {
                            bOp.append("Object");
                        }
                        bOp.append(") ");
                    }
                    bOp.append(localVariableName);
                    bOp.append("Array[j];\n");
                }
                // Recursion guard: the current type is on dissectPath while its component is
                // expanded, and a component is not expanded when its type equals the current type
                // or is already on the path. With Order containing Item containing Order, the
                // inner Order is declared as XTTBean but not expanded again. The finally block
                // keeps the path correct if expansion throws.
                if (!this.isSupportedType(localClassName) && !localClassName.equals(className) && !dissectPath.contains(localClassName)) {
                    //Recurse into the complex component
                    dissectPath.add(className);
                    try {
                        this.dissectOutputParameter(localClassName, localVariableName, bOp, tabCount);
                    } finally {
                        dissectPath.remove(className);
                    }
                }
                // Closes the loop opened for an array component and restores the indentation.
                if (component.isArray()) {
                    tabCount--;
                    bOp.append(tab(tabCount));
                    bOp.append("} // end for loop\n\n");
                }
            }
        }
    }

    /**
     * Appends the code that builds one complex input. A type found in complexTypes becomes a new
     * XTTBean given its type name, property names and property classes, followed by a set call
     * with a << >> placeholder for each property; an array input is then wrapped as a one-element
     * XTTBean array with an Array suffix. Any other type gets an Object variable assigned a
     * placeholder.
     */
    private void dissectTopInputParameter(StubComplexParameterComponent in, StringBuffer bOp,int tabCount) {
        //Declare the top parameter
        Hashtable hComplexTypes = this.stubDescriptor.getComplexTypes();
        in.getClassName();
        String variableName = in.getVariableName();
        //Avoid a name clash with the generated parameters array
        if( variableName.equals("parameters") )variableName = "in_parameters";
        boolean bArray = in.isArray();
        //Set to xtt base class or simple object
        bOp.append(tab(tabCount));
        // Example for input order of type Order with fields id:int and name:java.lang.String:
        // XTTBean order =  new XTTBean("Order", new String[]{"id", "name"}, new String[]{"int",
        // "java.lang.String"}); then order.set("id" , <<int>>); and order.set("name" ,
        // <<java.lang.String>>);
        if (hComplexTypes.containsKey(in.getClassName())) {
            bOp.append("XTTBean");
        } else {
            bOp.append("Object");
        }
        bOp.append(" ");
        bOp.append(variableName);
        bOp.append(" = ");
        if (hComplexTypes.containsKey(in.getClassName())) {
            bOp.append(" new XTTBean(");
            //Create the XTTBean with its property names and classes
            bOp.append("\"");
            bOp.append(in.getClassName());
            bOp.append("\", ");
            StringBuffer bPropNames = new StringBuffer("new String[]{");
            StringBuffer bPropClassNames = new StringBuffer("new String[]{");
            String localClassName = in.getClassName();
            com.veldator.ws.StubComplexParameterDescriptor complexType = (com.veldator.ws.StubComplexParameterDescriptor) hComplexTypes.get(localClassName);
            // A type key mapped to null writes an error comment instead of the property lists; the
            // XTTBean call is still closed below.
            if (complexType == null) {
                bOp.append("//ERROR: Cannot find complex parameter type for ");
                bOp.append(localClassName);
                bOp.append(" !\n");
            } else {
                StubComplexParameterComponent[] componentArray = complexType.getComponents();
                for (int i = 0; i < componentArray.length; i++) {
                    StubComplexParameterComponent component = componentArray[i];
                    bPropNames.append("\"");
                    bPropNames.append(component.getVariableName());
                    bPropNames.append("\"");
                    bPropNames.append(", ");
                    bPropClassNames.append("\"");
                    bPropClassNames.append(component.getClassName());
                    bPropClassNames.append("\"");
                    bPropClassNames.append(", ");
                }
                // The prefix new String[]{ is 13 characters, so a length above 14 means at least
                // one entry was added; only then are the trailing comma and space removed, and a
                // type with no components yields new String[]{}.
                if (bPropNames.length() > 14) {
                    bPropNames.setLength(bPropNames.length() - 2);
                    bPropClassNames.setLength(bPropClassNames.length() - 2);
                }
            }
            bPropNames.append("}");
            bPropClassNames.append("}");
            bOp.append(bPropNames.toString());
            bOp.append(", ");
            bOp.append(bPropClassNames.toString());
            bOp.append(");");
            bOp.append("\n");
            //Set each piece of this object
            if( complexType != null ){
                // Each property gets its own set call; the value is left as a placeholder labelled
                // with the property's class name.
                StubComplexParameterComponent[] componentArray = complexType.getComponents();
                for (int i = 0; i < componentArray.length; i++) {
                    StubComplexParameterComponent component = componentArray[i];
                    bOp.append(tab(tabCount));                    
                    bOp.append(variableName);
                    bOp.append(".set(\"");
                    bOp.append(component.getVariableName());
                    bOp.append("\" , ");
                    bOp.append("<<");
                    bOp.append(component.getClassName());
                    bOp.append(">>");
                    bOp.append(");\n");
                }
            }
            //Wrap this object in a one-element array
            if(bArray ){
                // Example: order becomes XTTBean[] orderArray =  new XTTBean[]{ order }; which
                // generateSourceCode then stores in parameters.
                bOp.append(tab(tabCount));
                bOp.append("XTTBean[] ");
                bOp.append(variableName);
                bOp.append("Array = ");
                bOp.append(" new XTTBean[]{ ");
                bOp.append(variableName);
                bOp.append(" };\n");
            }
        } else {
            // Type not in complexTypes: the user supplies the whole value, e.g. Object order =
            // <<Order>> ;
            bOp.append("<<");
            bOp.append(in.getClassName());
            bOp.append(">>");
            bOp.append(" ;\n");
        }
    }

    /**
     * True for names in supportedClasses after any number of trailing [] pairs are removed, so
     * int[][] and java.lang.String[] count as supported; null or empty names are not supported.
     */
    private boolean isSupportedType(String className) {
        if (className == null || className.length() == 0) {
            return false;
        }
        if( className.endsWith("[]") ){
            return isSupportedType(className.substring(0, className.length()-2));
        }
        for (int i = 0; i < supportedClasses.length; i++) {
            if (className.equals(supportedClasses[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact match against primitiveClasses; unlike isSupportedType it does not strip [], so int[]
     * is not primitive.
     */
    private boolean isPrimitiveType(String className) {
        if (className == null || className.length() == 0) {
            return false;
        }
        for (int i = 0; i < primitiveClasses.length; i++) {
            if (className.equals(primitiveClasses[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a primitive name to its wrapper class name; any other name comes back unchanged, so
     * java.lang.String returns java.lang.String, which lets callers apply it to every supported
     * type. A null name gives the text null.
     */
    private String getClassForPrimitive(String primitiveClass) {
        if (primitiveClass == null) {
            return "null";
        }
        if (primitiveClass.equals("boolean")) {
            return "Boolean";
        }
        if (primitiveClass.equals("byte")) {
            return "Byte";
        }
        if (primitiveClass.equals("char")) {
            return "Character";
        }
        if (primitiveClass.equals("double")) {
            return "Double";
        }
        if (primitiveClass.equals("float")) {
            return "Float";
        }
        if (primitiveClass.equals("int")) {
            return "Integer";
        }
        if (primitiveClass.equals("long")) {
            return "Long";
        }
        if (primitiveClass.equals("short")) {
            return "Short";
        }
        return primitiveClass;
    }

    /**
     * Returns three spaces per level, e.g. tab(2) is six spaces; zero or negative counts give an
     * empty string.
     */
    private String tab(int count) {
        StringBuffer b = new StringBuffer(3 * count);
        for (int i = 0; i < 3 * count; i++) {
            b.append(" ");
        }
        return b.toString();
    }

    /**
     * Customizer entry point: binds the component and loads the descriptor view. Objects other
     * than itgpWS are ignored and leave the previous state in place.
     */
    public void setObject(Object obj) {
        if (obj instanceof itgpWS) {
            wsComponent = (itgpWS) obj;
            //Get XTT Data Location
            String DataLocation = wsComponent.getXttDataLocation();
            // Points this panel's DPanel at the component's data location when one is set; the
            // wizard receives the value even when it is null.
            if (DataLocation != null) {
                dPanel.setServerAddress(DataLocation);
            }
            this.Generator.setServerAddress( DataLocation );
            // Needs wsComponent assigned first, because the directory lookup takes the server
            // address from the DPanel that contains the component.
            showDescriptorDirectory();
            this.chkHidden.setViewValue(wsComponent.isHidden() ? "1" : "0");
        }
    }

    /**
     * Announces that package and descriptor names on the component changed; the events carry no
     * values, so listeners read them from the component.
     */
    private void triggerXttStubPackageNameChange() {
        listeners.firePropertyChange("xttStubPackageName", null, null);
        listeners.firePropertyChange("xttDescriptorName", null, null);
    }

    /**
     * Announces the four operation properties that showOperation sets and showDescriptor may
     * clear.
     */
    private void triggerOperationNameChange() {
        listeners.firePropertyChange("xttOperationName", null, null);
        listeners.firePropertyChange("xttPortName", null, null);
        listeners.firePropertyChange("xttServiceName", null, null);
        listeners.firePropertyChange("xttOperationSignature", null, null);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        listeners.addPropertyChangeListener(pcl);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        listeners.removePropertyChangeListener(pcl);
    }

    /**
     * DEvent callback for fields that registered this panel; it returns true for every event type
     * and control.
     */
    @Override
    public boolean processEvent(int EventType, Object Control, Vector Parameters) {
        boolean bContinue = true;
        return bContinue;
    }

    /**
     * Fetches the full descriptor of one service through the server's getWebServiceDescriptor
     * method, using the address of the DPanel that contains the component. Any Throwable is
     * caught; on failure the user sees the error text or a not-found message and null is returned,
     * so callers must handle null.
     */
    protected com.veldator.ws.StubDescriptor getStubDescriptor(String packageName, String wsName) {
        String error = null;
        com.veldator.ws.StubDescriptor descriptor = null;

        if (descriptor == null) {
            try {
                // Fails with a message and null when the component is not inside a DPanel, since
                // the server address comes from there.
                DPanel wsItgpPanel = Utility.getDPanel(wsComponent);
                if (wsItgpPanel == null) {
                    Msg.show(DevUtilities.getTopWindow(this), "itgpWS component is not contained in a DPanel!");
                    return descriptor;
                }

                String serverAddress = wsItgpPanel.getServerAddress();

                RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.XTTGenerateWSClient", "getWebServiceDescriptor");
                rm.addNonNull(packageName);
                rm.addNonNull(wsName);
                descriptor = (com.veldator.ws.StubDescriptor) rm.call(serverAddress);
            } catch (Throwable ex) {
                error = ex.getMessage();
            }
        }
        if (descriptor == null) {
            //Write to screen                             
            if (error != null && error.length() != 0) {
                Msg.show(DevUtilities.getTopWindow(this), "Error: " + error);
            } else {
                Msg.show(DevUtilities.getTopWindow(this), "A web service descriptor cannot be found in package " + packageName);
            }
        }
        return descriptor;
    }

    /**
     * Resets and reloads the descriptor view: clears the three RSets and stubDescriptor, fetches
     * the directory, and if an entry matches the component's stored package and descriptor name,
     * fetches and shows it. When nothing matches the view is refreshed empty.
     */
    protected void showDescriptorDirectory() {
        DSet dSet = dPanel.getDSet();
        dSet.setModified(false);
        dSet.getRSet("DIRECTORY").clear();
        dSet.getRSet("OPERATION").clear();
        dSet.getRSet("INPUTS").clear();
        stubDescriptor = null;

        boolean success = getDescriptorDirectory();
        if (success && descriptor_list != null) {
            String currentPackageName = wsComponent.getXttStubPackageName();

            String wsName = wsComponent.getXttDescriptorName();
            for (int i = 0; i < descriptor_list.length; i++) {
                com.veldator.ws.StubClientDescriptor localDescriptor = descriptor_list[i];
                // Both package and name must match; the first match wins and the method returns
                // without the final dPanel.refresh.
                if (localDescriptor.getPackageName().equals(currentPackageName) && localDescriptor.getName().equals(wsName)) {
                    //Pull out operations corresponding to this descriptor
                    stubDescriptor = getStubDescriptor(localDescriptor.getPackageName(), localDescriptor.getName());
                    //Pass the descriptor to the ui
                    showDescriptor(localDescriptor);
                    return;
                }
            }
        }
        dPanel.refresh();
    }

    /**
     * Loads descriptor_list from the server's getWebServiceDirectory method. Returns false when
     * the component has no DPanel, when the call fails with message text, or on any other
     * Throwable; a null directory with no error text still returns true but leaves descriptor_list
     * null, which is why callers also check the list.
     */
    protected boolean getDescriptorDirectory() {
        boolean success = false;
        // Cleared first, so a failed fetch leaves no older list in place.
        descriptor_list = null;

        com.veldator.ws.StubClientDirectory directory = null;
        String error = null;
        directory = null;

        try {

            if (directory == null) {
                DPanel wsItgpPanel = Utility.getDPanel(wsComponent);
                if (wsItgpPanel == null) {
                    Msg.show(DevUtilities.getTopWindow(this), "itgpWS component is not contained in an DPanel!");
                    return success;
                }
                String serverAddress = wsItgpPanel.getServerAddress();
                try {

                    RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.XTTGenerateWSClient", "getWebServiceDirectory");
                    directory = (com.veldator.ws.StubClientDirectory) rm.call(serverAddress);
                } catch (Exception ex) {
                    error = ex.getMessage();
                }
            }
            if (directory != null) {
                descriptor_list = directory.getDescriptors();
            } else {
                //Write to screen                             
                if (error != null && error.length() != 0) {
                    Msg.show(DevUtilities.getTopWindow(this), "Error: " + error);
                    return success;
                }
                Msg.show(DevUtilities.getTopWindow(this), "A list of web services cannot be found!");
            }

        } catch (Throwable t) {
            DevUtilities.showExceptionMessage(t, DevUtilities.getTopWindow(this));
            return success;
        }
        success = true;
        return success;
    }

    /**
     * Clears the operation and input grids, fetches the descriptor again, and shows the first
     * operation whose Java name and signature both equal those stored on the component. When none
     * match nothing further is shown.
     */
    protected void getOperationsForDescriptor(com.veldator.ws.StubClientDescriptor descriptor) {
        //Clear the operation and input grids
        DSet dSet = dPanel.getDSet();
        dSet.getRSet("OPERATION").clear();
        dSet.getRSet("INPUTS").clear();
        //Pull out operations corresponding to this descriptor
        stubDescriptor = getStubDescriptor(descriptor.getPackageName(), descriptor.getName());
        if (stubDescriptor != null) {
            Vector vOps = stubDescriptor.getOperations();
            for (int i = 0; i < vOps.size(); i++) {
                StubOperation operation = (StubOperation) vOps.get(i);
                //Show the current operation if any listed in the component
                if (operation.getJavaOpName().equals(wsComponent.getXttOperationName()) &&
                        operation.getOperationSignature().equals(wsComponent.getXttOperationSignature())) {
                    showOperation(operation);
                    return;
                }
            }
        }
    }

    /**
     * Rewrites the INPUTS RSet from the operation's inputs, one 1-based row each with variable
     * name, class name (with [] for arrays) and In or In/Out, then refreshes the panel so the grid
     * shows them.
     */
    private void showInputParametersForOperation(StubOperation operation) {
        if (operation != null) {
            DSet dSet = dPanel.getDSet();
            dSet.getRSet("INPUTS").clear();
            int selectedRow = -1;
            Vector inputs = operation.getInputParameters();
            if (inputs != null && inputs.size() > 0) {
                //Pass the inputs to the grid
                for (int i = 0; i < inputs.size(); i++) {
                    StubComplexParameterComponent param = (StubComplexParameterComponent) inputs.get(i);
                    dSet.setColumnData("INPUTS", "VARIABLE_NAME", i + 1, param.getVariableName());
                    dSet.setColumnData("INPUTS", "CLASS_NAME", i + 1, param.getClassName() + (param.isArray() ? "[]" : ""));
                    dSet.setColumnData("INPUTS", "TYPE", i + 1, param.isInOut() ? "In/Out" : "In");
                }
            }
            dPanel.refresh();
        }
    }

    /**
     * Shows the loaded descriptors in a popup and asks the server's deleteWebServiceDescriptor
     * method to remove the chosen one. Returns the server's reply, an ERROR text when the call
     * throws or the component has no DPanel, and an empty string when no list is loaded or no row
     * is picked.
     */
    private String deleteDescriptor() {
        if (this.descriptor_list != null) {
            RPopupModel pd = new RPopupModel("");
            // Popup columns are Name, Package, Description and WSDL, and each descriptor fills one
            // 1-based row in that order.
            pd.addColumn("NAME", "NAME", "Name", "80", "1");
            pd.addColumn("PACKAGE", "PACKAGE", "Package", "140", "1");
            pd.addColumn("DESCRIPTION", "DESCRIPTION", "Description", "140", "1");
            pd.addColumn("WSDL", "WSDL", "WSDL", "200", "1");
            for (int i = 0; i < descriptor_list.length; i++) {
                com.veldator.ws.StubClientDescriptor descriptor = descriptor_list[i];
                pd.setStaticCell(i + 1, 1, descriptor.getName());
                pd.setStaticCell(i + 1, 2, descriptor.getPackageName());
                pd.setStaticCell(i + 1, 3, descriptor.getDescription());
                pd.setStaticCell(i + 1, 4, descriptor.getWsdlLocation());
            }
            pd.setReturnValue(RPopupModel.ReturnRowData);
            java.util.Vector retVector = com.veldator.mvc.RPopup.popupRowData(pd, this);
            if (retVector != null && retVector.size() > 0) {
                // Row data comes back in column order, so index 0 is the name and index 1 the
                // package.
                String packageName = (String) retVector.get(1);
                String wsName = (String) retVector.get(0);

                String retVal = "";
                if (retVal.length() == 0) {
                    try {
                        DPanel wsItgpPanel = Utility.getDPanel(wsComponent);
                        if (wsItgpPanel == null) {
                            retVal = "ERROR: itgpWS component is not contained in an DPanel!";
                            return retVal;
                        }

                        String serverAddress = wsItgpPanel.getServerAddress();
                        RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.XTTGenerateWSClient", "deleteWebServiceDescriptor");
                        rm.addNonNull(packageName);
                        rm.addNonNull(wsName);
                        retVal = (String) rm.call(serverAddress);
                        return retVal;
                    } catch (Throwable ex) {
                        retVal = "ERROR: Exception:\n" + Utility.getStackTrace(ex);
                        return retVal;
                    }
                }
                return retVal;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Lets the user pick a descriptor from the loaded list; the chosen one is fetched in full and
     * shown, which also writes its package and name onto the component. Nothing happens when no
     * list is loaded or the popup returns no row.
     */
    private void ShowWSDLList() {
        if (descriptor_list != null) {
            RPopupModel pd = new RPopupModel("");
            pd.addColumn("NAME", "NAME", "Name", "80", "1");
            pd.addColumn("PACKAGE", "PACKAGE", "Package", "140", "1");
            pd.addColumn("DESCRIPTION", "DESCRIPTION", "Description", "140", "1");
            pd.addColumn("WSDL", "WSDL", "WSDL", "200", "1");
            for (int i = 0; i < descriptor_list.length; i++) {
                com.veldator.ws.StubClientDescriptor descriptor = descriptor_list[i];
                pd.setStaticCell(i + 1, 1, descriptor.getName());
                pd.setStaticCell(i + 1, 2, descriptor.getPackageName());
                pd.setStaticCell(i + 1, 3, descriptor.getDescription());
                pd.setStaticCell(i + 1, 4, descriptor.getWsdlLocation());
            }
            Vector vData = RPopup.popupRowData(pd, this);
            if (vData != null && vData.size() > 0) {
                //See if there is one matching this guy in the descriptor list
                com.veldator.ws.StubClientDescriptor descriptor = null;
                for (int i = 0; i < descriptor_list.length; i++) {
                    com.veldator.ws.StubClientDescriptor localDescriptor = descriptor_list[i];
                    // The popup returns cell text, so the entry is found again by matching name,
                    // package and description; the first match wins.
                    if (localDescriptor.getName().equals(vData.get(0)) &&
                            localDescriptor.getPackageName().equals(vData.get(1)) &&
                            localDescriptor.getDescription().equals(vData.get(2))) {
                        descriptor = localDescriptor;
                        break;
                    }
                }
                if (descriptor != null) {
                    //Pull out operations corresponding to this descriptor
                    stubDescriptor = getStubDescriptor(descriptor.getPackageName(), descriptor.getName());
                    //Pass the descriptor to the ui
                    showDescriptor(descriptor);
                }
            }
        }
    }

    /**
     * Rebuilds the operation combo box from stubDescriptor, one item per operation in vector
     * order, and clears the operation and input grids. The item whose signature equals the one
     * stored on the component is selected, falling back to the first item; with duplicate
     * signatures the last one wins.
     */
    protected void fillOperationNameComboBox() {
        if (stubDescriptor != null) {
            this.OPERATION_NAME.removeAllItems();
            //Clear the grids
            DSet dSet = dPanel.getDSet();
            dSet.getRSet("OPERATION").clear();
            dSet.getRSet("INPUTS").clear();

            Vector vOps = stubDescriptor.getOperations();
            int selectedIndex = 0;
            // Without a component the signature is empty, so only an operation with an empty
            // signature could match.
            String signature = this.wsComponent == null ? "" : this.wsComponent.getXttOperationSignature();
            for (int i = 0; i < vOps.size(); i++) {
                StubOperation operation = (StubOperation) vOps.get(i);
                String currentSignature = operation.getOperationSignature();
                if (currentSignature.equals(signature)) {
                    selectedIndex = i; //This is the selected operation signature
                }
                Vector inputs = operation.getInputParameters();
                StringBuffer b = new StringBuffer();
                for (int j = 0; j < inputs.size(); j++) {
                    StubComplexParameterComponent param = (StubComplexParameterComponent) inputs.get(j);
                    b.append(param.getVariableName());
                    b.append(", ");
                }
                // Drops the trailing comma and space, e.g. inputs a and b give op(a, b), and no
                // inputs give op().
                if (b.length() > 2) {
                    b.setLength(b.length() - 2);
                }
                OPERATION_NAME.addItem(operation.getJavaOpName() + "(" + b.toString() + ")");
            }
            // Skipped for an empty list, where index 0 does not exist. When this changes the
            // selection the item listener shows that operation, unless inProcess is set.
            if (vOps.size() > 0) {
                OPERATION_NAME.setSelectedIndex(selectedIndex);
            }
        }
    }

    /**
     * Makes one operation current: selects it in the combo box, fills the return class, service
     * and port fields, copies name, port, service and signature onto the component, fires the
     * matching property events and reloads the input grid.
     */
    private void showOperation(StubOperation operation) {
        if (operation != null) {
            Vector v = stubDescriptor.getOperations();
            int position = v.indexOf(operation);
            // The position comes from the operation's place in stubDescriptor, so the operation
            // must belong to the current descriptor; indexOf gives -1 otherwise, which clears the
            // selection.
            OPERATION_NAME.setSelectedIndex(position);
            String retClassName = "";
            if (operation.getReturnClass() != null && operation.getReturnClass().length() != 0) {
                retClassName = operation.getReturnClass();
                // Array returns are displayed with [], e.g. java.lang.String[]; a null or empty
                // return class shows as blank.
                if (operation.isReturnArray()) {
                    retClassName = retClassName + "[]";
                }
            }
            RETURN_CLASS.setViewValue(retClassName);
            SERVICE.setViewValue(operation.getServiceName());
            PORT.setViewValue(operation.getPortName());

            wsComponent.setXttOperationName(operation.getJavaOpName());
            wsComponent.setXttPortName(operation.getPortName());
            wsComponent.setXttServiceName(operation.getServiceName());
            wsComponent.setXttOperationSignature(operation.getOperationSignature());

            triggerOperationNameChange();
            this.showInputParametersForOperation(operation);
        }
    }

    /**
     * Shows a descriptor summary and makes it current on the component. The combo box is filled
     * before getOperationsForDescriptor so the stored operation can then be selected by its
     * position.
     */
    private void showDescriptor(com.veldator.ws.StubClientDescriptor descriptor) {
        if (descriptor != null) {
            // Read before the setters below overwrite it, so the change check can compare the old
            // and new package.
            String originalPackageName = wsComponent.getXttStubPackageName();
            //Show the descriptor fields
            WSDL.setViewValue(descriptor.getWsdlLocation());
            NAME.setViewValue(descriptor.getName());
            DESCRIPTION.setViewValue(descriptor.getDescription());
            PACKAGE_NAME.setViewValue(descriptor.getPackageName());

            wsComponent.setXttStubPackageName(descriptor.getPackageName());
            wsComponent.setXttDescriptorName(descriptor.getName());
            //If the package name has changed, then re-set the operation due to possible inconsistencies
            if (originalPackageName == null || !originalPackageName.equals(descriptor.getPackageName())) {
                wsComponent.setXttOperationName(null);
                wsComponent.setXttPortName(null);
                wsComponent.setXttServiceName(null);
                wsComponent.setXttOperationSignature("");
            }
            this.triggerXttStubPackageNameChange();
            this.triggerOperationNameChange();
            this.fillOperationNameComboBox();
            this.getOperationsForDescriptor(descriptor);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.veldator.mvc.view.RTextField DESCRIPTION;
    private javax.swing.JLabel lblCreateDescriptorTitle;
    /**
     * Descriptor creation wizard shown on the third tab; the constructor hands it this customizer
     * and setObject its server address.
     */
    private com.veldator.ws.gui.itgpWSDescriptorGenerator Generator;
    private com.veldator.mvc.view.RTextField NAME;
    private com.veldator.mvc.view.RComboBox OPERATION_NAME;
    private com.veldator.mvc.view.RTextField PACKAGE_NAME;
    private com.veldator.mvc.view.RTextField PORT;
    private com.veldator.mvc.view.RTextField RETURN_CLASS;
    private com.veldator.mvc.view.RTextField SERVICE;
    private com.veldator.mvc.view.RTextArea SourceCode;
    private com.veldator.mvc.view.RTextField WSDL;
    private com.veldator.extras.BtnRoundedSmall btnCopy;
    private com.veldator.extras.BtnRoundedLarge btnDirectory;
    private com.veldator.extras.BtnRoundedLarge btnRemoveWebService1;
    private com.veldator.mvc.view.RCheckBox chkHidden;
    private com.veldator.mvc.DPanel dPanel;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblSourceCodeTitle;
    private javax.swing.JLabel lblInputParameters;
    private javax.swing.JLabel lblOperationName;
    private javax.swing.JLabel lblOrange;
    private javax.swing.JLabel lblPackageName;
    private javax.swing.JLabel lblPort;
    private javax.swing.JLabel lblReturnType;
    private javax.swing.JLabel lblService;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JLabel lblWSDL;
    private javax.swing.JLabel lblWSName;
    private javax.swing.JPanel pCreateDescriptor;
    private javax.swing.JPanel pDescriptor;
    private javax.swing.JPanel pDescriptorBottom;
    private javax.swing.JPanel pDescriptors;
    private javax.swing.JPanel pInputParameters;
    private javax.swing.JPanel pOperation;
    private javax.swing.JPanel pSourceCode;
    private javax.swing.JPanel pTitle;
    private javax.swing.JScrollPane scrollInputs1;
    private javax.swing.JTabbedPane tabbedPane;
    private com.veldator.mvc.view.RTable tblInputs1;
    private javax.swing.JScrollPane scrollSourceCode;
    // End of variables declaration//GEN-END:variables

    public static void main(String args[]) throws Exception {
        // Stand-alone harness: puts the customizer and a hidden itgpWS into one DPanel in a frame,
        // then binds the component.
        com.veldator.mvc.DPanel itgpPanel1 = new com.veldator.mvc.DPanel();
        itgpPanel1.setServerAddress("http://localhost:8080/XTTS/XTTS");
        itgpWSCustomizer c = new itgpWSCustomizer();
        itgpWS ws = new itgpWS();
        ws.setHidden(true);
        ws.setXttStubPackageName("AirFareQuote1");

        // The component must sit inside a DPanel before setObject, since the directory and
        // descriptor calls take the server address from that panel.
        itgpPanel1.add(c, BorderLayout.CENTER);
        itgpPanel1.add(ws, BorderLayout.SOUTH);
        JFrame frame = new JFrame("Customizer Test");
        frame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
        frame.getContentPane().add(itgpPanel1);
        frame.pack();
        c.setObject(ws);
        frame.setVisible(true);

    }
    /**
     * Builds the typed getter name used for non-array primitive fields: get followed by
     * Utility.proper applied to the type name.
     */
    private String correctGetMethod(String localClassName) {
        return "get" + Utility.proper(localClassName);
    }
}
