package com.veldator.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ObjectInputStream that resolves the classes of the stream through a given
 * class loader, such as the remote class loader.
 */
public class OInputStream extends ObjectInputStream {
	private ClassLoader loader = null;

	public OInputStream(InputStream in, ClassLoader loader) throws IOException {
		// super(in) reads the stream header. resolveClass runs only later in readObject, after
		// loader is set.
		super(in);
		this.loader = loader;
	}

	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (loader != null) {
			try {
				// false: the class is loaded without being initialized.
				return Class.forName(desc.getName(), false, loader);
			} catch (ClassNotFoundException e) {
				// primitive types are not found by name; the default resolution knows them
			}
		}
		// Used when the loader is null or does not know the class.
		return super.resolveClass(desc);
	}
}
