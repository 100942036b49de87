package com.veldator.dev.itgpPopupWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.veldator.dev.itgpToolLaunchPad.itgpToolLaunchPad;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetStreamingEvent;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RComboBox;
import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextField;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Dialogs;
import com.veldator.test.Gui;
import com.veldator.test.Xtts;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

/**
 * Drives the Relational Popup Wizard's frame against the XTTS stand-in.
 */
public class PopupWizardTest
{
	private static final int MANY = 30000;
	private static final String DATA = "CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40));"
			+ "INSERT INTO CUSTOMER VALUES (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Cid', 'Oslo'), (4, 'Dan', 'Oslo');";

	/** Windows of one test must not be found by the next one. */
	@After
	public void disposeWindows() throws Exception
	{
		Gui.disposeAll();
	}

	@Test
	public void addressHistoryPicksAnAddressAndRefreshListsItsConnections() throws Exception
	{
		XttsServer server = Xtts.start(DATA, "MAIN", "OTHER");
		itgpPopupWizard.main(new String[0]);
		Window wizard = Gui.waitForWindow(itgpPopupWizard.class.getName(), 20000);
		assertNotNull(wizard);
		JTextField address = Gui.onEdt(() -> addressField(wizard));
		try
		{
			Gui.onEdt(() -> {
				address.setText(server.getAddress());
				Gui.button(wizard, "Add").doClick();
				address.setText("");
				return null;
			});
			Dialogs.press(wizard, "...");
			RTable history = popupGrid(1);
			Gui.onEdt(() -> {
				assertEquals(server.getAddress(), history.getValueAt(0, 0));
				history.setRowSelectionInterval(0, 0);
				Gui.button(history.getTopLevelAncestor(), "OK").doClick();
				return null;
			});
			for (long end = System.currentTimeMillis() + 20000; address.getText().isEmpty() && System.currentTimeMillis() < end;)
				Thread.sleep(50);
			assertEquals(server.getAddress(), address.getText());
			JComboBox connections = Gui.onEdt(() -> {
				Gui.button(wizard, "Refresh").doClick();
				return comboWith(wizard, "OTHER");
			});
			assertNotNull("Refresh lists the stand-in's connection names", connections);
			assertEquals("MAIN", connections.getItemAt(0));
		}
		finally
		{
			OptionsData.getOptionsData().removeRelServerAddressHistoryItem(server.getAddress());
			OptionsData.getOptionsData().setRelLastServerAddressUsed("");
			OptionsData.saveOptions();
		}
	}

	@Test
	public void dynamicPopupTestRunReturnsPickedColumn() throws Exception
	{
		XttsServer server = Xtts.start(DATA + "INSERT INTO CUSTOMER SELECT X, 'N' || X, 'Paris' FROM SYSTEM_RANGE(5, " + MANY + ");");
		itgpPopupWizard.main(new String[0]);
		Window wizard = Gui.waitForWindow(itgpPopupWizard.class.getName(), 20000);
		assertNotNull(wizard);
		JComboBox tables = Gui.onEdt(() -> {
			addressField(wizard).setText(server.getAddress());
			Gui.button(wizard, "Refresh").doClick();
			Gui.button(wizard, "Dynamic Data").doClick();
			return comboWith(wizard, "CUSTOMER");
		});
		assertNotNull("the table combo lists the stand-in's tables", tables);
		Gui.onEdt(() -> {
			tables.setSelectedItem("CUSTOMER");
			JList columns = Gui.findAll(wizard, JList.class).get(0);
			assertEquals("ID", columns.getModel().getElementAt(0));
			Gui.button(wizard, ">>").doClick();
			RTable settings = showingTable(wizard);
			assertEquals(3, settings.getRowCount());
			settings.setValueAt("Customer", 1, 2);
			field(wizard, RTextField.class, "WHERE").setText("CITY = 'Oslo'");
			field(wizard, RTextField.class, "SORTBY").setText("NAME DESC");
			field(wizard, RComboBox.class, "RETVAL").setSelectedItem("Specific Column");
			field(wizard, RTextField.class, "RETCOL").setText("2");
			return null;
		});

		Dialogs.press(wizard, "Test Run");
		RTable grid = popupGrid(3);
		Gui.onEdt(() -> {
			assertEquals(3, grid.getRowCount());
			assertEquals("Customer", grid.getColumnModel().getColumn(1).getHeaderValue());
			assertEquals("Dan", grid.getValueAt(0, 1));
			grid.setRowSelectionInterval(1, 1);
			Gui.button(grid.getTopLevelAncestor(), "OK").doClick();
			return null;
		});
		assertEquals("Returned: [Cid]", Gui.closeMessage(20000));

		// all rows: closing the popup's window while they still stream in ends the transfer
		Gui.onEdt(() -> { field(wizard, RTextField.class, "WHERE").setText(""); return null; });
		Dialogs.press(wizard, "Test Run");
		Window popup = (Window) popupGrid(1).getTopLevelAncestor();
		DSet rows = Gui.onEdt(() -> Gui.findAll(popup, DPanel.class).get(0).getDSet());
		int end = Dialogs.closeWhileStreaming(popup, rows);
		assertTrue("the transfer ends", end != 0);
		assertEquals("closing the window cancels the transfer; rows read: " + rows.getRSet("CUSTOMER").size() + " of " + MANY,
				DSetStreamingEvent.STREAMING_CANCELLED, end);
	}

	@Test
	public void clickOrderPopupSortedByNameReturnsTheClickedRows() throws Exception
	{
		XttsServer server = Xtts.start(DATA);
		// as a program builds it: the wizard has no multi-selection or click-order setting
		RPopupModel model = new RPopupModel(server.getAddress(), "MAIN");
		model.setTableName("CUSTOMER");
		model.addColumn("ID", "ID", "Id", "50", "1");
		model.addColumn("NAME", "NAME", "Name", "100", "1");
		model.setReturnColumn(2);
		model.setClickOrder(true);
		AtomicReference<Vector> result = new AtomicReference<>();
		Dialogs.later(() -> result.set(RPopup.popupMultiColumnValue(model)));
		RTable grid = popupGrid(4);
		// Find is enabled once all rows have arrived
		assertTrue(Gui.waitUntil(() -> Gui.button(grid.getTopLevelAncestor(), "Find").isEnabled()));
		Gui.onEdt(() -> {
			// two clicks on the Name heading sort it descending: Dan, Cid, Bob, Ann
			Rectangle r = grid.getTableHeader().getHeaderRect(1);
			for (int i = 0; i < 2; i++)
				grid.getTableHeader().dispatchEvent(new MouseEvent(grid.getTableHeader(), MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
			assertEquals("Dan", grid.getValueAt(0, 1));
			grid.changeSelection(0, 1, false, false);
			grid.changeSelection(2, 1, true, false);
			Gui.button(grid.getTopLevelAncestor(), "OK").doClick();
			return null;
		});
		assertTrue(Gui.waitUntil(() -> result.get() != null));
		assertEquals("[Dan, Bob]", result.get().toString());
	}

	@Test
	public void popupOfAnEmptyResultOpensOnScreenReadyForFind() throws Exception
	{
		XttsServer server = Xtts.start(DATA);
		// the wizard's runs always stream; a program that read the rows itself hands them over
		Envelope env = new Envelope();
		RMessage select = new RMessage("SELECT", "CUSTOMER", "MAIN", false);
		select.setWhere("CITY = 'Paris'");
		env.add(select);
		DSet none = new DSet();
		Utility.callServer(env, server.getAddress(), none);
		RPopupModel model = new RPopupModel(server.getAddress(), "MAIN");
		model.setTableName("CUSTOMER");
		model.addColumn("NAME", "NAME", "Name", "100", "1");
		model.setDSet(none);
		Dialogs.later(() -> RPopup.popupMultiColumnValue(model));
		Window popup = Gui.waitForWindow("com.veldator.mvc.RPopup", 20000);
		assertNotNull(popup);
		Gui.waitUntil(() -> Gui.button(popup, "Find").isEnabled());
		String state = Gui.onEdt(() -> "on screen " + (popup.getX() >= 0 && popup.getY() >= 0) + ", Find " + Gui.button(popup, "Find").isEnabled()
				+ ", Select All " + Gui.button(popup, "Select All").isEnabled() + ", Stop " + Gui.button(popup, "Stop").isEnabled());
		Dialogs.press(popup, "Cancel");
		assertEquals("on screen true, Find true, Select All true, Stop false", state);
	}

	@Test
	public void staticPopupSavedClosedAndOpenedKeepsItsSettings() throws Exception
	{
		File file = new File(Files.createTempDirectory("popups").toFile(), "cities.xml");
		itgpToolLaunchPad.main(new String[0]);
		Window pad = Gui.waitForWindow(itgpToolLaunchPad.class.getName(), 20000);
		Gui.onEdt(() -> { Gui.button(pad, "Rel Popup").doClick(); return null; });
		Window wizard = Gui.waitForWindow(itgpPopupWizard.class.getName(), 20000);
		assertNotNull(wizard);
		RTable table = Gui.onEdt(() -> {
			Gui.button(wizard, "Static Data").doClick();
			Gui.button(wizard, "New Column").doClick();
			Gui.button(wizard, "New Row").doClick();
			Gui.button(wizard, "New Row").doClick();
			RTable t = showingTable(wizard);
			String[][] rows = { { "OS", "Oslo", "NO" }, { "RM", "Rome", "IT" } };
			for (int r = 0; r < 2; r++)
				for (int c = 0; c < 3; c++)
					t.setValueAt(rows[r][c], r, c);
			field(wizard, RComboBox.class, "RETVAL").setSelectedItem("Specific Column");
			field(wizard, RTextField.class, "RETCOL").setText("2");
			field(wizard, RTextField.class, "TITLE").setText("Pick a city");
			return t;
		});
		// the second and third columns' headings, by double-clicking the header
		String[] headings = { "City", "Country \"ISO\" & Code" };
		for (int c = 1; c <= 2; c++)
		{
			final int column = c;
			SwingUtilities.invokeLater(() -> {
				Rectangle r = table.getTableHeader().getHeaderRect(column);
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
			});
			answer(JOptionPane.OK_OPTION, headings[c - 1]);
		}

		Dialogs.press(wizard, "Test Run");
		pick(1);
		assertEquals("Returned: [Rome]", Gui.closeMessage(20000));

		Gui.menu((JFrame) wizard, "Save As");
		approveChooser(file);
		for (long end = System.currentTimeMillis() + 20000; !file.exists() && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertTrue(file.exists());
		// a change after saving: Close asks, and Yes saves it through event 25
		Gui.onEdt(() -> { field(wizard, RTextField.class, "TITLE").setText("Pick one city"); return null; });
		Gui.menu((JFrame) wizard, "Close");
		answer(JOptionPane.YES_OPTION, null);
		for (long end = System.currentTimeMillis() + 20000; wizard.isDisplayable() && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertTrue("Close disposes the wizard", !wizard.isDisplayable());

		Gui.onEdt(() -> { Gui.button(pad, "Rel Popup").doClick(); return null; });
		Window again = null;
		for (long end = System.currentTimeMillis() + 20000; again == null && System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w != wizard && w instanceof itgpPopupWizard && w.isShowing())
					again = w;
		assertNotNull(again);
		Window reopened = again;
		Gui.menu((JFrame) reopened, "Open");
		approveChooser(file);
		for (long end = System.currentTimeMillis() + 20000; !((JFrame) reopened).getTitle().endsWith("loaded.") && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		Gui.onEdt(() -> {
			RTable t = showingTable(reopened);
			assertEquals(3, t.getColumnCount());
			assertEquals(2, t.getRowCount());
			assertEquals("City", t.getColumnModel().getColumn(1).getHeaderValue());
			assertEquals("Country \"ISO\" & Code", t.getColumnModel().getColumn(2).getHeaderValue());
			assertEquals("NO", t.getValueAt(0, 2));
			assertEquals("Specific Column", field(reopened, RComboBox.class, "RETVAL").getSelectedItem());
			assertEquals("2", field(reopened, RTextField.class, "RETCOL").getText());
			assertEquals("Pick one city", field(reopened, RTextField.class, "TITLE").getText());
			return null;
		});
		Gui.menu((JFrame) reopened, "Test Run");
		pick(0);
		assertEquals("Returned: [Oslo]", Gui.closeMessage(20000));
	}

	/** Waits for the test popup to hold at least the given rows and returns its grid. */
	private static RTable popupGrid(int rows) throws Exception
	{
		Window popup = Gui.waitForWindow("com.veldator.mvc.RPopup", 20000);
		assertNotNull("the popup opens", popup);
		RTable grid = Gui.onEdt(() -> Gui.findAll(popup, RTable.class).get(0));
		for (long end = System.currentTimeMillis() + 20000; grid.getRowCount() < rows && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		return grid;
	}

	private static void pick(int row) throws Exception
	{
		RTable grid = popupGrid(row + 1);
		Gui.onEdt(() -> {
			grid.setRowSelectionInterval(row, row);
			Gui.button(grid.getTopLevelAncestor(), "OK").doClick();
			return null;
		});
	}

	private static void answer(int option, String input) throws Exception
	{
		JDialog dialog = waitForDialogWith(JOptionPane.class);
		Gui.onEdt(() -> {
			JOptionPane pane = Gui.findAll(dialog, JOptionPane.class).get(0);
			if (input != null)
				pane.setInputValue(input);
			pane.setValue(option);
			return null;
		});
	}

	private static void approveChooser(File file) throws Exception
	{
		JDialog dialog = waitForDialogWith(JFileChooser.class);
		Gui.onEdt(() -> {
			JFileChooser chooser = Gui.findAll(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	private static JDialog waitForDialogWith(Class<? extends Component> type) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			JDialog found = Gui.onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && !Gui.findAll(w, type).isEmpty())
						return (JDialog) w;
				return null;
			});
			if (found != null)
				return found;
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	private static JTextField addressField(Container root)
	{
		for (JTextField f : Gui.findAll(root, JTextField.class))
			if (!(f instanceof RTextField))
				return f;
		return null;
	}

	private static JComboBox comboWith(Container root, Object item)
	{
		for (JComboBox c : Gui.findAll(root, JComboBox.class))
			for (int i = 0; i < c.getItemCount(); i++)
				if (item.equals(c.getItemAt(i)))
					return c;
		return null;
	}

	private static RTable showingTable(Container root)
	{
		for (RTable t : Gui.findAll(root, RTable.class))
			if (t.isShowing())
				return t;
		return null;
	}

	/** The showing field of the given type bound to the given column. */
	private static <T extends Component> T field(Container root, Class<T> type, String column)
	{
		for (T c : Gui.findAll(root, type))
			if (c.isShowing() && column.equals(c instanceof RTextField ? ((RTextField) c).getColumnName() : ((RComboBox) c).getColumnName()))
				return c;
		return null;
	}
}
