/*
 * Robolectric tests of Gallary_Cemera that feed a small PNG back through each path. The gallery
 * test returns a file URI to a picked image. The camera test writes the image to the output file
 * named in the capture intent and then returns RESULT_OK. Both must leave a 30×20
 * Global.imageBitmap and start Add_Text, while a cancelled capture must start nothing. MediaScan
 * is registered under the media store authority for the camera test.
 */
package com.galdatia.copy.paste.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GallaryCemeraTest {

    /**
     * Android hands a camera intent's file URI to the media provider's scan_file call, which
     * Robolectric lacks; this one answers with the file's own URI.
     */
    public static class MediaScan extends ContentProvider {
        /**
         * The answer carries, under EXTRA_STREAM, a file URI built from the path argument.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * Returning true marks the provider as started; the other methods give empty answers
         * because this provider is only reached through call.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void writePng(File file) throws Exception {
        // Creates the parent folders first, which for the camera test is the album folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 30×20 so assertOpensAddTextWithPicture can tell the decoded picture
            // apart from any other.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertOpensAddTextWithPicture(ShadowActivity screen) {
        // getNextStartedActivity takes the next started intent off the queue, so each call sees a
        // new one.
        assertEquals(Add_Text.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, Global.imageBitmap.getWidth());
        assertEquals(20, Global.imageBitmap.getHeight());
    }

    @Test
    public void galleryPictureOpensAddText() throws Exception {
        Gallary_Cemera activity = Robolectric.buildActivity(Gallary_Cemera.class).setup().get();
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity screen = shadowOf(activity);
        Intent pick = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked picture sits in the app's cache folder and is returned as a file URI, which
        // the content resolver can open.
        File picture = new File(activity.getCacheDir(), "picked.png");
        writePng(picture);
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertOpensAddTextWithPicture(screen);
    }

    @Test
    public void cameraPictureOpensAddTextAndCancelStays() throws Exception {
        // The provider is registered before the activity is built, so it is in place when the
        // camera intent is sent.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        Gallary_Cemera activity = Robolectric.buildActivity(Gallary_Cemera.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        activity.findViewById(R.id.camera).performClick();
        Intent capture = screen.getNextStartedActivity();
        // The cancelled result must start nothing; the null data is never read on this path.
        screen.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(screen.getNextStartedActivity());

        // A second click builds a new timestamped path, and it is this path the test writes to.
        activity.findViewById(R.id.camera).performClick();
        capture = screen.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The photo's folder is named after the app, the same album that Save reports.
        assertEquals("Text On Photo", photo.getParentFile().getName());
        writePng(photo);
        // No data intent is given, because the camera result is decoded from the path the activity
        // kept.
        screen.receiveResult(capture, Activity.RESULT_OK, null);
        assertOpensAddTextWithPicture(screen);
    }
}
