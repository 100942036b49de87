package com.veldator.dev.LockViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RTable;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Gui;
import com.veldator.test.Xtts;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

public class PessimisticLockViewerTest
{
	@Test
	public void listsFiltersByConnectionAndUnlocksTheSelectedLock() throws Exception
	{
		// The server has two connections, MAIN and OTHER.
		XttsServer server = Xtts.start("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(20));"
				+ "INSERT INTO CUSTOMER VALUES (1, 'Ann'), (2, 'Bob');", "MAIN", "OTHER");
		try
		{
			// Each connection locks a different customer, so the connection filter shows in which
			// rows remain.
			lock(server.getAddress(), "MAIN", 1);
			lock(server.getAddress(), "OTHER", 2);
			OptionsData.getOptionsData().setRelLastServerAddressUsed(server.getAddress());

			PessimisticLockViewer.main(new String[0]);
			final Window viewer = Gui.waitForWindow(PessimisticLockViewer.class.getName(), 20000);
			assertNotNull("the viewer opens", viewer);
			final RTable grid = Gui.findAll(viewer, RTable.class).get(0);
			@SuppressWarnings("unchecked")
			final JComboBox<String> connections = Gui.findAll(viewer, JComboBox.class).get(0);
			// The empty first item selects all connections.
			assertEquals("[, MAIN, OTHER]", Gui.onEdt(() -> items(connections)));

			Gui.onEdt(() -> { Gui.button(viewer, "Get Lock List").doClick(); return null; });
			assertEquals("[MAIN 1, OTHER 2]", Gui.onEdt(() -> rows(grid)));

			Gui.onEdt(() -> { connections.setSelectedItem("OTHER"); return null; });
			assertEquals("[OTHER 2]", Gui.onEdt(() -> rows(grid)));

			// Selecting, unlocking and resetting the filter run in one task, so the grid is read
			// after all three.
			Gui.onEdt(() -> {
				grid.setRowSelectionInterval(0, 0);
				Gui.button(viewer, "Unlock Selected").doClick();
				connections.setSelectedIndex(0);
				return null;
			});
			// Only OTHER's lock is gone.
			assertEquals("[MAIN 1]", Gui.onEdt(() -> rows(grid)));
			Gui.onEdt(() -> { viewer.dispose(); return null; });
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void deleteRemovesTheAddressFromBothHistories() throws Exception
	{
		XttsServer server = Xtts.start("", "MAIN");
		try
		{
			final String address = server.getAddress();
			// the stand-in answers on any path, so the address left in the field after the delete
			// reaches it too
			String other = address.replace("/XTTS/XTTS", "/XTTS/OTHER");
			// The address sits at a different position in each history, so removal does not depend
			// on position.
			OptionsData.getOptionsData().setRelServerAddressHistory(new String[] { other, address });
			OptionsData.getOptionsData().setObjServerAddressHistory(new String[] { address, other });
			OptionsData.getOptionsData().setRelLastServerAddressUsed(address);
			OptionsData.saveOptions();

			PessimisticLockViewer.main(new String[0]);
			final Window viewer = Gui.waitForWindow(PessimisticLockViewer.class.getName(), 20000);
			assertNotNull("the viewer opens", viewer);
			Gui.onEdt(() -> { Gui.button(viewer, "Delete").doClick(); return null; });

			// Cleared so the histories checked are those left after the delete, not the ones set
			// above.
			OptionsData.clearOptionsData();
			assertEquals("[" + other + "]", Arrays.toString(OptionsData.getOptionsData().getRelServerAddressHistory()));
			assertEquals("[" + other + "]", Arrays.toString(OptionsData.getOptionsData().getObjServerAddressHistory()));
			Gui.onEdt(() -> { viewer.dispose(); return null; });
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void historyButtonListsBothHistoriesAndTakesTheChosenAddress() throws Exception
	{
		XttsServer server = Xtts.start("", "MAIN");
		try
		{
			String address = server.getAddress();
			final String other = address.replace("/XTTS/XTTS", "/XTTS/OTHER");
			OptionsData.getOptionsData().setRelServerAddressHistory(new String[] { address });
			OptionsData.getOptionsData().setObjServerAddressHistory(new String[] { other });
			OptionsData.getOptionsData().setRelLastServerAddressUsed(address);
			OptionsData.saveOptions();

			PessimisticLockViewer.main(new String[0]);
			final Window viewer = Gui.waitForWindow(PessimisticLockViewer.class.getName(), 20000);
			assertNotNull("the viewer opens", viewer);
			// Posted without waiting, so this thread stays free to wait for the popup and answer
			// it.
			SwingUtilities.invokeLater(() -> Gui.button(viewer, "...").doClick());
			final Window popup = Gui.waitForWindow(RPopup.class.getName(), 10000);
			assertNotNull("the address history popup", popup);
			final RTable list = Gui.findAll(popup, RTable.class).get(0);
			long end = System.currentTimeMillis() + 5000;
			// Rows can arrive after the popup shows, so this polls for up to 5 seconds.
			while (Gui.onEdt(() -> list.getRowCount()) < 2 && System.currentTimeMillis() < end)
				Thread.sleep(50);
			// The relational history comes first, then the object history.
			assertEquals(Arrays.asList(address, other), Gui.onEdt(() -> Arrays.asList(list.getValueAt(0, 0), list.getValueAt(1, 0))));

			Gui.onEdt(() -> { list.setRowSelectionInterval(1, 1); Gui.button(popup, "OK").doClick(); return null; });
			final JTextField field = Gui.findAll(viewer, JTextField.class).get(0);
			assertEquals(other, Gui.onEdt(() -> field.getText()));
			Gui.onEdt(() -> { viewer.dispose(); return null; });
		}
		finally
		{
			server.stop();
		}
	}

	/** Takes a lock on the customer through a locking SELECT on the connection. */
	static void lock(String address, String connection, int id) throws Exception
	{
		Envelope env = new Envelope();
		RMessage select = new RMessage("SELECT", "CUSTOMER", connection, true);
		select.setWhere("ID = " + id);
		env.add(select);
		DSet dSet = new DSet();
		Utility.callServer(env, address, dSet);
		// The message is reported if the locking SELECT did not return exactly one row.
		assertEquals(dSet.getErrorMessage(), 1, dSet.getRSet("CUSTOMER").size());
	}

	static String items(JComboBox<String> combo)
	{
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < combo.getItemCount(); i++)
			b.append(i > 0 ? ", " : "").append(combo.getItemAt(i));
		return b.append("]").toString();
	}

	/** The grid's rows as the user sees them: "connection pk", sorted. */
	static String rows(RTable grid)
	{
		java.util.List<String> rows = new java.util.ArrayList<String>();
		// Columns are looked up by identifier, so moved columns still read the right values.
		int connection = grid.getColumnModel().getColumnIndex("CONNECTION");
		int pk = grid.getColumnModel().getColumnIndex("PK");
		for (int r = 0; r < grid.getRowCount(); r++)
			rows.add(grid.getValueAt(r, connection) + " " + grid.getValueAt(r, pk));
		// Sorted, so the result does not depend on the grid's row order.
		java.util.Collections.sort(rows);
		return rows.toString();
	}
}
