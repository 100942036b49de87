package com.veldator.ws.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.view.RCheckBox;
import com.veldator.mvc.view.RComboBox;
import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextArea;
import com.veldator.mvc.view.RTextField;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Gui;
import com.veldator.test.SoapEndpoint;
import com.veldator.test.Xtts;
import com.veldator.ws.StubClientDescriptor;

/**
 * The "Customizer Test" frame of itgpWSCustomizer.main, pointed at the in-process XTTS stand-in,
 * with a loopback SOAP service whose WSDL the descriptors are made from.
 */
public class itgpWSCustomizerTest
{
	/**
	 * This is the signature the bean reports for SoapEndpoint's add operation.
	 */
	private static final String SIGNATURE = "CalculatorService:CalculatorPort: int add(int a, int b)";
	private XttsServer xtts;
	private SoapEndpoint endpoint;
	private JFrame frame;
	private itgpWSCustomizer customizer;
	private itgpWS ws;
	private JTabbedPane tabs;

	@Before
	public void setUp() throws Exception
	{
		// The empty script gives each test an empty database of its own, so the directory holds
		// only the descriptors that test creates.
		xtts = Xtts.start("");
		endpoint = new SoapEndpoint();
	}

	@After
	public void tearDown() throws Exception
	{
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		endpoint.stop();
		xtts.stop();
	}

	/** As main does, with the bean's package and descriptor name set beforehand. */
	private void openCustomizer(String packageName, String descriptorName) throws Exception
	{
		// Tab 0 holds the Directory button, tab 1 the source code and tab 2 the descriptor
		// generator, as the tests use them.
		Gui.onEdt(() -> {
			DPanel itgpPanel1 = new DPanel();
			itgpPanel1.setServerAddress(xtts.getAddress());
			customizer = new itgpWSCustomizer();
			ws = new itgpWS();
			// Because the bean starts hidden, the Hide Descriptor check box starts checked, which
			// the hide test relies on.
			ws.setHidden(true);
			ws.setXttStubPackageName(packageName);
			ws.setXttDescriptorName(descriptorName);
			itgpPanel1.add(customizer, BorderLayout.CENTER);
			itgpPanel1.add(ws, BorderLayout.SOUTH);
			frame = new JFrame("Customizer Test");
			frame.getContentPane().add(itgpPanel1);
			frame.pack();
			customizer.setObject(ws);
			frame.setVisible(true);
			tabs = Gui.findAll(customizer, JTabbedPane.class).get(0);
			return null;
		});
	}

	/** The descriptor made on the server as the Generate button makes it. */
	private void createDescriptor(String name, String packageName) throws Exception
	{
		createDescriptor(name, packageName, endpoint.getWsdlAddress());
	}

	/**
	 * The names are sent as the server-side generator reads them. An empty error log means the
	 * client classes were made; otherwise the assert shows the log.
	 */
	private void createDescriptor(String name, String packageName, String wsdl) throws Exception
	{
		Properties p = new Properties();
		p.setProperty("WSDL", wsdl);
		p.setProperty("WSDL_NAME", name);
		p.setProperty("WSDL_DESCRIPTION", "adds");
		p.setProperty("-p", packageName);
		RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.XTTGenerateWSClient", "createClientClasses");
		rm.addParam(p.getClass(), p);
		assertEquals("", ((StubClientDescriptor) rm.call(xtts.getAddress())).getErrorLog());
	}

	private static RTextField field(Container root, String column)
	{
		for (RTextField f : Gui.findAll(root, RTextField.class))
			if (column.equals(f.getColumnName()))
				return f;
		return null;
	}

	private static <T> T waitFor(Callable<T> value, java.util.function.Predicate<T> done) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		// The value is read once before the loop and the last value is returned on timeout,
		// without failing. The caller's assert then reports it.
		T v = Gui.onEdt(value);
		while (!done.test(v) && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
			v = Gui.onEdt(value);
		}
		return v;
	}

	/** Clicks the button (later, since it opens a modal popup) and returns the popup. */
	private static Window clickForWindow(Container root, String buttonText, String windowClass) throws Exception
	{
		// The click runs later because the popup is modal. A missing button throws on the event
		// thread, and the wait then fails after 10 seconds.
		SwingUtilities.invokeLater(() -> Gui.button(root, buttonText).doClick());
		Window w = Gui.waitForWindow(windowClass, 10000);
		assertNotNull(windowClass + " after " + buttonText, w);
		return w;
	}

	private static void click(Container root, String buttonText) throws Exception
	{
		// This click is synchronous, so it suits only buttons that open no modal dialog.
		Gui.onEdt(() -> {
			Gui.button(root, buttonText).doClick();
			return null;
		});
	}

	@Test
	public void createdDescriptorIsInDirectoryAndItsOperationSetsTheBean() throws Exception
	{
		openCustomizer("AirFareQuote1", null);
		itgpWSDescriptorGenerator generator = Gui.findAll(customizer, itgpWSDescriptorGenerator.class).get(0);
		RTextField wsdl = field(generator, "WSDL");
		RTextField name = field(generator, "NAME");
		Gui.onEdt(() -> {
			tabs.setSelectedIndex(2);
			return wsdl.requestFocusInWindow();
		});
		// The WSDL field must own the focus before its text is set. Moving the focus to NAME then
		// fires the focus-lost that fetches the suggested name.
		waitFor(() -> wsdl.isFocusOwner(), f -> f);
		// leaving the WSDL field asks the server for the suggested name
		Gui.onEdt(() -> {
			wsdl.setText(endpoint.getWsdlAddress());
			return name.requestFocusInWindow();
		});
		assertEquals("CalculatorService", waitFor(() -> name.getText(), t -> t.length() > 0));

		RTextArea result = Gui.findAll(generator, RTextArea.class).get(0);
		click(generator, "Generate");
		// The result area shows text starting with Generating while the server works. The wait
		// ends at the first other text.
		String text = waitFor(() -> result.getText(), t -> !t.startsWith("Generating"));
		assertTrue(text, text.startsWith("Web Service descriptor successfully generated:"));
		assertTrue(text, text.contains("Package Name: com.example.calc"));

		Gui.onEdt(() -> {
			tabs.setSelectedIndex(0);
			return null;
		});
		Window popup = clickForWindow(customizer, "Directory", "com.veldator.mvc.RPopup");
		// There is a single row because this test's fresh database holds only the descriptor
		// generated above.
		assertEquals(1, (int) Gui.onEdt(() -> Gui.findAll(popup, RTable.class).get(0).getRowCount()));
		click(popup, "OK");
		// The bean is filled only after OK has returned, so its properties are read once the
		// operation name is set.
		waitFor(() -> ws.getXttOperationName(), o -> o != null);
		assertEquals("com.example.calc", ws.getXttStubPackageName());
		assertEquals("CalculatorService", ws.getXttDescriptorName());
		assertEquals("CalculatorService", ws.getXttServiceName());
		assertEquals("CalculatorPort", ws.getXttPortName());
		assertEquals("add", ws.getXttOperationName());
		assertEquals(SIGNATURE, ws.getXttOperationSignature());
		assertEquals("add(a, b)", Gui.onEdt(() -> Gui.findAll(customizer, RComboBox.class).get(0).getSelectedItem()));
		assertEquals("int", Gui.onEdt(() -> field(customizer, "RETURN_CLASS").getText()));
	}

	@Test
	public void sourceCodeTabShowsCallForChosenOperationAndCopyPutsItOnClipboard() throws Exception
	{
		createDescriptor("Calc", "calc");
		openCustomizer("calc", "Calc");
		// The descriptor already exists on the server, so the signature is there as soon as the
		// customizer opens.
		assertEquals(SIGNATURE, ws.getXttOperationSignature());

		Gui.onEdt(() -> {
			tabs.setSelectedIndex(1);
			return null;
		});
		RTextArea source = Gui.findAll((Container) tabs.getComponentAt(1), RTextArea.class).get(0);
		String code = Gui.onEdt(() -> source.getText());
		assertTrue(code, code.contains("parameters[1] = new Integer( <<int>> ); // b {int}"));
		assertTrue(code, code.contains("int retVal =  ((Integer) wsInstance.callWebService(parameters)).intValue();"));
		click(customizer, "Copy");
		// This reads the system clipboard, so the test needs a display that has one.
		assertEquals(code, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	/** An operation whose result type holds a field of its own type. */
	@Test
	public void sourceCodeTabDissectsASelfReferencingResultTypeOnce() throws Exception
	{
		Path wsdl = Files.createTempFile("node", ".wsdl");
		// The return type becomes Node, whose field next is a Node again. Both replaced pieces
		// must match SoapEndpoint.wsdl exactly, or the plain WSDL is used.
		Files.write(wsdl, endpoint.wsdl().replace("name=\"return\" type=\"xsd:int\"", "name=\"return\" type=\"tns:Node\"")
				.replace("</xsd:schema>", "<xsd:complexType name=\"Node\"><xsd:sequence><xsd:element name=\"value\" type=\"xsd:int\"/>"
						+ "<xsd:element name=\"next\" type=\"tns:Node\"/></xsd:sequence></xsd:complexType></xsd:schema>").getBytes("UTF-8"));
		createDescriptor("Calc", "calc", wsdl.toString());
		openCustomizer("calc", "Calc");
		Gui.onEdt(() -> {
			tabs.setSelectedIndex(1);
			return null;
		});
		RTextArea source = Gui.findAll((Container) tabs.getComponentAt(1), RTextArea.class).get(0);
		String code = Gui.onEdt(() -> source.getText());
		// Both fields of Node appear, together with the closing placeholder, so the recursion
		// through next ended.
		assertTrue(code, code.contains("int value = retVal.getInt(\"value\");")
				&& code.contains("XTTBean next = (XTTBean) retVal.get(\"next\");") && code.contains("Insert your code here"));
	}

	@Test
	public void hideDescriptorHidesTheBeanAndRemoveTakesItOutOfTheDirectory() throws Exception
	{
		createDescriptor("Calc", "calc");
		// A second descriptor remains in the directory after Calc is removed.
		createDescriptor("Calc2", "calc2");
		openCustomizer("calc", "Calc");
		RCheckBox hide = Gui.findAll(customizer, RCheckBox.class).stream().filter(c -> c.getText().equals("Hide Descriptor")).findFirst().get();
		assertTrue(Gui.onEdt(() -> hide.isSelected()));
		Gui.onEdt(() -> {
			hide.doClick();
			return null;
		});
		// The click ran on the event thread and has finished, so the bean already shows the
		// change.
		assertFalse(ws.isHidden());

		Window popup = clickForWindow(customizer, "Remove Descriptor", "com.veldator.mvc.RPopup");
		click(popup, "OK");
		String message = Gui.closeMessage(10000);
		assertTrue(message, message.contains("Calc") && message.contains("removed"));
		// After the removal, the NAME field and the source area are both empty, which gives "|".
		// The tab goes back to 0 for the Directory button.
		assertEquals("the removed descriptor is gone from both tabs", "|", Gui.onEdt(() -> {
			tabs.setSelectedIndex(1);
			String shown = field(customizer, "NAME").getText() + "|" + Gui.findAll((Container) tabs.getComponentAt(1), RTextArea.class).get(0).getText();
			tabs.setSelectedIndex(0);
			return shown;
		}));

		Window directory = clickForWindow(customizer, "Directory", "com.veldator.mvc.RPopup");
		assertEquals(1, (int) Gui.onEdt(() -> Gui.findAll(directory, RTable.class).get(0).getRowCount()));
		click(directory, "OK");
		// Choosing the only remaining row loads Calc2 into the customizer.
		assertEquals("Calc2", waitFor(() -> field(customizer, "NAME").getText(), t -> t.equals("Calc2")));
	}

	@Test
	public void generateWithUnreadableWsdlShowsTheErrorText() throws Exception
	{
		openCustomizer("calc", "Calc");
		itgpWSDescriptorGenerator generator = Gui.findAll(customizer, itgpWSDescriptorGenerator.class).get(0);
		RTextArea result = Gui.findAll(generator, RTextArea.class).get(0);
		Gui.onEdt(() -> {
			tabs.setSelectedIndex(2);
			// The server has no /missing context, so it answers 404. setText moves no focus, so no
			// suggested name replaces Missing.
			field(generator, "WSDL").setText(endpoint.getAddress().replace("/calc", "/missing?wsdl"));
			field(generator, "NAME").setText("Missing");
			Gui.button(generator, "Generate").doClick();
			return null;
		});
		String text = waitFor(() -> result.getText(), t -> !t.startsWith("Generating"));
		assertTrue(text, text.startsWith("The following errors occurred during the generation process:"));
		assertTrue(text, text.contains("/missing"));
	}
}
