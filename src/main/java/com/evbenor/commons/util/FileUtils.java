package com.evbenor.commons.util;

import com.evbenor.commons.exception.UnexpectedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Deletes a file or a directory with all its content; a missing file is ignored.
	 */
	public static void forceDelete(File file) {
		// Children go first because a directory must be empty to be deleted; listFiles is null for
		// a plain or missing file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				forceDelete(child);
			}
		}
		file.delete();
	}

	/**
	 * Copies the stream into the file, creating its directories, and closes the stream.
	 */
	public static void copyStream(InputStream input, File file) {
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			// An existing file is overwritten, not appended to.
			OutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
			} finally {
				output.close();
				input.close();
			}
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
	}
}
