/*
 * Declares one abstract method that subclasses implement to return a File for a given album name.
 */
package com.galdatia.copy.paste.photo;

import java.io.File;

abstract class AlbumStorageDirFactory {

	public abstract File getAlbumStorageDir(String albumName);

}
