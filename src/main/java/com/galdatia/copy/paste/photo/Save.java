package com.galdatia.copy.paste.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown after Add_Text saved the picture: says where it went and leads back to the start screen.
 */
public class Save extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);

		TextView savedPath = (TextView) findViewById(R.id.savedPath);
		savedPath.setText("Image saved in " + new BaseAlbumDirFactory()
				.getAlbumStorageDir(getString(R.string.app_name)));

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent home = new Intent(Save.this, Click_to_Start.class);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
			}
		});
	}
}
