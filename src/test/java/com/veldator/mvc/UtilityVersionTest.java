package com.veldator.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilityVersionTest
{
	@Test
	public void versionArgumentsPrintTheVersionsOthersTheUsage() throws Exception
	{
		// the product version is the build's version, shipped in version.properties
		assertTrue(Utility.VERSION_TEXT, Utility.VERSION_TEXT.matches("\\d+(\\.\\d+)*"));
		String client = Utility.getVersion();

		// Each run gets its own JVM. The next argument is the number of lines read.
		assertEquals("Version " + client, output(start("-version"), 1));
		// The build text is appended to the client version with no separator.
		assertEquals("Product Version: " + Utility.VERSION_TEXT + "\nClient Version: " + client
				+ Utility.getVersionBuild(), output(start("-fullversion"), 2));
		// with no argument the usage line is printed before the version dialog, which keeps it running
		Process usage = start();
		try
		{
			assertEquals("Usage: java com.veldator.mvc.Utility [-fullversion | -version]", output(usage, 1));
		}
		finally
		{
			usage.destroy();
		}
	}

	/** Runs Utility.main in a JVM of its own, since it ends with System.exit. */
	private static Process start(String... args) throws Exception
	{
		// The child gets the same class path, home and preferences root, so it sees the same
		// options and preferences as this JVM.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"),
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
				Utility.class.getName()));
		command.addAll(Arrays.asList(args));
		// Standard error is discarded, so a full pipe cannot block the child.
		return new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	/** The first lines the process prints. */
	private static String output(Process process, int lines) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lines; i++)
			b.append(i > 0 ? "\n" : "").append(in.readLine());
		return b.toString();
	}
}
