package com.veldator.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.tools.ToolProvider;

import org.junit.Test;

import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Gui;
import com.veldator.test.Xtts;

public class RemoteStarterTest
{
	@Test
	public void startsAStaticMethodOfAClassOnlyTheServerHas() throws Exception
	{
		File classes = Files.createTempDirectory("remote").toFile();
		File source = new File(classes, "remotetry/Greeter.java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), ("package remotetry; public class Greeter {"
				+ " public static void greet(String who, String how) {"
				+ " System.setProperty(\"remotetry.greeted\", String.join(\" \", how, who)); } }")
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
		// Only the class file stays in the directory.
		source.delete();
		try
		{
			// The class must not load locally, or the test would not show remote loading.
			Class.forName("remotetry.Greeter");
			fail("the class is on the local class path");
		}
		catch (ClassNotFoundException expected)
		{
		}

		XttsServer server = Xtts.startWithClasses(classes.getPath(), "");
		try
		{
			// The arguments are the address, the class, the method, then its arguments:
			// greet("world", "hello") sets "hello world".
			RemoteStarter.main(new String[] { server.getAddress(), "remotetry.Greeter", "greet", "world", "hello" });
			assertEquals("hello world", System.getProperty("remotetry.greeted"));

			// a class that exists nowhere: the loader's error shows in a message
			Thread start = new Thread(() -> RemoteStarter.main(new String[] { server.getAddress(), "remotetry.Nowhere", "greet" }));
			start.start();
			Window dialog = Gui.waitForWindow(JDialog.class.getName(), 20000);
			assertNotNull("the loader's error shows", dialog);
			String message = Gui.onEdt(() -> {
				String text = String.valueOf(Gui.findAll(dialog, JOptionPane.class).get(0).getMessage());
				dialog.dispose();
				return text;
			});
			// Gives the run time to end once its dialog is gone.
			start.join(5000);
			assertEquals("Remote loading failed for class Cannot remotely load class remotetry.Nowhere", message);
		}
		finally
		{
			server.stop();
		}
	}
}
