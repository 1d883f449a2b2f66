/*
 * Runs a fullscreen start screen that downloads two XML app lists and shows them as clickable
 * grids that open store pages. When online, onCreate starts DownloadXML; its onPostExecute turns
 * each item element into a ticktostart through getNode, stores them in the static arr_tick and
 * calls Setdata to add a grid backed by TicktostartAdapter. The gift icon calls showGiftDialog,
 * which sets the dialog's content before DownloadXMLGift fills arr_tickgift and SetdataGift binds
 * GiftAdapter inside that dialog. Both adapters compare entries against Global.appspackage and
 * read the Global.apps* fields taken from the first list.
 */
package com.galdatia.copy.paste.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import galdatia.ads.ExitHelpActivity;
import galdatia.ads.ImageLoader;
import galdatia.ads.ticktostart;

public class Click_to_Start extends Activity {

	Button next;
	Animation animBounce;
	TicktostartAdapter adapter;
	GiftAdapter adaptergift;
	/**
	 * Static, so the list outlives this activity instance; onPostExecute replaces it with a new
	 * list rather than clearing it, and an adapter keeps whichever list it was built with.
	 */
	public static ArrayList<ticktostart> arr_tick = new ArrayList<ticktostart>();
	public static ArrayList<ticktostart> arr_tickgift = new ArrayList<ticktostart>();
	/**
	 * gridView first holds the main grid from Setdata, then SetdataGift points it at the gift
	 * dialog's grid.
	 */
	GridView gridView,gridViewgift;
	ProgressDialog pDialog,pDialoggift;
	/**
	 * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread
	 * after the background work finishes.
	 */
	NodeList nodelist,nodelistgift;
	/**
	 * Recreated by each showGiftDialog call; SetdataGift and the no button act on whichever dialog
	 * was created last.
	 */
	Dialog dialog;

	InterstitialAd interstitialAds;
	AdRequest adRequest1;

	ArrayList<HashMap<String, String>> songsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cliktostart);

		Global.appspackage="market://details?id="+getPackageName();

		// Offline, no download runs, so Setdata is never called and no grid is added.
		if (Global.isNetworkConnected(Click_to_Start.this)) {

			new DownloadXML().execute(Global.TicktostartURL);
		}
		// The interstitial and its request are built once here and reused by loadAds each time the
		// activity restarts.
		interstitialAds = new InterstitialAd(Click_to_Start.this);
        interstitialAds.setAdUnitId(Global.interstial);
        adRequest1 = new AdRequest.Builder().build();

		// Banner setup is skipped offline, and any exception from it is swallowed so the rest of
		// onCreate still wires the buttons.
		try
		{
			if (Global.isNetworkConnected(getApplicationContext())) {

				AdView mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);

				RelativeLayout rel = (RelativeLayout) findViewById(R.id.mainLayout1);
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rel.addView(mAdView, adParams);

				AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
			}
		} catch (Exception e) {
		}

		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This activity is not finished here, so when it comes back into view after being
				// stopped, onRestart requests an interstitial.
				startActivity(new Intent(Click_to_Start.this,
						Gallary_Cemera.class));

			}
		});
		
		ImageView giftIcon = (ImageView) findViewById(R.id.adview123);
		giftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try
				{
					// The dialog is built only when online; otherwise a toast is shown and no
					// download starts.
					if (Global.isNetworkConnected(Click_to_Start.this)) {
						showGiftDialog();

					}else {

						Toast.makeText(getApplicationContext(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
				}
			}
		});
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);    
		giftIcon.startAnimation(animBounce); 
	}

	/**
	 * Starts loading an interstitial and shows it only if isLoaded reports true at this moment;
	 * otherwise nothing is shown on this call.
	 */
	public void loadAds() {

        interstitialAds.loadAd(adRequest1);
        if(interstitialAds.isLoaded())
        {
        	interstitialAds.show();
        }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadAds();

	}

	/**
	 * Called from DownloadXML.onPostExecute after arr_tick is filled. Connectivity is checked
	 * again here, so if it dropped during the download the data is kept but no grid is shown. Each
	 * call adds a freshly inflated adview_layout to the container.
	 */
	private void Setdata() {

		if (Global.isNetworkConnected(Click_to_Start.this)) {

			RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adView);

			View adviewLayout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adview_layout, null);

			adViewContainer.addView(adviewLayout);

			gridView = (GridView) adviewLayout.findViewById(R.id.gridView1);
			adapter = new TicktostartAdapter(arr_tick,Click_to_Start.this);
			gridView.setAdapter(adapter);

		}
	}

	@Override
	public void onBackPressed() {
		// Online, back opens ExitHelpActivity with NEW_TASK and CLEAR_TASK, which clear the task's
		// existing activities so the exit screen starts alone, and this activity finishes too.
		// Offline, the activity just finishes.
		if (Global.isNetworkConnected(getApplicationContext())) {

			Intent ExitHelp = new Intent(getApplicationContext(), ExitHelpActivity.class);
			ExitHelp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(ExitHelp);

			finish();
		} else {
			finish();
		}
	}
	/**
	 * Returns the text of the first child of the first sTag descendant; for example,
	 * <item><name>Foo</name></item> with sTag "name" gives Foo. A missing tag makes item(0) null
	 * and an empty tag makes nValue null, and either throws NullPointerException. It is static so
	 * both AsyncTasks can call it.
	 */
	private static String getNode(String sTag, Element eElement) {

		NodeList nlList= eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}  

	/**
	 * Grid adapter for arr_tick; CntList is the same list object given to the superclass.
	 */
	public class TicktostartAdapter extends ArrayAdapter<ticktostart> {

		private List<ticktostart> CntList;

		public ImageLoader imageLoader; 

		public TicktostartAdapter(List<ticktostart> cntList,Context ctx){
			super(ctx, R.layout.adview_listitem, cntList);

			CntList = cntList;

			imageLoader=new ImageLoader(getApplicationContext());
		}

		public int getCount() {
			return  CntList.size();
		}

		public ticktostart getItem(int position) {
			return CntList.get(position);
		}

		public long getItemId(int position) {
			return CntList.get(position).hashCode();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				final ticktostart c = CntList.get(position);
				String name = c.name;
				String iconlink = c.iconlink;
				String Applink = c.Applink;
				LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call, and the passed-in convertView is not
				// reused.
				convertView=li.inflate(R.layout.adview_listitem, null);

				TextView title = (TextView) convertView.findViewById(R.id.appname);

				ImageView thumb_image=(ImageView)convertView.findViewById(R.id.appicon);

				// An entry whose Applink equals this app's market URI shows the name and icon
				// copied from the seventh downloaded item instead of its own.
				if(Applink.equalsIgnoreCase(Global.appspackage))
				{
					title.setText(Global.appsname);

					imageLoader.DisplayImage(Global.appsicon, thumb_image);
				}
				else
				{
					title.setText(name);
	
					imageLoader.DisplayImage(iconlink, thumb_image);
				}

				// The item is stored as the row's tag, so the click listener reads the tapped
				// entry from the view rather than from position.
				convertView.setTag(c);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ticktostart clicked = (ticktostart) v.getTag();
						// Own-app entries open Global.appslink, the seventh item's link, instead
						// of their own Applink.
						if(clicked.Applink.equalsIgnoreCase(Global.appspackage))
						{
							try 
							{
								Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Global.appslink));
								startActivity(goToMarket);
							}
							catch (Exception e){
								try {
									String LinkPlayWeb=Global.appslink.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(LinkPlayWeb));
									startActivity(goToMarket);
								}
								catch (Exception f) {
									// Shown only when both the market intent and the web intent
									// fail to start.
									Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
								}
							}

						}
						else
						{
							try 
							{
								Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(clicked.Applink));
								startActivity(goToMarket);
							}
							catch (Exception e) {
								try {
									// Same web fallback as above, applied to the tapped entry's
									// own link.
									String LinkPlayWeb=clicked.Applink.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(LinkPlayWeb));
									startActivity(goToMarket);
								}
								catch (Exception f) {
									Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});


			} catch (Exception e) {
				// Any failure while building the row is printed, and the method still returns
				// convertView, which may be the passed-in view or a partly filled row.
				System.out.println(e.toString());
			}

			return convertView;
		}
	}



	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * they hand the parsed items over through the nodelist field.
	 */
	private class DownloadXML extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Click_to_Start.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... Url) {

			try {

				// Only the first URL argument is used.
				URL url = new URL(Url[0]);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// These features stop the parser from loading external entities referenced by
					// the downloaded XML. A parser that rejects them throws
					// ParserConfigurationException, which is ignored so parsing still goes ahead.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException pce) {
					// parser does not support these features
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				// Normalizing merges adjacent text nodes, so getNode's first child holds an
				// element's whole text.
				doc.getDocumentElement().normalize();
				// Collects every item element at any depth, in document order.
				nodelist = doc.getElementsByTagName("item");

			} catch (final Exception e) {
				// Failures are only logged; onPostExecute still runs, so the progress dialog is
				// still dismissed.
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}



			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// A new list replaces the static one, so a failed download leaves arr_tick empty
			// rather than keeping earlier entries.
			arr_tick = new ArrayList<ticktostart>();
			// nodelist stays null when the download failed
			if (nodelist != null) {
				for (int i = 0; i < nodelist.getLength(); i++) 
				{

					Node nNode = nodelist.item(i);
					ticktostart tick=new ticktostart();

					// getElementsByTagName returns only elements, so this cast holds for each
					// node.
					Element eElement = (Element) nNode;
					tick.id = getNode("id", eElement);
					tick.name = getNode("name", eElement);
					tick.Applink = getNode("Applink", eElement);
					tick.iconlink = getNode("iconlink", eElement);
					// the seventh entry is shown in place of this app's own link
					if(i==6)
					{
						// With fewer than seven items, these Global fields keep whatever values
						// they held before.
						Global.appslink=tick.Applink;
						Global.appsname=tick.name;
						Global.appsicon=tick.iconlink;
					}

					arr_tick.add(tick);
				}
			}
			// Setdata runs before the progress dialog is dismissed, so the grid is in place when
			// that dialog closes.
			Setdata();
			pDialog.dismiss();
		}
	}

	/**
	 * This rebinds gridView to the dialog's left_drawer grid. It needs dialog to already have its
	 * content view, which showGiftDialog sets before starting the download.
	 */
	private void SetdataGift() {

		if (Global.isNetworkConnected(Click_to_Start.this)) {

			gridView = (GridView) dialog.findViewById(R.id.left_drawer);
			adaptergift = new GiftAdapter(arr_tickgift,Click_to_Start.this);
			gridView.setAdapter(adaptergift);

		}
	}
	/**
	 * Adapter for the gift dialog. It uses the same row layout, own-app substitution and
	 * store-opening clicks as TicktostartAdapter.
	 */
	public class GiftAdapter extends ArrayAdapter<ticktostart> {

		/**
		 * Same list object that was passed to the superclass.
		 */
		private List<ticktostart> Giftlist;

		public ImageLoader imageLoader;
		private List<ticktostart> OrgContactList;

		private LayoutInflater.Filter ContactFilter;
		private Context context;

		public GiftAdapter(List<ticktostart> cntList,Context ctx){
			super(ctx, R.layout.adview_listitem, cntList);

			Giftlist = cntList;
			context = ctx;
			OrgContactList = cntList;
			imageLoader=new ImageLoader(getApplicationContext());

		}

		public int getCount() {
			return  Giftlist.size();
		}

		public ticktostart getItem(int position) {
			return Giftlist.get(position);
		}

		public long getItemId(int position) {
			return Giftlist.get(position).hashCode();
		}



		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				final ticktostart c = Giftlist.get(position);
				String name = c.name;
				String iconlink = c.iconlink;
				String Applink = c.Applink;
				LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Like TicktostartAdapter, every call inflates a new row.
				convertView=li.inflate(R.layout.adview_listitem, null);

				TextView title = (TextView) convertView.findViewById(R.id.appname);

				ImageView thumb_image=(ImageView)convertView.findViewById(R.id.appicon);

				if(Applink.equalsIgnoreCase(Global.appspackage))
				{
					title.setText(Global.appsname);

					imageLoader.DisplayImage(Global.appsicon, thumb_image);
				}
				else
				{
					title.setText(name);
					
					imageLoader.DisplayImage(iconlink, thumb_image);
				}

				convertView.setTag(c);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ticktostart clicked = (ticktostart) v.getTag();
						if(clicked.Applink.equalsIgnoreCase(Global.appspackage))
						{
							try 
							{
								Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Global.appslink));
								startActivity(goToMarket);
							}
							catch (Exception e){
								try {
									String LinkPlayWeb=Global.appslink.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(LinkPlayWeb));
									startActivity(goToMarket);
								}
								catch (Exception f) {
									Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
								}
							}

						}
						else
						{
							try 
							{
								Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(clicked.Applink));
								startActivity(goToMarket);
							}
							catch (Exception e) {
								try {
									String LinkPlayWeb=clicked.Applink.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(LinkPlayWeb));
									startActivity(goToMarket);
								}
								catch (Exception f) {
									Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});


			} catch (Exception e) {
				System.out.println(e.toString());
			}

			return convertView;
		}
	}
	private void showGiftDialog() {

		// A new dialog is built on each call. setCancelable(false) stops back presses and outside
		// taps from closing it, so only btnno dismisses it.
		dialog = new Dialog(Click_to_Start.this,R.style.FullHeightDialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		dialog.setCancelable(false);

		// The content view must be set here, before the download starts, because SetdataGift finds
		// the grid through dialog.findViewById.
		dialog.setContentView(R.layout.adview_dialog_screen);

		Button btnno = (Button) dialog.findViewById(R.id.btnno);
		btnno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		// The only caller has already checked connectivity, so this branch shows the toast only if
		// the connection drops in between; the dialog is then shown with no list bound.
		if (Global.isNetworkConnected(Click_to_Start.this)) {
			new DownloadXMLGift().execute(Global.GIFT_URL);
		}else
		{
			Toast.makeText(getApplicationContext(),"Opps..Check Internet Connections !!", Toast.LENGTH_LONG).show();
		}
		dialog.show();
	}

	/**
	 * Same download and parse steps as DownloadXML, but for the gift URL, writing nodelistgift and
	 * doing no seventh-entry substitution.
	 */
	private class DownloadXMLGift extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialoggift = new ProgressDialog(Click_to_Start.this);
			pDialoggift.setMessage("Loading...");
			pDialoggift.setIndeterminate(false);
			pDialoggift.show();

		}

		@Override
		protected Void doInBackground(String... Url) {

			try {

				URL url = new URL(Url[0]);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException pce) {
					// parser does not support these features
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();
				nodelistgift = doc.getElementsByTagName("item");

			} catch (final Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// SetdataGift builds its adapter on this fresh list, which stays empty when
			// nodelistgift is null.
			arr_tickgift = new ArrayList<ticktostart>();

			// nodelistgift stays null when the download failed
			if (nodelistgift != null) {
				for (int i = 0; i < nodelistgift.getLength(); i++) 
				{

					Node nNode = nodelistgift.item(i);
					ticktostart tick=new ticktostart();

					Element eElement = (Element) nNode;
					tick.id = getNode("id", eElement);
					tick.name = getNode("name", eElement);
					tick.Applink = getNode("Applink", eElement);
					tick.iconlink = getNode("iconlink", eElement);

					arr_tickgift.add(tick);
				}
			}
			// Binds the grid inside the dialog, then dismisses the progress dialog shown in
			// onPreExecute.
			SetdataGift();
			pDialoggift.dismiss();
		}
	}

}
