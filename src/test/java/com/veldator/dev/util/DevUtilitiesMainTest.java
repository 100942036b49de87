package com.veldator.dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.test.Gui;

public class DevUtilitiesMainTest
{
	@Test
	public void firstRunCreatesTheOptionsFileNextRunReadsItBack() throws Exception
	{
		File file = new File(DevUtilities.getOptionsDataConfigFileForDev());
		assertTrue(file.getPath().startsWith(System.getProperty("user.home")));
		file.delete();

		DevUtilities.main(new String[0]);
		assertTrue("OptionsData.xml is created from the default options file", file.isFile());

		OptionsData first = OptionsData.getOptionsData();
		first.setJdoQueryCurrent("select from written by the first run");
		OptionsData.saveOptions();
		OptionsData.clearOptionsData();

		DevUtilities.main(new String[0]);
		assertNotSame(first, OptionsData.getOptionsData());
		assertEquals("select from written by the first run", OptionsData.getOptionsData().getJdoQueryCurrent());
	}

	@Test
	public void optionsFileThatCannotBeReadGivesWayToTheBundledOne() throws Exception
	{
		File file = new File(DevUtilities.getOptionsDataConfigFileForDev());
		file.delete();
		assertTrue("a folder in the file's place cannot be read as the file", file.mkdirs());
		try
		{
			OptionsData.clearOptionsData();
			Throwable[] failure = new Throwable[1];
			Thread start = new Thread(() -> {
				try { DevUtilities.main(new String[0]); } catch (Throwable t) { failure[0] = t; }
			});
			start.start();
			String message = Gui.closeMessage(10000);
			assertTrue(message, message.contains(file.getPath()));
			start.join(10000);
			assertNull("the settings load on from the bundled copy", failure[0]);
		}
		finally
		{
			file.delete();
		}
	}
}
