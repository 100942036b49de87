package com.veldator.dev.editors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.swtdesigner.api.cmt.CmtPropertyState;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.view.OTable;
import com.veldator.mvc.view.OTextField;
import com.veldator.test.Gui;

import java.awt.Component;
import java.beans.Beans;
import java.beans.PropertyEditor;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.explorer.propertysheet.editors.XMLPropertyEditor;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Does the form designer's part for the property editors: a designed DPanel holding an OTable
 * (and an OTextField) is the live component; each editor gets its value through
 * java.beans.PropertyEditor, shows its custom editor in a dialog, writes Java code and the .form
 * XML, and a fresh editor reads that XML back.
 */
public class EditorsHostTest
{
	/** The class the designed form's object set holds. */
	public static class Customer
	{
		private String name;
		private String city;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
	}

	static JFrame designer;
	static DPanel form;
	static OTable table;
	static OTextField field;

	@BeforeClass
	public static void designForm() throws Exception
	{
		Beans.setDesignTime(true);
		Gui.onEdt(() -> {
			form = new DPanel();
			form.setOSets(new OSet[] { new OSet("customers", Customer.class, null, false, false, false, true, 2) });
			table = new OTable();
			table.setModel(new OTableModel("customers", false, new OTableColumn[] {
				new OTableColumn("name", "Name", 120, SwingConstants.LEFT, true, true) }, null, null, null));
			form.add(table);
			field = new OTextField();
			field.setOSetName("customers");
			form.add(field);
			// The designer shows the form being designed in its own window.
			designer = new JFrame("Form designer");
			designer.getContentPane().add(form);
			designer.pack();
			designer.setVisible(true);
			return null;
		});
	}

	/** The designer's CMT state: the live component being edited. */
	static CmtPropertyState liveState(Component live)
	{
		return () -> () -> live;
	}

	/** Shows the custom editor in a dialog as the designer does and returns it shown. */
	static JDialog showCustomEditor(PropertyEditor editor) throws Exception
	{
		return Gui.onEdt(() -> {
			JDialog d = new JDialog(designer, "Custom editor", false);
			d.getContentPane().add(editor.getCustomEditor());
			d.pack();
			d.setVisible(true);
			return d;
		});
	}

	/** Clicks the custom editor's button or check box as the user does. */
	static void click(JDialog d, String text) throws Exception
	{
		Gui.onEdt(() -> { Gui.button(d, text).doClick(); return null; });
	}

	/** How many entries the custom editor's list shows. */
	static int listedEntries(JDialog d) throws Exception
	{
		return Gui.onEdt(() -> Gui.findAll(d, JList.class).get(0).getModel().getSize());
	}

	/** Writes the editor's value as the .form file's text and reads it into a fresh editor. */
	static void formXmlRoundTrip(XMLPropertyEditor from, XMLPropertyEditor to) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().newDocument();
		doc.appendChild(from.storeToXML(doc));
		StringWriter text = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(text));
		Document read = f.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())));
		to.readFromXML(read.getDocumentElement());
	}

	@Test
	public void oSetsEditorCycle() throws Exception
	{
		OSetsPropertyEditor editor = new OSetsPropertyEditor();
		editor.setPropertyState(liveState(form));
		OSet orders = new OSet("orders", String[][].class, "MAIN", true, false, true, false, 3,
			com.veldator.transport.OMessage.INCLUDE, new String[] { "id", "total" });
		editor.setValue(new OSet[] { form.getOSets()[0], orders });
		assertEquals("[customers, orders]", editor.getAsText());

		JDialog d = showCustomEditor(editor);
		assertTrue(d.isShowing());
		assertEquals(2, listedEntries(d));
		click(d, "Delete enabled");
		Gui.onEdt(() -> { d.dispose(); return null; });

		assertEquals("new OSet[]{new OSet(\"customers\", " + Customer.class.getName() + ".class, null, false, false, false, false, 2), "
			+ "new OSet(\"orders\", java.lang.String[][].class, null, true, false, true, false, 3, "
			+ "com.veldator.transport.OMessage.INCLUDE, new String[]{\"id\", \"total\"})}",
			editor.getJavaInitializationString());

		OSetsPropertyEditor read = new OSetsPropertyEditor();
		formXmlRoundTrip(editor, read);
		OSet[] back = (OSet[]) read.getValue();
		assertEquals(editor.getJavaInitializationString(), read.getJavaInitializationString());
		assertEquals("MAIN", back[1].getServerConnection());
		assertArrayEquals(new String[] { "id", "total" }, back[1].getPropertyNames());
	}

	@Test
	public void panelsABeanToolBuildsWithoutAnEditorStartEmpty() throws Exception
	{
		assertEquals(0, (int) Gui.onEdt(() -> Gui.findAll(new OSetsPanel(), JList.class).get(0).getModel().getSize()));
		assertEquals(0, (int) Gui.onEdt(() -> Gui.findAll(new OTableModelPanel(), JList.class).get(0).getModel().getSize()));
	}

	@Test
	public void oTableModelEditorCycle() throws Exception
	{
		OTableModelPropertyEditor editor = new OTableModelPropertyEditor();
		editor.setPropertyState(liveState(table));
		OTableModel model = new OTableModel("customers", true, new OTableColumn[] {
			new OTableColumn("name", "Name \"full\"", 150, SwingConstants.LEFT, true, true),
			new OTableColumn("city", "City", 90, SwingConstants.CENTER, false, true) },
			new String[] { null, "new com.veldator.mvc.ToNumber()" }, new String[2], new String[2]);
		editor.setValue(model);
		assertEquals("[Name \"full\", City]", editor.getAsText());

		JDialog d = showCustomEditor(editor);
		assertTrue(d.isShowing());
		assertEquals(2, listedEntries(d));
		click(d, "Different Object Each Line");
		Gui.onEdt(() -> { d.dispose(); return null; });

		String code = editor.getJavaInitializationString();
		assertTrue(code, code.startsWith("new OTableModel(\"customers\", false, new OTableColumn[]{"
			+ "new OTableColumn(\"name\", \"Name \\\"full\\\"\", 150, javax.swing.SwingConstants.LEFT, true, true, null, null, null),"));

		OTableModelPropertyEditor read = new OTableModelPropertyEditor();
		formXmlRoundTrip(editor, read);
		assertEquals(code, read.getJavaInitializationString());
	}

	@Test
	public void simplePathEditorCycle() throws Exception
	{
		SimplePathPropertyEditor editor = new SimplePathPropertyEditor();
		editor.setPropertyState(liveState(field));
		editor.setValue("city");

		// The live OTextField's object set gives the class whose properties the panel offers.
		JDialog d = showCustomEditor(editor);
		assertTrue(d.isShowing());
		boolean classShown = Gui.onEdt(() -> {
			for (JTextField t : Gui.findAll(d, JTextField.class))
				if (Customer.class.getName().equals(t.getText()))
					return true;
			return false;
		});
		Gui.onEdt(() -> {
			JTree tree = Gui.findAll(d, JTree.class).get(0);
			for (int row = 0; row < tree.getRowCount(); row++)
				if (tree.getPathForRow(row).getLastPathComponent().toString().contains(">name<"))
					tree.setSelectionRow(row);
			d.dispose();
			return null;
		});
		assertTrue(classShown);

		assertEquals("\"name\"", editor.getJavaInitializationString());
	}

	@Test
	public void oSetNameEditorCycle() throws Exception
	{
		OSetNamePropertyEditor editor = new OSetNamePropertyEditor();
		editor.setPropertyState(liveState(table));
		assertArrayEquals(new String[] { "customers" }, editor.getTags());
		editor.setAsText("customers");
		assertEquals("customers", editor.getValue());
		assertEquals("\"customers\"", editor.getJavaInitializationString());
		// a name the design does not hold clears the value: no object set, not one named "null"
		editor.setAsText("orders");
		assertEquals("null", editor.getJavaInitializationString());
	}

	@Test
	public void caseEditorCycle() throws Exception
	{
		CasePropertyEditor editor = new CasePropertyEditor();
		editor.setValue(Byte.valueOf((byte) 0));
		assertArrayEquals(new String[] { "Unassigned", "Uppercase", "Lowercase" }, editor.getTags());
		editor.setAsText("Lowercase");
		assertEquals(Byte.valueOf((byte) Character.LOWERCASE_LETTER), editor.getValue());
		assertEquals("Character.LOWERCASE_LETTER", editor.getJavaInitializationString());
	}
}
