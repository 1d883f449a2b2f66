/*
 * Runs the app's start screen end to end against a local feed. The server listens on the port
 * taken from Global.TicktostartURL, so the activity's requests reach it without changes to the
 * app. The test waits in two stages, first for the progress dialog and then for the icons. Only
 * after that does it read the view tree, both as text and as pixels. The server is stopped however
 * the test ends.
 */
package com.galdatia.copy.paste.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person here (mvn -q test -Dtest=StartApp): serves stubs/feed on the port
 * Global points at, opens Click_to_Start under Robolectric, prints the texts it shows and writes
 * a picture of the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = FeedServer.start(new URL(Global.TicktostartURL).getPort());
        try {
            Click_to_Start activity = Robolectric.buildActivity(Click_to_Start.class).setup().visible().get();
            // The grid is not inspected until the activity's progress dialog has closed.
            FeedServer.idleUntil(() -> !activity.pDialog.isShowing());
            GridView grid = activity.gridView;
            // Only children the grid has currently created are checked, so this passes at once for
            // an empty grid. It fails while any created cell's appicon still has no drawable.
            FeedServer.idleUntil(() -> {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.appicon)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });
            activity.findViewById(R.id.adview123).clearAnimation();
            View screen = activity.getWindow().getDecorView();
            System.out.println("The start screen shows:");
            print(screen);

            // Bitmap.createBitmap throws for a zero width or height, so this needs the decor view
            // to have been laid out by setup().visible().
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("A picture of it is in target/start-screen.png");
        } finally {
            // Stopping in finally frees the port even when a wait or the file write throws; 0
            // means no delay for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Walks the tree depth-first in child order. It prints every TextView, including subclasses
     * such as Button, indented by two spaces.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
