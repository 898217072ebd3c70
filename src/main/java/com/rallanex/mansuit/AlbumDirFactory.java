/*
 * An abstract choice of the folder that holds an album's photos, given the album's name; each
 * subclass picks a different storage location.
 */
package com.rallanex.mansuit;

import java.io.File;

/** Names the folder where camera photos of an album go. */
public abstract class AlbumDirFactory {

	public abstract File getAlbumDir(String albumName);
}
