package net.bralarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.feedback.FeedbackView;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Loader;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Starts the stand-in backend for each test and runs the app as a user would, from Loader. */
public abstract class AppTestSupport {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server with a fresh copy of the data file, so coins spent or users
        // added never carry over to the next test.
        server = StandInServer.start(0);
        // apiBase is static and must point at this test's port, which changes on every run.
        undefman.apiBase = server.baseUrl();
        // Android creates the manifest's content providers at start; Picasso's gets its context there.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /**
     * The condition is checked before each wait, and the timeout only after a false check. The
     * last idle() runs whatever the final change posted.
     */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the one the condition found is
        // kept here rather than asked for again. The array lets the lambda write to it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app and opens the rewards screen from the main menu. */
    public static FeedbackView openRewards(String device) {
        MainActivity main = startApp(device);
        shadowOf(main).clickMenuItem(R.id.menu_rewards);
        // The fragment transaction the click starts is posted, so it must run before the container
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null if the container is empty, and throws ClassCastException if it holds another
        // fragment.
        return (FeedbackView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The latest dialog's title and message, as "title|message". */
    public static String dialogText() {
        // getLatestDialog gives null when no dialog was shown, and the lines below then fail. The
        // view ids come from the MaterialDialog layout.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.textView_title)).getText() + "|"
                + ((TextView) dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.textView_message)).getText();
    }

    /** Taps the latest dialog's positive or negative button. */
    public static void tapDialogButton(boolean positive) {
        ShadowDialog.getLatestDialog().findViewById(positive ? dev.shreyaspatil.MaterialDialog.R.id.button_positive
                : dev.shreyaspatil.MaterialDialog.R.id.button_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Loader on a device the stand-in knows and follows it to MainActivity. */
    public static MainActivity startApp(String device) {
        // The device id must be in place before Loader is built, since setup() runs its start at
        // once.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        Intent main = nextStarted(loader);
        // Fails fast if Loader went anywhere other than MainActivity.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(activity);
        return activity;
    }
}
