package com.veldator.dev.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import com.veldator.mvc.view.OTable;
import com.veldator.test.Gui;

public class ClasspathFrameTest
{
	@Test
	public void buttonsMoveAndRemoveTheSelectedRow() throws Exception
	{
		ClasspathFrame.main(new String[0]);
		Window frame = Gui.waitForWindow(ClasspathFrame.class.getName(), 20000);
		assertNotNull("the Classpath editor opens", frame);
		OTable table = Gui.onEdt(() -> Gui.findAll(frame, OTable.class).get(0));
		// The editor starts with two rows.
		assertEquals("[Row1, Row2]", rows(table));

		click(frame, table, 0, "Move Down");
		assertEquals("[Row2, Row1]", rows(table));
		// The selection follows the moved row.
		assertEquals(1, (int) Gui.onEdt(() -> table.getSelectedRow()));

		// the last row stays last: the empty new-row line below it is no row to swap with
		click(frame, table, 1, "Move Down");
		assertEquals("[Row2, Row1]", rows(table));

		click(frame, table, 1, "Move Up");
		assertEquals("[Row1, Row2]", rows(table));
		assertEquals(0, (int) Gui.onEdt(() -> table.getSelectedRow()));

		// rows added without an id: only the selected one goes
		click(frame, table, 0, "Remove Selected");
		assertEquals("[Row2]", rows(table));
	}

	private static void click(Window frame, JTable table, int row, String button) throws Exception
	{
		Gui.onEdt(() -> {
			// The row is selected and the button clicked in one event-thread task, so nothing runs
			// in between.
			table.setRowSelectionInterval(row, row);
			Gui.button(frame, button).doClick();
			return null;
		});
	}

	/** The rows the table shows above its empty new-row line. */
	private static String rows(JTable table) throws Exception
	{
		return Gui.onEdt(() -> {
			List<Object> rows = new ArrayList<Object>();
			// Stops one short of the row count to leave out the empty new-row line at the end.
			for (int i = 0; i < table.getRowCount() - 1; i++)
				rows.add(table.getValueAt(i, 0));
			return rows.toString();
		});
	}
}
