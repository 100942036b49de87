/*
 * Shows a block of text in a read-only, scrollable text area with a single OK button, sized to its
 * content and centered. Every constructor funnels into the String one, which builds the
 * components, fills in the text, packs and centers; the OK button and the window's close box both
 * hide and dispose the dialog.
 */
package com.veldator.dev;

import com.veldator.mvc.Utility;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MsgDialog extends JDialog {
  private JButton btnOK;
  private JPanel panelButtons;
  private JScrollPane scrollMessage;
  private JTextArea txtMessage;

  public MsgDialog(Frame parent, StringBuffer buf, String title) {
    this(parent, buf, title, true);
  }

  public MsgDialog(Frame parent, StringBuffer buf, String title,
      boolean modal) {
    // The buffer's contents are copied into a String once, so later changes to the buffer do not
    // reach the dialog.
    this(parent, buf.toString(), title, modal);
  }

  public MsgDialog(Frame parent, String msg, String title, boolean modal) {
    super(parent, modal);
    initComponents();
    txtMessage.setText(msg);
    setTitle(title);
    // Packing again after the text is set lets the window grow to fit the message before it is
    // centered.
    pack();
    Utility.centerWin(this);
  }

  /**
   * Because the dialog is modal, showing it blocks the caller until it is closed; the title is
   * left empty.
   */
  public static void showMessageDialog(Frame parentDlg, String text) {
    MsgDialog dlg = new MsgDialog(parentDlg, text, "", true);
    dlg.setVisible(true);
  }

  private void initComponents() {
    scrollMessage = new JScrollPane();
    txtMessage = new JTextArea();
    panelButtons = new JPanel();
    btnOK = new JButton();
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    txtMessage.setEditable(false);
    scrollMessage.setViewportView(txtMessage);
    getContentPane().add(scrollMessage, "Center");
    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnOKActionPerformed(evt);
      }

    });
    panelButtons.add(btnOK);
    getContentPane().add(panelButtons, "South");
    pack();
  }

  private void btnOKActionPerformed(ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }
}
