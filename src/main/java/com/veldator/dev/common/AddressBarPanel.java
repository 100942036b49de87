/*
 * Swing panel, laid out by hand, where the user enters or picks a server address and then chooses
 * one of that server's connection names. Add and Delete edit the address history kept in
 * OptionsData, and the "..." button fills the address from a popup of that history. Each address
 * change refills the connection combo box through DevUtilities.fillJcbRServerConnections, then
 * saves the address as the last one used. Call init first, because error dialogs use the frame it
 * stores as their owner.
 */
package com.veldator.dev.common;

import com.veldator.dev.BtnRoundedSmall;
import com.veldator.dev.BtnSquare;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AddressBarPanel extends JPanel {

	/**
	 * Owner window for error and warning dialogs, returned by getTopWindow; it stays null until
	 * init is called.
	 */
	JFrame parentFrame = null;

	/** Creates new form AddressBarPanel */
	public AddressBarPanel() {
		initComponents();
	}

	public void init(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * Builds two rows: the address field and its buttons at y=10, and the connection combo box and
	 * Refresh at y=30. Labels span x 10 to 120, the inputs span 120 to 560, and the buttons start
	 * at 560.
	 */
	private void initComponents()// GEN-BEGIN:initComponents
	{
		lbl_DataLocation = new JLabel();
		lblConnectionName = new JLabel();
		serverAddress = new JTextField();
		btnListURL = new BtnSquare();
		btnAddURL = new BtnRoundedSmall();
		btnDelURL = new BtnRoundedSmall();
		serverConnectionNames = new JComboBox();
		btnRefreshConnection = new JButton();

		// With no layout manager, every child keeps the bounds set below, so resizing the panel
		// does not move or stretch anything.
		setLayout(null);

		lbl_DataLocation.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_DataLocation.setText("Server Address:");
		add(lbl_DataLocation);
		lbl_DataLocation.setBounds(10, 10, 110, 20);

		lblConnectionName.setHorizontalAlignment(SwingConstants.RIGHT);
		lblConnectionName.setText("Server Connection:");
		add(lblConnectionName);
		lblConnectionName.setBounds(10, 30, 110, 20);

		add(serverAddress);
		serverAddress.setBounds(120, 10, 440, 20);

		btnListURL.setMnemonic('p');
		btnListURL.setText("...");
		btnListURL.setToolTipText("Popup of all XTT server addresses");
		// Buttons are not focusable, so clicking one leaves keyboard focus in the address field.
		btnListURL.setFocusable(false);
		btnListURL.setFont(new java.awt.Font("Dialog", 1, 12));
		btnListURL.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnListURLActionPerformed(evt);
			}
		});

		add(btnListURL);
		btnListURL.setBounds(560, 10, 27, 20);

		btnAddURL.setMnemonic('A');
		btnAddURL.setText("Add");
		btnAddURL.setToolTipText("Add XTT server address");
		btnAddURL.setFocusable(false);
		btnAddURL.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddURLActionPerformed(evt);
			}
		});

		add(btnAddURL);
		btnAddURL.setBounds(590, 10, 69, 19);

		btnDelURL.setMnemonic('D');
		btnDelURL.setText("Delete");
		btnDelURL.setToolTipText("Delete current XTT server address");
		btnDelURL.setFocusable(false);
		btnDelURL.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDelURLActionPerformed(evt);
			}
		});

		add(btnDelURL);
		btnDelURL.setBounds(660, 10, 69, 19);

		add(serverConnectionNames);
		serverConnectionNames.setBounds(120, 30, 440, 22);

		// Refresh draws its text centred over a small image that changes on press and on rollover,
		// with no border and a transparent background.
		btnRefreshConnection.setFont(new java.awt.Font("Microsoft Sans Serif",
						0, 11));
		btnRefreshConnection.setIcon(new ImageIcon(
						getClass()
										.getResource(
														"/com/veldator/dev/icons/btnSmall.gif")));
		btnRefreshConnection.setMnemonic('R');
		btnRefreshConnection.setText("Refresh");
		btnRefreshConnection.setToolTipText("Refresh current server connection list");
		btnRefreshConnection.setBorder(null);
		btnRefreshConnection.setFocusable(false);
		btnRefreshConnection.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRefreshConnection.setOpaque(false);
		btnRefreshConnection.setPressedIcon(new ImageIcon(
						getClass()
										.getResource(
														"/com/veldator/dev/icons/btnSmallDark.gif")));
		btnRefreshConnection.setRolloverIcon(new ImageIcon(
						getClass()
										.getResource(
														"/com/veldator/dev/icons/btnSmallLight.gif")));
		btnRefreshConnection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRefreshConnectionActionPerformed(evt);
			}
		});

		add(btnRefreshConnection);
		btnRefreshConnection.setBounds(590, 30, 69, 20);

	}

	// GEN-END:initComponents

	private void btnRefreshConnectionActionPerformed(ActionEvent evt) {
		// The selected name is read before repopulating, because refilling replaces the combo
		// items; it is then selected again by name.
		String currentlySelectedConn = getServerConnectionNameValue();
		populateServerConnectionName();
		setServerConnectionNameValue(currentlySelectedConn);
	}

	private void btnDelURLActionPerformed(ActionEvent evt) // GEN-FIRST:event_btnDelURLActionPerformed
	{
		// With an empty address there is nothing to remove, so the history and options are left
		// untouched.
		if (serverAddress.getText().length() == 0) {
			return;
		}

		try {
			OptionsData.getOptionsData().removeRelServerAddressHistoryItem(
							serverAddress.getText());
			// After removal the field shows the last history entry. For example, history
			// {"h1","h2"} shows "h2", and an empty history clears the field.
			if (OptionsData.getOptionsData().getRelServerAddressHistory().length >= 1) {
				serverAddress.setText(OptionsData.getOptionsData()
								.getRelServerAddressHistory()[OptionsData.getOptionsData()
								.getRelServerAddressHistory().length - 1]);
			} else {
				serverAddress.setText("");
			}
			// Connections are reloaded for the new address and the first one is selected before
			// the options are saved.
			populateServerConnectionName();
			if (serverConnectionNames.getItemCount() > 0)
				serverConnectionNames.setSelectedIndex(0);
			OptionsData.saveOptions();
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex, this.parentFrame);
		}
	}

	private void btnAddURLActionPerformed(ActionEvent evt) // GEN-FIRST:event_btnAddURLActionPerformed
	{
		// Mode 1 shows the "empty URL" message and returns 1 when the field is empty, so nothing
		// is added.
		if (checkDataLocation(1) != 0) {
			return;
		}

		// The address joins the history and is saved together with the current connection name as
		// the last used pair. Only runtime exceptions are caught here.
		try {
			OptionsData.getOptionsData().addRelServerAddressHistoryItem(
							serverAddress.getText());
			OptionsData.getOptionsData().setRelLastServerAddressUsed(
							serverAddress.getText());
			OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(
							getServerConnectionNameValue());
			OptionsData.saveOptions();
		} catch (RuntimeException rex) {
			DevUtilities.showExceptionMessage(rex, getTopWindow());
		}
	}

	private void btnListURLActionPerformed(ActionEvent evt) // GEN-FIRST:event_btnListURLActionPerformed
	{
		try {
			// The popup returns a Vector of rows, each a Vector whose first element is the address
			// string. An empty result leaves the panel unchanged.
			RPopupModel pd = DevUtilities
							.getPopupDescriptor(DevUtilities.$serverAddressHistoryRel);
			Vector vResult = RPopup.popup(pd, this);
			if (!vResult.isEmpty()) {
				Vector vSubResult = (Vector) vResult.get(0);
				serverAddress.setText((String) vSubResult.get(0));
				populateServerConnectionName();
				if (serverConnectionNames.getItemCount() > 0)
					serverConnectionNames.setSelectedIndex(0);
				OptionsData.getOptionsData().setRelLastServerAddressUsed(
								serverAddress.getText());
				OptionsData.getOptionsData()
								.setRelLastServerConnectonNameUsed(
												getServerConnectionNameValue());
				// Add and Delete are enabled only when the chosen address is not empty.
				updateControlState();
			}
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex, getTopWindow());
		}
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress.setText(serverAddress);
	}

	public String getServerAddress() {
		return serverAddress.getText();
	}

	/**
	 * An empty combo box has no selected item, so null becomes "" and callers never receive null.
	 */
	public String getServerConnectionNameValue() {
		String serverConnectionName = (String) serverConnectionNames
						.getSelectedItem();
		if (serverConnectionName == null)
			return "";
		return serverConnectionName;
	}

	/**
	 * The index used is whatever findConnNameInComboBox reports for connName among the current
	 * combo items.
	 */
	public void setServerConnectionNameValue(String connName) {
		DevUtilities.findConnNameInComboBox(serverConnectionNames, connName);
		serverConnectionNames.setSelectedIndex(DevUtilities
						.findConnNameInComboBox(serverConnectionNames, connName));
	}

	/**
	 * Only runs when IDE properties are present. It takes the address from "ide.server.address"
	 * and the connection from "ide.server.connection".
	 */
	public void setIDEProps() {
		if (DevUtilities.getIdeProps().size() > 0) {
			DevUtilities.setIDEGeneratedValue(serverAddress,
							DevUtilities.getIdeProps().getProperty(
											"ide.server.address"));
			setServerConnectionNameValue(DevUtilities.getIdeProps().getProperty(
							"ide.server.connection"));
		}
	}

	public void populateServerConnectionName() {
		// Kept final because the error Runnables below capture it to name the failing address.
		final String sServerAddress = serverAddress.getText();

		try {
			DevUtilities
							.fillJcbRServerConnections(serverConnectionNames,
											sServerAddress);

			// The address is saved as last used only when filling the combo box succeeded.
			OptionsData.getOptionsData().setRelLastServerAddressUsed(
							sServerAddress);
			OptionsData.saveOptions();
		} catch (IOException ioe) {
			// An IOException or a RuntimeException while loading connections is shown as a
			// bad-address message. It is posted with invokeLater, so it appears after the current
			// event finishes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DevUtilities.showBadServerAddressMessage(
									getTopWindow(),
									sServerAddress);
				}
			});
		}

		catch (RuntimeException re) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DevUtilities.showBadServerAddressMessage(
									getTopWindow(),
									sServerAddress);
				}
			});
		}

		catch (Exception e) {
			// Any other checked exception is reported at once as a general error.
			DevUtilities.showExceptionMessage(e, getTopWindow());
		}
	}

	/**
	 * Enables or disables Add and Delete together, whatever the address field holds.
	 */
	public void setButtons(boolean enable) {
		this.btnAddURL.setEnabled(enable);
		this.btnDelURL.setEnabled(enable);

	}

	/**
	 * Order matters: the combo box must be refilled for the current address before the saved last
	 * connection name can be found in it.
	 */
	public void populateControls() {
		populateServerConnectionName();
		try {
			// Select the last used server connection name.
			setServerConnectionNameValue(OptionsData.getOptionsData()
							.getRelLastServerConnectonNameUsed());
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex, DevUtilities
							.getTopWindow(this));
		}
	}

	/**
	 * Returns 1 when the address is empty and 0 otherwise. Mode 1 (adding) and mode 2 (requiring
	 * an address) show different messages, and any other mode returns 1 silently.
	 */
	public short checkDataLocation(int mode) {
		if (serverAddress.getText().length() == 0) {

			switch (mode) {
			case 1:
				Msg.show(this, "You may not add an empty URL!");
				break;
			case 2:
				Msg.show(this, "Please enter a URL!");
				break;

			}
			return 1;
		} else
			return 0;
	}

	/**
	 * Returns the frame given to init, which is null if init has not run.
	 */
	private Window getTopWindow() {
		return parentFrame;
	}

	private void updateControlState() {
		if (serverAddress.getText().length() == 0) {
			btnAddURL.setEnabled(false);
			btnDelURL.setEnabled(false);
		} else {
			btnAddURL.setEnabled(true);
			btnDelURL.setEnabled(true);
		}

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private BtnRoundedSmall btnAddURL;

	private BtnRoundedSmall btnDelURL;

	private BtnSquare btnListURL;

	private javax.swing.JButton btnRefreshConnection;

	private javax.swing.JLabel lbl_DataLocation;

	private javax.swing.JLabel lblConnectionName;

	/**
	 * Its text is the address every handler reads; an empty string counts as "no address".
	 */
	private javax.swing.JTextField serverAddress;

	/**
	 * Items come from fillJcbRServerConnections, and the selected item is read back as a String.
	 */
	private javax.swing.JComboBox serverConnectionNames;

	// End of variables declaration//GEN-END:variables

}
