// Stand-in for the FBReader-style engine's file: a book file on the device by its path.
package com.miverel.reader.zlibrary.core.filesystem;

import java.io.File;

public class LocalFile {
	private final File file;

	public LocalFile(String path) {
		file = new File(path);
	}

	public String getPath() {
		return file.getPath();
	}

	public String getName() {
		return file.getName();
	}

	/** The folder that holds the file, or null when the path has none. */
	public String getParent() {
		return file.getParent();
	}

	public boolean exists() {
		return file.isFile();
	}
}
