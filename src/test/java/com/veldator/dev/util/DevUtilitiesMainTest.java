package com.veldator.dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.veldator.dev.pojo.OptionsData;

public class DevUtilitiesMainTest
{
	@Test
	public void firstRunCreatesTheOptionsFileNextRunReadsItBack() throws Exception
	{
		File file = new File(DevUtilities.getOptionsDataConfigFileForDev());
		// The file is deleted next, so the test first checks that it lies under user.home.
		assertTrue(file.getPath().startsWith(System.getProperty("user.home")));
		file.delete();

		DevUtilities.main(new String[0]);
		assertTrue("OptionsData.xml is created from the default options file", file.isFile());

		OptionsData first = OptionsData.getOptionsData();
		first.setJdoQueryCurrent("select from written by the first run");
		OptionsData.saveOptions();
		// Clearing the loaded options forces the second run to read them back from the file;
		// assertNotSame shows it did.
		OptionsData.clearOptionsData();

		DevUtilities.main(new String[0]);
		assertNotSame(first, OptionsData.getOptionsData());
		assertEquals("select from written by the first run", OptionsData.getOptionsData().getJdoQueryCurrent());
	}
}
