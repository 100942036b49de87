/*
 * Modal dialog that wraps a SimplePathPanel for choosing a simple path from a root class, with OK
 * and Cancel buttons below it. Both constructors delegate to constructor(), which builds the
 * buttons, adds the panel, sizes the window and centres it. Callers show the dialog, then read
 * isOkPressed and getSimplePath. OK, or clickOK, copies the panel's path and sets the flag before
 * disposing; Cancel and closing the window dispose with the flag false and the initial path left
 * in place.
 */
package com.veldator.dev.util;

import com.veldator.dev.editors.SimplePathPanel;
import com.veldator.mvc.Utility;

import java.awt.Dialog;
import java.awt.Frame;

public class SimplePathDialog extends javax.swing.JDialog {
    /**
     * Constructor using parent dialog
     */ 
    public SimplePathDialog(Dialog parent, Class rootClass, String simplePath, String title) {
        // Passing true makes the dialog modal, so showing it blocks the caller until the dialog is
        // disposed.
        super(parent, true);
        constructor(rootClass, simplePath, title);
    }
    
    /**
     * Constructor using parent frame
     */
    public SimplePathDialog(Frame parent, Class rootClass, String simplePath, String title) {
        super(parent, true);
        constructor(rootClass, simplePath, title);
    }    
    
    String simplePath = null;
    /**
     * initComponents adds the button panel first, then the path panel goes in the centre, and pack
     * sizes the window around both before it is centred.
     */
    public void constructor(Class rootClass, String simplePath, String title) {
        this.simplePath = simplePath;
        setTitle(title);
        initComponents();
        panelCenter = new SimplePathPanel(null, rootClass, simplePath);
        // Gives the panel a reference back to this dialog; the panel is built with null as its
        // first argument and the root class and initial path.
        panelCenter.SetSimplePathDialog(this);
        getContentPane().add(panelCenter, java.awt.BorderLayout.CENTER);
        pack();
        Utility.centerWin(this);  
    }
    
    /**
     * Return the simple path chosen when the OK button was pressed, otherwise the initial one
     */
    public String getSimplePath() {
        return simplePath;
    }
    
    /**
     * Stays false unless the OK path runs, so closing the window or pressing Cancel both read as
     * not accepted.
     */
    boolean okPressed = false;
    
    /**
     * Return true/false depending if OK button was pressed
     */
    public boolean isOkPressed() {
        return okPressed;
    }
    
    SimplePathPanel panelCenter = null;
    private void initComponents() {//GEN-BEGIN:initComponents
        panelSouth = new javax.swing.JPanel();
        btnOK = new com.veldator.extras.BtnRoundedSmall();
        btnCancel = new com.veldator.extras.BtnRoundedSmall();

        // The window is disposed on close, and the listener below sends closing through the Cancel
        // handler so okPressed ends up false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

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

        getContentPane().add(panelSouth, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        btnCancelActionPerformed(null);
    }//GEN-LAST:event_formWindowClosing

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        okPressed = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        // The panel's path is read only here, so edits made in the panel are lost when the dialog
        // is cancelled.
        simplePath = panelCenter.getSimplePath();        
        okPressed = true;
        dispose();
    }//GEN-LAST:event_btnOKActionPerformed
    
    /**
     * Lets other code accept the dialog without a click; the effect is the same as pressing OK.
     */
    public void clickOK() {
        btnOKActionPerformed(null);
    }
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel panelSouth;
    private com.veldator.extras.BtnRoundedSmall btnOK;
    private com.veldator.extras.BtnRoundedSmall btnCancel;
    // End of variables declaration//GEN-END:variables
    
}
