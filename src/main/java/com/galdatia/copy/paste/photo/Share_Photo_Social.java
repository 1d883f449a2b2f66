/*
 * Shows Global.share_bmp and, when the share button is pressed, writes it as a PNG to share.png in
 * the external cache folder. It then offers an ACTION_SEND intent that carries that file's URI
 * through a chooser. If writing the file fails, a toast is shown and no chooser opens.
 */
package com.galdatia.copy.paste.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows Global.share_bmp and sends it as a PNG to the app the user chooses.
 */
public class Share_Photo_Social extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_social);

		ImageView shareImage = (ImageView) findViewById(R.id.shareImage);
		shareImage.setImageBitmap(Global.share_bmp);

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Every share reuses this one file name, so each share overwrites the previous
					// picture.
					File file = new File(getExternalCacheDir(), "share.png");
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect on the output.
					Global.share_bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					// Closing flushes the file before the chooser's target can read it.
					out.close();

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					startActivity(Intent.createChooser(share, "Share Image"));
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
