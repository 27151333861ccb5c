/*
 * Drives the app end to end under Robolectric to look at it rather than to assert anything. It
 * starts the local backend and points undefman.apiBase at it, then creates Loader and runs the
 * main looper for up to ten seconds while waiting for Loader to start another activity. If Loader
 * starts one, MainActivity is built from that intent. After a settle time it prints the visible
 * texts of the final screen and draws its window into a PNG.
 */
package net.bralarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app: the stand-in backend, then Loader in Robolectric (the host), followed to the
 * screen it ends on. Prints that screen's texts and saves target/app.png.
 * Run with: mvn -q test -Dtest=AppLauncher [-Dapp.seconds=N]; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port, so the address is read back through baseUrl
        // afterwards.
        StandInServer server = StandInServer.start(0);
        // Set before any activity is created, so nothing started below sees an earlier value.
        undefman.apiBase = server.baseUrl();
        // Picasso's provider must exist before any screen asks Picasso for images, because it is
        // what hands Picasso its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        // Loader gets ten seconds of wall time to hand off; if it never does, next stays null and
        // Loader itself is the screen shown.
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(loader).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // Each pass runs the queued main-looper tasks, then sleeps so background threads can
            // post their results back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The started intent is always built as MainActivity, whatever its target; Robolectric
        // does not launch it on its own.
        android.app.Activity shown = next == null ? loader : Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Settle time in seconds comes from the app.seconds system property and is 3 when unset;
        // for example, -Dapp.seconds=5 gives 5000 ms.
        end = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 3);
        // A do-while idles the looper at least once, even when the settle time is zero.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/app.png");
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints every shown TextView that has text. Buttons and
     * edit fields count too, since they are TextView subclasses.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
