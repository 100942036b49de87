package com.veldator.dev.ObjectFormWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.veldator.dev.itgpToolLaunchPad.itgpToolLaunchPad;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.view.OTable;
import com.veldator.test.Dialogs;
import com.veldator.test.Gui;

/**
 * The wizard as the launcher's "Obj Form" button starts it: File Save As, Clear and Open, the
 * "Popup Wizard" button, and Exit with unsaved changes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ObjectFormWizardFileTest
{
	private static Wizard wizard;
	private static WizardPanel panel;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// Reuses the other test's work folder, compiled beans and server. Its tearDown stops that
		// server again below.
		ObjectFormWizardTest.setUp();
		// Only the class folder, not the jar: these tests use shop.Customer alone.
		OptionsData.getOptionsData().setObjClassPaths(new String[] { ObjectFormWizardTest.beanClasses.getPath() });
		OptionsData.getOptionsData().setObjLastServerAddressUsed(ObjectFormWizardTest.server.getAddress());
		// Saved before the launcher starts, so the wizard it opens reads this class path and
		// address.
		OptionsData.saveOptions();
		itgpToolLaunchPad.main(new String[0]);
		Window pad = Gui.waitForWindow(itgpToolLaunchPad.class.getName(), 20000);
		assertNotNull(pad);
		final AbstractButton objForm = Gui.onEdt(() -> Gui.button(pad, "Obj Form"));
		Gui.onEdt(() -> { objForm.doClick(); return null; });
		wizard = (Wizard) Gui.waitForWindow(Wizard.class.getName(), 30000);
		assertNotNull(wizard);
		panel = (WizardPanel) ObjectFormWizardTest.field(wizard, "wizardPanel");
	}

	@AfterClass
	public static void tearDown()
	{
		ObjectFormWizardTest.tearDown();
	}

	@Test
	public void saveClearOpen() throws Exception
	{
		final JTree tree = ObjectFormWizardTest.addClass(panel, "Customer");
		Gui.onEdt(() -> { tree.setSelectionRows(ObjectFormWizardTest.rows(tree, "id", "name", "active")); return null; });
		Dialogs.press(panel, ">");
		final OTable grid = (OTable) ObjectFormWizardTest.field(panel, "grid");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 3));
		// id, name, active: Move Down the first line, then Remove Line the new first one (name)
		ObjectFormWizardTest.selectGridRow(grid, 0);
		Dialogs.press(panel, "Move Down");
		assertTrue(Gui.waitUntil(() -> "name".equals(ObjectFormWizardTest.data(panel).getControls()[0].getSimplePath())));
		ObjectFormWizardTest.selectGridRow(grid, 0);
		Dialogs.press(panel, "Remove Line");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 2));
		// After name is removed the rows are id, active, so row 1 is active and the label goes to
		// it.
		ObjectFormWizardTest.selectGridRow(grid, 1);
		Dialogs.type((JTextField) ObjectFormWizardTest.field(panel, "labelText"), "Active customer");

		File file = new File(ObjectFormWizardTest.work, "CustomerForm.xml");
		Gui.menu(wizard, "Save As");
		// Chosen without an extension; the file checked below is CustomerForm.xml.
		Dialogs.chooseFile(new File(ObjectFormWizardTest.work, "CustomerForm"), 10000);
		assertTrue(Gui.waitUntil(() -> wizard.getTitle().endsWith(" saved.")));
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("class=\"com.veldator.dev.ObjectFormWizard.WizardData\"") && xml.contains("Active customer"));

		Gui.menu(wizard, "Clear");
		Dialogs.press(Dialogs.waitForText("Are you sure?", 10000), "Yes");
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 0 && tree.getRowCount() == 0));
		// Clear also resets the title to the plain wizard name.
		assertEquals("Object Form Wizard", wizard.getTitle());

		Gui.menu(wizard, "Open");
		Dialogs.chooseFile(file, 10000);
		assertTrue(Gui.waitUntil(() -> grid.getRowCount() == 2 && wizard.getTitle().endsWith(" loaded.")));
		WizardData data = ObjectFormWizardTest.data(panel);
		assertEquals("Customer", data.getFormName());
		assertEquals("shop.Customer", data.getOSets()[0].getClassName());
		assertEquals("id", data.getControls()[0].getSimplePath());
		assertEquals("active", data.getControls()[1].getSimplePath());
		assertEquals("Active customer", data.getControls()[1].getLabelText());
		assertEquals("Customer", Gui.onEdt(() -> ObjectFormWizardTest.nodeName(tree, 0)));
	}

	/**
	 * The "z" keeps this test last under NAME_ASCENDING, because its Exit disposes the shared
	 * wizard.
	 */
	@Test
	public void zPopupWizardButtonAndExit() throws Exception
	{
		Dialogs.press(panel, "Popup Wizard");
		Window popup = Gui.waitForWindow(com.veldator.dev.ObjectPopupWizard.Wizard.class.getName(), 20000);
		assertNotNull("Popup Wizard opens the Object Popup Wizard", popup);
		// Closed here because nothing else closes it between tests.
		Gui.onEdt(() -> { popup.dispose(); return null; });

		// An unsaved change, so that Exit asks for confirmation.
		Dialogs.type((JTextField) ObjectFormWizardTest.field(panel, "formName"), "Changed");
		Gui.menu(wizard, "Exit");
		Dialogs.press(Dialogs.waitForText("Are you sure?", 10000), "No");
		// Gives the No time to take effect; an isShowing wait would pass at once, before anything
		// happened.
		Thread.sleep(300);
		assertTrue("No keeps the wizard open", wizard.isShowing());
		Gui.menu(wizard, "Exit");
		Dialogs.press(Dialogs.waitForText("Are you sure?", 10000), "Yes");
		assertTrue(Gui.waitUntil(() -> !wizard.isShowing()));
		// Exit disposes the frame, not just hides it.
		assertFalse(wizard.isDisplayable());
	}
}
