package com.veldator.dev.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.Test;

import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.mvc.view.OLabel;
import com.veldator.mvc.view.OTable;
import com.veldator.test.Gui;

public class RMWizardFrameTest
{
	@Test
	public void chosenClassShowsItsNameAndMethods() throws Exception
	{
		File jar = jarOfClasses();
		RMWizardFrame.main(new String[0]);
		Window frame = Gui.waitForWindow(RMWizardFrame.class.getName(), 20000);
		assertNotNull("the RM wizard opens", frame);
		assertEquals("RM Wizard - My project", ((RMWizardFrame) frame).getTitle());
		RMWizardPanel panel = Gui.onEdt(() -> Gui.findAll(frame, RMWizardPanel.class).get(0));
		// The first class path entry is the jar named in the message checked below.
		String initPath = panel.getRmData().getClasspathArray()[0];

		// initData's jar is not in the working directory: the class path scan names it
		assertTrue(Gui.closeMessage(20000).contains(initPath));
		// put a jar of classes on the class path in its place, as the data object allows
		Gui.onEdt(() -> {
			panel.getRmData().removeClasspath(initPath);
			panel.getRmData().addClasspath(jar.getPath());
			return null;
		});

		// The class selection dialog is modal, so the button is clicked later.
		SwingUtilities.invokeLater(() -> Gui.button(frame, "Choose class").doClick());
		Window dialog = Gui.waitForWindow(ClassSelectionDialog.class.getName(), 20000);
		assertNotNull("Choose class opens the class selection dialog", dialog);
		Gui.onEdt(() -> {
			JTree tree = Gui.findAll(dialog, JTree.class).get(0);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			// The first child of the root is the jar's entry, whose classes fill the list.
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
			JList list = Gui.findAll(dialog, JList.class).get(0);
			// The jar holds two classes: Calc and Other.
			assertEquals(2, list.getModel().getSize());
			list.setSelectedIndex(0);
			Gui.button(dialog, "OK").doClick();
			return null;
		});

		// The label shows the chosen class. The second OTable lists its public methods, add first.
		assertEquals("rmtry.Calc", Gui.onEdt(() -> Gui.findAll(frame, OLabel.class).get(0).getText()));
		List<String> methods = Gui.onEdt(() -> {
			OTable table = Gui.findAll(frame, OTable.class).get(1);
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < table.getRowCount(); i++)
				rows.add(String.valueOf(table.getValueAt(i, 0)));
			return rows;
		});
		assertEquals("public int rmtry.Calc.add(int,int)", methods.get(0));
		assertTrue(methods.toString(), methods.contains("public static java.lang.String rmtry.Calc.twice(java.lang.String)"));

		// Kick it!! answers with a message dialog, so the button is clicked later and the message
		// is read and closed.
		SwingUtilities.invokeLater(() -> Gui.button(frame, "Kick it!!").doClick());
		assertEquals("????", Gui.closeMessage(20000));
	}

	/** A jar holding rmtry.Calc and rmtry.Other, laid out as the jar tool does. */
	private static File jarOfClasses() throws Exception
	{
		File dir = Files.createTempDirectory("rmtry").toFile();
		File src = new File(dir, "rmtry");
		src.mkdirs();
		Files.write(new File(src, "Calc.java").toPath(), ("package rmtry; public class Calc {"
				+ " public int add(int a, int b) { return a + b; }"
				+ " public static String twice(String s) { return s + s; } }").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(src, "Other.java").toPath(), "package rmtry; public class Other { }"
				.getBytes(StandardCharsets.UTF_8));
		// Needs a JDK: without one there is no system compiler. With no output directory, the
		// class files land next to their sources.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				new File(src, "Calc.java").getPath(), new File(src, "Other.java").getPath()));
		File jar = new File(dir, "try.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			// A directory entry comes before the class entries, as in jars made by the jar tool.
			out.putNextEntry(new ZipEntry("rmtry/"));
			out.closeEntry();
			for (String name : new String[] { "Calc", "Other" })
			{
				out.putNextEntry(new ZipEntry("rmtry/" + name + ".class"));
				out.write(Files.readAllBytes(new File(src, name + ".class").toPath()));
				out.closeEntry();
			}
		}
		return jar;
	}
}
