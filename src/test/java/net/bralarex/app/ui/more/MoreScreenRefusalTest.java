/*
 * Checks that one list screen, started with a token the session did not issue, hides its progress
 * bar and shows the generic error toast.
 */
package net.bralarex.app.ui.more;

import static org.junit.Assert.assertEquals;

import android.view.View;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;
import net.bralarex.app.ui.splash.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The error path that the five screens share through OffersListener, run for one of them. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenRefusalTest extends AppTestSupport {
    @Test
    public void refusedRequestHidesProgressAndShowsError() {
        startApp("device-main");
        // Overwritten after startApp, so the screen starts with a token other than the one just
        // issued.
        Auth.authToken = "stale";
        AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        // The toast is checked only after the progress bar has gone.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }
}
