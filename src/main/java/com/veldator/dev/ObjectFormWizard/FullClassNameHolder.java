package com.veldator.dev.ObjectFormWizard;

/**
 * Holds a full class name and gives access to its simple and package parts.
 */

public class FullClassNameHolder { 
	
	String fullName = "";
	
	public FullClassNameHolder( String fullName ) {
		// Array names are rewritten before storing, so getFullName returns the readable form, for
		// example "com.a.B[]".
		if( fullName != null ) fullName = formatArray(fullName);
		this.fullName = fullName;
	}

	/**
	 * return the classname without the package part
	 * @return String 
	 */
	public String toString() { 
		return getSimpleName();
	}
	
	/** returns the actual class name, without package */
	public String getSimpleName() { 
		// Empty or null names give "" instead of failing in lastIndexOf.
		if( fullName == null || fullName.length() == 0 ) return "";
		int lastDot = fullName.lastIndexOf('.'); 
		// With no dot lastDot is -1, so the whole name is returned.
		return fullName.substring( lastDot + 1, fullName.length());
	}
	
	/** returns the package name of the class */
	public String getParentName() {
		if( fullName == null || fullName.length() == 0 ) return "";
		int lastDot = fullName.lastIndexOf('.');
		if( lastDot < 0 ) return ""; /** no package */
		return fullName.substring( 0, lastDot );
	}
	
	/**
	 * Get the actual full class name with the package included
	 * @return String 
	 */
	public String getFullName() {
		return fullName;
	}
	
	public boolean equals( Object o ) {
		if( o != null && o instanceof FullClassNameHolder ) {
			// Throws NullPointerException when this holder was built with a null name. hashCode is
			// not overridden, so equal holders can hash differently.
			if( fullName.equals( ( ( FullClassNameHolder ) o ).fullName ) == true ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get the name of the array
	 * 
	 * formatArray("[Lcom.veldator.pojo.TestObject;") will return com.veldator.pojo.TestObject[]
	 * @param fullName String 
	 * @return String 
	 */
	public String formatArray( String fullName ) {
		// is it an array
		if( fullName.startsWith("[L") == false) {
			// it's not an array as we know them
			return fullName;
		}
		
		int count = 0;
		// Each "[L" prefix adds one "[]" suffix, and one trailing ";" is removed per round.
		while( fullName.startsWith("[L")) {
			// get which entry
			fullName = fullName.substring(2);
			
			// remove the trailing ";"
			if( fullName.endsWith(";")) fullName = fullName.substring(0, fullName.length() -1);
			
			// add the array information
			count++;
		}
		
		for( int i = 0; i < count; i++ ) {
			fullName += "[]";
		}
		return fullName;
	}
}
