/*
 * Lets the user change the order of the RelTable entries held by a Relations object by swapping a
 * selected entry with the one next to it. Each move edits the list inside r directly and then
 * rebuilds the name list from r with fillList. The caller gets the changed object back from
 * getRelations. Closing the dialog does not undo any move.
 */
package com.veldator.mvc;

import com.veldator.dev.BtnRoundedSmall;

import java.util.ArrayList;

import javax.swing.JDialog;

public class DPanelCustomizerReOrder extends JDialog {
    /**
     * When r is null, fillList leaves the list empty, so the selected index stays -1 and both move
     * handlers do nothing.
     */
    Relations r = null;
    private javax.swing.JPanel btnPanel;
    private BtnRoundedSmall buttonClose;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JList lstRelation;
    private javax.swing.JScrollPane relationScrollPane;
    private BtnRoundedSmall btnUp;
    private BtnRoundedSmall btnDown;

    public DPanelCustomizerReOrder(java.awt.Frame parent, boolean modal, Relations r) {
        super(parent, modal);
        this.r = r;
        initComponents();
        fillList();
        Utility.centerWin(this);
    }
    
    /**
     * Rebuilds the whole name list from r, with one relation name per position, so the list always
     * matches the current order.
     */
    private void fillList(){
        if(r != null){
            String relList[] = new String[r.countiTableList()];
            for(int i = 0; i < r.countiTableList(); i++){
                RelTable t = r.getiTable(i);
                relList[i] = t.getRelationName();
            }
            lstRelation.setListData(relList);
            // Selects the first entry so the move buttons have a target right away. An empty
            // Relations leaves nothing selected.
            if (r.countiTableList() > 0)
               lstRelation.setSelectedIndex(0);
           relList = null;
        }
    }
    
    /**
     * Returns the same object passed to the constructor, which already holds any moves made.
     */
    public Relations getRelations(){
        return(r);
    }
    
    private void initComponents() {
        lblTitle = new javax.swing.JLabel();
        btnPanel = new javax.swing.JPanel();
        btnUp = new BtnRoundedSmall();
        btnDown = new BtnRoundedSmall();
        buttonClose = new BtnRoundedSmall();
        relationScrollPane = new javax.swing.JScrollPane();
        lstRelation = new javax.swing.JList();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblTitle.setForeground(new java.awt.Color(102, 0, 0));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitle.setText("Re-Order Defined Relations");
        lblTitle.setBorder(new javax.swing.border.EtchedBorder());
        getContentPane().add(lblTitle, java.awt.BorderLayout.NORTH);

        btnPanel.setLayout(null);

        btnPanel.setPreferredSize(new java.awt.Dimension(69, 150));
        btnUp.setText("Move Up");
        btnUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpActionPerformed(evt);
            }
        });
        btnPanel.add(btnUp);
        btnUp.setBounds(0, 20, 69, 19);

        btnDown.setText("Move Down");
        btnDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownActionPerformed(evt);
            }
        });
        btnPanel.add(btnDown);
        btnDown.setBounds(0, 50, 69, 19);

        buttonClose.setText("Close");
        buttonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        btnPanel.add(buttonClose);
        buttonClose.setBounds(0, 110, 69, 20);

        getContentPane().add(btnPanel, java.awt.BorderLayout.EAST);
        relationScrollPane.setViewportView(lstRelation);
        getContentPane().add(relationScrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Only closes the dialog, because each move has already been applied to r.
     */
    private void buttonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void btnDownActionPerformed(java.awt.event.ActionEvent evt){
        int pos = lstRelation.getSelectedIndex();
        // Allows every position except the last. With 3 entries, pos 1 swaps with 2, while pos 2
        // or -1 (nothing selected) does nothing.
        if(pos >= 0 && pos < r.countiTableList() - 1){
            RelTable next = r.getiTable(pos + 1);
            RelTable current = r.getiTable(pos);
            // The list is edited in place and then set back on r, so both entries have been read
            // before the first set overwrites a slot.
            ArrayList al = r.getiTableList();
            al.set(pos + 1, current);
            al.set(pos, next);
            r.setiTableList(al);
            // fillList sets the list contents again, so the moved entry is selected again at its
            // new position, which lets the user keep moving it.
            fillList();
            lstRelation.setSelectedIndex(pos + 1);
        }
    }

    private void btnUpActionPerformed(java.awt.event.ActionEvent evt){
        // rearange order of relations
        int pos = lstRelation.getSelectedIndex();
        // Excludes the top entry and -1 (nothing selected), so pos - 1 is always a valid index.
        if(pos > 0){
            RelTable first = r.getiTable(pos - 1);
            RelTable current = r.getiTable(pos);
            ArrayList al = r.getiTableList();
            al.set(pos - 1, current);
            al.set(pos, first);
            r.setiTableList(al);
            // repopulate relations
            fillList();
            lstRelation.setSelectedIndex(pos - 1);
        }
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}
