package galdatia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdatia.copy.paste.photo.R;

/**
 * The screen the app leaves through: a short message and an Exit button that ends it.
 */
public class ExitHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_help);

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
