package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.view.ButtonClose;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog hosting a panel customization panel.
 *
 *
 */
public class Customize extends JDialog {

    /** Close button. */
    private ButtonClose btnClose1;

    /** Buttons panel. */
    private DPanel pnlButtons;

    /** Customizer panel. */
    protected DPanel pnlCustomizer;

    /**
     * Constructor.
     * 
     * @param parent
     *            parent.
     * @param modal
     *            modal.
     */
    public Customize(Frame parent, boolean modal) {
        // The parent may be null when no owner frame exists.
        super(parent, modal);
        initComponents();
    }

    /**
     * Inits components.
     */
    private void initComponents() {
        pnlCustomizer = new DPanel();
        pnlButtons = new DPanel();
        btnClose1 = new ButtonClose();

        setTitle("Panel Customization");
        // The title-bar close is routed to closeDialog, so closing hides and disposes the dialog.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The customizer panel fills the center and the buttons panel sits south, so the Done
        // button stays at the bottom.
        getContentPane().add(pnlCustomizer, BorderLayout.CENTER);

        pnlButtons.setLayout(new FlowLayout());

        btnClose1.setText("Done");
        pnlButtons.add(btnClose1);

        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Packs before any panel is added, so callers of addPanel may need to pack again to
        // resize.
        pack();
    }

    /**
     * Closes the dialog.
     * 
     * @param evt
     *            event.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Add panel to the container panel.
     * 
     * @param panel
     *            panel.
     */
    public void addPanel(JPanel panel) {
        // The customizer panel's own layout decides whether the CENTER constraint has any effect.
        pnlCustomizer.add(panel, BorderLayout.CENTER);
    }

}
