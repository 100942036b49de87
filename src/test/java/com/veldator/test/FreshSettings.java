package com.veldator.test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives each test JVM (one per test class, see the pom) user settings of its own: a new folder
 * below the configured test home for user.home and the Java Preferences, so that no test class
 * reads the options file or preferences another one left behind.
 */
public class FreshSettings extends RunListener
{
	@Override
	public void testRunStarted(Description description) throws Exception
	{
		// The configured home is created if it is missing. A uniquely named folder is then made
		// inside it, so each JVM starts with no settings.
		Path home = Files.createTempDirectory(Files.createDirectories(Paths.get(System.getProperty("user.home"))), "home");
		System.setProperty("user.home", home.toString());
		System.setProperty("java.util.prefs.userRoot", home.resolve("prefs").toString());
	}
}
