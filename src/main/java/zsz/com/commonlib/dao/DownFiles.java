package zsz.com.commonlib.dao;

import java.io.File;

/**
 * File helpers for downloaded files.
 */
public class DownFiles {
	/** Deletes the file at path; true when it was removed. */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
