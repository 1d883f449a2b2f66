/*
 * Lets the user type a name, pick a color and one of 22 fonts, and stamps that text as a bitmap
 * onto a layer over the photo taken from Global.imageBitmap, then saves or shares a capture of the
 * photo container. BtnClick routes the buttons. The text dialog hands the chosen text and font
 * index to addTextView, whose bitmap goes to the textLayer view. Save and share both read the
 * drawing cache of relImg: save writes a JPEG under DCIM and opens Save, while share puts the
 * bitmap in Global.share_bmp and opens Share_Photo_Social. A gift icon opens a dialog whose grid
 * is filled from an XML feed, fetched by an AsyncTask and shown through GiftAdapter; each tile
 * opens a store link.
 */
package com.galdatia.copy.paste.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import galdatia.adphoto.zoom.GaldaTia_Copy_Paste_Photo;
import galdatia.ads.ImageLoader;
import galdatia.ads.ticktostart;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Add_Text extends Activity {

	/**
	 * Gift entries shown in the dialog grid. The field is static, so it outlives this activity,
	 * and each finished feed download replaces it with a new list rather than appending to it.
	 */
	public static ArrayList<ticktostart> arr_tickgift = new ArrayList<ticktostart>();
	RelativeLayout relBorder, relText, relImg;
	
	GaldaTia_Copy_Paste_Photo textLayer;
	/**
	 * Color for every text added afterwards. It starts black and changes only when the picker's OK
	 * is pressed, so it carries over between text dialogs.
	 */
	int txtColor = Color.BLACK;
	PopupWindow popupWindow;
	Bitmap capture_bmp;
	ProgressDialog pDialoggift;
	Dialog dialog;
	String fileName;
	NodeList nodelist;
	GridView gridView;
	ImageView edit_text;
	InterstitialAd interstitialAds;
	AdRequest adRequest1;
	View child_rel1;
	GiftAdapter adaptergift;
	TextView t1,t2,t3,t4,t5,t6,t7,t8,t9,t10,t11,t12,t13,t14,t15,t16,t17,t18,t19,t20,t21,t22;
	
	/**
	 * Parallel to t_fonts by index. The view with sample_ids[i] in the text dialog is a font
	 * preview, and tapping it passes i to addTextView, which loads t_fonts[i]. Both arrays hold 22
	 * entries, so a new font needs an id, a file name and a hand-written listener at the same
	 * position.
	 */
	int[] sample_ids = {R.id.t1, R.id.t2, R.id.t3, R.id.t4,
			R.id.t5, R.id.t6, R.id.t7, R.id.t8,R.id.t9, R.id.t10,
			R.id.t11, R.id.t12, R.id.t13, R.id.t14,R.id.t15, R.id.t16,
			R.id.t17, R.id.t18, R.id.t19, R.id.t20,R.id.t21,R.id.t22 };
	
	String[] t_fonts = {"acp1.otf", "acp2.ttf",	"acp3.ttf", "acp4.ttf",
			"acp5.otf", "acp6.otf", "acp7.otf", "acp8.ttf", "acp9.otf",	"acp10.ttf",
			"acp11.ttf", "acp12.ttf", "acp13.ttf", "acp14.otf", "acp15.ttf","acp16.otf",
			"acp17.ttf","acp18.ttf","acp19.ttf","acp20.ttf", "acp1.otf","acp22.otf" };

	/**
	 * Bounce animation, started once on the gift icon in onCreate.
	 */
	Animation animBounce;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.add_text);

			// The interstitial is only configured here. Loading and showing happen in loadAds,
			// which reuses adRequest1 on every call.
			interstitialAds = new InterstitialAd(Add_Text.this);
			interstitialAds.setAdUnitId(Global.interstial);
			adRequest1 = new AdRequest.Builder().build();
			// The banner is added only when a network is available. Any exception while building
			// it is swallowed, so the editor still opens without it.
			try {
				if (Global.isNetworkConnected(getApplicationContext())) {
				AdView mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);
				RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainLayout1);
    		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		        RelativeLayout.LayoutParams.MATCH_PARENT,
    		        RelativeLayout.LayoutParams.WRAP_CONTENT
    		    );
    			layout.addView(mAdView, params);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				}
			} catch (Exception e) {}
			
			relBorder = (RelativeLayout) findViewById(R.id.relBorder);
			relText = (RelativeLayout) findViewById(R.id.relAddText);
			relImg = (RelativeLayout) findViewById(R.id.relImg);
			// Global.imageBitmap must already hold the photo when onCreate runs. It becomes the
			// background of relImg, the view that save and share capture later.
			BitmapDrawable background = new BitmapDrawable(getResources(),
					Global.imageBitmap);
			relImg.setBackgroundDrawable(background);
			// A fresh text layer replaces whatever relText held. addTextView adds bitmaps to it,
			// and the removeText button clears it.
			textLayer = new GaldaTia_Copy_Paste_Photo(Add_Text.this, null);
			relText.removeAllViews();
			relText.addView(textLayer);
			
			final ImageView giftIcon = (ImageView) findViewById(R.id.adview123);
			giftIcon.setOnClickListener(new OnClickListener() { 
				public void onClick(View v) {
					try {
						// The gift dialog needs the feed, so without a network only a toast is
						// shown.
						if (Global.isNetworkConnected(Add_Text.this)) {
							showGiftDialog();
						} else {
							Toast.makeText(getApplicationContext(),
									"Check Your Internet Connection",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {}
				}
			});
			animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bounce);
			giftIcon.startAnimation(animBounce);
		}

		@SuppressLint("CutPasteId")
		public void BtnClick(View view) {
			// Shared click handler for the layout's buttons, dispatched by view id. Ids other than
			// the four cases below do nothing.
			switch (view.getId()) {
			case R.id.addText:
				// A new dialog is built on each tap, so its text field starts empty and its
				// listeners capture this dialog's own views.
				final Dialog textDialog = new Dialog(this);
				textDialog.setContentView(R.layout.add_text_dialog);
				textDialog.setCancelable(true);
				textDialog.setTitle("Edit Your Name");
				final EditText editText = (EditText) textDialog.findViewById(R.id.edt);
				final ImageView colorView=(ImageView) textDialog.findViewById(R.id.imgColor);
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The picker always opens on black, whatever txtColor holds. OK stores the
						// choice in txtColor and paints the swatch; cancel leaves both unchanged.
						AmbilWarnaDialog dialog = new AmbilWarnaDialog(Add_Text.this, Color.BLACK,
								new OnAmbilWarnaListener() {
									
									@Override
									public void onOk(AmbilWarnaDialog dialog, int color) {
										txtColor = color;
										colorView.setBackgroundColor(txtColor);
									}
									
									@Override
									public void onCancel(AmbilWarnaDialog dialog) {
										
									}
								});
						dialog.show();
					}
				});
				
				// Each preview is drawn in its own font, so the user sees the style before
				// choosing. The file names here match t_fonts at the same index.
				t1 = (TextView) textDialog.findViewById(R.id.t1);
				t2 = (TextView) textDialog.findViewById(R.id.t2);
				t3 = (TextView) textDialog.findViewById(R.id.t3);
				t4 = (TextView) textDialog.findViewById(R.id.t4);
				t5 = (TextView) textDialog.findViewById(R.id.t5);
				t6 = (TextView) textDialog.findViewById(R.id.t6);
				t7 = (TextView) textDialog.findViewById(R.id.t7);
				t8 = (TextView) textDialog.findViewById(R.id.t8);
				t9 = (TextView) textDialog.findViewById(R.id.t9);
				t10 = (TextView) textDialog.findViewById(R.id.t10);
				t11 = (TextView) textDialog.findViewById(R.id.t11);
				t12 = (TextView) textDialog.findViewById(R.id.t12);
				t13 = (TextView) textDialog.findViewById(R.id.t13);
				t14 = (TextView) textDialog.findViewById(R.id.t14);
				t15 = (TextView) textDialog.findViewById(R.id.t15);
				t16 = (TextView) textDialog.findViewById(R.id.t16);
				t17 = (TextView) textDialog.findViewById(R.id.t17);
				t18 = (TextView) textDialog.findViewById(R.id.t18);
				t19 = (TextView) textDialog.findViewById(R.id.t19);
				t20 = (TextView) textDialog.findViewById(R.id.t20);
				t21 = (TextView) textDialog.findViewById(R.id.t21);
				t22 = (TextView) textDialog.findViewById(R.id.t22);
				
				t1.setTypeface(Typeface.createFromAsset(getAssets(), "acp1.otf"));
				t2.setTypeface(Typeface.createFromAsset(getAssets(), "acp2.ttf"));
				t3.setTypeface(Typeface.createFromAsset(getAssets(), "acp3.ttf"));
				t4.setTypeface(Typeface.createFromAsset(getAssets(), "acp4.ttf"));
				t5.setTypeface(Typeface.createFromAsset(getAssets(), "acp5.otf"));
				t6.setTypeface(Typeface.createFromAsset(getAssets(), "acp6.otf"));
				t7.setTypeface(Typeface.createFromAsset(getAssets(), "acp7.otf"));
				t8.setTypeface(Typeface.createFromAsset(getAssets(), "acp8.ttf"));
				t9.setTypeface(Typeface.createFromAsset(getAssets(), "acp9.otf"));
				t10.setTypeface(Typeface.createFromAsset(getAssets(), "acp10.ttf"));
				t11.setTypeface(Typeface.createFromAsset(getAssets(), "acp11.ttf"));
				t12.setTypeface(Typeface.createFromAsset(getAssets(), "acp12.ttf"));
				t13.setTypeface(Typeface.createFromAsset(getAssets(), "acp13.ttf"));
				t14.setTypeface(Typeface.createFromAsset(getAssets(), "acp14.otf"));
				t15.setTypeface(Typeface.createFromAsset(getAssets(), "acp15.ttf"));
				t16.setTypeface(Typeface.createFromAsset(getAssets(), "acp16.otf"));
				t17.setTypeface(Typeface.createFromAsset(getAssets(), "acp17.ttf"));
				t18.setTypeface(Typeface.createFromAsset(getAssets(), "acp18.ttf"));
				t19.setTypeface(Typeface.createFromAsset(getAssets(), "acp19.ttf"));
				t20.setTypeface(Typeface.createFromAsset(getAssets(), "acp20.ttf"));
				t21.setTypeface(Typeface.createFromAsset(getAssets(), "acp1.otf"));
				t22.setTypeface(Typeface.createFromAsset(getAssets(), "acp22.otf"));
				
				// Every preview listener follows one pattern. Empty text shows a toast and keeps
				// the dialog open; otherwise the text is rendered with that index's font and the
				// dialog is cancelled. Listeners at even indices also call loadAds, and those at
				// odd indices do not.
				textDialog.findViewById(sample_ids[0]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								// Only the exact empty string is rejected; text made of spaces
								// still has a positive measured width and is rendered.
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											0);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[1]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											1);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[2]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											2);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[3]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											3);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[4]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											4);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[5]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											5);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[6]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											6);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[7]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											7);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[8]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											8);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[9]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											9);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[10]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											10);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[11]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											11);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[12]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											12);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[13]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											13);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[14]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											14);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[15]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											15);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[16]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											16);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[17]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											17);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[18]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											18);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[19]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											19);
									textDialog.cancel();
								}
							}
						});
				textDialog.findViewById(sample_ids[20]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											20);
									textDialog.cancel();
									loadAds();
								}
							}
						});
				textDialog.findViewById(sample_ids[21]).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								if (editText.getText().toString().equals("")) {
									Toast.makeText(Add_Text.this,
											"Add Text",
											Toast.LENGTH_SHORT).show();
								} else {
									addTextView(editText.getText().toString(),
											21);
									textDialog.cancel();
								}
							}
						});
				
				textDialog.show();
				break;
				
			case R.id.save:
				// The drawing cache gives a bitmap of relImg as drawn on screen. SaveImage
				// captures it again itself before compressing.
				View child_rel = findViewById(R.id.relImg);
				child_rel.setDrawingCacheEnabled(true);
				capture_bmp = child_rel.getDrawingCache();
				// A random UUID as the file name makes each save a new file; 50 is the JPEG
				// quality passed to compress.
				fileName = UUID.randomUUID().toString();
				SaveImage(fileName, 50, capture_bmp);
				// The cache is turned off only after SaveImage has written the file, because
				// disabling it discards the captured bitmap.
				child_rel.setDrawingCacheEnabled(false);
				break;

			case R.id.share:
				// Unlike save, the cache stays enabled here, because Share_Photo_Social reads
				// Global.share_bmp after this method returns. The view is kept in child_rel1 so
				// that onRestart can turn the cache off when the user comes back.
				child_rel1 = findViewById(R.id.relImg);
				child_rel1.setDrawingCacheEnabled(true);
				Global.share_bmp = child_rel1.getDrawingCache();
				startActivity(new Intent(Add_Text.this, Share_Photo_Social.class));

				break;

			case R.id.removeText:
				// Clears every text bitmap added to the layer; the photo background is untouched.
				textLayer.removeAllImages();
				loadAds();
				break;
			}
		}

		/**
		 * Inserts the bitmap into the MediaStore image collection with the title "Title" and
		 * parses the content URI string that insertImage returns. insertImage returns null when
		 * the insertion fails.
		 */
		public Uri getImageUri(Context inContext, Bitmap inImage) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String path = MediaStore.Images.Media.insertImage(
					inContext.getContentResolver(), inImage, "Title", null);
			return Uri.parse(path);
		}

		/**
		 * Writes the bitmap as name.jpg into the app's DCIM folder, asks the media scanner to
		 * index it, then opens Save. Failures creating or writing the file are only printed, so
		 * the user then sees neither the toast nor Save. The capture here overwrites capture_bmp,
		 * but the bytes written come from the bitmap argument.
		 */
		private void SaveImage(String name, int quality, Bitmap bitmap) {

			// The folder name comes from the app_name string resource, giving the external storage
			// root, then DCIM, then the app name.
			String SCREENSHOTS_LOCATIONS = Environment
					.getExternalStorageDirectory()
					.toString()
					+ "/DCIM/"
					+ getApplicationContext().getResources().getString(
							R.string.app_name) + "/";

			RelativeLayout child_rel = (RelativeLayout) findViewById(R.id.relImg);
			child_rel.setDrawingCacheEnabled(true);
			capture_bmp = child_rel.getDrawingCache();
			try {
				// mkdirs also creates missing parent folders. If it fails, createNewFile throws an
				// IOException that the catch below handles.
				File sddir = new File(SCREENSHOTS_LOCATIONS);
				if (!sddir.exists()) {
					sddir.mkdirs();
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The scan intent is built before the file exists, but it is only broadcast after
				// the write has finished, so the scanner sees the complete JPEG.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(SCREENSHOTS_LOCATIONS, name + ".jpg");
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				file.createNewFile();
				// Append mode writes after any existing content. With the UUID names passed by
				// BtnClick the file is new, so it holds only this JPEG.
				FileOutputStream out = new FileOutputStream(file, true);

				// The whole JPEG is compressed into memory first and then written in one call. The
				// finally block closes the stream even when the write throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
				try {
					out.write(bytes.toByteArray());
				} finally {
					out.close();
				}
				sendBroadcast(mediaScanIntent);

				Toast.makeText(getApplicationContext(), "Image saved",
						Toast.LENGTH_SHORT).show();
				// CLEAR_TOP together with SINGLE_TOP reuses a Save instance already in the back
				// stack and removes the activities above it, rather than stacking a new copy.
				Intent intent = new Intent(this, Save.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Renders the text into a bitmap sized to fit it and adds the bitmap to textLayer as a
		 * drawable. The text size is fixed at 200 pixels. The color is read from txtColor at call
		 * time, so bitmaps already added keep their color. fontIndex must lie between 0 and 21 to
		 * index t_fonts.
		 */
		private void addTextView(String text, int fontIndex) {
			Typeface face = Typeface.createFromAsset(getAssets(),
					t_fonts[fontIndex]);
			Paint paintText = new Paint();
			paintText.setTextSize(200f);
			paintText.setTypeface(face);
			paintText.setColor(txtColor);
			paintText.setTextAlign(Align.LEFT);
			paintText.setAntiAlias(true);

			// Bitmap build
			int finalAreaWidth = (int) (paintText.measureText(text) + 0.5f);
			// The height is the rounded ascent, which is also the baseline used by drawText, plus
			// the descent and a 50-pixel bottom margin. Example: measureText 612.4 gives a width
			// of (int) 612.9 = 612; ascent -185.3 gives 185; descent 48.2 gives (int)(50 + 48.2 +
			// 185) = 283 rows. Empty text measures 0 wide, which createBitmap rejects, so callers
			// refuse empty input.
			float finalAreaHeight = (int) (-(paintText.ascent()) + 0.5f);
			float area = (int) (50.0f + (paintText.descent() + finalAreaHeight));
			Bitmap bmOverlay = Bitmap.createBitmap(finalAreaWidth, (int) (area),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmOverlay);

			// A baseline at y = ascent puts the tallest glyphs at the top edge, and x = 0 with
			// left alignment starts the text at the left edge.
			canvas.drawText(text, 0.0f, finalAreaHeight, paintText);

			BitmapDrawable textDrawable = new BitmapDrawable(getResources(), bmOverlay);
			// The layer receives the application context, not the activity, along with the
			// drawable.
			textLayer.addImage(getApplicationContext(), textDrawable);

		}

		@Override
		public void onBackPressed() {
			// super already finishes the activity. loadAds runs afterwards, so an interstitial
			// loaded earlier can still appear as the editor closes.
			super.onBackPressed();
			finish();
			loadAds();
		}

		@Override
		protected void onRestart() {
			// Runs when the user returns, for example from Share_Photo_Social. It turns off the
			// cache that share left enabled, then goes through loadAds.
			super.onRestart();
			if (child_rel1 != null) {
				child_rel1.setDrawingCacheEnabled(false);
			}
			loadAds();
		}

		public void loadAds() {
			// loadAd is asynchronous, so isLoaded reports a load completed from an earlier call,
			// not the one just started. Each call therefore either shows an ad that is already
			// loaded or only prepares one for a later call.
			interstitialAds.loadAd(adRequest1);
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
			}
		}

		
		
		/**
		 * Returns the text of the first sTag element under eElement by reading the value of its
		 * first child node. A missing tag, or an element with no children, makes item(0) return
		 * null, and the call then throws a NullPointerException.
		 */
		private static String getNode(String sTag, Element eElement) {
			NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
	        Node nValue = nlList.item(0);
	        return nValue.getNodeValue();
		}
		/**
		 * Binds the current arr_tickgift to the grid inside the gift dialog. It needs the dialog
		 * field already set by showGiftDialog, and it does nothing when offline.
		 */
		private void SetdataGift() {
			if (Global.isNetworkConnected(Add_Text.this)) {
				gridView = (GridView) dialog.findViewById(R.id.left_drawer);
				adaptergift = new GiftAdapter(arr_tickgift, Add_Text.this);
				gridView.setAdapter(adaptergift);
			}
		}

		/**
		 * Builds a full-height dialog that back presses cannot dismiss; only the no button closes
		 * it. It starts the feed download and shows the dialog at once, and the grid is filled
		 * when the download finishes.
		 */
		private void showGiftDialog() {
			dialog = new Dialog(Add_Text.this, R.style.FullHeightDialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.adview_dialog_screen);
			Button btnno = (Button) dialog.findViewById(R.id.btnno);
			btnno.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (Global.isNetworkConnected(Add_Text.this)) {
				// The download starts before show is called, and its progress dialog appears over
				// the gift dialog.
				new DownloadXMLGift().execute(Global.GIFT_URL);
			} else {
				Toast.makeText(getApplicationContext(),
						"Opps..Check Internet Connections !!",
						Toast.LENGTH_LONG).show();
			}
			dialog.show();
		}

		/*--------------Fetching gift parse Data from Server-------------------*/
		private class DownloadXMLGift extends AsyncTask<String, Void, Void> {
			/**
			 * Runs on the UI thread before the download. The progress dialog is dismissed in
			 * onPostExecute, whatever the download's outcome.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialoggift = new ProgressDialog(Add_Text.this);
				pDialoggift.setMessage("Loading...");
				pDialoggift.setIndeterminate(false);
				pDialoggift.show();
			}

			/**
			 * Downloads and parses the XML at the first URL on a background thread. It stores the
			 * item elements in the nodelist field, which onPostExecute then reads on the UI
			 * thread. Any exception is logged and leaves nodelist as it was before the call.
			 */
			@Override
			protected Void doInBackground(String... Url) {
				try {

					URL url = new URL(Url[0]);
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					// Entity references stay as reference nodes in the tree instead of being
					// replaced by their text.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(new InputSource(url.openStream()));
					// normalize merges adjacent text nodes, so the first child that getNode reads
					// holds the element's whole text.
					doc.getDocumentElement().normalize();
					nodelist = doc.getElementsByTagName("item");
				} catch (Exception e) {
					Log.e("Error", String.valueOf(e.getMessage()));
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void args) {
				// A new list is created rather than the old one cleared, so an adapter from an
				// earlier dialog keeps the list it was given.
				arr_tickgift = new ArrayList<ticktostart>();
				// nodelist stays null when the download failed
				if (nodelist != null) {
					// Each item must contain id, name, Applink and iconlink children, all read
					// through getNode.
					for (int i = 0; i < nodelist.getLength(); i++) {
						Node nNode = nodelist.item(i);
						ticktostart tick = new ticktostart();
						Element eElement = (Element) nNode;
						tick.id = getNode("id", eElement);
						tick.name = getNode("name", eElement);
						tick.Applink = getNode("Applink", eElement);
						tick.iconlink = getNode("iconlink", eElement);
						arr_tickgift.add(tick);
					}
				}

				// The grid is bound before the progress dialog closes. When there are no items the
				// grid is simply empty.
				SetdataGift();
				pDialoggift.dismiss();

			}
		}

		/**
		 * Shows gift entries as tiles, each with an icon loaded through ImageLoader and an app
		 * name; tapping a tile opens its store link. The list passed in serves directly as the
		 * source for count and items.
		 */
		public class GiftAdapter extends ArrayAdapter<ticktostart> {
			private List<ticktostart> Giftlist;
			private List<ticktostart> OrgContactList;
			private LayoutInflater.Filter ContactFilter;
			public ImageLoader imageLoader;
			private Context context;

			public GiftAdapter(List<ticktostart> cntList, Context ctx) {
				super(ctx, R.layout.adview_listitem, cntList);
				Giftlist = cntList;
				context = ctx;
				OrgContactList = cntList;
				imageLoader = new ImageLoader(Add_Text.this.getApplicationContext());
			}

			@Override
			public int getCount() {
				return Giftlist.size();
			}

			@Override
			public ticktostart getItem(int position) {
				return Giftlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return Giftlist.get(position).hashCode();
			}

			@SuppressLint("ViewHolder") 
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, without reusing convertView. If an
				// exception occurs, its message is printed and v is returned as it stands:
				// convertView if the failure came before inflation, otherwise the partly bound
				// row.
				View v = convertView;
				try {
					final ticktostart gift = Giftlist.get(position);
					String name = gift.name;
					String iconlink = gift.iconlink;
					String Applink = gift.Applink;
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.adview_listitem, null);
					TextView title = (TextView) v.findViewById(R.id.appname);
					ImageView thumb_image = (ImageView) v
							.findViewById(R.id.appicon);
					// Entries whose Applink equals Global.appspackage, ignoring case, show
					// Global.appsname and Global.appsicon in place of the feed's name and icon.
					if (Applink.equalsIgnoreCase(Global.appspackage)) {
						title.setText(Global.appsname);
						imageLoader
						.DisplayImage(Global.appsicon, thumb_image);
					} else {
						title.setText(name);
						imageLoader.DisplayImage(iconlink, thumb_image);
					}
					// The entry is stored as the tag so that the click listener can read it back
					// from the clicked view.
					v.setTag(gift);
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ticktostart clicked = (ticktostart) v.getTag();
							
							// The same substitution as in the row: such entries open
							// Global.appslink instead of their own Applink.
							if (clicked.Applink.equalsIgnoreCase(Global.appspackage)) {
								try {
									Intent goToMarket = new Intent(Intent.ACTION_VIEW,
											Uri.parse(Global.appslink));
									startActivity(goToMarket);
								} catch (Exception e) {
									try {
										// If no activity handles the market link, startActivity
										// throws. The link is then retried with its market prefix
										// rewritten to the Play Store web address; a link without
										// that prefix is retried unchanged.
										String link = Global.appslink.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
										Intent goToMarket = new Intent(Intent.ACTION_VIEW,
												Uri.parse(link));
										startActivity(goToMarket);
									} catch (Exception e1) {
										Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!",Toast.LENGTH_LONG).show();
									}
								}
							} else {
								// Other entries open their own Applink, using the same fallback:
								// market scheme first, then the rewritten web address, then an
								// error toast.
								try {
									Intent goToMarket = new Intent(Intent.ACTION_VIEW,
											Uri.parse(clicked.Applink));
									startActivity(goToMarket);

								} catch (Exception e) {
									try {
										String link = clicked.Applink.replace(
												"market://details?id=",
												"https://play.google.com/store/apps/details?id=");
										Intent goToMarket = new Intent(
												Intent.ACTION_VIEW, Uri
												.parse(link));
										startActivity(goToMarket);
									} catch (Exception e1) {
										Toast.makeText(getApplicationContext(),
												"Opps.. Something Wrong..!!!",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					});
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				return v;
			}

		}
}
