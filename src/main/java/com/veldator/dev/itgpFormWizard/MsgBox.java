/*
 * Shows a message in an information-style dialog with an icon on the left and a scrollable
 * read-only text area in the center. The static showMessage method builds, sizes and centers the
 * dialog. It then defers showing it to the event thread. Closing the window hides and disposes the
 * dialog.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Message dialog window. Looks like an ordinary message box. 
 *
 *
 */
public class MsgBox extends JDialog {

    /** Message. */
    private JTextArea Message;

    /** Bottom part of the dialog. */
    private JLabel Message_label;

    /** Picture. */
    private JLabel Picture;

    /** Scroll bar for the message. */
    private JScrollPane scroll;

    /**
     * Constructor.
     * 
     * @param parent
     *            parent.
     * @param modal
     *            modal.
     */
    public MsgBox(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Shows dialog.
     * 
     * @param message
     *            message.
     * @param title
     *            title.
     * @return dialog.
     */
    public static JDialog showMessage(String message, String title) {
        // The dialog has no parent and is not modal, so the caller is not blocked while it is
        // open.
        final MsgBox msg = new MsgBox(null, false);

        msg.setTitle(title);
        msg.Message.setText(message);

        msg.pack();
        // Centering happens after pack, because the window size is not known until pack has run.
        Utility.centerWin(msg);

        // Visibility is deferred to the event dispatch thread. The dialog is returned before it
        // appears, so the caller can still change it.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                msg.setVisible(true);
            }
        });

        return msg;
    }

    /**
     * Inits components.
     */
    private void initComponents() {
        Picture = new JLabel();
        scroll = new JScrollPane();
        Message = new JTextArea();
        Message_label = new JLabel();

        // Disposal on close is requested here and is also done by the windowClosing listener.
        // Either way the dialog's resources are released.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        Picture.setHorizontalAlignment(SwingConstants.CENTER);
        Picture.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
        Picture.setVerticalAlignment(SwingConstants.TOP);
        Picture.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        Picture.setIconTextGap(20);
        Picture.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(Picture, BorderLayout.WEST);

        // The text area is read-only and transparent, so the message looks like dialog text rather
        // than an input field.
        Message.setEditable(false);
        Message.setOpaque(false);
        scroll.setViewportView(Message);

        getContentPane().add(scroll, BorderLayout.CENTER);

        Message_label.setBorder(new EmptyBorder(new Insets(1, 1, 1, 10)));
        getContentPane().add(Message_label, BorderLayout.SOUTH);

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
}
