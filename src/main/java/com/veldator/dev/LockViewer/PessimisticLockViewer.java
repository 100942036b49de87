/*
 * A Swing window that fetches the pessimistic locks a server reports and sends unlock requests for
 * the rows the user selects. The constructor reads the IDE property file, builds the components,
 * creates the panel's DSet structures, installs a filter and sorter on the grid and restores the
 * last server address. Get Lock List sends a PESSLOCKLIST request into the panel's DSet, and the
 * connection combo narrows the grid through a shared column filter. Unlock builds one message per
 * selected row and then re-runs Get Lock List to reload. The Add, Delete and list buttons read and
 * write the server address history kept in the OptionsData singleton, and populateControls must
 * run after construction to fill the connection combo.
 */
package com.veldator.dev.LockViewer;

import com.veldator.dev.BtnRoundedLarge;
import com.veldator.dev.BtnRoundedSmall;
import com.veldator.dev.BtnSquare;
import com.veldator.dev.TableColumnFilter;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DEvent;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetErrorListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.decorator.Filter;
import com.veldator.mvc.decorator.RTableColumnSorter;
import com.veldator.mvc.decorator.TableFilterSet;
import com.veldator.mvc.view.RTable;
import com.veldator.transport.Envelope;
import com.veldator.transport.OMessage;
import com.veldator.transport.RMessage;

import java.awt.Window;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Registered as the DSet error listener so DSet errors appear as message boxes. Both the window
 * close event and the Close button go through Utility.closeForm, which receives bExitVM.
 */
public class PessimisticLockViewer
 extends JFrame
 implements DSetErrorListener, DEvent, com.veldator.mvc.CloseFormInterface {
  public static final String RNAME = "%PESSLOCKLIST%";
  /**
   * False by default; main sets it to true, so a standalone window passes true to
   * Utility.closeForm when closed.
   */
  boolean bExitVM = false;
  /**
   * Shared between the grid's filter set and the connection combo handler, which sets its search
   * text from the selected connection.
   */
  TableColumnFilter connTablecolFilter = new TableColumnFilter(5);
  private BtnRoundedSmall btnAddURL;
  private BtnRoundedSmall btnDelURL;
  private BtnRoundedLarge btnGetLockList;
  private BtnSquare btnListURL;
  private JButton btnRefreshConnection;
  private BtnRoundedLarge btnUnlock;
  private BtnRoundedLarge buttonClose;
  private com.veldator.mvc.DPanel dPanel;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanelCenter;
  private javax.swing.JPanel jPanelNorth;
  private javax.swing.JPanel jPanelSouth;
  private javax.swing.JScrollPane jspGridPessimisticLock;
  private javax.swing.JTextField jtfServerAddress;
  private javax.swing.JLabel lblConnectionName;
  private javax.swing.JLabel lblStatus;
  private javax.swing.JLabel lbl_DataLocation;
  private RTable rtGridPessimisticLock;
  private JComboBox serverConnectionNames;

  public PessimisticLockViewer() {
    // Delegates with an empty property file name.
    this("");
  }

  /**
   * Order matters here: the property file is read before setIDEProps uses the IDE properties at
   * the end, and supporting structures are created only after initComponents has built dPanel,
   * before its DSet gets the error listener.
   */
  public PessimisticLockViewer(String propertyFileName) {

    //load the IDE property file
    DevUtilities.readIDEPropertyFile(propertyFileName, this);

    //set the look
    com.veldator.extras.PlasticLookAndFeel.setPlasticLook();

    //init the components
    initComponents();

    //resize to components preferred sizes
    pack();

    //Instantiate DataSets etc.
    Utility.createSupportingStructures(dPanel, true);

    //Set form error listener.
    dPanel.getDSet().addDSetErrorListener(this);

    //update visibility of some controls
    lblStatus.setVisible(false);

    //center at the screen
    Utility.centerWin(this);

    rtGridPessimisticLock.getDTableModel().setSortable(true);

    // The column filter is combined with a sorter in one filter set, so connection filtering and
    // column sorting apply to the grid together.
    Filter[] fsFilters = {connTablecolFilter};
    RTableColumnSorter fsSorter = new RTableColumnSorter(3);
    TableFilterSet fs = new TableFilterSet(fsFilters, fsSorter);
    rtGridPessimisticLock.setFilterSet(fs);

    // Restores the last address used; when it is empty the Add and Delete buttons are enabled,
    // otherwise they keep their default state. Any exception from OptionsData is reported and
    // construction continues.
    try {
      //load previous data location url
      String serverAddress = OptionsData.getOptionsData().getRelLastServerAddressUsed();

      if (serverAddress.length() != 0) {
        jtfServerAddress.setText(serverAddress);

      } else {
        btnAddURL.setEnabled(true);
        btnDelURL.setEnabled(true);
      }

    } catch (Exception ex) {
      DevUtilities.showExceptionMessage(ex, this);
    }

    //set form properties
    setIDEProps();
  }

  //--------------------------------------------------------------------------------
  public void populateControls() {
    // Fills the combo from the address currently in the text field, so the address must be set
    // first, then selects the last connection name saved in OptionsData.
    populateServerConnectionName();
    try {
      setServerConnectionNameValue(OptionsData.getOptionsData().getRelLastServerConnectonNameUsed());
    } catch (Exception ex) {
      DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
    }
  }

  //--------------------------------------------------------------------------------
  private void initComponents() {
    // The north and south panels and jPanel2 use null layouts, so every child placed in them is
    // positioned with setBounds after it is added; the grid sits in a BorderLayout centre panel.
    dPanel = new com.veldator.mvc.DPanel();
    jPanelNorth = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    lbl_DataLocation = new javax.swing.JLabel();
    lblConnectionName = new javax.swing.JLabel();
    jtfServerAddress = new javax.swing.JTextField();
    btnListURL = new BtnSquare();
    btnAddURL = new BtnRoundedSmall();
    btnDelURL = new BtnRoundedSmall();
    serverConnectionNames = new JComboBox();
    btnRefreshConnection = new javax.swing.JButton();
    btnGetLockList = new BtnRoundedLarge();
    lblStatus = new javax.swing.JLabel();
    jPanelSouth = new javax.swing.JPanel();
    buttonClose = new BtnRoundedLarge();
    btnUnlock = new BtnRoundedLarge();
    jPanelCenter = new javax.swing.JPanel();
    jspGridPessimisticLock = new javax.swing.JScrollPane();
    rtGridPessimisticLock = new RTable();
    setTitle("Pessimistic Lock Viewer");
    // Closing the window routes through exitForm, which closes the form the same way the Close
    // button does.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    dPanel.setBorder(new javax.swing.border.EtchedBorder());
    // The panel works on the lock result set without record locking and without multi-level
    // relations.
    dPanel.setLockingUsed(false);
    dPanel.setMainRSet("%PESSLOCKLIST%");
    dPanel.setMultiLevelRelations(false);
    dPanel.setPreferredSize(new java.awt.Dimension(740, 470));
    jPanelNorth.setLayout(null);

    jPanelNorth.setPreferredSize(new java.awt.Dimension(740, 100));
    jPanel2.setLayout(null);

    jPanel2.setOpaque(false);
    jPanel2.setPreferredSize(new java.awt.Dimension(740, 60));
    lbl_DataLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lbl_DataLocation.setText("Server Address:");
    jPanel2.add(lbl_DataLocation);

    lbl_DataLocation.setBounds(0, 10, 110, 20);

    lblConnectionName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblConnectionName.setText("Server Connection:");
    jPanel2.add(lblConnectionName);

    lblConnectionName.setBounds(0, 30, 110, 20);

    jPanel2.add(jtfServerAddress);

    jtfServerAddress.setBounds(110, 10, 450, 20);

    btnListURL.setText("...");
    btnListURL.setFocusable(false);
    btnListURL.setFont(new java.awt.Font("Dialog", 1, 12));
    btnListURL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnListURLActionPerformed(evt);
      }
    });

    jPanel2.add(btnListURL);

    btnListURL.setBounds(560, 10, 27, 20);

    btnAddURL.setText("Add");
    btnAddURL.setFocusable(false);
    btnAddURL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAddURLActionPerformed(evt);
      }
    });

    jPanel2.add(btnAddURL);

    btnAddURL.setBounds(590, 10, 69, 19);

    btnDelURL.setText("Delete");
    btnDelURL.setToolTipText("Delete the current Data Location");
    btnDelURL.setFocusable(false);
    btnDelURL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDelURLActionPerformed(evt);
      }
    });

    jPanel2.add(btnDelURL);

    btnDelURL.setBounds(660, 10, 69, 19);

    serverConnectionNames.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        serverConnectionNamesActionPerformed(evt);
      }
    });

    jPanel2.add(serverConnectionNames);

    serverConnectionNames.setBounds(110, 30, 450, 22);

    btnRefreshConnection.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnRefreshConnection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnRefreshConnection.setText("Refresh");
    btnRefreshConnection.setToolTipText("Refresh current server connection list");
    btnRefreshConnection.setBorder(null);
    btnRefreshConnection.setFocusable(false);
    btnRefreshConnection.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnRefreshConnection.setOpaque(false);
    btnRefreshConnection.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnRefreshConnection.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnRefreshConnection.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRefreshConnectionActionPerformed(evt);
      }
    });

    jPanel2.add(btnRefreshConnection);

    btnRefreshConnection.setBounds(590, 30, 69, 20);

    jPanelNorth.add(jPanel2);

    jPanel2.setBounds(0, 0, 785, 55);

    btnGetLockList.setText("Get Lock List");
    btnGetLockList.setToolTipText("Get the table list using the current Data Location");
    btnGetLockList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGetLockListActionPerformed(evt);
      }
    });

    jPanelNorth.add(btnGetLockList);

    btnGetLockList.setBounds(305, 60, 121, 19);

    lblStatus.setFont(new java.awt.Font("Dialog", 1, 12));
    lblStatus.setText("No locks present at this time.");
    jPanelNorth.add(lblStatus);

    // The status label starts hidden and is shown only when a fetch returns no lock rows.
    lblStatus.setBounds(25, 80, 900, 20);

    dPanel.add(jPanelNorth, java.awt.BorderLayout.NORTH);

    jPanelSouth.setLayout(null);

    jPanelSouth.setPreferredSize(new java.awt.Dimension(740, 50));
    buttonClose.setText("Close");
    buttonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        buttonCloseActionPerformed(evt);
      }
    });

    jPanelSouth.add(buttonClose);

    buttonClose.setBounds(400, 15, 121, 19);

    btnUnlock.setText("Unlock Selected");
    btnUnlock.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnUnlockActionPerformed(evt);
      }
    });

    jPanelSouth.add(btnUnlock);

    btnUnlock.setBounds(215, 15, 121, 19);

    dPanel.add(jPanelSouth, java.awt.BorderLayout.SOUTH);

    jPanelCenter.setLayout(new java.awt.BorderLayout());

    jspGridPessimisticLock.setOpaque(false);
    rtGridPessimisticLock.setAppendBottomNewRow(false);
    // The grid's columns are defined by the named class instead of being built here.
    rtGridPessimisticLock.setColumnClassName("com.veldator.dev.LockViewer.GridPessimisticLock");
    jspGridPessimisticLock.setViewportView(rtGridPessimisticLock);

    jPanelCenter.add(jspGridPessimisticLock, java.awt.BorderLayout.CENTER);

    dPanel.add(jPanelCenter, java.awt.BorderLayout.CENTER);

    getContentPane().add(dPanel, java.awt.BorderLayout.CENTER);

  }

  /**
   * A null selection or the first entry clears the search text, which leaves the grid unfiltered;
   * any other item sets its text as the search, so choosing the entry at index 2, "X", filters on
   * "X".
   */
  private void serverConnectionNamesActionPerformed(java.awt.event.ActionEvent evt) {
    int index = serverConnectionNames.getSelectedIndex();
    Object item = serverConnectionNames.getSelectedItem();
    if (item == null || index == 0)
			item = "";
    connTablecolFilter.setSearch(item.toString());
  }

  private void btnRefreshConnectionActionPerformed(java.awt.event.ActionEvent evt) {
    // The selected name is read before repopulating because refilling the combo replaces its
    // items; it is then selected again by name.
    String currentlySelectedConn = getServerConnectionNameValue();
    populateServerConnectionName();
    setServerConnectionNameValue(currentlySelectedConn);

    //clear the side DataSet also
    dPanel.getDSet().clear();
    dPanel.refresh();
  }

  private void buttonCloseActionPerformed(java.awt.event.ActionEvent evt) {
    Utility.closeForm(this, isExitVM());
  }

  /**
   * Sends an unlock request for every selected grid row to the address in the text field, then
   * reloads the list.
   */
  private void btnUnlockActionPerformed(java.awt.event.ActionEvent evt) {
    DSet dSet = dPanel.getDSet();
    int[] selectedRowList = rtGridPessimisticLock.getSelectedRowsDSetCoordinates();

    if (selectedRowList.length > 0) {
      Envelope envelope = new Envelope();

      for (int i = 0; i < selectedRowList.length; i++) {
        int r = selectedRowList[i];

        // Selected row indices start at zero while DSet rows start at one, so selected index 0 is
        // read as DSet row 1.
        int row = r + 1;//currentDSet starts with 1
        String PK = dSet.getColumnData(RNAME, "PK", row);
        String pkAsString = dSet.getColumnData(RNAME, "STRINGPK", row);
        String TableName = dSet.getColumnData(RNAME, "TABLENAME", row);
        String Conn = dSet.getColumnData(RNAME, "CONNECTION", row);
        // A row with no string key is unlocked through a relational UNLOCK message that carries PK
        // in the @ID column; a row with a string key uses an OMessage whose class name is the
        // row's table name.
        if (pkAsString == null || pkAsString.length() == 0) {
          RMessage e = new RMessage();
          e.setAction("UNLOCK");
          e.setServerConnection(Conn);
          e.setTableName(TableName);
          e.setColData("@ID", PK, "1");
          envelope.add(e);

        } else {
          try {
            OMessage m = new OMessage(Conn, 5, null, pkAsString);
            m.setClassName(TableName);
            m.setOSetName(RNAME);
            envelope.add(m);

          } catch (Exception ex) {
            Msg.show(this, Utility.getStackTrace(ex));
          }
        }
      }

      try {
        // Replies go into a fresh DSet so the grid's DSet is not overwritten; its errors are
        // shown, and doClick then runs the Get Lock List handler to reload the grid.
        DSet testDSet = new DSet();
        Utility.callServer(envelope, jtfServerAddress.getText(), testDSet);
        if (testDSet.hasErrors()) {
          Msg.show(this, testDSet.getErrorMessage());
        }
        btnGetLockList.doClick();
      } catch (Exception ioex) {
        ioex.printStackTrace();
        Msg.show(this, ioex.getMessage());
      }

    } else {
      Msg.show(this, "You have to select at least one row!");
    }
  }

  /**
   * Requests the lock list from the address in the text field; the result of
   * getServerConnectionNameValue is discarded, and filtering by connection is left to the combo's
   * column filter.
   */
  private void btnGetLockListActionPerformed(java.awt.event.ActionEvent evt) {
    lblStatus.setVisible(false);
    String sDataLocation = jtfServerAddress.getText();
    getServerConnectionNameValue();
    // An empty address stops here with a message and the server is not called.
    if(sDataLocation.length() == 0) {
      Msg.show(this, "Please specify a data location!");
    } else {
      Envelope envelope = new Envelope();
      RMessage rMessage = new RMessage();
      rMessage.setAction("PESSLOCKLIST");
      rMessage.setServerConnection("");//empty connection: locks from all connections
      envelope.add(rMessage);

      try {
        DSet dSet = dPanel.getDSet();
        // The DSet is cleared before the call so that only the new reply's rows are shown.
        dSet.clear();
        Utility.callServer(envelope, sDataLocation, dSet);
        dPanel.refresh();
        // The status label is shown only when the reply has no errors and the lock result set is
        // empty.
        if(dSet.hasErrors() == false && dSet.getRSet(RNAME).size() == 0) {
          lblStatus.setVisible(true);
        }
      }catch(ConnectException ce) {
      }catch(java.io.IOException ioe) {
        // Other I/O failures produce a warning naming the address, followed by the exception text.
        String message = DevUtilities.getDevLabel("util.NoServerAtAddress") +
          sDataLocation + "\r\n" +
          ioe.getMessage();
        Msg.show(getTopWindow(), message, "Warning", JOptionPane.WARNING_MESSAGE);
      }catch(Exception ex){
        // Shows the stack trace of the cause when there is one, otherwise of the exception itself.
        Msg.show(this, Utility.getStackTrace(ex.getCause() == null ? ex : ex.getCause()));
      }
    }
  }

  /**
   * Opens the address history popup; the first column of the first returned row becomes the
   * address.
   */
  private void btnListURLActionPerformed(java.awt.event.ActionEvent evt) {
    try{
      RPopupModel pd = DevUtilities.getPopupDescriptor(DevUtilities.$serverAddressHistoryBoth);
      Vector vResult = RPopup.popup(pd, this);
      if(vResult.isEmpty() == false){
        Vector vSubResult = (Vector)vResult.get(0);
        jtfServerAddress.setText((String)vSubResult.get(0));
        // updateControlState also records the chosen address and connection as last used, then the
        // combo is refilled for the new address and the grid is cleared.
        updateControlState();

        populateServerConnectionName();

        //clear the side DataSet also
        dPanel.getDSet().clear();
        dPanel.refresh();
      }

    }catch(Exception ex){
      DevUtilities.showExceptionMessage(ex, this);
    }
  }

  /**
   * Removes the current address from both the relational and the object history and saves the
   * options.
   */
  private void btnDelURLActionPerformed(java.awt.event.ActionEvent evt) {
    //if current url empty then do not delete
    if(jtfServerAddress.getText().length() == 0){
      return;
    }

    try{
      String url = jtfServerAddress.getText();
      //relational data history
      int relHistoryCountBefore = OptionsData.getOptionsData().getRelServerAddressHistory().length;
      int relHistoryCountAfter = 0;

      //remove this url item
      OptionsData.getOptionsData().removeRelServerAddressHistoryItem(url);

      relHistoryCountAfter = OptionsData.getOptionsData().getRelServerAddressHistory().length;

      //if the current url is deleted then show last url in the list(if the list empty then show empty string)
      if(relHistoryCountBefore != relHistoryCountAfter || relHistoryCountAfter == 0){
        if(OptionsData.getOptionsData().getRelServerAddressHistory().length >= 1){
          jtfServerAddress.setText(OptionsData.getOptionsData().getRelServerAddressHistory()[OptionsData.getOptionsData().getRelServerAddressHistory().length - 1]);
        }else{
          jtfServerAddress.setText("");
        }
      }

      //object data history
      int objHistoryCountBefore = OptionsData.getOptionsData().getObjServerAddressHistory().length;
      int objHistoryCountAfter = 0;

      //remove this url item
      OptionsData.getOptionsData().removeObjServerAddressHistoryItem(url);

      objHistoryCountAfter = OptionsData.getOptionsData().getObjServerAddressHistory().length;

      //if the current url is deleted then show last url in the list(if the list empty then show empty string)
      if(objHistoryCountBefore != objHistoryCountAfter || objHistoryCountAfter == 0){
        if(OptionsData.getOptionsData().getObjServerAddressHistory().length >= 1){
          jtfServerAddress.setText(OptionsData.getOptionsData().getObjServerAddressHistory()[OptionsData.getOptionsData().getObjServerAddressHistory().length - 1]);
        }else{
          jtfServerAddress.setText("");
        }
      }

      //==================================================
      populateServerConnectionName();
      if (serverConnectionNames.getItemCount() > 0)
        serverConnectionNames.setSelectedIndex(0);
      OptionsData.saveOptions();

    }catch(Exception ex){
      DevUtilities.showExceptionMessage(ex, this);
    }
  }

  /**
   * checkDataLocation(1) rejects an empty address with a message. Otherwise the address joins the
   * relational history and is stored as last used together with the current connection name, and
   * the options are saved.
   */
  private void btnAddURLActionPerformed(java.awt.event.ActionEvent evt) {
    if(checkDataLocation(1) != 0){
      return;
    }

    try{
      OptionsData.getOptionsData().addRelServerAddressHistoryItem(jtfServerAddress.getText());
      OptionsData.getOptionsData().setRelLastServerAddressUsed(jtfServerAddress.getText());
      OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
      OptionsData.saveOptions();
    }catch(RuntimeException rex){
      rex.printStackTrace();
      Msg.show(this, Utility.getStackTrace(rex), "Error");
    }
  }

  private void exitForm(java.awt.event.WindowEvent evt) {
    Utility.closeForm(this, isExitVM());
  }

  public void errorOccurred(com.veldator.mvc.DSetErrorEvent e) {
    String error = e.getError().getErrorMessage();
    // The <HTML> prefix makes a Swing component that displays the message render it as HTML.
    Msg.show(this,"<HTML>" + error);
  }

  public boolean isExitVM() {
    return bExitVM;
  }

  public void setExitVM(boolean bExitVM) {
    this.bExitVM = bExitVM;

    }

  /**
   * An optional first argument names the IDE property file. The window is made visible before
   * populateControls fills the connection combo.
   */
  public static void main(String[] args) {
    PessimisticLockViewer PessimisticLockViewerInstance = null;

    if (args != null && args.length > 0){
      PessimisticLockViewerInstance = new PessimisticLockViewer(args[0]);
    }else{
      PessimisticLockViewerInstance = new PessimisticLockViewer();
    }

    PessimisticLockViewerInstance.setExitVM(true);

    //show the form
    PessimisticLockViewerInstance.setVisible(true);

    //populate some of the controls on the form
    PessimisticLockViewerInstance.populateControls();
  }

  /** Interface DEvent's required method: implement specific logic based on control, event and additional parameters. */
  public boolean processEvent(int EventType, Object Control, Vector Parameters) {
    // Every event is allowed to continue.
    boolean bContinue = true;
    return bContinue;
  }

  /**
   * Check to see if a data location URL is entered
   *
   */
  private short checkDataLocation(int i){
    // Returns 1 for an empty address and 0 otherwise. The argument only chooses the message: 1
    // shows the add message, 2 shows the generic one, and any other value shows nothing.
    if(jtfServerAddress.getText().length() == 0){
      switch(i){
        case 1:
          Msg.show(this, "You may not add an empty URL!");
          break;
        case 2:
          Msg.show(this, "Please enter a URL!");
          break;
      }

      return 1;
    } else {
      return 0;
    }
  }

  private void updateControlState() {
    // Add and Delete are enabled only when an address is present, and only then are the address
    // and connection recorded as last used; nothing is saved to disk here.
    if (jtfServerAddress.getText().length() == 0) {    btnAddURL.setEnabled(false);
      btnDelURL.setEnabled(false);
    } else {
      btnAddURL.setEnabled(true);
      btnDelURL.setEnabled(true);
      OptionsData.getOptionsData().setRelLastServerAddressUsed(jtfServerAddress.getText());
      OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
    }

  }

  private String getServerConnectionNameValue() {
    String serverConnectionName = (String) serverConnectionNames.getSelectedItem();
    // An empty combo or no selection yields an empty string, never null.
    if(serverConnectionName == null){
      return "";

    }else{
      return serverConnectionName;

    }
  }

  private void setServerConnectionNameValue(String  connName) {
    // The index comes from DevUtilities.findConnNameInComboBox, so how an unknown name is handled
    // depends on that method.
    serverConnectionNames.setSelectedIndex(DevUtilities.findConnNameInComboBox(serverConnectionNames, connName));
  }

  /**
   * Populate some of the controls inside the form using values from the java command line
   */
  private void setIDEProps() {
    // Values from the IDE properties apply only when the property set is non-empty, and they
    // override the address restored earlier in the constructor.
    if (DevUtilities.getIdeProps().size() > 0) {
      DevUtilities.setIDEGeneratedValue(jtfServerAddress, DevUtilities.getIdeProps().getProperty("ide.server.address"));
      setServerConnectionNameValue(DevUtilities.getIdeProps().getProperty("ide.server.connection"));
    }
  }

  private Window getTopWindow() {
    // Returns this frame as the parent window for the dialogs it shows.
    return this;
  }

  private void populateServerConnectionName() {
    // The address is captured in a final local because the anonymous Runnables below read it.
    final String sServerAddress = jtfServerAddress.getText();
    try {
      DevUtilities.fillJcbAllServerConnections(
          serverConnectionNames, sServerAddress);
    } catch (IOException ioe) {
      // I/O and runtime failures while filling the combo show the bad-address message through
      // invokeLater, so it appears after the current event has finished; other exceptions are
      // shown at once.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          DevUtilities.showBadServerAddressMessage(
              getTopWindow(), sServerAddress);
        }
      });
    } catch (RuntimeException re) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          DevUtilities.showBadServerAddressMessage(
              getTopWindow(), sServerAddress);
        }
      });
    } catch (Exception e) {
      DevUtilities.showExceptionMessage(e, getTopWindow());
    }
  }
}
