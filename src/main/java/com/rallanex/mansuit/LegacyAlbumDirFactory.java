/*
 * Places an album as a subfolder of DCIM at the root of external storage.
 */
package com.rallanex.mansuit;

import android.os.Environment;

import java.io.File;

/** Below API level 8: the album is a folder in external storage's DCIM folder. */
public class LegacyAlbumDirFactory extends AlbumDirFactory {

	@Override
	public File getAlbumDir(String albumName) {
		// Only the path is built here; the DCIM and album folders are not created.
		return new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), albumName);
	}
}
