package com.veldator.dev.itgpToolLaunchPad;

import static org.junit.Assert.assertNotNull;

import java.awt.Window;

import javax.swing.AbstractButton;

import org.junit.Test;

import com.veldator.test.Gui;

public class LaunchPadTest
{
	@Test
	public void eachButtonOpensItsTool() throws Exception
	{
		itgpToolLaunchPad.main(new String[0]);
		final Window pad = Gui.waitForWindow(itgpToolLaunchPad.class.getName(), 20000);
		assertNotNull("the Wizard Pad window opens", pad);

		// Each button label, with the class of the window it should open.
		String[][] tools = {
				{ "TableView", "com.veldator.dev.itgpTableView.itgpTableView" },
				{ "Rel Form", "com.veldator.dev.itgpFormWizard.itgpFormWizard" },
				{ "Rel Popup", "com.veldator.dev.itgpPopupWizard.itgpPopupWizard" },
				{ "Obj Form", "com.veldator.dev.ObjectFormWizard.Wizard" },
				{ "Obj Popup", "com.veldator.dev.ObjectPopupWizard.Wizard" } };
		for (final String[] tool : tools)
		{
			final AbstractButton button = Gui.onEdt(() -> Gui.button(pad, tool[0]));
			assertNotNull("button " + tool[0], button);
			Gui.onEdt(() -> { button.doClick(); return null; });
			// Every tool gets 30 seconds to open.
			Window opened = Gui.waitForWindow(tool[1], 30000);
			assertNotNull(tool[0] + " opens " + tool[1], opened);
			// Disposed before the next click, so only the newly opened window matches the next
			// class name.
			Gui.onEdt(() -> { opened.dispose(); return null; });
		}
	}
}
