/*
 * Lets the user get a picture from the gallery or the camera, puts it in Global.imageBitmap and
 * then opens Add_Text. Both buttons start an activity for a result. The gallery button asks for
 * any image in the media store. The camera button first builds a timestamped JPEG path in the
 * app's album folder and passes it as the capture output. onActivityResult decodes the returned
 * picture, from the content URI for a pick or from the remembered path otherwise, and then starts
 * Add_Text.
 */
package com.galdatia.copy.paste.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.InputStream;

/**
 * Lets the user pick a photo from the gallery or take one with the camera, and opens Add_Text
 * with it as Global.imageBitmap.
 */
public class Gallary_Cemera extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell the two results apart; any code other than
	 * PICK_IMAGE is treated as a camera result.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int TAKE_PHOTO = 2;

	AlbumStorageDirFactory mAlbumStorageDirFactory = new BaseAlbumDirFactory();
	// the file the camera writes its picture to
	String mCurrentPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallary_cemera);

		findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});

		findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File album = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.app_name));
				// Creates the album folder the first time; when it already exists this does
				// nothing and the photo still goes there.
				album.mkdirs();
				// The millisecond timestamp gives each capture its own name, such as
				// IMG_<millis>.jpg, so earlier photos are not overwritten.
				File photo = new File(album, "IMG_" + System.currentTimeMillis() + ".jpg");
				// Kept in a field because the camera result is read back from this file, not from
				// the returned intent.
				mCurrentPhotoPath = photo.getAbsolutePath();
				Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				startActivityForResult(takePicture, TAKE_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns here, so Global.imageBitmap keeps its old value and
		// Add_Text is not opened.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			if (requestCode == PICK_IMAGE) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Global.imageBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				Global.imageBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
			}
		} catch (Exception e) {
			// Any failure to open or decode the picture is only logged, and the screen stays
			// without starting Add_Text.
			e.printStackTrace();
			return;
		}
		startActivity(new Intent(Gallary_Cemera.this, Add_Text.class));
	}
}
