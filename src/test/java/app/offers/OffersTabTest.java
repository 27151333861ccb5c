/*
 * Covers the main screen's offers tab from app start: the Loader session, the coin list and its
 * offer dialog, and the cards that open the offerwall and survey activities. startApp signs in
 * with a device id, and the server's answer for that id selects the case. "device-main" is a
 * normal user, "device-zero" is sent back to Loader and "device-blocked" has offers blocked.
 * Failure tests stop the server, remove the network or store a stale token. They then check what
 * the screen shows and whether a getoffers request went out.
 */
package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeopinion.cpxresearchlib.CPXSurveyActivity;

import io.adjoe.sdk.AdjoeOfferwallActivity;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;
import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.ui.splash.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class OffersTabTest extends AppTestSupport {

    @Test
    public void startShowsOffersAndACoinOpensItsTrackingLink() {
        MainActivity activity = startApp("device-main");
        assertEquals("u_1042", UserSession.userId);
        assertEquals("Coins: 25000", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.coins_list);
        // The list counts as loaded only when the progress bar is GONE and rows are laid out.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE && list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Tile Quest", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Tapping the second row adds a dialog fragment tagged "dialog" to the fragment's child
        // manager; its install button starts a view intent on that offer's tracking link.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        OffersFragment offers = (OffersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> offers.getChildFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = offers.getChildFragmentManager().findFragmentByTag("dialog").requireView();
        assertEquals("Word Garden", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.install_button).performClick();
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://offers.bralarex.example/t/302", view.getDataString());
    }

    @Test
    public void loaderStaysWithAnErrorWhenTheSessionFails() {
        // With the server stopped before Loader starts, session setup fails, so Loader must stay
        // open showing the error and launch nothing.
        server.stop();
        Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        waitFor(() -> "Could not reach the server".contentEquals(loader.status.getText()));
        assertNull(shadowOf(loader).getNextStartedActivity());
        assertFalse(loader.isFinishing());
    }

    @Test
    public void userIdEndingInZeroReturnsToLoader() {
        // For this device MainActivity starts Loader again and finishes itself.
        MainActivity activity = startApp("device-zero");
        assertEquals(Loader.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disabledOffersHideTheCardSendNoRequestAndRefuseClicks() {
        MainActivity activity = startApp("device-blocked");
        View card = activity.findViewById(R.id.offerWallCard);
        // A blocked account gets the card hidden and the progress bar dropped with no offers
        // request; a click on the hidden card still shows the blocked toast.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        card.performClick();
        assertEquals("Rewards are blocked for this account", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("getoffers").isEmpty());
    }

    @Test
    public void cardsOpenTheOfferwallAndSurveyStandIns() {
        MainActivity activity = startApp("device-main");
        activity.findViewById(R.id.offerWallCard).performClick();
        assertEquals(AdjoeOfferwallActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.cpxCard).performClick();
        Intent surveys = nextStarted(activity);
        assertEquals(CPXSurveyActivity.class.getName(), surveys.getComponent().getClassName());
        // The survey activity gets the session's user id as an extra.
        assertEquals("u_1042", surveys.getStringExtra("userId"));
    }

    @Test
    public void noNetworkShowsErrorAndLoadsNothing() {
        // The offers flag is set before startup; with no active network the screen must toast,
        // keep its progress bar visible and send no offers request.
        Auth.offersEnabled = true;
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is how Robolectric's connectivity shadow reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = startApp("device-main");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(server.requestsTo("getoffers").isEmpty());
    }

    @Test
    public void refusedOffersRequestShowsErrorToast() {
        MainActivity activity = startApp("device-main");
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A stale stored token makes the server refuse the next offers request; committing a fresh
        // fragment makes it load again with that token.
        Auth.prefs.edit().putString("token", "stale").apply();
        OffersFragment fresh = new OffersFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fresh).commitNow();
        waitFor(() -> fresh.progressBar.getVisibility() == View.GONE);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }
}
