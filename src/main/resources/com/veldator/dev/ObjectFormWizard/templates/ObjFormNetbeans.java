package templates;

import com.veldator.mvc.*;

/**
 * Object Form Wizard template for NetBeans: a frame holding the DPanel "dPanel". The wizard names
 * the class after the form, adds the controls at the end of initComponents, their fields before
 * the end of the variables block and the popup button methods after initComponents, and writes
 * the query into handleQuery when a control is a key. The generated code names the com.veldator.mvc
 * classes (OSet, OTableModel, OTableColumn) without their package.
 */
public class ObjFormNetbeans extends javax.swing.JFrame implements com.veldator.mvc.BasicHandler {

    public ObjFormNetbeans() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Created here rather than at the declaration, because the variables block at the end only
        // declares.
        dPanel = new com.veldator.mvc.DPanel();

        // The GEN-BEGIN/GEN-END markers delimit a NetBeans guarded block. The form editor
        // regenerates what lies between them.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);
        getContentPane().add(dPanel);
        dPanel.setBounds(0, 0, 500, 500);

        // 20 wider and 40 taller than the 500x500 panel.
        setSize(520, 540);
    }// </editor-fold>//GEN-END:initComponents

    public Object handleNewInstance(com.veldator.mvc.DView view, Class classType, int oSetPosition) {
        // Returns null, as the template creates no instances.
        return null;
    }

    public boolean handleQuery(com.veldator.mvc.DView view, java.util.Vector params) {
        // false until the wizard writes a query here.
        return false;
    }

    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ObjFormNetbeans().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.veldator.mvc.DPanel dPanel;
    // End of variables declaration//GEN-END:variables
}
