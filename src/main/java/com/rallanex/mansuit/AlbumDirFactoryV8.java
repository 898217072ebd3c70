package com.rallanex.mansuit;

import android.os.Environment;

import java.io.File;

/** API level 8 and above: the album is a folder in the public Pictures directory. */
public class AlbumDirFactoryV8 extends AlbumDirFactory {

	@Override
	public File getAlbumDir(String albumName) {
		// Only the path is built here; nothing creates the folder, so it may not exist yet.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
