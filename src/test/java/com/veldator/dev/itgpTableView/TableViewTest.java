package com.veldator.dev.itgpTableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.veldator.dev.common.AddressBarPanel;
import com.veldator.dev.itgpToolLaunchPad.itgpToolLaunchPad;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RTable;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Gui;
import com.veldator.test.Xtts;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

/**
 * The Table View against the XTTS stand-in, driven through the frame's own controls.
 */
public class TableViewTest
{
	/**
	 * CUSTOMER IDs are assigned 1, 2, 3 to Ann, Bob and Cid, so the Oslo view holds Ann and Cid.
	 * AMOUNT's DECIMAL(10,2) gives the "Max Size : 10" checked below, and NAME's VARCHAR(40) is
	 * the limit the over-long name breaks. The whole class shares this data, and the edit test
	 * leaves CUSTOMER changed.
	 */
	private static final String DB = "CREATE TABLE CUSTOMER (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(30));"
			+ "CREATE TABLE ORDERS (ORDER_ID INT PRIMARY KEY, CUSTOMER_ID INT, AMOUNT DECIMAL(10,2));"
			+ "CREATE VIEW OSLO_CUSTOMERS AS SELECT ID, NAME FROM CUSTOMER WHERE CITY = 'Oslo';"
			+ "INSERT INTO CUSTOMER (NAME, CITY) VALUES ('Ann', 'Oslo'), ('Bob', 'Rome'), ('Cid', 'Oslo');"
			+ "INSERT INTO ORDERS VALUES (1, 1, 250.00), (2, 2, 80.50);";

	/**
	 * Each test gets 60 seconds, so a modal dialog nobody answers fails the test instead of
	 * hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private static XttsServer server;
	/**
	 * This list is never cleared, so one uncaught exception fails the final check of every later
	 * test as well.
	 */
	private static final List<Throwable> uncaught = new ArrayList<Throwable>();

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The two connection names must come back in this order; openFromLauncher expects exactly
		// 2.
		server = Xtts.start(DB, "MAIN", "OTHER");
		// Exceptions that escape any thread, the event dispatch thread included, are recorded
		// here. Each test ends by asserting that none arrived.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); uncaught.add(e); });
	}

	@After
	public void closeWindows() throws Exception
	{
		// Runs even when a test fails, so its windows are not found by the next test's
		// waitForWindow.
		Gui.disposeAll();
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	/** Started from main: connection names, table and view lists, columns and column metadata. */
	@Test
	public void browsesTablesViewsAndColumns() throws Exception
	{
		// the address and connection the user worked with last time
		OptionsData.getOptionsData().setRelLastServerAddressUsed(server.getAddress());
		// The options must be saved before main runs, because main starts from the last address
		// and connection name stored there.
		OptionsData.getOptionsData().setRelLastServerConnectonNameUsed("MAIN");
		OptionsData.saveOptions();
		itgpTableView.main(new String[0]);
		itgpTableView tv = (itgpTableView) Gui.waitForWindow(itgpTableView.class.getName(), 20000);
		assertNotNull(tv);
		// Private fields are read by name, so renaming one in the window breaks these tests with
		// NoSuchFieldException.
		JComboBox connections = get(get(tv, "serverAddressPanel"), "serverConnectionNames");
		assertEquals("[MAIN, OTHER]", onEdt(() -> "[" + connections.getItemAt(0) + ", " + connections.getItemAt(1) + "]"));
		assertEquals("MAIN", onEdt(() -> connections.getSelectedItem()));

		// The assertion right after relies on the list being filled before doClick returns.
		click(get(tv, "btnGetTableList"));
		JList tables = get(tv, "TableList");
		// The header item always comes first, then the tables and the view.
		assertEquals("[" + itgpTableView.TableHeader + ", CUSTOMER, ORDERS, OSLO_CUSTOMERS]", items(tables));
		// no metadata cache descriptor: its controls stay off
		assertFalse(onEdt(() -> ((Component) get(tv, "jButtonMDCRefreshTables")).isEnabled()));

		onEdt(() -> { tables.setSelectedValue("ORDERS", true); return null; });
		JList columns = get(tv, "ColumnList");
		assertEquals("[" + itgpTableView.ColumnHeader + ", ORDER_ID, CUSTOMER_ID, AMOUNT]", items(columns));
		// Index 0 is the header item, so 1 is the first column. The type number 4 is the JDBC code
		// for INTEGER.
		onEdt(() -> { columns.setSelectedIndex(1); return null; });
		String detail = onEdt(() -> ((JTextArea) get(tv, "Detail")).getText());
		assertTrue(detail, detail.contains("Name : ORDER_ID") && detail.contains("Data Type : INTEGER")
				&& detail.contains("Data Type Number : 4") && detail.contains("Primary Key : true     Position: 1")
				&& detail.contains("Auto Increment : false"));
		// Index 3 is AMOUNT.
		onEdt(() -> { columns.setSelectedIndex(3); return null; });
		detail = onEdt(() -> ((JTextArea) get(tv, "Detail")).getText());
		assertTrue(detail, detail.contains("Data Type : DECIMAL") && detail.contains("Max Size : 10 characters")
				&& detail.contains("Primary Key : false"));

		onEdt(() -> { tables.setSelectedValue("CUSTOMER", true); return null; });
		onEdt(() -> { columns.setSelectedIndex(1); return null; });
		detail = onEdt(() -> ((JTextArea) get(tv, "Detail")).getText());
		assertTrue(detail, detail.contains("Name : ID") && detail.contains("Auto Increment : true"));

		onEdt(() -> { tables.setSelectedValue("OSLO_CUSTOMERS", true); return null; });
		assertEquals("[" + itgpTableView.ColumnHeader + ", ID, NAME]", items(columns));
		onEdt(() -> { tv.dispose(); return null; });
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/** Started from the launcher: Get Data with and without filter, edit and Save, Clear, Delete Rows, Close. */
	@Test
	public void getsEditsSavesAndDeletesRows() throws Exception
	{
		itgpTableView tv = openFromLauncher();
		click(get(tv, "btnGetTableList"));
		JList tables = get(tv, "TableList");
		onEdt(() -> { tables.setSelectedValue("CUSTOMER", true); return null; });
		JTextField filter = get(tv, "jTextFieldFilter");

		// With no filter, all three rows come back in ID order.
		click(get(tv, "btnRetrieveData"));
		RTable grid = grid(tv);
		assertEquals("[Ann, Bob, Cid]", column(grid, "NAME"));
		onEdt(() -> { filter.setText("CITY = 'Oslo'"); return null; });
		click(get(tv, "btnRetrieveData"));
		grid = grid(tv);
		assertEquals("[Ann, Cid]", column(grid, "NAME"));

		// edit a cell as the user types it, then the gel Save
		edit(grid, 1, "CITY", "Bergen");
		click(get(tv, "buttonSaveGel1"));
		assertEquals("[Oslo, Rome, Bergen]", serverColumn("CUSTOMER", "CITY"));

		click(get(tv, "buttonClearGel1"));
		RTable cleared = grid(tv);
		assertEquals(0, (int) onEdt(() -> cleared.getRowCount()));

		onEdt(() -> { filter.setText(""); return null; });
		click(get(tv, "btnRetrieveData"));
		RTable all = grid(tv);
		assertEquals("[Ann, Bob, Cid]", column(all, "NAME"));
		onEdt(() -> { all.setRowSelectionInterval(1, 1); return null; });
		// This button opens a modal confirmation, so it is clicked later and answered from this
		// thread.
		clickLater(get(tv, "btnRemoveRowsDynamic"));
		answer("Are you sure?", JOptionPane.YES_OPTION);
		// The deletion of Bob (row 1) reaches the server only with Save.
		click(get(tv, "buttonSaveGel1"));
		assertEquals("[Ann, Cid]", serverColumn("CUSTOMER", "NAME"));

		// Close with unsaved changes: Cancel, closing the question, or Yes with a save the server
		// refuses keep the window; Yes saves and closes it
		click(get(tv, "btnRetrieveData"));
		// After Bob's deletion the grid holds Ann and Cid. The Anna edit stays pending through
		// both refusals and is saved with the final Yes.
		edit(grid(tv), 0, "NAME", "Anna");
		clickLater(get(tv, "btnClose"));
		answer(Utility.getSaveYourChangesMessage(), JOptionPane.CANCEL_OPTION);
		assertTrue(onEdt(() -> tv.isShowing()));
		clickLater(get(tv, "btnClose"));
		answer(Utility.getSaveYourChangesMessage(), JOptionPane.CLOSED_OPTION);
		assertTrue(onEdt(() -> tv.isShowing()));
		// 47 characters, more than NAME's 40, so the save on Yes fails.
		edit(grid(tv), 1, "NAME", "a name longer than the forty characters of NAME");
		clickLater(get(tv, "btnClose"));
		answer(Utility.getSaveYourChangesMessage(), JOptionPane.YES_OPTION);
		String refused = Gui.closeMessage(20000);
		assertTrue(refused, refused.startsWith("Value too long for column \"NAME"));
		assertTrue(onEdt(() -> tv.isShowing()));
		// Restoring a valid value lets the final Yes save both edits and dispose the window.
		edit(grid(tv), 1, "NAME", "Cid");
		clickLater(get(tv, "btnClose"));
		answer(Utility.getSaveYourChangesMessage(), JOptionPane.YES_OPTION);
		assertTrue(Gui.waitUntil(() -> !tv.isDisplayable()));
		assertEquals("[Anna, Cid]", serverColumn("CUSTOMER", "NAME"));
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/** A bad filter text shows the server's error message and leaves no new grid. */
	@Test
	public void badFilterShowsTheServerError() throws Exception
	{
		itgpTableView tv = openFromLauncher();
		click(get(tv, "btnGetTableList"));
		JList tables = get(tv, "TableList");
		onEdt(() -> { tables.setSelectedValue("ORDERS", true); return null; });
		JTextField filter = get(tv, "jTextFieldFilter");
		onEdt(() -> { filter.setText("NO_SUCH_COLUMN = 1"); return null; });
		// Both error messages are modal, so the click must not wait for them.
		clickLater(get(tv, "btnRetrieveData"));
		// the window's DSet error listener, then the message of the read itself
		String shown = Gui.closeMessage(20000);
		assertTrue(shown, shown.startsWith("DSet error: ") && shown.contains("NO_SUCH_COLUMN"));
		// The second message is the first without its prefix.
		assertEquals(shown.substring("DSet error: ".length()), Gui.closeMessage(20000));
		RTable grid = grid(tv);
		// The failed read leaves a grid without columns.
		assertEquals(0, (int) onEdt(() -> grid.getColumnCount()));
		onEdt(() -> { tv.dispose(); return null; });
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/** Add, "..." and Delete keep the address history in the options file. */
	@Test
	public void addressHistoryIsKeptInTheOptionsFile() throws Exception
	{
		// A second server with an empty script only gives a second, different address.
		XttsServer other = Xtts.start("");
		String good = server.getAddress();
		String second = other.getAddress();
		itgpTableView tv = openFromLauncher();
		AddressBarPanel bar = get(tv, "serverAddressPanel");
		JTextField address = get(bar, "serverAddress");
		for (String a : new String[] { good, second })
		{
			onEdt(() -> { address.setText(a); return null; });
			click(get(bar, "btnAddURL"));
		}
		String file = new String(Files.readAllBytes(Paths.get(DevUtilities.getOptionsDataSaveFileCurrLocation())), "UTF-8");
		assertTrue(file.contains(good) && file.contains(second));

		// Delete removes the address in the field, which is still the second one.
		click(get(bar, "btnDelURL"));
		file = new String(Files.readAllBytes(Paths.get(DevUtilities.getOptionsDataSaveFileCurrLocation())), "UTF-8");
		assertTrue(file.contains(good) && !file.contains(second));

		onEdt(() -> { address.setText(""); return null; });
		// With the field empty, "..." lists the saved addresses in a popup. It is clicked later
		// because it does not return until closed.
		clickLater(get(bar, "btnListURL"));
		Window popup = Gui.waitForWindow(RPopup.class.getName(), 10000);
		assertNotNull(popup);
		onEdt(() -> {
			RTable list = Gui.findAll(popup, RTable.class).get(0);
			int row = -1;
			for (int r = 0; r < list.getRowCount(); r++)
			{
				// The deleted address must be gone from the list, not only from the file.
				assertFalse(second.equals(list.getValueAt(r, 0)));
				if (good.equals(list.getValueAt(r, 0)))
					row = r;
			}
			list.setRowSelectionInterval(row, row);
			Gui.button(popup, "OK").doClick();
			return null;
		});
		assertTrue(Gui.waitUntil(() -> good.equals(address.getText())));
		other.stop();
		onEdt(() -> { tv.dispose(); return null; });
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/** No server at the address: the bad-address message, no exception. */
	@Test
	public void badAddressShowsTheBadAddressMessage() throws Exception
	{
		// A server started and stopped at once yields an address where nothing answers.
		XttsServer gone = Xtts.start("");
		String dead = gone.getAddress();
		gone.stop();
		itgpTableView tv = openFromLauncher();
		AddressBarPanel bar = get(tv, "serverAddressPanel");
		onEdt(() -> { ((JTextField) get(bar, "serverAddress")).setText(dead); return null; });
		click(get(bar, "btnRefreshConnection"));
		assertEquals("Server not found at location: " + dead, Gui.closeMessage(20000));
		clickLater(get(tv, "btnGetTableList"));
		assertEquals("Server not found at location: " + dead, Gui.closeMessage(20000));
		// After the failure the list keeps only its header.
		assertEquals("[" + itgpTableView.TableHeader + "]", items(get(tv, "TableList")));
		onEdt(() -> { tv.dispose(); return null; });
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	// ---- helpers

	private static itgpTableView openFromLauncher() throws Exception
	{
		itgpToolLaunchPad pad = onEdt(() -> new itgpToolLaunchPad());
		onEdt(() -> { pad.setVisible(true); return null; });
		click(Gui.onEdt(() -> Gui.button(pad, "TableView")));
		itgpTableView tv = (itgpTableView) Gui.waitForWindow(itgpTableView.class.getName(), 20000);
		assertNotNull(tv);
		// The launcher can go once the Table View is open; the view stays.
		onEdt(() -> { pad.dispose(); return null; });
		// the user enters the address, fetches its connection names and picks one
		AddressBarPanel bar = get(tv, "serverAddressPanel");
		onEdt(() -> { ((JTextField) get(bar, "serverAddress")).setText(server.getAddress()); return null; });
		click(get(bar, "btnRefreshConnection"));
		JComboBox connections = get(bar, "serverConnectionNames");
		assertEquals(2, (int) onEdt(() -> connections.getItemCount()));
		onEdt(() -> { connections.setSelectedItem("MAIN"); return null; });
		return tv;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception
	{
		return Gui.onEdt(call);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name) throws Exception
	{
		// Only fields declared in the owner's own class are found, not inherited ones. A wrong
		// type fails at the caller's assignment.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	private static void click(AbstractButton button) throws Exception
	{
		// Waits until the click's handlers have finished, so it must not be used for buttons that
		// open a modal dialog.
		onEdt(() -> { button.doClick(); return null; });
	}

	/** For buttons that open a modal dialog. */
	private static void clickLater(AbstractButton button)
	{
		// Returns at once, leaving the event thread free to show the modal dialog.
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	/** Waits for the option dialog with the message and picks the option. */
	private static void answer(String message, int option) throws Exception
	{
		// Takes whichever dialog appears first and checks that its message matches.
		Window dialog = Gui.waitForWindow("javax.swing.JDialog", 10000);
		assertNotNull("dialog " + message, dialog);
		onEdt(() -> {
			JOptionPane pane = Gui.findAll(dialog, JOptionPane.class).get(0);
			assertEquals(message, pane.getMessage());
			// Setting the value closes the option pane's dialog as if the user had pressed that
			// option.
			pane.setValue(option);
			return null;
		});
	}

	private static RTable grid(itgpTableView tv) throws Exception
	{
		// Always reads whatever the scroll pane shows now.
		return onEdt(() -> (RTable) ((JScrollPane) get(tv, "jGridScrollDynamicData")).getViewport().getView());
	}

	private static int columnIndex(RTable grid, String name)
	{
		// Must run on the event thread. Fails the test when the column is missing.
		for (int c = 0; c < grid.getColumnCount(); c++)
			if (name.equals(grid.getColumnName(c)))
				return c;
		throw new AssertionError("no column " + name);
	}

	private static String column(RTable grid, String name) throws Exception
	{
		return onEdt(() -> {
			int c = columnIndex(grid, name);
			List<Object> l = new ArrayList<Object>();
			for (int r = 0; r < grid.getRowCount(); r++)
				l.add(grid.getValueAt(r, c));
			// For example "[Ann, Bob, Cid]", in grid row order.
			return l.toString();
		});
	}

	/** Types the text into the cell and ends the edit with Enter. */
	private static void edit(RTable grid, int row, String name, String text) throws Exception
	{
		onEdt(() -> {
			int c = columnIndex(grid, name);
			// Fails if the cell cannot be edited. The editor is taken to be a JTextField.
			assertTrue(grid.editCellAt(row, c));
			((JTextField) grid.getEditorComponent()).setText(text);
			((JTextField) grid.getEditorComponent()).postActionEvent();
			return null;
		});
	}

	private static String items(JList list) throws Exception
	{
		return onEdt(() -> {
			ListModel m = list.getModel();
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < m.getSize(); i++)
				l.add(m.getElementAt(i));
			// Includes the header item at index 0.
			return l.toString();
		});
	}

	/** A column of the table as the server has it now, ordered by ID. */
	private static String serverColumn(String table, String name) throws Exception
	{
		// Reads straight from the server, apart from the window. The table must have an ID column
		// to sort by, as CUSTOMER does.
		RMessage msg = new RMessage();
		msg.setAction("SELECT");
		msg.setTableName(table);
		msg.setSortBy("ID");
		Envelope envelope = new Envelope();
		envelope.add(msg);
		DSet dSet = new DSet(1);
		Utility.callServer(envelope, server.getAddress(), dSet);
		RSet rSet = dSet.getRSet(table);
		List<String> l = new ArrayList<String>();
		// RSet rows are numbered from 1.
		for (int i = 1; i <= rSet.size(); i++)
			l.add(rSet.getColumnData(name, i));
		return l.toString();
	}
}
