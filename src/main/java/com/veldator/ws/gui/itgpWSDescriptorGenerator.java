/*
 * Builds a Swing form that collects a WSDL location, a service name, a description, a package and
 * generator options, then asks the server-side generator to create client classes and shows the
 * outcome in a read-only text area. Every remote call goes through RemoteMethod and targets the
 * address held in DATALOCATION, which is not editable in the form and is filled through
 * setServerAddress. The "..." button fetches the directory of existing descriptors, shows it in a
 * popup and copies the chosen row back into the fields. When the WSDL field loses focus, the
 * server is asked for a suggested name. Generation runs on a daemon thread, and the Generate
 * button stays disabled until that thread finishes.
 */
package com.veldator.ws.gui;

import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DEvent;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;
import com.veldator.ws.StubClientDescriptor;
import com.veldator.ws.StubClientDirectory;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

/**
 * Implements DEvent so that the WSDL field, registered with setPostLostFocus(this), can call
 * processEvent when it loses focus.
 */
public class itgpWSDescriptorGenerator extends javax.swing.JPanel implements DEvent {

    /**
     * Directory from the most recent LoadDirectory call; it is reset to null at the start of each
     * load, so it is null after a failed fetch and ShowWSDLList then shows no popup.
     */
    StubClientDirectory	directory = null;
    /**
     * Optional owner, null after the no-argument constructor; it is used only to refresh its
     * descriptor directory once a generation call returns a descriptor.
     */
    itgpWSCustomizer customizer = null;

    /** Creates new form */
    public itgpWSDescriptorGenerator() {
        super();
        // initComponents must run first, because every later line works on controls it creates.
        initComponents();
        LOCAL.setEnabled(false);
        LOCAL.setVisible(false);
        setBackground(Color.white);
        Utility.createSupportingStructures(dPanel, true);
        dPanel.refresh();
        //default, LOCAL is off
        LOCAL.setViewValue("0");
        //Disabled for now
        LOCAL.setEnabled(false);
        LOCAL.setVisible(false);
        //Default timeout is 45 seconds
        Timeout.setModelValue("45");
        //NoWrap and All are on by default
        NoWrap.setViewValue("1");
        All.setViewValue("1");
    }
    
    public itgpWSDescriptorGenerator(itgpWSCustomizer customizer){
        // Chains to the no-argument constructor for the full form setup, then stores the
        // customizer.
        this();
        this.customizer = customizer;  
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        BackgroundImagePanel = new com.veldator.extras.TexturedPanel();
        dPanel = new com.veldator.mvc.DPanel();
        CenterPanel = new javax.swing.JPanel();
        jScrollResult = new javax.swing.JScrollPane();
        RESULT = new com.veldator.mvc.view.RTextArea();
        pResultLeft = new javax.swing.JPanel();
        lblResult = new javax.swing.JLabel();
        lblFillerTopOfResult = new javax.swing.JLabel();
        tabbedPaneParametersForGenerator = new javax.swing.JTabbedPane();
        pMainParameters = new javax.swing.JPanel();
        LOCAL = new com.veldator.mvc.view.RCheckBox();
        lbl_DataLocation = new javax.swing.JLabel();
        DATALOCATION = new com.veldator.mvc.view.RTextField();
        WSDL = new com.veldator.mvc.view.RTextField();
        btnWSDL = new com.veldator.extras.BtnSquare();
        NAME = new com.veldator.mvc.view.RTextField();
        DESCRIPTION = new com.veldator.mvc.view.RTextField();
        lblWSDL = new javax.swing.JLabel();
        lblWSName = new javax.swing.JLabel();
        lblDescription = new javax.swing.JLabel();
        lblPackageHelp = new javax.swing.JLabel();
        lblPackageName = new javax.swing.JLabel();
        PACKAGE_NAME = new com.veldator.mvc.view.RTextField();
        btnGenerate = new com.veldator.extras.BtnRoundedLarge();
        lblFiller = new javax.swing.JLabel();
        pAdditionalParameters = new javax.swing.JPanel();
        lblTimeout = new javax.swing.JLabel();
        Timeout = new com.veldator.mvc.view.RTextField();
        helpTimeout = new javax.swing.JLabel();
        lblUsername = new javax.swing.JLabel();
        Username = new com.veldator.mvc.view.RTextField();
        helpUsername = new javax.swing.JLabel();
        lblPassword = new javax.swing.JLabel();
        Password = new com.veldator.mvc.view.RTextField();
        helpPassword = new javax.swing.JLabel();
        NoWrap = new com.veldator.mvc.view.RCheckBox();
        All = new com.veldator.mvc.view.RCheckBox();

        setLayout(new java.awt.BorderLayout());

        BackgroundImagePanel.setLayout(new java.awt.BorderLayout());

        dPanel.setMainRSet("WebService");
        CenterPanel.setLayout(new java.awt.BorderLayout());

        CenterPanel.setPreferredSize(new java.awt.Dimension(156, 100));
        CenterPanel.setOpaque(false);
        jScrollResult.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        RESULT.setEditable(false);
        jScrollResult.setViewportView(RESULT);

        CenterPanel.add(jScrollResult, java.awt.BorderLayout.CENTER);

        pResultLeft.setOpaque(false);
        lblResult.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblResult.setText("Result :");
        lblResult.setPreferredSize(new java.awt.Dimension(128, 20));
        pResultLeft.add(lblResult);

        CenterPanel.add(pResultLeft, java.awt.BorderLayout.WEST);

        lblFillerTopOfResult.setText(" ");
        lblFillerTopOfResult.setPreferredSize(new java.awt.Dimension(3, 4));
        CenterPanel.add(lblFillerTopOfResult, java.awt.BorderLayout.NORTH);

        dPanel.add(CenterPanel, java.awt.BorderLayout.CENTER);

        // A null layout means every child is placed by setBounds; the preferred width of 740
        // matches the widest row, DATALOCATION at x 140 plus width 600, so widening a field needs
        // this size changed too.
        pMainParameters.setLayout(null);

        pMainParameters.setPreferredSize(new java.awt.Dimension(740, 220));
        pMainParameters.setOpaque(false);
        LOCAL.setText("Use XTTS.jar from local classpath");
        LOCAL.setColumnName("LOCAL");
        LOCAL.setRSetName("WS");
        pMainParameters.add(LOCAL);
        LOCAL.setBounds(140, 0, 185, 30);

        lbl_DataLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lbl_DataLocation.setText("XTTS DataLocation:");
        pMainParameters.add(lbl_DataLocation);
        lbl_DataLocation.setBounds(0, 30, 130, 20);

        DATALOCATION.setEditable(false);
        DATALOCATION.setColumnName("DATALOCATION");
        DATALOCATION.setRSetName("WS");
        pMainParameters.add(DATALOCATION);
        DATALOCATION.setBounds(140, 30, 600, 20);

        // Registers this panel for the post-lost-focus event, which reaches processEvent as event
        // type 4 and triggers ShowExistingInfo.
        WSDL.setPostLostFocus(this);
        WSDL.setColumnName("WSDL");
        WSDL.setRSetName("WS");
        pMainParameters.add(WSDL);
        WSDL.setBounds(140, 60, 570, 20);

        btnWSDL.setText("...");
        btnWSDL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnWSDLActionPerformed(evt);
            }
        });

        pMainParameters.add(btnWSDL);
        btnWSDL.setBounds(710, 60, 27, 20);

        NAME.setRequired(true);
        NAME.setColumnName("NAME");
        NAME.setRSetName("WS");
        pMainParameters.add(NAME);
        NAME.setBounds(140, 90, 160, 20);

        DESCRIPTION.setColumnName("DESCRIPTION");
        DESCRIPTION.setRSetName("WS");
        pMainParameters.add(DESCRIPTION);
        DESCRIPTION.setBounds(140, 120, 480, 20);

        lblWSDL.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblWSDL.setText("Enter WSDL :");
        pMainParameters.add(lblWSDL);
        lblWSDL.setBounds(20, 60, 110, 20);

        lblWSName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblWSName.setText("Web Service Name :");
        pMainParameters.add(lblWSName);
        lblWSName.setBounds(0, 90, 130, 20);

        lblDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDescription.setText("Description :");
        pMainParameters.add(lblDescription);
        lblDescription.setBounds(0, 120, 130, 20);

        lblPackageHelp.setText("(leave blank for default package)");
        pMainParameters.add(lblPackageHelp);
        lblPackageHelp.setBounds(310, 150, 430, 20);

        lblPackageName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPackageName.setText("Package Name :");
        pMainParameters.add(lblPackageName);
        lblPackageName.setBounds(10, 150, 120, 20);

        PACKAGE_NAME.setColumnName("PACKAGE_NAME");
        PACKAGE_NAME.setRSetName("WS");
        pMainParameters.add(PACKAGE_NAME);
        PACKAGE_NAME.setBounds(140, 150, 160, 20);

        btnGenerate.setText("Generate");
        btnGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });

        pMainParameters.add(btnGenerate);
        btnGenerate.setBounds(140, 180, 121, 19);

        pMainParameters.add(lblFiller);
        lblFiller.setBounds(140, 200, 50, 20);

        tabbedPaneParametersForGenerator.addTab("New Descriptor Parameters", pMainParameters);

        pAdditionalParameters.setLayout(null);

        pAdditionalParameters.setPreferredSize(new java.awt.Dimension(760, 154));
        lblTimeout.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTimeout.setText("Timeout:");
        pAdditionalParameters.add(lblTimeout);
        lblTimeout.setBounds(0, 10, 120, 20);

        Timeout.setRSetName("WS");
        Timeout.setColumnName("TIMEOUT");
        Timeout.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        Timeout.setRequired(true);
        // The formatter and the input verifier get the same bounds, -1 to 9999999 with 0 as first
        // argument, so display and validation agree; -1 is the value the help text gives for
        // disabling the timeout.
        Timeout.setRFormatter(new RNumberFormatter(0, true, (double)-1.000000, (double)9999999.000000));
        Timeout.setInputVerifier(new RNumberFormatter(0, true, (double)-1.000000, (double)9999999.000000));
        pAdditionalParameters.add(Timeout);
        Timeout.setBounds(120, 10, 40, 20);

        helpTimeout.setText("generation-time timeout in seconds (default is 45, specify -1 to disable)");
        pAdditionalParameters.add(helpTimeout);
        helpTimeout.setBounds(170, 10, 590, 20);

        lblUsername.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblUsername.setText("Username:");
        pAdditionalParameters.add(lblUsername);
        lblUsername.setBounds(0, 40, 120, 20);

        Username.setColumnName("USERNAME");
        Username.setRSetName("WS");
        pAdditionalParameters.add(Username);
        Username.setBounds(120, 40, 40, 20);

        helpUsername.setText("(username to access the WSDL)");
        pAdditionalParameters.add(helpUsername);
        helpUsername.setBounds(170, 40, 590, 20);

        lblPassword.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPassword.setText("Password:");
        pAdditionalParameters.add(lblPassword);
        lblPassword.setBounds(0, 70, 120, 20);

        Password.setColumnName("PASSWORD");
        Password.setRSetName("WS");
        pAdditionalParameters.add(Password);
        Password.setBounds(120, 70, 40, 20);

        helpPassword.setText("(password to access the WSDL)");
        pAdditionalParameters.add(helpPassword);
        helpPassword.setBounds(170, 70, 590, 20);

        NoWrap.setText("NotWrapped (turn off support for \"wrapped\" document/literal)\n");
        pAdditionalParameters.add(NoWrap);
        NoWrap.setBounds(120, 100, 620, 23);

        All.setSelected(true);
        All.setText("Generate code for all elements, even unreferenced ones");
        pAdditionalParameters.add(All);
        All.setBounds(120, 130, 297, 23);

        tabbedPaneParametersForGenerator.addTab("Additional Parameters", pAdditionalParameters);

        dPanel.add(tabbedPaneParametersForGenerator, java.awt.BorderLayout.NORTH);

        BackgroundImagePanel.add(dPanel, java.awt.BorderLayout.CENTER);

        add(BackgroundImagePanel, java.awt.BorderLayout.CENTER);

    }

    private void btnWSDLActionPerformed(java.awt.event.ActionEvent evt) {
        ShowWSDLList();
    }

    private void btnGenerateActionPerformed(java.awt.event.ActionEvent evt) {
        // checkRequiredControls returns true when a check fails, and the method then stops without
        // building any request.
        boolean bError = Utility.checkRequiredControls(dPanel);
        if (bError) return;      
        // This check matters only when LOCAL is selected, and the constructor keeps LOCAL hidden
        // and disabled.
        if (LOCAL.isSelected() && DATALOCATION.getViewValue().length() == 0){
            Msg.show(DevUtilities.getTopWindow(this), "There is no XTTS DataLocation specified!");
            return;
        }        

        // An empty name stops generation, and focus goes back to NAME so the user can type one
        // straight away.
        if (NAME.getViewValue().length() == 0){
            Msg.show(DevUtilities.getTopWindow(this),
            "A name is required!");
            NAME.requestFocus();
            return;
        }

        // The first three keys carry the form values, and the remaining keys are generator
        // switches; for -W and -a only their presence matters, so they get an empty value. For
        // example, with both boxes checked, package " com.x " and timeout 45, the set is WSDL,
        // WSDL_NAME, WSDL_DESCRIPTION, -O=45, -W="", -a="" and -p="com.x". The variable is final
        // because the anonymous thread below reads it.
        final Properties p = new Properties();
        p.setProperty("WSDL", WSDL.getViewValue());
        p.setProperty("WSDL_NAME", NAME.getViewValue());
        p.setProperty("WSDL_DESCRIPTION", DESCRIPTION.getViewValue());
        p.setProperty("-O", Timeout.getModelValue());

        if (NoWrap.isSelected()){
            p.setProperty("-W", "");
        }

        if (All.isSelected()){
            p.setProperty("-a", "");
        }

        // The package is trimmed, and a blank or whitespace-only entry sends no -p at all, which
        // the label describes as using the default package.
        if (PACKAGE_NAME.getViewValue().trim().length() > 0){
            p.setProperty("-p", PACKAGE_NAME.getViewValue().trim());
        }
        
        // Username and password are sent untrimmed and only when non-empty, so an empty field adds
        // no -U or -P switch.
        if (Username.getViewValue().length() > 0) {
        	p.setProperty("-U", Username.getViewValue());
        } 
        
        if (Password.getViewValue().length() > 0){
        	p.setProperty("-P", Password.getViewValue());
        } 
                        

        // The button is disabled before the thread starts so that a second click cannot launch
        // another generation, and the thread re-enables it after either outcome.
        RESULT.setViewValue("Generating.One moment please...");
        btnGenerate.setEnabled(false);
        Thread th = new Thread() {
            public void run() {
                // An empty error string means success; any exception sets it, including a null
                // result, which is turned into an exception below so both failures share one
                // message path.
                String error = "";
                Object result = null;

                try {
                    RemoteMethod rm = new RemoteMethod(
                            "com.veldator.server.ws.XTTGenerateWSClient",
                            "createClientClasses");
                    rm.addParam(p.getClass(), p);
                    // The cast happens inside the try, so a result of another type raises
                    // ClassCastException and is reported like any other exception.
                    result = (StubClientDescriptor) rm.call(DATALOCATION.getText());
                    if (result == null) {
                        throw new Exception("No descriptor was returned.");
                    }
                } catch (Exception ex) {
                    error = "Exception: " + ex.getMessage();
                }

                if (error.length() > 0) {
                    RESULT.setViewValue("The following error occured:\n\n" + error);
                } else {
                    StubClientDescriptor descriptor = (StubClientDescriptor) result;
                    // An empty error log gets a success header in front of the descriptor's string
                    // form; otherwise only the descriptor's toString() is shown.
                    if (descriptor.getErrorLog().length() == 0) {
                        RESULT.setViewValue("Web Service descriptor successfully generated:\n" + descriptor);
                    } else {
                        RESULT.setViewValue(descriptor.toString());
                    }
                    // The customizer is refreshed whenever a descriptor came back, even one with a
                    // non-empty error log.
                    if(customizer != null){
                        customizer.showDescriptorDirectory();
                    }
                }
                btnGenerate.setEnabled(true);
            }
        };
        // As a daemon, the generation thread does not keep the JVM alive if the application exits
        // while a call is pending.
        th.setDaemon(true);
        th.start();
    }

    public void setServerAddress(String DataLocation) {
        // Null becomes an empty string, so later length() checks and remote calls on DATALOCATION
        // never see null.
        if (DataLocation != null) {
            DATALOCATION.setViewValue(DataLocation);
        } else {
            DATALOCATION.setViewValue("");
        }


    }

    /**
     * Reacts only to event type 4 from the WSDL field and returns bContinue, which stays true on
     * every path.
     */
    public boolean processEvent(int EventType, Object Control, Vector Parameters) {
        boolean bContinue = true;

        // event 4 is raised after the WSDL field loses focus
        if (EventType == 4 && Control == WSDL) {
            ShowExistingInfo();
        }
        return bContinue;
    }
    
    private void ShowExistingInfo() {
        // The Properties object starts empty, so if the remote call fails, the error is shown and
        // NAME is then set to "".
        Properties prop = new Properties();
        try {
            RemoteMethod rm = new RemoteMethod(
                    "com.veldator.server.ws.XTTGenerateWSClient",
                    "getSuggestedNamesForWSDL");
            rm.addNonNull(WSDL.getViewValue());
            // The argument is added with addNonNull, and the call targets DATALOCATION. If it
            // returns a NAME of Foo, NAME becomes "Foo", and DESCRIPTION is cleared in every case.
            prop = (Properties) rm.call(DATALOCATION.getViewValue());


        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }

        String name = prop.getProperty("NAME", "");
        NAME.setViewValue(name);
        DESCRIPTION.setViewValue("");
    }

    private void ShowWSDLList() {
        // LoadDirectory always refetches, so the popup reflects the server's current directory on
        // every click.
        LoadDirectory();

        if(directory != null){
            // Four columns are defined here: NAME, PACKAGE, DESCRIPTION and WSDL. The static cells
            // below use the same order, with columns numbered 1 to 4 and rows starting at 1.
            RPopupModel pd = new RPopupModel("");
            pd.addColumn("NAME", "NAME", "Name", "80", "1");
            pd.addColumn("PACKAGE", "PACKAGE", "Package", "140", "1");
            pd.addColumn("DESCRIPTION", "DESCRIPTION", "Description", "140", "1");
            pd.addColumn("WSDL", "WSDL", "WSDL", "200", "1");

            StubClientDescriptor[]  dlist = directory.getDescriptors(); int i = 0;
            for(i = 0; i < dlist.length; i++){
                StubClientDescriptor descriptor = dlist[i];
                // Row numbers are i + 1, so the descriptor at array index 0 fills row 1.
                pd.setStaticCell(i + 1, 1, descriptor.getName());
                pd.setStaticCell(i + 1, 2, descriptor.getPackageName());
                pd.setStaticCell(i + 1, 3, descriptor.getDescription());
                pd.setStaticCell(i + 1, 4, descriptor.getWsdlLocation());
            }

            // With ReturnRowData, the popup returns the chosen row's cells in column order, which
            // is why index 0 is the name and index 1 is the package.
            pd.setReturnValue(RPopupModel.ReturnRowData);

            Vector retVector = RPopup.popupRowData(pd, this);

            if (retVector != null && retVector.size() > 0) {

                String packageName = (String) retVector.get(1);
                String wsName = (String) retVector.get(0);

                // The descriptor is looked up again by package and name instead of by row
                // position, and if the lookup finds nothing, the form is left unchanged.
                StubClientDescriptor descriptor = directory.getDescriptor(packageName, wsName);
                if(descriptor != null){
                    WSDL.setViewValue(descriptor.getWsdlLocation());
                    NAME.setViewValue(descriptor.getName());
                    DESCRIPTION.setViewValue(descriptor.getDescription());
                    // When the descriptor has no explicit package, the package field is cleared so
                    // that the next generation sends no -p switch.
                    if (descriptor.isPackageSpecified()){
                        PACKAGE_NAME.setViewValue(descriptor.getPackageName());
                    } else {
                        PACKAGE_NAME.setViewValue("");
                    }
                }
            }
        }

       
    }
    
    private void LoadDirectory() {

        boolean 
        	success = false;
        String 
        	error = null;
        
        // Cleared first, so the null check below can tell whether this fetch succeeded and a
        // directory from an earlier click is never reused.
        directory = null;  
        try {
         
            if (directory == null) {              
                String serverAddress = DATALOCATION.getText();
                RemoteMethod rm = new RemoteMethod(
                        "com.veldator.server.ws.XTTGenerateWSClient",
                        "getWebServiceDirectory");
                // The directory is requested from the address shown in DATALOCATION, and the
                // result is cast to StubClientDirectory inside the try.
                directory = (StubClientDirectory) rm.call(serverAddress);
                
             }
        } catch (Exception ex) {
             // A failed call shows the exception; because directory is still null afterwards, the
             // generic "cannot be found" message follows as well.
             DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }

        // Reached with null when the call threw or returned null, and either way the user gets a
        // message while ShowWSDLList skips its popup.
        if (directory == null) {
            if (error != null && error.length() != 0){
                Msg.show(DevUtilities.getTopWindow(this), 
                "Error: " + error);
            } else {
                Msg.show(DevUtilities.getTopWindow(this), 
                "A list of web services cannot be found!");
            }
        } 
    }

	public itgpWSCustomizer getCustomizer() {
		return customizer;
	}
	/**
	 * Lets a customizer be attached after the no-argument constructor; generation reads this field
	 * when its thread finishes.
	 */
	public void setCustomizer(itgpWSCustomizer customizer) {
		this.customizer = customizer;
	}


    /**
     * Form controls created in initComponents; those with a column name and an RSet name of "WS"
     * are the value-bearing fields, and the rest are labels, panels and buttons.
     */
    private com.veldator.mvc.view.RCheckBox All;
    private com.veldator.extras.TexturedPanel BackgroundImagePanel;
    private javax.swing.JPanel CenterPanel;
    private com.veldator.mvc.view.RTextField DATALOCATION;
    private com.veldator.mvc.view.RTextField DESCRIPTION;
    private com.veldator.mvc.view.RCheckBox LOCAL;
    private com.veldator.mvc.view.RTextField NAME;
    private com.veldator.mvc.view.RCheckBox NoWrap;
    private com.veldator.mvc.view.RTextField PACKAGE_NAME;
    private com.veldator.mvc.view.RTextField Password;
    private com.veldator.mvc.view.RTextArea RESULT;
    private com.veldator.mvc.view.RTextField Timeout;
    private com.veldator.mvc.view.RTextField Username;
    private com.veldator.mvc.view.RTextField WSDL;
    private com.veldator.extras.BtnRoundedLarge btnGenerate;
    private com.veldator.extras.BtnSquare btnWSDL;
    private com.veldator.mvc.DPanel dPanel;
    private javax.swing.JLabel helpPassword;
    private javax.swing.JLabel helpTimeout;
    private javax.swing.JLabel helpUsername;
    private javax.swing.JScrollPane jScrollResult;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblFiller;
    private javax.swing.JLabel lblFillerTopOfResult;
    private javax.swing.JLabel lblPackageHelp;
    private javax.swing.JLabel lblPackageName;
    private javax.swing.JLabel lblPassword;
    private javax.swing.JLabel lblResult;
    private javax.swing.JLabel lblTimeout;
    private javax.swing.JLabel lblUsername;
    private javax.swing.JLabel lblWSDL;
    private javax.swing.JLabel lblWSName;
    private javax.swing.JLabel lbl_DataLocation;
    private javax.swing.JPanel pAdditionalParameters;
    private javax.swing.JPanel pMainParameters;
    private javax.swing.JPanel pResultLeft;
    private javax.swing.JTabbedPane tabbedPaneParametersForGenerator;

}
