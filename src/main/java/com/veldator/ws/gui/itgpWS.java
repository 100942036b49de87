/*
 * Displays a web service descriptor as a Swing panel: a title bar with a thin coloured strip sits
 * above a scrollable, read-only text area listing the descriptor name, stub package and operation.
 * The descriptor properties live in plain fields, and most setters store a value and then rebuild
 * the text from toString. callWebService packs stub package, service, port, operation and the
 * caller's argument array into a RemoteMethod. It runs that call against the data location, which
 * falls back to the enclosing DPanel's server address, and copies returned argument values back
 * into the caller's array. Visibility is gated by a hidden flag set through setHidden.
 */
package com.veldator.ws.gui;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class itgpWS extends javax.swing.JPanel {
   
    /**
     * Each property starts null; toString shows a null displayed property as N/A, and a null data
     * location triggers the DPanel fallback.
     */
    String xttStubPackageName = null; 
    String xttDescriptorName = null;
    String xttServiceName = null;
    String xttPortName = null;   
    String xttOperationName = null;
    String xttDataLocation = null;
    String xttOperationSignature = null;
    
    /**
     * Written only by setHidden; while true, setVisible(true) is dropped, and while false,
     * setVisible(false) is dropped.
     */
    boolean bHidden = false;
    /**
     * When true, callWebService first probes whether the server-side client class can be loaded.
     */
    boolean bDirectWSCallAllowed = false;
    
    /** Creates new form itgpWS */
    public itgpWS() {
        initComponents();
        setBorder(new javax.swing.border.EtchedBorder());
        // Must follow initComponents, which creates the Description text area that
        // updateDescription writes into.
        updateDescription();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        Description = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        Title = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        setBackground(new java.awt.Color(0, 0, 153));
        Description.setEditable(false);
        // A fixed-width face (style 1 is Font.BOLD) keeps the values after toString's equally wide
        // labels in one column.
        Description.setFont(new java.awt.Font("Courier New", 1, 12));
        Description.setLineWrap(true);
        Description.setWrapStyleWord(true);
        Description.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 5, 1, 5)));
        jScrollPane1.setViewportView(Description);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        Title.setBackground(new java.awt.Color(0, 0, 102));
        Title.setFont(new java.awt.Font("Dialog", 0, 12));
        Title.setForeground(java.awt.Color.white);
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setText("XTT Web Service Descriptor");
        Title.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 5, 1, 1)));
        Title.setAutoscrolls(true);
        // A JLabel paints no background unless opaque, so without this the dark title colour would
        // not show.
        Title.setOpaque(true);
        jPanel1.add(Title, java.awt.BorderLayout.NORTH);

        // This label acts as a coloured rule under the title: BorderLayout.SOUTH keeps its 3-pixel
        // preferred height and stretches its width.
        jLabel1.setBackground(new java.awt.Color(255, 204, 102));
        jLabel1.setMaximumSize(new java.awt.Dimension(41, 3));
        jLabel1.setMinimumSize(new java.awt.Dimension(41, 3));
        jLabel1.setPreferredSize(new java.awt.Dimension(41, 3));
        jLabel1.setOpaque(true);
        jPanel1.add(jLabel1, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.NORTH);

    }
    
    
    /**
     * With bHidden true, setVisible(true) gives newHidden false, which does not match, so the call
     * is ignored; setVisible(false) still applies.
     */
    public void setVisible(boolean flag) {
        // Only visibility changes that agree with the hidden flag are applied
        boolean newHidden = !flag;
        
        if(newHidden == bHidden)
            super.setVisible(flag);
    }
    
    public void setHidden(boolean flag) {
        bHidden = flag;
        // Calls the superclass directly so the gate in the overriding setVisible cannot block the
        // change.
        super.setVisible(!flag);
    }
    
    public boolean isHidden() {
        // Reads the component's actual visibility rather than bHidden.
        return !super.isVisible();
    }
    
    // Variables declaration
    private javax.swing.JTextArea Description;
    private javax.swing.JLabel Title;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration

    /**
     * Getter for property xttStubPackageName.
     * @return Value of property xttStubPackageName.
     */
    public String getXttStubPackageName() {
        return xttStubPackageName;
    }
    
    /**
     * Setter for property xttStubPackageName.
     * @param xttStubPackageName New value of property xttStubPackageName.
     */
    public void setXttStubPackageName(String xttStubPackageName) {
        this.xttStubPackageName = xttStubPackageName;
        // Every descriptor setter except setXttDataLocation re-renders the text, including the
        // setters for service, port and signature, whose values toString does not show.
        updateDescription();
    }

    /**
     * Getter for property xttServiceName.
     * @return Value of property xttServiceName.
     */
    public String getXttServiceName() {
        return xttServiceName;
    }
    
    /**
     * Setter for property xttServiceName.
     * @param xttServiceName New value of property xttServiceName.
     */
    public void setXttServiceName(String xttServiceName) {
        this.xttServiceName = xttServiceName;
        updateDescription();
    }
    
    /**
     * Getter for property xttPortName.
     * @return Value of property xttPortName.
     */
    public String getXttPortName() {
        return xttPortName;
    }
    
    /**
     * Setter for property xttPortName.
     * @param xttPortName New value of property xttPortName.
     */
    public void setXttPortName(String xttPortName) {
        this.xttPortName = xttPortName;
        updateDescription();
    }
    
    /**
     * Getter for property xttOperationName.
     * @return Value of property xttOperationName.
     */
    public String getXttOperationName() {
        return xttOperationName;
    }
    
    /**
     * Setter for property xttOperationName.
     * @param xttOperationName New value of property xttOperationName.
     */
    public void setXttOperationName(String xttOperationName) {
        this.xttOperationName = xttOperationName;
        updateDescription();
    }
    
    private void updateDescription() {
        // Replaces the whole text with a fresh summary, so repeated calls never accumulate lines.
        Description.setText(toString());
    }
    
    public String toString() {
        StringBuffer b = new StringBuffer();
        
        // Each label is padded to 12 characters, for example six spaces plus "Name: ", so every
        // value starts at the same column.
        b.append("      Name: ");
        if (getXttDescriptorName() != null) b.append(getXttDescriptorName());
        else b.append("N/A");
        b.append("\n");
        
        b.append("   Package: ");
        if (getXttStubPackageName() != null) b.append(getXttStubPackageName());
        else b.append("N/A");
        b.append("\n");
        
        b.append(" Operation: ");
        if (getXttOperationName() != null) b.append(getXttOperationName());
        else b.append("N/A");
        b.append("\n");
        
        // The summary ends with an empty line after the three rows.
        b.append("\n");
        
        return b.toString();
    }
    
    /**
     * Returns whatever the remote call returns and lets any exception from it propagate to the
     * caller.
     */
    public Object callWebService(Object[] parameters) throws Exception {
        Object retVal = null;
        
        boolean bLocal = false;
        
        if(isDirectWSCallAllowed()) {
            // A missing class is caught and leaves bLocal false instead of failing the call.
            try {
                Utility.loadClass("com.veldator.server.ws.RunWebServiceClient");
                bLocal = true;
            } catch (java.lang.ClassNotFoundException ex) {
                bLocal = false;
            }
        }
        
            RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.RunWebServiceClient",
                                               "callWebService");
            // Set so that the argument values can be read back after the call, as the copy below
            // does.
            rm.setCalledByReference(true);
            // The read-back below takes the parameters array as the fifth registered argument, at
            // index 4, so reordering or inserting arguments here breaks it.
            rm.addNonNull(getXttStubPackageName());
            rm.addNonNull(getXttServiceName());
            rm.addNonNull(getXttPortName());
            rm.addNonNull(getXttOperationName());
            rm.addNonNull(parameters);
            
            // The address comes from getXttDataLocation and may be null when neither an explicit
            // location nor an enclosing DPanel exists.
            retVal = rm.call(getXttDataLocation());
            
            // Copies the written-back values into the caller's array so they are visible after the
            // call.
            Object[] outParams = (Object[]) rm.getRemoteMethodParams()[4].getParamValue();
            // The copy is skipped when either array is null or both are the same object. Only the
            // shorter length is copied, so 3 returned values into a 5-slot array fill slots 0 to
            // 2.
            if (outParams != null && parameters != null && outParams != parameters)
                System.arraycopy(outParams, 0, parameters, 0,
                                 Math.min(outParams.length, parameters.length));
              
        return retVal;
    }

    public boolean isDirectWSCallAllowed() {
        return bDirectWSCallAllowed;
    }
    
    public void setDirectWSCallAllowed(boolean bDirectWSCallAllowed) {
        this.bDirectWSCallAllowed = bDirectWSCallAllowed;
    }
    
    public String getXttDataLocation() {
        // An explicit location always wins; otherwise the server address of the DPanel that
        // Utility.getDPanel finds for this panel is used, and null is returned if there is none.
        if(xttDataLocation == null) {
            DPanel p = Utility.getDPanel(this);
            if(p != null)
                return p.getServerAddress();
            else
                return null;
        } else
            return xttDataLocation;
    }
    
    public void setXttDataLocation(String xttDataLocation) {
        // The description is not refreshed here, because the location is not part of the displayed
        // text.
        this.xttDataLocation = xttDataLocation;
    }
    
    /**
     * Getter for property xttOperationSignature.
     * @return Value of property xttOperationSignature.
     */
    public String getXttOperationSignature() {
        return xttOperationSignature;
    }
    
    /**
     * Setter for property xttOperationSignature.
     * @param xttOperationSignature New value of property xttOperationSignature.
     */
    public void setXttOperationSignature(String xttOperationSignature) {
        this.xttOperationSignature = xttOperationSignature;
        // The signature is not shown by toString, so this refresh leaves the visible text
        // unchanged.
        updateDescription();
    }
    
    /**
     * Getter for property xttDescriptorName.
     * @return Value of property xttDescriptorName.
     */
    public String getXttDescriptorName() {
        return xttDescriptorName;
    }
    
    /**
     * Setter for property xttDescriptorName.
     * @param xttDescriptorName New value of property xttDescriptorName.
     */
    public void setXttDescriptorName(String xttDescriptorName) {
        this.xttDescriptorName = xttDescriptorName;
        updateDescription();
    }
    
}
