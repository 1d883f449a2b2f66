/*
 * Holds three public static Bitmap fields that any code can read or replace.
 */
package com.galdatia.copy.paste.photo;

import android.graphics.Bitmap;

public class CommanUtil {
	public static Bitmap bitErase;
	public static Bitmap img_cut = null;
	public static Bitmap tmpbitmap;

}
