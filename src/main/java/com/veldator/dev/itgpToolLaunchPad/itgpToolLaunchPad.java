/*
 * Shows a small, non-resizable toolbar window whose five buttons each open another tool window,
 * chosen by class name. Each button handler calls createThread with a fully qualified class name.
 * The new thread loads that class, builds it through its public no-argument constructor and shows
 * it as a Window, so the tools open apart from this frame. Closing the frame hands the bExitVM
 * flag to Utility.closeForm. main installs the look and feel, turns that flag on and opens the
 * frame.
 */
package com.veldator.dev.itgpToolLaunchPad;

import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.CloseFormInterface;
import com.veldator.mvc.Utility;

import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class itgpToolLaunchPad extends javax.swing.JFrame implements CloseFormInterface
{
    /**
     * Passed to Utility.closeForm when the window closes. It stays false unless setExitVM is
     * called, as main does.
     */
    boolean bExitVM = false;

    public itgpToolLaunchPad() throws InstantiationException
    {
        initComponents ();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        popup = new javax.swing.JPopupMenu();
        vertical = new javax.swing.JRadioButtonMenuItem();
        horizontal = new javax.swing.JRadioButtonMenuItem();
        ColoredPanel = new javax.swing.JPanel();
        texturedPanel1 = new com.veldator.dev.itgpToolLaunchPad.TexturedPanel();
        btnFormWizard = new com.veldator.dev.BtnRoundedSmall();
        btnPopupWizard = new com.veldator.dev.BtnRoundedSmall();
        btnTableView = new com.veldator.dev.BtnRoundedSmall();
        btnObjectForm = new com.veldator.extras.BtnRoundedSmall();
        btnObjectPopup = new com.veldator.extras.BtnRoundedSmall();
        jLabel1 = new javax.swing.JLabel();


        vertical.setText("Vertical");
        popup.add(vertical);

        horizontal.setText("Horizontal");
        popup.add(horizontal);


        setTitle("Wizard Pad");
        setResizable(false);
        // Closing the window is routed to exitForm, which hands the exit flag to
        // Utility.closeForm.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });


        ColoredPanel.setLayout(new java.awt.BorderLayout());

        ColoredPanel.setBackground(new java.awt.Color(103, 127, 153));
        ColoredPanel.setPreferredSize(new java.awt.Dimension(520, 40));
        // The buttons are placed with absolute bounds. Their left-to-right order therefore comes
        // from the x values set below, not from the order they are added: TableView 120, Rel Form
        // 200, Rel Popup 280, Obj Form 360, Obj Popup 440.
        texturedPanel1.setLayout(null);

        texturedPanel1.setPreferredSize(new java.awt.Dimension(449, 34));
        btnFormWizard.setText("Rel Form");
        btnFormWizard.setToolTipText("<HTML><b>Relational Form</b> wizard - create new forms based on relational-type data");
        btnFormWizard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFormWizardActionPerformed(evt);
            }
        });

        texturedPanel1.add(btnFormWizard);
        btnFormWizard.setBounds(200, 10, 69, 20);

        btnPopupWizard.setText("Rel Popup");
        btnPopupWizard.setToolTipText("<HTML><b>Relational Popup</b> wizard - create popup definitions from relational-based data");
        btnPopupWizard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPopupWizardActionPerformed(evt);
            }
        });

        texturedPanel1.add(btnPopupWizard);
        btnPopupWizard.setBounds(280, 10, 69, 20);

        btnTableView.setText("TableView");
        btnTableView.setToolTipText("<HTML><b>Table View</b> wizard - displays the metadata for tables and views in a relational-type connection");
        btnTableView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTableViewActionPerformed(evt);
            }
        });

        texturedPanel1.add(btnTableView);
        btnTableView.setBounds(120, 10, 69, 20);

        btnObjectForm.setText("Obj Form");
        btnObjectForm.setToolTipText("<HTML><b>Object Form</b> wizard - create new forms based on object-type data");
        btnObjectForm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjectFormActionPerformed(evt);
            }
        });

        texturedPanel1.add(btnObjectForm);
        btnObjectForm.setBounds(360, 10, 70, 20);

        btnObjectPopup.setText("Obj Popup");
        btnObjectPopup.setToolTipText("<HTML><b>Object Popup</b> wizard - create popup definitions from object-based data");
        btnObjectPopup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnObjectPopupActionPerformed(evt);
            }
        });

        texturedPanel1.add(btnObjectPopup);
        btnObjectPopup.setBounds(440, 10, 70, 20);

        ColoredPanel.add(texturedPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(ColoredPanel, java.awt.BorderLayout.CENTER);

        // An opaque label 3 pixels high with no preferred width sits south of the toolbar and is
        // stretched across the frame. It shows as a thin coloured strip along the bottom.
        jLabel1.setBackground(new java.awt.Color(255, 204, 102));
        jLabel1.setPreferredSize(new java.awt.Dimension(0, 3));
        jLabel1.setOpaque(true);
        getContentPane().add(jLabel1, java.awt.BorderLayout.SOUTH);

        // pack sizes the frame from the preferred sizes set above. With setResizable(false), the
        // user cannot change that size afterwards.
        pack();
    }//GEN-END:initComponents

	private void btnObjectPopupActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The button handlers differ only in the fully qualified class name they pass to
		// createThread. The named class must be a Window with a public no-argument constructor.
		createThread("com.veldator.dev.ObjectPopupWizard.Wizard");
	}

	private void btnObjectFormActionPerformed(java.awt.event.ActionEvent evt)
	{
		createThread("com.veldator.dev.ObjectFormWizard.Wizard");
	}

	private void btnTableViewActionPerformed(java.awt.event.ActionEvent evt)
	{
		// create thread and pass name of the class to be run
		createThread("com.veldator.dev.itgpTableView.itgpTableView");
	}

	private void btnPopupWizardActionPerformed(java.awt.event.ActionEvent evt)
	{
		createThread("com.veldator.dev.itgpPopupWizard.itgpPopupWizard");
	}

	private void btnFormWizardActionPerformed(java.awt.event.ActionEvent evt)
	{
		//launch the relational form wizard
		createThread("com.veldator.dev.itgpFormWizard.itgpFormWizard");	
	}

	/**
	 * Starts a daemon thread in the itgpToolSet group and returns it at once, without waiting. The
	 * thread loads the named class, calls its public no-argument constructor and shows the result.
	 * As a daemon, the thread does not by itself keep the JVM running. Field initialisers run
	 * before the constructor body, so the thread group exists before any button can call here.
	 */
	public Thread createThread(final String p_strClassName)
	{
		Thread t = new Thread(tg, new Runnable()
		{
			public void run()
			{
				Constructor ctor = null;
				Window obj = null;
				Object[] objarr = new Object[0];
				try
				{
					Class cls = Utility.loadClass(p_strClassName);
					// Both clsarr and objarr are empty. getConstructor therefore finds the public
					// no-argument constructor, and newInstance calls it with no arguments.
					Class[] clsarr = new Class[0];
					ctor = cls.getConstructor(clsarr);
					// The result is cast to Window before being shown. Each reflection failure
					// caught below is only printed to standard error, and the thread then ends
					// without opening anything.
					obj = (Window)ctor.newInstance(objarr);

					obj.setVisible(true);
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				} catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				} catch (InstantiationException e)
				{
					e.printStackTrace();
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        // A null form is passed along with the exit flag, and Utility.closeForm decides what
        // happens next.
        Utility.closeForm(null, isExitVM());
    }//GEN-LAST:event_exitForm

    /**
     * @param args the command line arguments
     */
    public static void main (String args[])
    {
		// The look and feel is installed before the frame is created, so the frame's components
		// are built with it.
		PlasticLookAndFeel.setPlasticLook ();
		try {
		    itgpToolLaunchPad launchPad = new itgpToolLaunchPad();
		    // Only this standalone launcher sets the exit flag. A launch pad created elsewhere
		    // keeps the default of false.
		    launchPad.setExitVM(true);
			launchPad.setVisible (true);
		} catch (InstantiationException ex) {
		    ex.printStackTrace();
		    // If construction fails, the stack trace is printed and the program exits with status
		    // 0.
		    System.exit(0);
		}
    }

    // GEN-BEGIN:variables
    // Variables declaration - do not modify
    private ThreadGroup tg = new ThreadGroup("itgpToolSet");
    private javax.swing.JPanel ColoredPanel;
    private com.veldator.dev.BtnRoundedSmall btnFormWizard;
    private com.veldator.extras.BtnRoundedSmall btnObjectForm;
    private com.veldator.extras.BtnRoundedSmall btnObjectPopup;
    private com.veldator.dev.BtnRoundedSmall btnPopupWizard;
    private com.veldator.dev.BtnRoundedSmall btnTableView;
    private javax.swing.JRadioButtonMenuItem horizontal;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPopupMenu popup;
    private com.veldator.dev.itgpToolLaunchPad.TexturedPanel texturedPanel1;
    private javax.swing.JRadioButtonMenuItem vertical;
    // End of variables declaration//GEN-END:variables

	/**
	 * @param bExitVM The bExitVM to set.
	 */
	public void setExitVM(boolean bExitVM)
	{
		this.bExitVM = bExitVM;
	}

	/**
	 * @return Returns the bExitVM.
	 */
	public boolean isExitVM()
	{
		return bExitVM;
	}
}
