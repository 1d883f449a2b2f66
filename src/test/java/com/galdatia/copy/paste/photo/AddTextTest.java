/*
 * Robolectric tests that drive Add_Text with a plain white 300×400 photo. Each test judges the
 * result by drawing relImg into a bitmap and finding the bounding box of pixels that are not
 * white. Helpers open the text dialog with given text, draw the picture after the main looper has
 * run, measure the ink, and build touch events with several fingers. The tests cover the font
 * buttons and the toast for empty text, the colour picker, dragging and pinching a text, removing
 * texts, saving into the DCIM album and opening Save, and sharing through Share_Photo_Social.
 */
package com.galdatia.copy.paste.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {

    private Add_Text activity;
    private View relImg;

    @Before
    public void openWithWhitePhoto() {
        // The photo is white so that any pixel ink() finds must come from an added text.
        Global.imageBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Global.imageBitmap.eraseColor(Color.WHITE);
        // visible() attaches the window, so the views are laid out and relImg has a size that
        // picture() can use.
        activity = Robolectric.buildActivity(Add_Text.class).setup().visible().get();
        relImg = activity.findViewById(R.id.relImg);
    }

    private Dialog textDialog(String text) {
        activity.findViewById(R.id.addText).performClick();
        // The latest dialog is the one the addText click just opened; callers then press one of
        // its font samples.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText(text);
        return dialog;
    }

    /** What relImg shows: the photo with its texts. */
    private Bitmap picture() {
        // Running the pending main-looper work first lets layout and redraws finish, so the bitmap
        // shows the latest change.
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap has relImg's size, so its pixel coordinates are the view's own and can be fed
        // back into touch().
        Bitmap picture = Bitmap.createBitmap(relImg.getWidth(), relImg.getHeight(), Bitmap.Config.ARGB_8888);
        relImg.draw(new Canvas(picture));
        return picture;
    }

    /** The bounds of the pixels that are ink, by default all that is not white; right is -1 when there are none. */
    private static Rect ink(Bitmap picture) {
        return ink(picture, colour -> colour != Color.WHITE);
    }

    private static Rect ink(Bitmap picture, IntPredicate isInk) {
        // The box starts inverted, with left and top at MAX_VALUE and right and bottom at -1, so
        // the first ink pixel sets all four edges and right stays -1 when there is no ink.
        Rect ink = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (isInk.test(picture.getPixel(x, y))) {
                    // Edges hold the outermost pixel positions, so they are inclusive: a single
                    // ink pixel at (5,7) gives the box (5,7,5,7) with width() 0.
                    ink.set(Math.min(x, ink.left), Math.min(y, ink.top), Math.max(x, ink.right), Math.max(y, ink.bottom));
                }
            }
        }
        return ink;
    }

    private void touch(View view, int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per finger; for example, four values make two
        // pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index, so the second pair is pointer 1, which the
            // pointer-down action below refers to.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays come metaState 0, buttonState 0, x and y precision 1, deviceId
        // 0, edgeFlags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void fontSamplesAddTextInTheirOwnFontsAndEmptyTextToasts() {
        // Empty text should only show a toast; the right edge of -1 shows that nothing was drawn.
        textDialog("").findViewById(R.id.t1).performClick();
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, ink(picture()).right);

        textDialog("Hi").findViewById(R.id.t1).performClick();
        Bitmap sans = picture();
        assertTrue(ink(sans).right >= 0);

        // Removing the first text means the t2 text is drawn alone, so any difference comes from
        // its font.
        activity.findViewById(R.id.removeText).performClick();
        textDialog("Hi").findViewById(R.id.t2).performClick();
        assertFalse(sans.sameAs(picture()));
    }

    @Test
    public void colourPickerSetsColourOfNextText() {
        Dialog dialog = textDialog("Hi");
        dialog.findViewById(R.id.imgColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Goes down through the last child of each group, starting at the dialog's custom area,
        // until it reaches a SeekBar.
        View bar = picker.getWindow().getDecorView().findViewById(android.R.id.custom);
        while (!(bar instanceof SeekBar)) {
            bar = ((ViewGroup) bar).getChildAt(((ViewGroup) bar).getChildCount() - 1);
        }
        // the blue bar, the last one
        ((SeekBar) bar).setProgress(255);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any changes the picker posted take effect before the swatch colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        View swatch = dialog.findViewById(R.id.imgColor);
        assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
        dialog.findViewById(R.id.t1).performClick();

        // Only a text drawn in the chosen colour can produce pixels of exactly Color.BLUE on the
        // white photo.
        assertTrue(ink(picture(), colour -> colour == Color.BLUE).right >= 0);
    }

    @Test
    public void oneFingerDragsTextTwoFingersZoomItAndRemoveTextClearsIt() {
        textDialog("Hi").findViewById(R.id.t1).performClick();
        // Touches go straight to the text layer, the first child of relAddText, rather than
        // through the activity.
        View layer = ((ViewGroup) activity.findViewById(R.id.relAddText)).getChildAt(0);
        Rect before = ink(picture());

        // Pressing at the centre of the ink lands on the text, so the move that follows drags it.
        touch(layer, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        touch(layer, MotionEvent.ACTION_MOVE, before.centerX() + 20, before.centerY() + 30);
        touch(layer, MotionEvent.ACTION_UP, before.centerX() + 20, before.centerY() + 30);
        Rect moved = ink(picture());
        // A one-finger move of (20,30) must shift the ink box by exactly that amount, with no
        // scaling.
        assertEquals(before.left + 20, moved.left);
        assertEquals(before.top + 30, moved.top);

        float x = moved.centerX(), y = moved.centerY();
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        for (int spread = 200; spread <= 400; spread += 100) {
            // The first step adds pointer 1 with a pointer-down action, its index shifted into the
            // action bits, 200 px to the right. Moves at 300 and 400 px then widen the spread, so
            // the pinch zooms in.
            touch(layer, spread == 200 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE, x, y, x + spread, y);
        }
        assertTrue(ink(picture()).width() > moved.width());

        activity.findViewById(R.id.removeText).performClick();
        // After removeText no ink is left, so the right edge is back to -1.
        assertEquals(-1, ink(picture()).right);
    }

    @Test
    public void saveWritesPhotoWithTextsAndOpensSave() {
        textDialog("Hi").findViewById(R.id.t1).performClick();
        activity.findViewById(R.id.save).performClick();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        // Album folder DCIM/Text On Photo on external storage; exactly one file must be there
        // after one save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Text On Photo").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved file has relImg's size, so it is the view as drawn with its text.
        assertEquals(relImg.getWidth(), picture.getWidth());
        assertEquals(relImg.getHeight(), picture.getHeight());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Save is built from the intent that Add_Text started, and the test then checks its path
        // label and home button.
        Save save = Robolectric.buildActivity(Save.class, opened).setup().get();
        assertTrue(((TextView) save.findViewById(R.id.savedPath)).getText().toString().endsWith("DCIM/Text On Photo"));
        save.findViewById(R.id.home).performClick();
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(Click_to_Start.class.getName(), home.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void shareSendsPhotoWithTextsThroughChooser() {
        textDialog("Hi").findViewById(R.id.t1).performClick();
        activity.findViewById(R.id.share).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Share_Photo_Social share = Robolectric.buildActivity(Share_Photo_Social.class, opened).setup().get();
        share.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a file URI, so its path can be decoded directly.
        Bitmap picture = BitmapFactory.decodeFile(stream.getPath());
        assertEquals(relImg.getWidth(), picture.getWidth());
        assertEquals(relImg.getHeight(), picture.getHeight());
        // Ink in the shared file shows that the added text is part of what gets sent.
        assertTrue(ink(picture).right >= 0);
    }
}
