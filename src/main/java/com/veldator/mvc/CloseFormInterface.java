package com.veldator.mvc;

/**
 * A form that can end the virtual machine when it is closed.
 */
public interface CloseFormInterface {
	/**
	 * Returns whether closing the form exits the virtual machine.
	 */
	boolean isExitVM();

	/**
	 * Sets whether closing the form exits the virtual machine.
	 */
	void setExitVM(boolean exitVM);

}
