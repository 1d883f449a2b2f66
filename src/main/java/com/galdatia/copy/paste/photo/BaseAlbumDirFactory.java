package com.galdatia.copy.paste.photo;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders under DCIM on the external storage.
 */
final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory() + "/DCIM/" + albumName);
	}
}
