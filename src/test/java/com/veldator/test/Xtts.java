package com.veldator.test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.veldator.stubs.xtts.XttsServer;

/**
 * Starts the XTTS stand-in in-process on a free loopback port over a named in-memory H2
 * database filled by the given SQL script.
 */
public final class Xtts
{
	private static int databases;

	private Xtts()
	{
	}

	public static XttsServer start(String sqlScript, String... connectionNames) throws Exception
	{
		return startWithClasses(null, sqlScript, connectionNames);
	}

	/** As start, also serving the RemoteLoader's requests from the given class folder or jar. */
	public static XttsServer startWithClasses(String classesPath, String sqlScript, String... connectionNames)
			throws Exception
	{
		// The server takes the script as a path, so it is written to a temporary file that is
		// deleted when the JVM exits.
		File script = File.createTempFile("xtts", ".sql");
		script.deleteOnExit();
		Files.write(script.toPath(), sqlScript.getBytes(StandardCharsets.UTF_8));
		// With no connection names, the server gets a single connection MAIN.
		String[] names = connectionNames.length == 0 ? new String[] { "MAIN" } : connectionNames;
		// A counter plus nanoTime makes every in-memory database name new, so no two servers in
		// one JVM share data.
		XttsServer server = new XttsServer(0, "jdbc:h2:mem:test" + (++databases) + System.nanoTime(), "sa", "", names,
				script.getPath(), classesPath);
		server.start();
		return server;
	}
}
