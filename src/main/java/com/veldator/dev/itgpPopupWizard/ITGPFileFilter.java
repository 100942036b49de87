package com.veldator.dev.itgpPopupWizard;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files having one of the added extensions.
 * Extensions are compared in lower case, so "xml" also accepts ".XML".
 */
public class ITGPFileFilter extends FileFilter {

	/**
	 * A LinkedHashSet drops duplicate extensions and keeps the order they were added in, which
	 * getDescription lists.
	 */
	private Set extensions = new LinkedHashSet();
	private String description = "";

	public ITGPFileFilter() {
	}

	/**
	 * Adds an extension without the dot, for example "xml".
	 */
	public void addExtension(String extension) {
		// Stored lower-cased to match the lower-casing in accept. A null extension throws.
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories always pass so the chooser can still browse into them.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 rejects names like ".xml" that have nothing before the dot, and the end check
		// rejects a trailing dot. "a.tar.XML" matches "xml".
		return i > 0 && i < name.length() - 1 && extensions.contains(name.substring(i + 1).toLowerCase());
	}

	/**
	 * The given text followed by the extensions, for example "xml files (*.xml)".
	 */
	public String getDescription() {
		// With no extensions the text is returned without an empty "()".
		if (extensions.isEmpty()) {
			return description;
		}
		StringBuffer sb = new StringBuffer(description).append(" (");
		for (Iterator it = extensions.iterator(); it.hasNext();) {
			sb.append("*.").append(it.next());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.append(")").toString();
	}
}
