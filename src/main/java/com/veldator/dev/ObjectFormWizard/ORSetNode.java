/*
 * A serializable TreeObjectAdapter built from a name and class name, with null for both by
 * default; LocalTreeCellRenderer gives it its own icon.
 */
package com.veldator.dev.ObjectFormWizard;

import java.io.Serializable;

public class ORSetNode extends TreeObjectAdapter implements Serializable {
	private static final long serialVersionUID = 2004060211300000L;

	public ORSetNode() {
		this( null, null);
	}

	public ORSetNode( String name, String className ) {
		super( name, className );
	}
}
