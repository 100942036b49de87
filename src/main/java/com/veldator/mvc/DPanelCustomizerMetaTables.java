/*
 * Shows a dialog that asks a server for its table and view names, lists them, and lets the user
 * pick one as a relation source. The constructor builds the widgets, then calls getTableList,
 * which sends one Envelope of two METATABLES requests through Utility.callServer and fills the
 * list from the TABLE_NAME column of the reply. The Selection field is the shared state: a list
 * click or OK sets it, while Cancel or closing the window resets it to empty. The caller reads
 * getSelection, getServerConnection and getRelationName once the dialog has closed.
 */
package com.veldator.mvc;

import com.veldator.dev.BtnRoundedSmall;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DPanelCustomizerMetaTables extends JDialog {
   
    private JList TableList;
    private JPanel bottomPanel;
    private BtnRoundedSmall btnCancel;
    private BtnRoundedSmall btnOK;
    private BtnRoundedSmall btnRefresh;
    private JScrollPane jScrollPane1;
    private JLabel lblConnectionName;
    private JLabel lblConnectionName1;
    private JLabel lblTableNames;
    private JPanel topPanel;
    private JTextField txtConnectionName;
    private JTextField txtRelationName;

    /**
     * Holds the last picked table name, or empty when nothing was chosen or the dialog was
     * cancelled or closed.
     */
    private String Selection = ""; 
    /**
     * Nothing shown sets this to true, so closeWindow disposes the dialog rather than exiting the
     * JVM.
     */
    private boolean startedFromMain = false;
    private String serverAddress = "";
    
    /**
     * Same as the four-argument constructor with an empty connection name, so the requests leave
     * the server connection unset.
     */
    public DPanelCustomizerMetaTables(java.awt.Frame parent, boolean modal, String DataLocation) {
        this(parent, modal, DataLocation, "");
    }

    public DPanelCustomizerMetaTables(java.awt.Frame parent, boolean modal, String serverAddress, String serverConnection) {
        super(parent, modal);
        initComponents();
        // A null address is stored as empty, so Refresh always passes a non-null address to
        // getTableList.
        this.serverAddress = (serverAddress== null ? "" : serverAddress);
        if (serverConnection == null) serverConnection = "";
        lblTableNames.setText("Tables at " + serverAddress);
        txtConnectionName.setText(serverConnection);
        // Has to run after initComponents, because it fills TableList, which only exists from that
        // point.
        getTableList(serverAddress, serverConnection);
        Utility.centerWin(this);
    }
    
    public String getSelection(){
        return (Selection);
    }
    
    private void initComponents() {
        lblTableNames = new JLabel();
        jScrollPane1 = new JScrollPane();
        TableList = new JList();
        topPanel = new JPanel();
        lblConnectionName = new JLabel();
        txtConnectionName = new JTextField();
        btnRefresh = new BtnRoundedSmall();
        bottomPanel = new JPanel();
        btnOK = new BtnRoundedSmall();
        btnCancel = new BtnRoundedSmall();
        lblConnectionName1 = new JLabel();
        txtRelationName = new JTextField();

        setTitle("DPanelCustomizerMetaTables Dialog");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblTableNames.setFont(new java.awt.Font("Dialog", 0, 10));
        getContentPane().add(lblTableNames, java.awt.BorderLayout.CENTER);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(259, 400));
        TableList.setFont(new java.awt.Font("Dialog", 0, 12));
        TableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        TableList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TableListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(TableList);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // With a null layout, the setBounds calls below are the only thing that places the top
        // bar's widgets, and setPreferredSize gives pack a size to use.
        topPanel.setLayout(null);

        topPanel.setPreferredSize(new java.awt.Dimension(375, 40));
        lblConnectionName.setFont(new java.awt.Font("Dialog", 0, 10));
        lblConnectionName.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblConnectionName.setText("Server Connection:");
        topPanel.add(lblConnectionName);
        lblConnectionName.setBounds(10, 10, 100, 20);

        txtConnectionName.setPreferredSize(new java.awt.Dimension(160, 20));
        topPanel.add(txtConnectionName);
        txtConnectionName.setBounds(110, 10, 180, 20);

        btnRefresh.setText("Refresh");
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        topPanel.add(btnRefresh);
        btnRefresh.setBounds(290, 10, 69, 19);

        getContentPane().add(topPanel, java.awt.BorderLayout.NORTH);

        bottomPanel.setLayout(null);

        bottomPanel.setPreferredSize(new java.awt.Dimension(300, 59));
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        bottomPanel.add(btnOK);
        btnOK.setBounds(120, 40, 69, 19);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        bottomPanel.add(btnCancel);
        btnCancel.setBounds(210, 40, 69, 19);

        lblConnectionName1.setFont(new java.awt.Font("Dialog", 0, 10));
        lblConnectionName1.setText("Relation Name:");
        bottomPanel.add(lblConnectionName1);
        lblConnectionName1.setBounds(30, 10, 80, 20);

        bottomPanel.add(txtRelationName);
        txtRelationName.setBounds(110, 10, 210, 20);

        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Loads the list again from the stored address, using whatever connection name is now typed in
     * the field.
     */
    private void btnRefreshActionPerformed(ActionEvent evt) {
        getTableList(serverAddress,  txtConnectionName.getText());
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        // Resets the selection so that a caller reading getSelection after Cancel gets an empty
        // string.
        if (Selection.length() > 0) 
            Selection= ""; // get rid of previous selection
        closeWindow();
    }

    private void btnOKActionPerformed(ActionEvent evt) {   
       // search the selected item from the list
       Object o = TableList.getSelectedValue();
       // OK with no row selected does nothing and the dialog stays open.
       if (o != null){
           Selection = o.toString();
           closeWindow();
       }
    }

    /**
     * A single click copies the name into both Selection and the relation field. A double click
     * also fires btnOK, which reads the same selected value and closes the dialog.
     */
    private void TableListMouseClicked(MouseEvent evt) {
       // search the selected item from the list
       Object o = TableList.getSelectedValue();
       if (o != null){
           Selection = o.toString();
           // The user can still edit this field afterwards, so getRelationName may differ from
           // getSelection.
           txtRelationName.setText(Selection);
           if (evt.getClickCount() >= 2)  
               btnOK.doClick();
       }
    }

    private void closeDialog(WindowEvent evt) {
        Selection = ""; // closing the window counts as cancel
        closeWindow();
    }
        
    /**
     * Null arguments are turned into empty strings, so the length checks below cannot fail.
     */
    private void getTableList( String DataLocation, String ConnectionName){
        if (DataLocation == null) DataLocation = "";
        if (ConnectionName == null) ConnectionName = "";
        // prepare the message to get te list of available tables from server 
        Envelope X = new Envelope();
        RMessage x = new RMessage();
        x.setAction("METATABLES");
        x.setTableType("TABLE");
        // An empty connection name leaves the connection unset on the request rather than sending
        // an empty one.
        if (ConnectionName.length() > 0)
            x.setServerConnection(ConnectionName);
        X.add(x);
        // A second request is built for views, and both go out together in one Envelope and one
        // server call.
        x = new RMessage();
        x.setAction("METATABLES");
        x.setTableType("VIEW");
        if (ConnectionName.length() > 0)
            x.setServerConnection(ConnectionName);
        X.add(x);
        // send this message to the server and get back a dSet result
        DSet dSet = new DSet(1);
        try {
            Utility.callServer(X, DataLocation, dSet);
        }
        catch(Exception ioe) {dSet.clear();}
        // Only the result set stored under this key is read, and each of its rows gives one name
        // from the TABLE_NAME column.
        RSet rSet = dSet.getRSet("%METATABLES%");
        int colNum = rSet.getRMetaData().getColumnPosition("TABLE_NAME");
        // The array has one slot per row, in row order: a reply with 3 rows gives 3 list entries,
        // from row 0 to row 2.
        String list[] = new String[rSet.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = rSet.get(i).getValue(colNum);

        // This replaces the previous contents, so a Refresh shows only the latest result.
        TableList.setListData(list);
        list = null;
    }
    
    /**
     * Every close path (OK, Cancel and the window's close box) goes through here.
     */
    private void closeWindow(){
        if (startedFromMain)
            System.exit(0);
        else
            dispose();
    }

    /**
     * The dialog is only disposed, not cleared, so these fields can still be read after it closes.
     */
    public String getServerConnection() {
      return txtConnectionName.getText();
    }

    public String getRelationName() {
      return txtRelationName.getText();
    }

}
