package com.galdatia.copy.paste.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared by the screens: ad unit ids, the promo feed URLs, the seventh feed entry that
 * stands in for this app's own row, and the picture handed from screen to screen.
 */
public class Global {

	// The ads stand-in ignores these ids.
	public static String interstial = "interstitial";
	public static String banner1 = "banner";

	// The promo feeds; by default the feed stand-in in stubs/feed served on this machine.
	public static String TicktostartURL = "http://127.0.0.1:8765/ticktostart.xml";
	public static String GIFT_URL = "http://127.0.0.1:8765/gift.xml";

	public static String appspackage, appslink, appsname, appsicon;

	public static Bitmap imageBitmap, share_bmp;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
