/*
 * Generates Eclipse form code: it loads properties, then validates and generates properties and
 * Java in turn, each step running only if the previous one returned false.
 */
package com.veldator.dev.ObjectFormWizard;

import java.awt.Window;

public class EclipseFormGenerator extends CommonFormGenerator
{
	
	public EclipseFormGenerator(WizardData wizardData, Window ownerWindow)
	{
		super(wizardData, ownerWindow);
	}

	public boolean GenerateCode() throws Exception
	{
		LoadProperties();
		boolean error = Validate(IDE_ECLIPSE);
		if (!error)
			error =  generateProperties();
		if (!error)
			error =  generateJava(IDE_ECLIPSE);
		return error;
	}

}
