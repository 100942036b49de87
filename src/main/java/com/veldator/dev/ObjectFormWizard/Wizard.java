/*
 * Main window of the form wizard: a frame with an image banner at the top, a WizardPanel in the
 * centre, and File and Help menus. The constructor reads an IDE property file, sets the look and
 * feel, builds and centres the window, links the panel back to this frame, lets the panel fill its
 * controls and then copies IDE-supplied values into it. Menu actions, apart from About and Exit,
 * only forward to the panel's load, save, saveAs, clear, options and generate methods. Both the
 * Exit item and the window's close button go through close, which asks for confirmation when the
 * panel reports changes and passes on the exit flag.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.CloseFormInterface;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class Wizard extends javax.swing.JFrame implements CloseFormInterface{

    /**
     * main sets this to true; instances created elsewhere start with false, and the value is
     * handed to Utility.closeForm when the window closes.
     */
    boolean bExitVM = false;
    /**
     * Base title; updateWizardTitle appends the project name to it.
     */
    private static final String title = "Object Form Wizard";

    /** Creates new Wizard form */
    public Wizard() 
	{
	 // Delegates to the property-file constructor so both share one setup path.
	 this("");
    } 

    public Wizard(String propertyFileName) 
	{
		DevUtilities.readIDEPropertyFile(propertyFileName,this);
        // Set before initComponents so the components are created with this look and feel.
        PlasticLookAndFeel.setPlasticLook(); 
        initComponents();
        // pack sizes the frame from the preferred sizes set in initComponents, so centring has to
        // come after it.
        pack();
        Utility.centerWin(this);
        wizardPanel.setTopWindow(this);

		// setIDEProps runs after this call, so the values it writes into the panel's controls are
		// the last ones applied.
		wizardPanel.populateControls();

		wizardPanel.wizard = this;

		//Set the project properties
		setIDEProps();
    } 
 
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created first, then configured and added: banner labels into
        // panelNorth, WizardPanel into the centre, and menus into the menu bar.
        panelNorth = new javax.swing.JPanel();
        topLogo = new javax.swing.JLabel();
        topLogo1 = new javax.swing.JLabel();
        topLogo2 = new javax.swing.JLabel();
        topLogo3 = new javax.swing.JLabel();
        wizardPanel = new com.veldator.dev.ObjectFormWizard.WizardPanel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        OpenMenuItem = new javax.swing.JMenuItem();
        SaveMenuItem = new javax.swing.JMenuItem();
        SaveAsMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        ClearMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        OptionsMenuItem = new javax.swing.JMenuItem();
        GenerateMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        ExitMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        AboutMenuItem = new javax.swing.JMenuItem();

        // The frame does nothing on its own when the close button is pressed; the listener below
        // routes it through close so the change check runs.
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(title);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Null layout, so each banner label is placed by absolute bounds: 0 to 180, 179 to 439,
        // 438 to 678 and 678 to 918, giving a strip 918 pixels wide against the 920-pixel panel
        // below.
        panelNorth.setLayout(null);

        panelNorth.setBackground(java.awt.Color.white);
        // BorderLayout.NORTH takes only the preferred height of 60 and stretches the width to the
        // frame.
        panelNorth.setPreferredSize(new java.awt.Dimension(400, 60));
        topLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/extras/pics/toplogo.gif")));
        topLogo.setIconTextGap(0);
        topLogo.setPreferredSize(new java.awt.Dimension(99, 54));
        panelNorth.add(topLogo);
        topLogo.setBounds(0, 0, 180, 60);

        topLogo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/extras/pics/topmiddle.jpg")));
        panelNorth.add(topLogo1);
        topLogo1.setBounds(179, 0, 260, 60);

        topLogo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/extras/pics/topright.jpg")));
        topLogo2.setIconTextGap(0);
        topLogo2.setPreferredSize(new java.awt.Dimension(100, 54));
        panelNorth.add(topLogo2);
        topLogo2.setBounds(438, 0, 240, 60);

        topLogo3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/extras/pics/toprightfade.jpg")));
        topLogo3.setIconTextGap(0);
        topLogo3.setPreferredSize(new java.awt.Dimension(100, 54));
        panelNorth.add(topLogo3);
        topLogo3.setBounds(678, 0, 240, 60);

        getContentPane().add(panelNorth, java.awt.BorderLayout.NORTH);

        // This preferred size, plus the 60-pixel banner and the menu bar, sets the frame size that
        // pack computes.
        wizardPanel.setPreferredSize(new java.awt.Dimension(920, 554));
        getContentPane().add(wizardPanel, java.awt.BorderLayout.CENTER);

        menuBar.setBackground(java.awt.Color.white);
        fileMenu.setBackground(java.awt.Color.white);
        fileMenu.setMnemonic('f');
        fileMenu.setText("File");
        // Style 0 is Font.PLAIN; every menu and menu item uses 10-point plain Dialog.
        fileMenu.setFont(new java.awt.Font("Dialog", 0, 10));
        // Accelerators are Ctrl+O for Open, Ctrl+S for Save, Alt+O for Options and Alt+X for Exit;
        // Save As, Clear, Generate and About have none.
        OpenMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O,java.awt.event.InputEvent.CTRL_MASK));
        OpenMenuItem.setBackground(java.awt.Color.white);
        OpenMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        OpenMenuItem.setMnemonic('o');
        OpenMenuItem.setText("Open");
        OpenMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(OpenMenuItem);

        SaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItem.setBackground(java.awt.Color.white);
        SaveMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        SaveMenuItem.setMnemonic('s');
        SaveMenuItem.setText("Save");
        SaveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(SaveMenuItem);

        SaveAsMenuItem.setBackground(java.awt.Color.white);
        SaveAsMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        SaveAsMenuItem.setMnemonic('a');
        SaveAsMenuItem.setText("Save As");
        SaveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveAsMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(SaveAsMenuItem);

        fileMenu.add(jSeparator3);

        ClearMenuItem.setBackground(java.awt.Color.white);
        ClearMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        ClearMenuItem.setMnemonic('c');
        ClearMenuItem.setText("Clear");
        ClearMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ClearMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(ClearMenuItem);

        fileMenu.add(jSeparator1);

        OptionsMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O,java.awt.event.InputEvent.ALT_MASK));
        OptionsMenuItem.setBackground(java.awt.Color.white);
        OptionsMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        OptionsMenuItem.setMnemonic('o');
        OptionsMenuItem.setText("Options");
        OptionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OptionsMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(OptionsMenuItem);

        GenerateMenuItem.setBackground(java.awt.Color.white);
        GenerateMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        GenerateMenuItem.setMnemonic('g');
        GenerateMenuItem.setText("Generate");
        GenerateMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GenerateMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(GenerateMenuItem);

        fileMenu.add(jSeparator2);

        ExitMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,java.awt.event.InputEvent.ALT_MASK));
        ExitMenuItem.setBackground(java.awt.Color.white);
        ExitMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        ExitMenuItem.setMnemonic('x');
        ExitMenuItem.setText("Exit");
        ExitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(ExitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setBackground(java.awt.Color.white);
        helpMenu.setMnemonic('h');
        helpMenu.setText("Help");
        helpMenu.setFont(new java.awt.Font("Dialog", 0, 10));
        AboutMenuItem.setBackground(java.awt.Color.white);
        AboutMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        AboutMenuItem.setMnemonic('a');
        AboutMenuItem.setText("About");
        AboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AboutMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(AboutMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

    }//GEN-END:initComponents

    /**
     * Handlers here only forward to the panel; any file handling and prompts for these actions
     * happen there.
     */
    private void SaveAsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveAsMenuItemActionPerformed
        wizardPanel.saveAs();
    }//GEN-LAST:event_SaveAsMenuItemActionPerformed

    private void AboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AboutMenuItemActionPerformed
		// The client version is the version and build strings joined with no separator.
		String version = Utility.getVersion();
		String build = Utility.getVersionBuild();
        Msg.show(this,"<HTML>Object Form Wizard<br><br>Product Version: <b>5.5.1_20061027.1553</b><br><br>(Client Version: <b>"+version+build+"</b>)","About",JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_AboutMenuItemActionPerformed

    private void GenerateMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GenerateMenuItemActionPerformed
        wizardPanel.generate();
    }//GEN-LAST:event_GenerateMenuItemActionPerformed

    private void ExitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ExitMenuItemActionPerformed
        // Exit and the window close button share close, so both get the same confirmation.
        close();
    }//GEN-LAST:event_ExitMenuItemActionPerformed

    private void OptionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OptionsMenuItemActionPerformed
        wizardPanel.options();
    }//GEN-LAST:event_OptionsMenuItemActionPerformed

    private void ClearMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ClearMenuItemActionPerformed
        wizardPanel.clear();
    }//GEN-LAST:event_ClearMenuItemActionPerformed

    private void SaveMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveMenuItemActionPerformed
        wizardPanel.save();
    }//GEN-LAST:event_SaveMenuItemActionPerformed

    private void OpenMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OpenMenuItemActionPerformed
        wizardPanel.load();
    }//GEN-LAST:event_OpenMenuItemActionPerformed

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
        close();
    }
    
    /**
     * With no changes, response stays YES and the window closes without a prompt; answering No or
     * dismissing the dialog returns something other than YES, so the frame stays open.
     */
    public void close()
	{
		int response = JOptionPane.YES_OPTION;
		if(wizardPanel.isModified())
		{
		   // The panel's modified inquiry is off only while the confirmation dialog is shown and
		   // is switched back on whatever the answer.
		   wizardPanel.setAllowModifiedInquiry(false);
		   response = JOptionPane.showConfirmDialog(this, "Are you sure?", "Confirmation", JOptionPane.YES_NO_OPTION);
		   wizardPanel.setAllowModifiedInquiry(true);
		}
		if(response == JOptionPane.YES_OPTION)
		{
		   // The modified state is cleared before the form closes, so a later isModified on the
		   // panel reports no changes.
		   wizardPanel.clearModified();
		   // The exit flag lets Utility.closeForm tell a run started from main apart from other
		   // uses.
		   Utility.closeForm(this,isExitVM());
		}
    }
    
    public boolean isExitVM() {
    	return bExitVM;
    }

	/**
	 * @param bExitVM The bExitVM to set.
	 */
	public void setExitVM(boolean bExitVM) {
		this.bExitVM = bExitVM;
	}

    /**
     * With arguments, only the first is used, as the property file name; the rest are ignored.
     */
    public static void main(String args[]) 
	{
		Wizard WizardInstance = null; 
		if (args.length >0)
		{
			WizardInstance = new Wizard(args[0]);
		}
		else
		{
			WizardInstance = new Wizard();
		}
		// Set before the window is shown, so it already applies to any close.
		WizardInstance.setExitVM(true);
		WizardInstance.setVisible(true);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem ClearMenuItem;
    private javax.swing.JMenuItem ExitMenuItem;
    private javax.swing.JMenuItem GenerateMenuItem;
    private javax.swing.JMenuItem OpenMenuItem;
    private javax.swing.JMenuItem OptionsMenuItem;
    private javax.swing.JMenuItem SaveAsMenuItem;
    private javax.swing.JMenuItem SaveMenuItem;
    private javax.swing.JMenuItem AboutMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JPanel panelNorth;
    private javax.swing.JMenu fileMenu;
    /**
     * Central panel with the form fields; every menu action and the close check go through it.
     */
    private com.veldator.dev.ObjectFormWizard.WizardPanel wizardPanel;
    private javax.swing.JLabel topLogo;
    private javax.swing.JLabel topLogo1;
    private javax.swing.JLabel topLogo2;
    private javax.swing.JLabel topLogo3;
    // End of variables declaration//GEN-END:variables

	/**
	 * Sets the IDE dropdown, server address, connection name, src path, and package properties
	 */
	private void setIDEProps() {

		// Nothing changes when the IDE property set is empty; otherwise server address,
		// connection, source root, package and IDE type are copied into the panel.
		if (DevUtilities.getIdeProps().size() > 0)
			{
			DevUtilities.setIDEGeneratedValue(wizardPanel.getServerAddress(),DevUtilities.getIdeProps().getProperty("ide.server.address"));
			// The connection is selected by index from findConnNameInComboBox, so the property
			// value is matched against the existing combo box entries.
			wizardPanel.getServerConnectionName().setSelectedIndex( DevUtilities.findConnNameInComboBox(wizardPanel.getServerConnectionName(),DevUtilities.getIdeProps().getProperty("ide.server.connection")));
			DevUtilities.setIDEGeneratedValue(wizardPanel.getRootDirectory(),DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path"));
			DevUtilities.setIDEGeneratedValue(wizardPanel.getPackageName(),DevUtilities.getIdeProps().getProperty("ide.selected.package.name"));
			setIDEDropDown(DevUtilities.getIdeProps().getProperty("ide.type") );
		}

	}
	/**
	 * Set dropdown with value in current props
	 * @param ideType Value for the selected IDE
	 */
	private void setIDEDropDown(String ideType){

		// Maps lower-case property values to the combo box labels; any other value, including
		// null, selects NetBeans, and the constant-first equals calls accept null.
		if ("netbeans".equals(ideType))
		{
			wizardPanel.getIDEComboBox().setSelectedItem("NetBeans");
		}
		else if ("eclipse".equals(ideType))
		{
			wizardPanel.getIDEComboBox().setSelectedItem("Eclipse");
		}
		else
		{
			wizardPanel.getIDEComboBox().setSelectedItem("NetBeans");
		}

	}
	/**
	 * Updates the GUI title with the current project name
	 * @param tempProjectName
	 */
	public void updateWizardTitle(String tempProjectName) {
	
		// With project name Orders the title becomes Object Form Wizard - Orders; null or an empty
		// name restores the plain title.
		if (tempProjectName == null || tempProjectName.length() == 0)
			{
			setTitle(title);
		}
		else
		{
			setTitle(title + " - " + tempProjectName);
		}
	
	}
	
}
