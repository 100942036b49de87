package com.veldator.dev.ObjectPopupWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.dev.itgpToolLaunchPad.itgpToolLaunchPad;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetStreamingEvent;
import com.veldator.mvc.OPopup;
import com.veldator.mvc.OPopupColumnModel;
import com.veldator.mvc.OPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OTable;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Dialogs;
import com.veldator.test.Gui;
import com.veldator.test.Javac;
import com.veldator.transport.Envelope;
import com.veldator.transport.OMessage;

/**
 * The Object Popup Wizard as the launcher's "Obj Popup" button starts it, against the stand-in
 * whose object store holds shop.Customer objects inserted through the client's own OMessage.
 */
public class ObjectPopupWizardTest
{
	private static final int MANY = 5000;
	private static XttsServer server;
	private static File work;
	private static File beans;

	@BeforeClass
	public static void setUp() throws Exception
	{
		work = Files.createTempDirectory(new File("target").toPath(), "opw").toFile();
		beans = new File(work, "classes");
		File src = new File(work, "src/shop/Customer.java");
		src.getParentFile().mkdirs();
		Files.write(src.toPath(), ("package shop;\npublic class Customer implements java.io.Serializable {\n"
				+ "  private int id; private String name;\n"
				+ "  public int getId() { return id; } public void setId(int v) { id = v; }\n"
				+ "  public String getName() { return name; } public void setName(String v) { name = v; }\n}\n").getBytes(StandardCharsets.UTF_8));
		Javac.compile(beans, null, src);
		server = new XttsServer(0, "jdbc:h2:mem:opw" + System.nanoTime(), "sa", "", new String[] { "MAIN" }, null, beans.getPath());
		server.start();

		// two customers stored through the client's own object messages
		URLClassLoader loader = new URLClassLoader(new URL[] { beans.toURI().toURL() });
		Class<?> customer = loader.loadClass("shop.Customer");
		Envelope insert = new Envelope();
		String[] names = { "Ada", "Brian" };
		for (int i = 0; i < names.length; i++)
		{
			Object c = customer.getDeclaredConstructor().newInstance();
			customer.getMethod("setId", int.class).invoke(c, i + 1);
			customer.getMethod("setName", String.class).invoke(c, names[i]);
			insert.add(new OMessage("MAIN", OMessage.INSERT$, c, null));
		}
		DSet reply = new DSet();
		Utility.callServer(insert, server.getAddress(), reply);
		assertFalse(reply.getErrorMessage(), reply.hasErrors());
	}

	@AfterClass
	public static void tearDown()
	{
		server.stop();
	}

	@After
	public void closeWindows() throws Exception
	{
		Gui.disposeAll();
	}

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Starts the wizard from the launcher, adds shop.Customer and moves id and name into columns. */
	static Wizard startWithCustomerColumns() throws Exception
	{
		// as each test's start, whatever an earlier test's run saved
		OptionsData.getOptionsData().setObjClassPaths(new String[] { beans.getPath() });
		OptionsData.getOptionsData().setObjLastServerAddressUsed(server.getAddress());
		OptionsData.getOptionsData().setObjLastServerConnectonNameUsed("MAIN");
		OptionsData.saveOptions();
		itgpToolLaunchPad.main(new String[0]);
		Window pad = Gui.waitForWindow(itgpToolLaunchPad.class.getName(), 20000);
		assertNotNull(pad);
		final AbstractButton objPopup = Gui.onEdt(() -> Gui.button(pad, "Obj Popup"));
		Gui.onEdt(() -> { objPopup.doClick(); return null; });
		Wizard wizard = (Wizard) Gui.waitForWindow(Wizard.class.getName(), 30000);
		assertNotNull(wizard);
		final WizardPanel panel = panel(wizard);
		final OComboBox conns = (OComboBox) field(panel, "serverConnectionNames");
		assertEquals("the last used address", server.getAddress(), Gui.onEdt(() -> panel.getServerAddress().getText()));
		// The launcher builds the wizard off the event thread, and the wizard builds its class
		// chooser on a thread of its own: the test waits for that, then picks connection and
		// persistence type as a user would.
		assertTrue(Gui.waitUntil(() -> field(panel, "classSelectionDialog") != null && conns.getItemCount() == 1));
		Gui.onEdt(() -> { conns.setSelectedItem("MAIN"); ((OComboBox) field(panel, "persistenceType")).setSelectedItem("Hibernate"); return null; });

		Dialogs.press(panel, "Add");
		final Dialog chooser = Dialogs.waitFor(d -> d instanceof ClassSelectionDialog, 10000);
		assertNotNull(chooser);
		Gui.onEdt(() -> {
			JTree packages = Gui.findAll(chooser, JTree.class).get(0);
			packages.setSelectionRow(0);
			JList<?> classes = Gui.findAll(chooser, JList.class).get(0);
			classes.setSelectedIndex(0);
			return null;
		});
		Dialogs.press(chooser, "OK");
		final JTree tree = (JTree) field(panel, "tree");
		assertTrue(Gui.waitUntil(() -> tree.getRowCount() == 3));
		assertEquals("Hibernate prefills the query", "from shop.Customer", Gui.onEdt(() -> ((JTextField) field(panel, "popupQueryFilter")).getText()));

		Gui.onEdt(() -> { tree.setSelectionRows(new int[] { 1, 2 }); return null; });
		Dialogs.press(panel, ">");
		final OTable grid = (OTable) field(panel, "grid");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 2));
		// the popup model takes the address and connection from the fields
		Dialogs.type(panel.getServerAddress(), server.getAddress());
		Gui.onEdt(() -> { conns.setSelectedItem("MAIN"); return null; });
		return wizard;
	}

	static WizardPanel panel(Wizard wizard) throws Exception
	{
		return (WizardPanel) field(wizard, "wizardPanel");
	}

	static OPopupModel model(WizardPanel panel) throws Exception
	{
		return Gui.onEdt(() -> (OPopupModel) ((DPanel) field(panel, "dPanel")).getDSet().getObject("POPUP", 1));
	}

	@Test
	public void testRunListsStoredObjects() throws Exception
	{
		Wizard wizard = startWithCustomerColumns();
		WizardPanel panel = panel(wizard);
		Dialogs.press(panel, "Test Run");
		final Dialog popup = Dialogs.waitFor(d -> d instanceof OPopup && d.isShowing(), 20000);
		assertNotNull("the test popup opens", popup);
		final OTable rows = Gui.findAll(popup, OTable.class).get(0);
		assertTrue(Gui.waitUntil(() -> rows.getRowCount() == 2));
		assertEquals("Brian", Gui.onEdt(() -> rows.getValueAt(1, 1)));
		Gui.onEdt(() -> { rows.getSelectionModel().setSelectionInterval(1, 1); return null; });
		Dialogs.press(popup, "OK");
		Dialog result = Dialogs.waitForText("Popup result", 10000);
		assertNotNull(result);
		assertTrue("the picked object's id comes back", Dialogs.text(result).contains("Popup result=[\n2\n]"));
		Dialogs.press(result, "OK");

		// many more customers (they stay stored; the class's other test counts none): closing the
		// popup's window while they still stream in ends the transfer
		Class<?> customer = new URLClassLoader(new URL[] { beans.toURI().toURL() }).loadClass("shop.Customer");
		Envelope insert = new Envelope();
		for (int i = 3; i <= MANY; i++)
		{
			Object c = customer.getDeclaredConstructor().newInstance();
			customer.getMethod("setName", String.class).invoke(c, "N" + i);
			insert.add(new OMessage("MAIN", OMessage.INSERT$, c, null));
		}
		Utility.callServer(insert, server.getAddress(), new DSet());
		Dialogs.press(panel, "Test Run");
		final Dialog streaming = Dialogs.waitFor(d -> d instanceof OPopup && d.isShowing(), 20000);
		assertNotNull(streaming);
		final OTable streamed = Gui.findAll(streaming, OTable.class).get(0);
		assertTrue(Gui.waitUntil(() -> streamed.getRowCount() > 0));
		DSet objects = Gui.onEdt(() -> Gui.findAll(streaming, DPanel.class).get(0).getDSet());
		int end = Dialogs.closeWhileStreaming(streaming, objects);
		assertTrue("the transfer ends", end != 0);
		assertEquals("closing the window cancels the transfer; objects read: " + objects.getOSet("POPUP").size() + " of " + MANY,
				DSetStreamingEvent.STREAMING_CANCELLED, end);
	}

	@Test
	public void saveClearOpen() throws Exception
	{
		OptionsData.getOptionsData().setObjPopupWizard_LastSaveFolder(work.getPath());
		final Wizard wizard = startWithCustomerColumns();
		final WizardPanel panel = panel(wizard);
		final OTable grid = (OTable) field(panel, "grid");
		Gui.onEdt(() -> { grid.getSelectionModel().setSelectionInterval(1, 1); return null; });
		Dialogs.type((JTextField) field(panel, "heading"), "Customer name");
		Dialogs.type((JTextField) field(panel, "popupTitle"), "Pick a customer");
		Dialogs.type((JTextField) field(panel, "popupQueryFilter"), "from shop.Customer c where c.name = 'Ada'");

		Gui.menu(wizard, "Save");
		Dialog chooser = Dialogs.waitFor(d -> !Gui.findAll(d, javax.swing.JFileChooser.class).isEmpty(), 10000);
		File file = new File(work, "Popup_Customer.xml");
		assertEquals("the proposed file", file, Gui.onEdt(() -> Gui.findAll(chooser, javax.swing.JFileChooser.class).get(0).getSelectedFile()));
		Dialogs.chooseFile(file, 10000);
		assertTrue(Gui.waitUntil(() -> wizard.getTitle().endsWith(" saved.")));
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("com.veldator.mvc.OPopupModel") && xml.contains("Customer name"));

		Gui.menu(wizard, "Clear");
		Dialogs.press(Dialogs.waitForText("Are you sure?", 10000), "Yes");
		final JTree tree = (JTree) field(panel, "tree");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 0 && tree.getRowCount() == 0));

		Gui.menu(wizard, "Open");
		Dialogs.chooseFile(file, 10000);
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 2 && tree.getRowCount() == 3 && wizard.getTitle().endsWith(" loaded.")));
		OPopupModel opm = model(panel);
		assertEquals("shop.Customer", opm.getClassName());
		assertEquals("id", ((OPopupColumnModel) opm.getPopupColumnModels().get(0)).getSimplePath());
		assertEquals("Customer name", ((OPopupColumnModel) opm.getPopupColumnModels().get(1)).getHeading());
		assertEquals("the saved title and query, not the defaults of a newly added class", "Pick a customer | from shop.Customer c where c.name = 'Ada'",
				Gui.onEdt(() -> ((JTextField) field(panel, "popupTitle")).getText() + " | " + ((JTextField) field(panel, "popupQueryFilter")).getText()));

		Gui.menu(wizard, "Options");
		final Dialog options = Dialogs.waitFor(d -> d instanceof com.veldator.dev.ObjectFormWizard.Options && d.isShowing(), 10000);
		assertNotNull("Options opens", options);
		Dialogs.press(options, "Cancel");
		assertTrue(Gui.waitUntil(() -> !options.isShowing()));

		// a program that reads the saved popup and fetches its rows itself: that popup does not
		// stream, so it opens ready for Find
		OPopupModel read = OPopupModel.readPopupModelFromFile(file.getPath(), server.getAddress(), "MAIN");
		Envelope select = new Envelope();
		select.add(new OMessage(read));
		DSet rows = new DSet();
		Utility.callServer(select, server.getAddress(), rows);
		read.setDSet(rows);
		Dialogs.later(() -> OPopup.popup(read));
		final Dialog popup = Dialogs.waitFor(d -> d instanceof OPopup && d.isShowing(), 20000);
		assertNotNull(popup);
		Gui.waitUntil(() -> Gui.button(popup, "Find").isEnabled());
		String state = Gui.onEdt(() -> "rows " + (Gui.findAll(popup, OTable.class).get(0).getRowCount() > 0) + ", Find " + Gui.button(popup, "Find").isEnabled() + ", Stop " + Gui.button(popup, "Stop").isEnabled());
		Dialogs.press(popup, "Cancel");
		assertEquals("rows true, Find true, Stop false", state);
	}
}
