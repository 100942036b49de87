package com.veldator.dev.itgpFormWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DPanelCustomizer;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RSet;
import com.veldator.mvc.view.RComboBox;
import com.veldator.mvc.view.RTable;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Dialogs;
import com.veldator.test.Gui;
import com.veldator.test.Javac;
import com.veldator.test.Xtts;

public class FormWizardTest
{
	static final String SQL = "CREATE TABLE CUSTOMERS (ID INTEGER PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(30));\n"
			+ "CREATE TABLE ORDERS (ORDER_ID INTEGER PRIMARY KEY, CUSTOMER_ID INTEGER, ITEM VARCHAR(30));\n"
			+ "INSERT INTO CUSTOMERS VALUES (1, 'Ada', 'London'), (2, 'Bob', 'Paris');\n"
			+ "INSERT INTO ORDERS VALUES (10, 1, 'Book'), (11, 1, 'Pen'), (12, 2, 'Ink');\n"
			// more columns than fit in one column of the form, each as wide as a control gets
			+ "CREATE TABLE WIDE (" + java.util.stream.IntStream.rangeClosed(1, 25).mapToObj(i -> "C" + i + " VARCHAR(100)")
					.collect(java.util.stream.Collectors.joining(", ")) + ");\n";

	XttsServer server;
	itgpFormWizard wizard;

	@Before
	public void startServerAndWizard() throws Exception
	{
		server = Xtts.start(SQL);
		// a new machine: no saved options, so the defaults shipped in the jar are read
		new File(DevUtilities.getOptionsDataConfigFileForDev()).delete();
		OptionsData.clearOptionsData();
		itgpFormWizard.main(new String[0]);
		wizard = (itgpFormWizard) Gui.waitForWindow(itgpFormWizard.class.getName(), 20000);
		assertNotNull("the Form Wizard opens", wizard);
	}

	@After
	public void stop() throws Exception
	{
		if (wizard != null)
			Gui.onEdt(() -> { wizard.dispose(); return null; });
		server.stop();
	}

	@Test
	public void generatesNetbeansAndEclipseFormsThatCompileAndRun() throws Exception
	{
		File root = new File("target/formwizard-out").getAbsoluteFile();
		delete(root);
		connect();
		onEdt(() -> field(wizard, "Package (Ex: com.dev):").setText("gen.forms"));
		TableLayoutTree tree = addMainTable("CUSTOMERS");
		assertEquals("Customers", onEdt(() -> field(wizard, "Frame Name:").getText()));

		// Enter on the column nodes selects ID and NAME
		onEdt(() -> tree.expandRow(0));
		pickColumn(tree, "CUSTOMERS", "ID");
		pickColumn(tree, "CUSTOMERS", "NAME");

		// Edit Relation: ORDERS related by CUSTOMER_ID = CUSTOMERS.ID
		Dialogs.press(wizard, "Edit Relation");
		Window customize = waitDialog(Customize.class);
		Dialogs.press(customize, "Add");
		Window tables = waitDialog(com.veldator.mvc.DPanelCustomizerMetaTables.class);
		onEdt(() -> {
			JList list = Gui.findAll(tables, JList.class).get(0);
			list.setSelectedValue("ORDERS", false);
			Gui.findAll(tables, JTextField.class).get(1).setText("ORDERS");
			Gui.button(tables, "OK").doClick();
		});
		waitFor(() -> !tables.isShowing());
		onEdt(() -> {
			DPanelCustomizer customizer = Gui.findAll(customize, DPanelCustomizer.class).get(0);
			List<RComboBox> combos = Gui.findAll(customizer, RComboBox.class);
			combos.get(1).setSelectedItem("CUSTOMER_ID");
			combos.get(2).setSelectedItem("CUSTOMERS.ID");
			List<AbstractButton> adds = new java.util.ArrayList<>();
			for (AbstractButton b : Gui.findAll(customizer, AbstractButton.class))
				if ("Add".equals(b.getText()))
					adds.add(b);
			adds.get(adds.size() - 1).doClick();
			Gui.button(customize, "Done").doClick();
		});
		waitFor(() -> tree.getRowCount() == 2);

		// right-click ORDERS, "Select All Columns"
		treeMenu(tree, 1, "Select All Columns");
		waitFor(() -> itblRows() == 5);

		// the ORDERS columns become one grid: select them together, component type Table, one class
		select(tree, "ORDERS", "ORDER_ID", "CUSTOMER_ID", "ITEM");
		onEdt(() -> {
			RComboBox type = (RComboBox) bound(wizard, "CTRL_TYPE");
			for (int i = 0; i < type.getItemCount(); i++)
				if ("Table".equals(type.getItemAt(i)))
					type.setSelectedIndex(i);
			((RComboBox) bound(wizard, "TBLCLS_NAME")).setSelectedItem("OrdersColumns");
		});
		// NAME gets its own label text and a popup
		select(tree, "CUSTOMERS", "NAME");
		onEdt(() -> {
			((JTextField) bound(wizard, "LABEL_TEXT")).setText("Customer Name:");
			((JTextField) bound(wizard, "POPUP_NAME")).setText("popups/Names.xml");
		});
		// and moves up to the first place on the All Columns tab
		onEdt(() -> {
			RTable components = Gui.findAll(wizard, RTable.class).get(0);
			components.setRowSelectionInterval(1, 1);
			Gui.button(wizard, "Move Up").doClick();
		});
		assertEquals("CUSTOMERS.NAME", onEdt(() -> Gui.findAll(wizard, RTable.class).get(0).getValueAt(0, 0)));

		generate(new File(root, "netbeans"), "NetBeans");
		generate(new File(root, "eclipse"), "Eclipse");

		File nbSources = new File(root, "netbeans/gen/forms");
		File ecSources = new File(root, "eclipse/gen/forms");
		assertTrue(new File(root, "netbeans/application.properties").isFile());
		assertTrue(new File(ecSources, "OrdersColumns.java").isFile());
		assertTrue("Eclipse gets no .form", !new File(ecSources, "Customers.form").exists());
		javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(nbSources, "Customers.form"));
		String source = new String(java.nio.file.Files.readAllBytes(new File(nbSources, "Customers.java").toPath()));
		assertTrue("the edited label is used", source.contains("\"Customer Name:\""));
		assertTrue("NAME has its popup button", source.contains("\"popups/Names.xml\""));
		assertTrue("NAME comes first", source.indexOf("customers_name.setColumnName") < source.indexOf("customers_id.setColumnName"));
		File nbClasses = new File(root, "netbeans/classes");
		Javac.compile(nbClasses, null, nbSources.listFiles((d, n) -> n.endsWith(".java")));
		Javac.compile(new File(root, "eclipse/classes"), null, ecSources.listFiles((d, n) -> n.endsWith(".java")));

		// the NetBeans frame, run against the stand-in: read customer 1 by its key, edit, save
		java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] { nbClasses.toURI().toURL(),
				new File(root, "netbeans").toURI().toURL() }, getClass().getClassLoader());
		javax.swing.JFrame frame = open(loader);
		read(frame, "1");
		assertEquals("Ada", onEdt(() -> ((JTextField) bound(frame, "NAME")).getText()));
		assertEquals("customer 1's orders show in the grid", "[Book, Pen]", onEdt(() -> {
			RTable grid = Gui.findAll(frame, RTable.class).get(0);
			List<Object> items = new java.util.ArrayList<>();
			for (int i = 0; i < grid.getRowCount(); i++)
				if (!"".equals(grid.getValueAt(i, 2)))
					items.add(grid.getValueAt(i, 2));
			return items.toString();
		}));
		onEdt(() -> {
			((JTextField) bound(frame, "NAME")).setText("Ada Lovelace");
			Gui.findAll(frame, com.veldator.mvc.view.ButtonSave.class).get(0).doClick();
		});
		onEdt(() -> frame.dispose());
		javax.swing.JFrame again = open(loader);
		read(again, "1");
		assertEquals("Ada Lovelace", onEdt(() -> ((JTextField) bound(again, "NAME")).getText()));
		onEdt(() -> again.dispose());
	}

	@Test
	public void generateStopsWithTheValidationMessage() throws Exception
	{
		File root = new File("target/formwizard-invalid").getAbsoluteFile();
		delete(root);
		connect();
		onEdt(() -> field(wizard, "Root Directory:").setText(root.getPath()));
		Dialogs.press(wizard, "Generate");
		assertEquals("Please select a table Name!", Gui.closeMessage(20000));

		TableLayoutTree tree = addMainTable("CUSTOMERS");
		// deleting the main table, answered No, keeps it as the form's table
		treeMenu(tree, 0, "Delete Table/Relation");
		Window confirm = Dialogs.waitForText("Are you sure you want to remove 'CUSTOMERS' ?", 20000);
		assertNotNull("removing asks first", confirm);
		Dialogs.press(confirm, "No");
		waitFor(() -> !confirm.isShowing());
		assertEquals(1, (int) onEdt(() -> tree.getRowCount()));
		onEdt(() -> field(wizard, "Frame Name:").setText("1Customers"));
		Dialogs.press(wizard, "Generate");
		assertEquals("The form name\"1Customers\" is not a valid Java class name", Gui.closeMessage(20000));
		assertTrue("nothing is written", !root.exists());
	}

	@Test
	public void controlsPastTheFormHeightStartANewColumnClearOfTheFirst() throws Exception
	{
		File root = new File("target/formwizard-wide").getAbsoluteFile();
		delete(root);
		connect();
		onEdt(() -> field(wizard, "Package (Ex: com.dev):").setText("gen.forms"));
		TableLayoutTree tree = addMainTable("WIDE");
		treeMenu(tree, 0, "Select All Columns");
		waitFor(() -> itblRows() == 25);
		generate(root, "NetBeans");

		File sources = new File(root, "gen/forms");
		String source = new String(java.nio.file.Files.readAllBytes(new File(sources, "Wide.java").toPath()));
		String form = new String(java.nio.file.Files.readAllBytes(new File(sources, "Wide.form").toPath()));
		// 23 rows fill the form's height, C24 and C25 start a second column: no label or field overlaps another
		List<Rectangle> controls = Gui.bounds(source, "\t(?:lbl_)?wide_c\\d+\\.setBounds\\((\\d+), (\\d+), (\\d+), (\\d+)\\)");
		assertEquals("a label and a field per column", 50, controls.size());
		Gui.assertNoOverlap("Wide.java", controls);
		assertEquals("the .form places the controls as the .java does", Gui.bounds(source, "setBounds\\((\\d+), (\\d+), (\\d+), (\\d+)\\)"),
				Gui.bounds(form, "x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\" height=\"(\\d+)\""));
	}

	@Test
	public void serverAddressHistoryAddsListsAndDeletes() throws Exception
	{
		connect();
		onEdt(() -> Gui.findAll(wizard, AbstractButton.class).stream()
				.filter(b -> "Add the current Data Location".equals(b.getToolTipText())).findFirst().get().doClick());
		onEdt(() -> field(wizard, "Server Address:").setText(""));
		Dialogs.later(() -> Gui.findAll(wizard, AbstractButton.class).stream()
				.filter(b -> "Get a saved Data Location".equals(b.getToolTipText())).findFirst().get().doClick());
		Window history = waitDialog(RPopup.class);
		onEdt(() -> {
			RTable grid = Gui.findAll(history, RTable.class).get(0);
			assertEquals(server.getAddress(), grid.getValueAt(0, 0));
			grid.setRowSelectionInterval(0, 0);
			Gui.button(history, "OK").doClick();
		});
		assertEquals(server.getAddress(), onEdt(() -> field(wizard, "Server Address:").getText()));
		onEdt(() -> Gui.button(wizard, "Delete").doClick());
		assertEquals(0, OptionsData.getOptionsData().getRelServerAddressHistory().length);
	}

	@Test
	public void optionsOpensInRelationalMode() throws Exception
	{
		onEdt(() -> Gui.button(wizard, "Options").doClick());
		Window options = waitDialog(com.veldator.dev.ObjectFormWizard.Options.class);
		String templates = onEdt(() -> {
			StringBuilder b = new StringBuilder();
			for (JTextField f : Gui.findAll(options, JTextField.class))
				b.append(f.getText()).append(' ');
			return b.toString();
		});
		assertTrue(templates, templates.contains("com/veldator/dev/templates/RelFormNetbeans.java"));
		onEdt(() -> options.dispose());
	}

	/** Server address of the stand-in, Refresh, connection MAIN. */
	private void connect() throws Exception
	{
		onEdt(() -> {
			field(wizard, "Server Address:").setText(server.getAddress());
			Gui.button(wizard, "Refresh").doClick();
		});
		JComboBox connections = onEdt(() -> (JComboBox) right(wizard, "Server Connection:", JComboBox.class));
		assertEquals("Refresh lists the server's connections", 1, (int) onEdt(() -> connections.getItemCount()));
		onEdt(() -> connections.setSelectedItem("MAIN"));
	}

	/** Add, then the table in the server's table list; returns the column tree showing it. */
	private TableLayoutTree addMainTable(String table) throws Exception
	{
		Dialogs.press(wizard, "Add");
		Window popup = waitDialog(RPopup.class);
		onEdt(() -> {
			RTable grid = Gui.findAll(popup, RTable.class).get(0);
			for (int i = 0; i < grid.getRowCount(); i++)
				if (table.equals(grid.getValueAt(i, 0)))
					grid.setRowSelectionInterval(i, i);
			Gui.button(popup, "OK").doClick();
		});
		TableLayoutTree tree = onEdt(() -> Gui.findAll(wizard, TableLayoutTree.class).get(0));
		waitFor(() -> tree.getRowCount() == 1);
		return tree;
	}

	private static javax.swing.JFrame open(ClassLoader loader) throws Exception
	{
		return onEdt(() -> {
			ClassLoader previous = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(loader);
			try
			{
				javax.swing.JFrame f = (javax.swing.JFrame) loader.loadClass("gen.forms.Customers").getConstructor().newInstance();
				f.setVisible(true);
				return f;
			}
			finally
			{
				Thread.currentThread().setContextClassLoader(previous);
			}
		});
	}

	/** Types the key (as typing does) and leaves the field, which reads the record. */
	private static void read(javax.swing.JFrame frame, String key) throws Exception
	{
		onEdt(() -> {
			JTextField id = (JTextField) bound(frame, "ID");
			id.selectAll();
			id.replaceSelection(key);
			for (java.awt.event.FocusListener l : id.getFocusListeners())
				l.focusLost(new java.awt.event.FocusEvent(id, java.awt.event.FocusEvent.FOCUS_LOST, false));
		});
	}

	/** Right-clicks the tree's row and clicks the item of the menu that opens, without waiting. */
	private static void treeMenu(TableLayoutTree tree, int row, String item) throws Exception
	{
		onEdt(() -> {
			Rectangle r = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem menuItem = onEdt(() -> {
			for (Window w : Window.getWindows())
				for (JMenuItem m : Gui.findAll(w, JMenuItem.class))
					if (m.isShowing() && item.equals(m.getText()))
						return m;
			return null;
		});
		assertNotNull("the relation's menu opens", menuItem);
		Dialogs.later(menuItem::doClick);
	}

	private int itblRows() throws Exception
	{
		return Gui.findAll(wizard, RTable.class).get(0).getRowCount();
	}

	/** Generate into a new root directory: yes to creating the package folder, then done. */
	private void generate(File root, String ide) throws Exception
	{
		onEdt(() -> {
			field(wizard, "Root Directory:").setText(root.getPath());
			((JComboBox) right(wizard, "Target IDE: ", JComboBox.class)).setSelectedItem(ide);
		});
		Dialogs.press(wizard, "Generate");
		assertTrue(Gui.closeMessage(20000).startsWith("Create Directory"));
		assertEquals("Form Generated.", Gui.closeMessage(20000));
	}

	/** Selects column nodes of one relation in the tree, as a click (and ctrl-clicks) would. */
	private void select(TableLayoutTree tree, String relation, String... columns) throws Exception
	{
		onEdt(() -> {
			RSet rSet = tree.getRootNode().getRSet(relation);
			TreePath[] paths = new TreePath[columns.length];
			for (int i = 0; i < columns.length; i++)
				paths[i] = new TreePath(new Object[] { tree.getRootNode(), rSet, columns[i] });
			tree.setSelectionPaths(paths);
		});
		// the wizard shows the selection after the tree event
		onEdt(() -> {});
	}

	/** Selects a column node and presses Enter on it, which adds it to or removes it from the form. */
	private void pickColumn(TableLayoutTree tree, String relation, String column) throws Exception
	{
		select(tree, relation, column);
		onEdt(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, '\n')));
	}

	/** The wizard's control bound to a column of its COMPONENTS set. */
	static Component bound(Container root, String column)
	{
		for (Component c : Gui.findAll(root, Component.class))
			if (c instanceof com.veldator.mvc.RViewSimple && column.equals(((com.veldator.mvc.RViewSimple) c).getColumnName()))
				return c;
		throw new AssertionError("no control for " + column);
	}

	// ---- helpers

	interface Action
	{
		void run() throws Exception;
	}

	static void onEdt(Action a) throws Exception
	{
		Gui.onEdt(() -> { a.run(); return null; });
	}

	static <T> T onEdt(java.util.concurrent.Callable<T> c) throws Exception
	{
		return Gui.onEdt(c);
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!Gui.onEdt(condition))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	static Window waitDialog(Class<?> type) throws Exception
	{
		Window w = Dialogs.waitFor(type::isInstance, 20000);
		assertNotNull("no " + type.getSimpleName() + " dialog", w);
		return w;
	}

	/** The text field or other control on the same row as, and right of, the label. */
	static JTextField field(Container root, String label)
	{
		return (JTextField) right(root, label, JTextField.class);
	}

	static Component right(Container root, String label, Class<? extends Component> type)
	{
		for (JLabel l : Gui.findAll(root, JLabel.class))
			if (label.equals(l.getText()))
				for (Component c : l.getParent().getComponents())
					if (type.isInstance(c) && c.getY() == l.getY() && c.getX() > l.getX())
						return c;
		throw new AssertionError("no field for " + label);
	}

	static void delete(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
