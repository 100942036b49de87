package com.veldator.dev.itgpFormWizard;

import java.awt.Window;

/**
 * This class is responsible for generation of edit form code for the 
 * Eclipse IDE.
 * 
 * 
 */
public class EclipseFormGenerator extends CommonFormGenerator {

    /**
     * Passes the wizard data and owner window to the shared generator.
     */
    public EclipseFormGenerator(itgpFormWizardData data, Window owner) {
        super(data, owner);
    }
    
    /**
     * Validates user data and if data is fine, generates source file
     * with values corresponding to user selection.
     * 
     * @return true if error happened during code generation process.
     * @throws Exception if unexpected error occured during code generation process.
     */
    public boolean GenerateCode() throws Exception {
        // Properties must be loaded before validation, since the later steps use them.
        LoadProperties();
        
        // Do validation.
        boolean error = Validate(IDE_ECLIPSE);        
        
        // Each step runs only if the previous one reported no error, so Java code is never
        // generated after a failed validation or properties step.
        if (!error) {
            
            // The properties file is written before the Java source.
            error = generateProperties();
            
            if (!error) {
                // Generate code.
                error = generateJava(IDE_ECLIPSE);
            }
        }

        return error;
    }

}
