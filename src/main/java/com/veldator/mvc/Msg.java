package com.veldator.mvc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The dialog to display text information to the user like error messages
 */
public class Msg extends JDialog {
	
	private Frame localParent = null;
    /** Creates new MessageDialog */
	public Msg(Dialog dialog, String message, String title, boolean modal, Icon icon) {
		super(dialog, title, modal);
		constructor(message, icon);
	}
	
	/** Creates new MessageDialog */
	public Msg(Frame frame, String message, String title, boolean modal, Icon icon) {
        super(frame, title, modal);
        constructor(message, icon);
	}
    
    private void constructor(String message, Icon icon) {
        initComponents();
        getRootPane().setDefaultButton(btnOK);
        // A null message is shown as the text "null" rather than failing.
        message = message == null ? "null" : message;
        // HTML text goes to a JLabel, whose line breaks need <br>; plain text goes to a read-only
        // text area that keeps its newlines.
        if(message.toUpperCase().startsWith("<HTML>")) {
			StringBuffer bMessage = new StringBuffer(message);
			Utility.replaceString(bMessage, "\n", "<br>");
			txtMessage.setText(bMessage.toString());
		} else {
            JTextArea txtArea = new JTextArea(message);
            txtArea.setEditable(false);
            txtArea.setOpaque(false);
            txtArea.setBorder(new EmptyBorder(new Insets(2, 3, 2, 3)));
            
            // Replaces the label placed in the scroll pane by initComponents.
            scrollMessage.setViewportView(txtArea);
		}
        iconLabel.setIcon(icon);
		// Packing first gives the natural size, which is then capped at 90% of the screen; a 2000
		// by 1200 dialog on a 1920 by 1080 screen becomes 1728 by 972.
		pack();
		// Keep the dialog within 90% of the screen size
		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		int maxWidth = (int)(dim.width * 0.9);
        int maxHeight = (int)(dim.height * 0.9);
        int height = Math.min(maxHeight, bounds.height);
        int width = Math.min(maxWidth, bounds.width);
		if(bounds.height != height || bounds.width != width) {
            setSize( width, height);
		}
		Utility.centerWin(this);
		toFront();
    }

    /**
     * Show a simple message dialog
     * @param parent The parent of this message dialog
     * @param message Any text message for this message dialog
     */
    public static void show(Component parent, String message) {
        show(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Show a simple message dialog
     * @param parent The parent of this message dialog
     * @param message Any text message for this message dialog
     * @param title Any additional title for this message dialog
     */
    public static void show(Component parent, String message, String title) {
        show(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Unknown message types show no icon.
     */
    public static void show(Component parent, String message, String title, int messageType) {
        Icon icon = null;
        if(messageType == JOptionPane.INFORMATION_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.informationIcon");
        } else if(messageType == JOptionPane.ERROR_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.errorIcon");
        } else if(messageType == JOptionPane.WARNING_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.warningIcon");
        } else if(messageType == JOptionPane.QUESTION_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.questionIcon");
        }
        boolean parentCreated = false;
        // Without a Frame or Dialog parent, an invisible off-screen frame serves as parent
        if(parent == null || !(parent instanceof Frame || parent instanceof Dialog)) {
            if(title == null) {
                // The default title is used only when a substitute frame has to be created;
                // otherwise a null title is passed on.
                title = Utility.getXTTLabel("Msg.defaultTitle");
            }
            JFrame frame = new JFrame(title);
            frame.setUndecorated(true);
            // The frame must be visible to act as parent for the modal dialog, so it is placed off
            // screen and made zero-sized instead.
            frame.setLocation(-500, -500);
            frame.setResizable(false);
            frame.setSize(new Dimension(0, 0));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);
            parent = frame;
            parentCreated = true;
        }
        Msg m = null;
        if(parent instanceof Frame) {
            m = new Msg((Frame)parent, message, title, true, icon);
        } else if(parent instanceof Dialog) {
            m = new Msg((Dialog)parent, message, title, true, icon);
        }
        if(m != null) {
            if(parentCreated) {
                // Stored so closing the dialog also disposes of the frame created here.
                m.localParent = (Frame)parent;
            }
            m.toFront();
            // The dialog is modal, so this call blocks until it is closed.
            m.setVisible(true);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        scrollMessage = new JScrollPane();
        txtMessage = new JLabel();
        panelButtons = new JPanel();
        btnOK = new JButton();
        iconPanel = new JPanel();
        iconLabel = new JLabel();
        topEmptyLabel = new JLabel();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        txtMessage.setBorder(new EmptyBorder(new Insets(2, 3, 2, 3)));
        scrollMessage.setViewportView(txtMessage);

        getContentPane().add(scrollMessage, BorderLayout.CENTER);

        panelButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

        btnOK.setText(Utility.getXTTLabel("OptionPane.okButtonText"));
        btnOK.setPreferredSize(new Dimension(51, 20));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        panelButtons.add(btnOK);

        getContentPane().add(panelButtons, BorderLayout.SOUTH);

        iconPanel.setLayout(new BorderLayout(5, 5));

        iconPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        iconPanel.setOpaque(false);
        iconPanel.add(iconLabel, BorderLayout.NORTH);

        getContentPane().add(iconPanel, BorderLayout.WEST);

        topEmptyLabel.setPreferredSize(new Dimension(0, 8));
        getContentPane().add(topEmptyLabel, BorderLayout.NORTH);

        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        closeDialog();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        closeDialog();
    }

    public void closeDialog() {
        // The substitute parent is disposed of before the dialog so no hidden frame remains once
        // it closes.
        setVisible(false);
        if(localParent != null) {
            localParent.dispose();
            localParent = null;
        }
        dispose();
    }

	
    /** Getter for property btnOK.
     * @return Value of property btnOK.
     */
    public JButton getBtnOK() {
        return btnOK;
    }
    
    /** Setter for property btnOK.
     * @param btnOK New value of property btnOK.
     */
    public void setBtnOK(JButton btnOK) {
        this.btnOK = btnOK;
    }
    
    /** Getter for property iconLabel.
     * @return Value of property iconLabel.
     */
    public JLabel getIconLabel() {
        return iconLabel;
    }
    
    /** Setter for property iconLabel.
     * @param iconLabel New value of property iconLabel.
     */
    public void setIconLabel(JLabel iconLabel) {
        this.iconLabel = iconLabel;
    }
    
	private JButton btnOK;
    private JLabel iconLabel;
    private JPanel iconPanel;
	private JPanel panelButtons;
    private JScrollPane scrollMessage;
    private JLabel topEmptyLabel;
    private JLabel txtMessage;
    
}
