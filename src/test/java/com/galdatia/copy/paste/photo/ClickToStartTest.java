/*
 * Robolectric tests of the start screen against a local HTTP server that serves the feed files
 * from stubs/feed. Before each test the server starts on a free port and Global's two feed URLs
 * are pointed at it; after each test it is stopped. Tests wait for the progress dialog or the gift
 * adapter through FeedServer.idleUntil. They then check the grid's names, the link each row opens
 * and its fallbacks, the gift dialog both online and offline, the back-button exit path, empty
 * lists for missing feeds, and ImageLoader's download followed by a cache hit.
 */
package com.galdatia.copy.paste.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import galdatia.ads.ExitHelpActivity;
import galdatia.ads.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClickToStartTest {

    private HttpServer server;
    private String base;

    @Before
    public void serveFeeds() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = FeedServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The feed URLs are static, so they are set again before every test; a test may point them
        // elsewhere before building the screen.
        Global.TicktostartURL = base + "/ticktostart.xml";
        Global.GIFT_URL = base + "/gift.xml";
    }

    @After
    public void stopFeeds() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private Click_to_Start startScreen() throws Exception {
        Click_to_Start activity = Robolectric.buildActivity(Click_to_Start.class).setup().visible().get();
        // Feeds download off the main thread; the screen counts as loaded once its progress dialog
        // is no longer showing.
        FeedServer.idleUntil(() -> !activity.pDialog.isShowing());
        return activity;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no view to reuse, so every entry is
            // counted, not only the rows laid out on screen.
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.appname);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Global.isNetworkConnected returns false, which sends the screen
        // down its offline paths.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void listsFeedWithSeventhEntryInPlaceOfThisApp() throws Exception {
        Click_to_Start activity = startScreen();
        // every entry; this app's own row shows the seventh entry
        assertEquals(Arrays.asList("Photo Frames", "Mirror Camera", "Color Splash", "Sticker Maker",
                "Blur Background", "Collage Grid", "Mirror Camera", "Photo Editor"), names(activity.gridView));
    }

    @Test
    public void tappingRowOpensItsStoreLink() throws Exception {
        Click_to_Start activity = startScreen();
        // When any intent can be resolved, tapping a row opens that row's store-scheme link.
        activity.gridView.getAdapter().getView(0, null, activity.gridView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.photo.frames", opened.getDataString());

        activity.gridView.getAdapter().getView(1, null, activity.gridView).performClick();
        assertEquals("market://details?id=com.example.mirror.camera",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: the web link opens where a browser takes it, else a toast tells
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        // Once activity checking is on, the store link has no handler, so the row has to fall back
        // to its web link.
        String web = "https://play.google.com/store/apps/details?id=com.example.photo.frames";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A handler is registered only for row 0's web link, so row 0 opens in the browser while
        // row 2 finds no handler and shows the toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.gridView.getAdapter().getView(0, null, activity.gridView).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.gridView.getAdapter().getView(2, null, activity.gridView).performClick();
        assertEquals("Opps.. Something Wrong..!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftIconOpensGiftListOnlineAndToastsOffline() throws Exception {
        Click_to_Start activity = startScreen();
        // adview123 is the gift icon; while online, tapping it opens the gift dialog.
        activity.findViewById(R.id.adview123).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The gift list is downloaded after the click, so the test waits until the adapter exists.
        FeedServer.idleUntil(() -> activity.adaptergift != null);
        assertEquals(Arrays.asList("Neon Text", "Face Swap", "Cartoon Photo"),
                names(dialog.findViewById(R.id.left_drawer)));
        dialog.findViewById(R.id.btnno).performClick();
        assertFalse(dialog.isShowing());

        // Once offline, the same tap shows only the connection toast.
        goOffline();
        activity.findViewById(R.id.adview123).performClick();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backExitsThroughExitScreenOnlineAndFinishesOffline() throws Exception {
        Click_to_Start activity = startScreen();
        // While online, back opens ExitHelpActivity and also finishes the start screen.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitHelpActivity.class.getName(), exit.getComponent().getClassName());
        // started from the application context, which Android refuses without a new task
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(activity.isFinishing());

        ExitHelpActivity exitScreen = Robolectric.buildActivity(ExitHelpActivity.class, exit).setup().get();
        exitScreen.findViewById(R.id.exit).performClick();
        assertTrue(exitScreen.isFinishing());

        goOffline();
        // A screen built after going offline is not made visible, and back finishes it without
        // starting any activity.
        Click_to_Start offline = Robolectric.buildActivity(Click_to_Start.class).setup().get();
        offline.onBackPressed();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void unreachableFeedsLeaveScreenAndGiftDialogWithoutRows() throws Exception {
        // The server answers 404 for this path, so both feeds fail to load.
        Global.TicktostartURL = base + "/missing.xml";
        Global.GIFT_URL = base + "/missing.xml";
        Click_to_Start activity = startScreen();
        assertEquals(0, activity.gridView.getChildCount());

        activity.findViewById(R.id.adview123).performClick();
        FeedServer.idleUntil(() -> activity.adaptergift != null);
        // Even when the gift feed fails, an adapter is made, it holds no rows, and the screen
        // stays open.
        assertEquals(0, activity.adaptergift.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageLoaderShowsDownloadedIconThenCachedAtOnce() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        loader.DisplayImage(base + "/icon3.png", icon);
        // The download runs on the loader's thread pool; setting the image is posted to the main
        // looper, which idleUntil runs.
        FeedServer.idleUntil(() -> icon.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The pixel at (24,24) must have the colour that the served icon has there.
        assertEquals(Color.rgb(230, 210, 40), shown.getPixel(24, 24));

        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        loader.DisplayImage(base + "/icon3.png", again);
        // A second request for the same URL hits the cache and sets the very same Bitmap at once,
        // with no looper run needed.
        assertEquals(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }
}
