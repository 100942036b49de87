package com.veldator.dev.ObjectFormWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OTreeNode;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OTable;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Dialogs;
import com.veldator.test.Gui;
import com.veldator.test.Javac;
import com.veldator.test.Xtts;

public class ObjectFormWizardTest
{
	static XttsServer server;
	static File work;
	static File beanClasses;
	private static File beanJar;

	@BeforeClass
	public static void setUp() throws Exception
	{
		work = Files.createTempDirectory(new File("target").toPath(), "ofw").toFile();
		beanClasses = new File(work, "classes");
		beanJar = new File(work, "order.jar");
		compileBeans();
		server = Xtts.start("create table T(ID int);");
	}

	@After
	public void closeWindows() throws Exception
	{
		Gui.disposeAll();
	}

	@AfterClass
	public static void tearDown()
	{
		if (server != null)
			server.stop();
	}

	/** shop.Customer, shop.Address and shop.Wide (25 int properties) in a class folder, shop.Order in a jar. */
	private static void compileBeans() throws Exception
	{
		File src = new File(work, "src/shop");
		src.mkdirs();
		write(new File(src, "Customer.java"), "package shop;\npublic class Customer implements java.io.Serializable {\n"
				+ "  private int id; private String name; private boolean active; private Address address; private java.util.List orders = new java.util.ArrayList();\n"
				+ "  public int getId() { return id; } public void setId(int v) { id = v; }\n"
				+ "  public String getName() { return name; } public void setName(String v) { name = v; }\n"
				+ "  public boolean isActive() { return active; } public void setActive(boolean v) { active = v; }\n"
				+ "  public Address getAddress() { return address; } public void setAddress(Address v) { address = v; }\n"
				+ "  public java.util.Map getExtras() { return null; } public void setExtras(java.util.Map v) { }\n"
				+ "  public java.util.List getOrders() { return orders; } public void setOrders(java.util.List v) { orders = v; }\n}\n");
		write(new File(src, "Address.java"), "package shop;\npublic class Address implements java.io.Serializable {\n"
				+ "  private String city;\n  public String getCity() { return city; } public void setCity(String v) { city = v; }\n}\n");
		write(new File(src, "Order.java"), "package shop;\npublic class Order implements java.io.Serializable {\n"
				+ "  private int number; private String item;\n"
				+ "  public int getNumber() { return number; } public void setNumber(int v) { number = v; }\n"
				+ "  public String getItem() { return item; } public void setItem(String v) { item = v; }\n}\n");
		StringBuilder wide = new StringBuilder("package shop;\npublic class Wide implements java.io.Serializable {\n");
		for (int i = 10; i < 35; i++)
			wide.append("  private int f" + i + "; public int getF" + i + "() { return f" + i + "; } public void setF" + i + "(int v) { f" + i + " = v; }\n");
		write(new File(src, "Wide.java"), wide + "}\n");
		File all = new File(work, "all");
		Javac.compile(all, null, new File(src, "Customer.java"), new File(src, "Address.java"), new File(src, "Order.java"), new File(src, "Wide.java"));
		new File(beanClasses, "shop").mkdirs();
		for (String c : new String[] { "Customer", "Address", "Wide" })
			Files.copy(new File(all, "shop/" + c + ".class").toPath(), new File(beanClasses, "shop/" + c + ".class").toPath());
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(beanJar)))
		{
			jar.putNextEntry(new JarEntry("shop/Order.class"));
			jar.write(Files.readAllBytes(new File(all, "shop/Order.class").toPath()));
			jar.closeEntry();
		}
	}

	private static void write(File f, String text) throws Exception
	{
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Picks the package and class in the class chooser and presses OK. */
	static void choose(final Dialog chooser, final String pkg, final String cls) throws Exception
	{
		Gui.onEdt(() -> {
			JTree packages = Gui.findAll(chooser, JTree.class).get(0);
			for (int i = 0; i < packages.getRowCount(); i++)
				if (packages.getPathForRow(i).getLastPathComponent().toString().equals(pkg))
					packages.setSelectionRow(i);
			JList<?> classes = Gui.findAll(chooser, JList.class).get(0);
			for (int i = 0; i < classes.getModel().getSize(); i++)
				if (classes.getModel().getElementAt(i).toString().endsWith(cls))
					classes.setSelectedIndex(i);
			return null;
		});
		Dialogs.press(chooser, "OK");
		long end = System.currentTimeMillis() + 5000;
		while (chooser.isShowing() && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	static int[] rows(JTree tree, String... names)
	{
		int[] found = new int[names.length];
		for (int n = 0; n < names.length; n++)
		{
			found[n] = -1;
			for (int i = 0; i < tree.getRowCount(); i++)
				if (names[n].equals(nodeName(tree, i)))
					found[n] = i;
		}
		return found;
	}

	static void selectGridRow(final OTable grid, final int row) throws Exception
	{
		Gui.onEdt(() -> { grid.getSelectionModel().setSelectionInterval(row, row); return null; });
	}

	static String nodeName(JTree tree, int row)
	{
		Object o = ((OTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
		return ((TreeObjectAdapter) o).getName();
	}

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Starts the wizard from its main with the given class path and the stand-in's address as last used. */
	static WizardPanel startFromMain(String... classPath) throws Exception
	{
		OptionsData.getOptionsData().setObjClassPaths(classPath);
		OptionsData.getOptionsData().setObjLastServerAddressUsed(server.getAddress());
		OptionsData.saveOptions();
		Gui.onEdt(() -> { Wizard.main(new String[0]); return null; });
		Wizard wizard = (Wizard) Gui.waitForWindow(Wizard.class.getName(), 20000);
		assertNotNull(wizard);
		return (WizardPanel) field(wizard, "wizardPanel");
	}

	/** "Add": picks the class in the class chooser; returns the properties tree. */
	static JTree addClass(WizardPanel panel, String cls) throws Exception
	{
		// the wizard builds its class chooser on a thread of its own; "Add" before that would build a second one
		assertTrue(Gui.waitUntil(() -> field(panel, "classSelectionDialog") != null));
		Dialogs.press(panel, "Add");
		choose(Dialogs.waitFor(d -> d instanceof ClassSelectionDialog, 10000), "shop", cls);
		final JTree tree = (JTree) field(panel, "tree");
		assertTrue(Gui.waitUntil(() -> tree.getRowCount() > 1 && cls.equals(nodeName(tree, 0))));
		return tree;
	}

	@Test
	public void addClassLayOutAndGenerate() throws Exception
	{
		final WizardPanel panel = startFromMain(beanClasses.getPath(), beanJar.getPath());
		// the address into the history, another one typed, the first picked back from the history
		Gui.onEdt(() -> { ((AbstractButton) field(panel, "btnAddDataLocation")).doClick(); return null; });
		assertTrue(java.util.Arrays.asList(OptionsData.getOptionsData().getObjServerAddressHistory()).contains(server.getAddress()));
		Dialogs.type(panel.getServerAddress(), "http://127.0.0.1:1/XTTS/XTTS");
		Dialogs.later(((AbstractButton) field(panel, "btnGetDataLocationList"))::doClick);
		final Dialog history = Dialogs.waitFor(d -> d instanceof com.veldator.mvc.RPopup && d.isShowing(), 10000);
		assertNotNull("address history", history);
		final javax.swing.JTable addresses = Gui.findAll(history, javax.swing.JTable.class).get(0);
		assertTrue(Gui.waitUntil(() -> addresses.getRowCount() == 1 && server.getAddress().equals(addresses.getValueAt(0, 0))));
		Gui.onEdt(() -> { addresses.getSelectionModel().setSelectionInterval(0, 0); return null; });
		Dialogs.press(history, "OK");
		assertTrue(Gui.waitUntil(() -> server.getAddress().equals(panel.getServerAddress().getText())));
		final JComboBox<?> conns = (JComboBox<?>) field(panel, "serverConnectionNames");
		Dialogs.press(panel, "Refresh");
		assertTrue(Gui.waitUntil(() -> conns.getItemCount() == 1 && "MAIN".equals(conns.getItemAt(0))));
		Gui.onEdt(() -> { conns.setSelectedItem("MAIN"); return null; });

		final JTree tree = addClass(panel, "Customer");
		// extras, a Map, gives two nodes; id, the property after it, is still there
		assertEquals("bean properties, simple ones first", "[Customer, active, id, name, address, extras.keySet, extras.values, orders]",
				Gui.onEdt(() -> { List<String> n = new ArrayList<>(); for (int i = 0; i < tree.getRowCount(); i++) n.add(nodeName(tree, i)); return n.toString(); }));

		// id, name and active as fields
		Gui.onEdt(() -> { tree.setSelectionRows(rows(tree, "active", "id", "name")); return null; });
		Dialogs.press(panel, ">");
		final OTable grid = (OTable) field(panel, "grid");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 3));

		// orders is a List: "Cast Property" from the tree's menu to shop.Order (in the jar), then its number as a table column
		Gui.onEdt(() -> {
			java.awt.Rectangle r = tree.getRowBounds(rows(tree, "orders")[0]);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		final JMenuItem cast = Gui.onEdt(() -> {
			for (Window w : Window.getWindows())
				for (JMenuItem i : Gui.findAll(w, JMenuItem.class))
					if ("Cast Property".equals(i.getText()) && i.isShowing())
						return i;
			return null;
		});
		assertNotNull("Cast Property menu", cast);
		Dialogs.later(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); cast.doClick(); });
		choose(Dialogs.waitFor(d -> d instanceof ClassSelectionDialog, 10000), "shop", "Order");
		assertTrue(Gui.waitUntil(() -> rows(tree, "number")[0] >= 0));
		Gui.onEdt(() -> { tree.setSelectionRows(rows(tree, "number")); return null; });
		Dialogs.press(panel, ">");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 4));
		final OComboBox controlType = (OComboBox) field(panel, "fullControlName");
		Gui.onEdt(() -> { controlType.setSelectedItem("Table Column"); return null; });

		// id is the key; active a check box with its label on the left
		selectGridRow(grid, 1);
		Gui.onEdt(() -> { ((AbstractButton) field(panel, "primaryKey")).doClick(); return null; });
		selectGridRow(grid, 0);
		Gui.onEdt(() -> { controlType.setSelectedItem("CheckBox"); return null; });
		Gui.onEdt(() -> { ((OComboBox) field(panel, "labelJustification")).setSelectedItem("Left"); return null; });

		File root = new File(work, "gen");
		Dialogs.type((JTextField) field(panel, "rootDirectory"), root.getPath());
		Dialogs.type((JTextField) field(panel, "packageName"), "gen.shop");
		Dialogs.type((JTextField) field(panel, "formName"), "");
		Dialogs.press(panel, "Generate");
		assertTrue(Gui.closeMessage(20000).contains("Form name \"\" is not a valid Java class name."));
		assertFalse("nothing written without a form name", root.exists());
		Dialogs.type((JTextField) field(panel, "formName"), "CustomerForm");
		Gui.onEdt(() -> { ((OComboBox) field(panel, "persistenceType")).setSelectedItem("Hibernate"); return null; });
		WizardData data = data(panel);
		assertEquals("Left", data.getControls()[0].getLabelJustification());
		assertTrue(data.getControls()[1].isKeyPrimary());
		assertEquals("com.veldator.mvc.view.OTable", data.getControls()[3].getFullControlName());

		// NetBeans: application.properties, .java and .form
		Dialogs.press(panel, "Generate");
		Dialogs.press(Dialogs.waitForText("Create Directory", 10000), "Yes");
		assertTrue(Gui.closeMessage(20000).contains("Form <b>CustomerForm</b> generated."));
		File java = new File(root, "gen/shop/CustomerForm.java");
		File netbeansSource = new File(work, "netbeans/gen/shop/CustomerForm.java");
		netbeansSource.getParentFile().mkdirs();
		Files.copy(java.toPath(), netbeansSource.toPath());
		String form = new String(Files.readAllBytes(new File(root, "gen/shop/CustomerForm.form").toPath()), StandardCharsets.UTF_8);
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(form)));
		assertTrue(form, form.contains("<OSET CLASSNAME=\"shop.Customer\"") && form.contains("editor=\"com.veldator.dev.editors.OTableModelPropertyEditor\""));
		Properties props = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(new File(root, "application.properties")))
		{
			props.load(in);
		}
		assertEquals(server.getAddress(), props.getProperty("serverAddress"));
		assertEquals("MAIN", props.getProperty("serverConnectionObj"));

		// another IDE: the .java again, over the NetBeans one
		Gui.onEdt(() -> { ((JComboBox<?>) field(panel, "ideComboBox")).setSelectedItem("Eclipse"); return null; });
		Dialogs.press(panel, "Generate");
		Dialogs.press(Dialogs.waitForText("overwrite existing CustomerForm", 10000), "Yes");
		assertTrue(Gui.closeMessage(20000).contains("Form <b>CustomerForm</b> generated."));
		String eclipse = new String(Files.readAllBytes(java.toPath()), StandardCharsets.UTF_8);
		assertTrue(eclipse, eclipse.contains("new java.awt.Rectangle("));

		String beans = beanClasses.getPath() + File.pathSeparator + beanJar.getPath();
		Javac.compile(new File(work, "out-netbeans"), beans, netbeansSource);
		Javac.compile(new File(work, "out-eclipse"), beans, java);
	}

	@Test
	public void optionsOkSavesAndCancelRereads() throws Exception
	{
		final WizardPanel panel = startFromMain(beanClasses.getPath());
		// a class added first, so that the class loader is built from the class folder alone
		final JTree tree = addClass(panel, "Customer");
		Dialogs.press(panel, "Options");
		Dialog options = Dialogs.waitFor(d -> d instanceof Options && d.isShowing(), 10000);
		assertNotNull(options);
		Dialogs.press(options, "Choose...");
		Dialogs.chooseFile(beanJar, 10000);
		assertTrue(Gui.waitUntil(() -> OptionsData.getOptionsData().getObjClassPaths().length == 2));
		Dialogs.press(options, "OK");
		assertTrue(Gui.waitUntil(() -> !options.isShowing()));
		String saved = new String(Files.readAllBytes(new File(DevUtilities.getOptionsDataConfigFileForDev()).toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains(beanJar.getPath()));
		// the class chooser now sees the jar's class, and it is loaded from the jar
		Dialogs.press(panel, "Add");
		choose(Dialogs.waitFor(d -> d instanceof ClassSelectionDialog, 10000), "shop", "Order");
		final Dialog report = Dialogs.waitForText("Exception report", 2000);
		assertNull("no exception report", report == null ? null : Dialogs.text(report));
		assertTrue("Order's properties in the tree", Gui.waitUntil(() -> {
			int[] r = rows(tree, "Order", "item", "number");
			return r[0] >= 0 && r[1] > r[0] && r[2] > r[0];
		}));

		final int pixels = OptionsData.getOptionsData().getPixelsPerCharacter();
		Dialogs.press(panel, "Options");
		final Dialog again = Dialogs.waitFor(d -> d instanceof Options && d.isShowing(), 10000);
		Dialogs.type((JTextField) field(again, "pixelsPerCharacter"), String.valueOf(pixels + 5));
		assertEquals(pixels + 5, OptionsData.getOptionsData().getPixelsPerCharacter());
		Dialogs.press(again, "Cancel");
		assertTrue(Gui.waitUntil(() -> !again.isShowing()));
		assertEquals(pixels, OptionsData.getOptionsData().getPixelsPerCharacter());
	}

	@Test
	public void secondColumnStartsRightOfTheFirst() throws Exception
	{
		final WizardPanel panel = startFromMain(beanClasses.getPath(), beanJar.getPath());
		final JTree tree = addClass(panel, "Wide");
		Gui.onEdt(() -> { tree.setSelectionInterval(1, tree.getRowCount() - 1); return null; });
		Dialogs.press(panel, ">");
		final OTable grid = (OTable) field(panel, "grid");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 25));
		// the first field the key and as wide as the options allow (800 px); 23 controls fill the first column
		selectGridRow(grid, 0);
		Gui.onEdt(() -> { ((AbstractButton) field(panel, "primaryKey")).doClick(); return null; });
		Dialogs.type((JTextField) field(panel, "objectTextField5"), "100");
		File root = new File(work, "wide");
		Dialogs.type((JTextField) field(panel, "rootDirectory"), root.getPath());
		Dialogs.type((JTextField) field(panel, "packageName"), "gen.wide");
		Dialogs.type((JTextField) field(panel, "formName"), "WideForm");
		Dialogs.press(panel, "Generate");
		Dialogs.press(Dialogs.waitForText("Create Directory", 10000), "Yes");
		assertTrue(Gui.closeMessage(20000).contains("Form <b>WideForm</b> generated."));

		// no two components overlap, in the .java (setBounds) nor in the .form (AbsoluteConstraints)
		for (String[] f : new String[][] { { "java", "setBounds\\((\\d+), (\\d+), (\\d+), (\\d+)\\)" },
				{ "form", "AbsoluteConstraints x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\" height=\"(\\d+)\"" } })
		{
			String text = new String(Files.readAllBytes(new File(root, "gen/wide/WideForm." + f[0]).toPath()), StandardCharsets.UTF_8);
			List<java.awt.Rectangle> bounds = Gui.bounds(text, f[1]);
			bounds.removeIf(r -> r.x == 0); // dPanel, at 0,0, holds the rest
			assertTrue(text, bounds.size() > 25);
			Gui.assertNoOverlap(f[0], bounds);
		}
	}

	@Test
	public void chooserOptionsRemovingTheClassPathDropsTheSelectedPackage() throws Exception
	{
		// the chooser opens on the last class used, shop.Customer; its Options take the class folder off the class path
		OFWHelper.setObjWizardSetting("lastObjSelectedClassUsed", "shop.Customer");
		final WizardPanel panel = startFromMain(beanClasses.getPath());
		assertTrue(Gui.waitUntil(() -> field(panel, "classSelectionDialog") != null));
		Dialogs.press(panel, "Add");
		final Dialog chooser = Dialogs.waitFor(d -> d instanceof ClassSelectionDialog, 10000);
		final JTree packages = Gui.findAll(chooser, JTree.class).get(0);
		final Object oldRoot = Gui.onEdt(() -> packages.getSelectionCount() == 1 ? packages.getModel().getRoot() : null);
		assertNotNull("shop selected", oldRoot);
		Dialogs.press(chooser, "Options");
		final Dialog options = Dialogs.waitFor(d -> d instanceof Options && d.isShowing(), 10000);
		selectGridRow((OTable) field(options, "classPathGridObject"), 0);
		Dialogs.press(options, "Delete Line");
		assertTrue(Gui.waitUntil(() -> OptionsData.getOptionsData().getObjClassPaths().length == 0));
		Dialogs.press(options, "OK");
		// the changed class path is rescanned on a thread of its own, which sets the new (empty) tree, then reselects
		assertTrue(Gui.waitUntil(() -> packages.getModel().getRoot() != oldRoot && packages.getRowCount() == 0));
		Thread.sleep(300);
		assertEquals("no package of the old tree left selected", 0, (int) Gui.onEdt(() -> packages.getSelectionCount()));
	}

	static WizardData data(final WizardPanel panel) throws Exception
	{
		java.util.concurrent.Callable<WizardData> get = () -> (WizardData) ((DPanel) field(panel, "dPanel")).getDSet().getObject("data", 1);
		return javax.swing.SwingUtilities.isEventDispatchThread() ? get.call() : Gui.onEdt(get);
	}
}
