/*
 * Tests the SDK tasks behind CalvoDex against the test server. Init sends the app key and user.
 * Balance refresh reports through its callback and calls the balance listener only on a change.
 * The offerwall activity either shows an HTML page or keeps its loading view. Native offers and
 * reservations answer through their callbacks, and link-checker results are stored on the server.
 * @Before points HttpClient at the server, sets the user and clears CalvoDex.userData. Tests also
 * edit server.data to change later answers.
 */
package com.ayetstudios.publishersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ayetstudios.publishersdk.messages.NativeOffersResponseMessage;
import com.ayetstudios.publishersdk.messages.RequestOfferData;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import java.util.ArrayList;
import java.util.List;

import app.calvodex.BalanceRefreshTask;
import app.calvodex.SdkInitTask;

import net.bralarex.app.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.HttpClient;
import unnamed.NativeOffersCallback;
import unnamed.OfferRequestTask;
import unnamed.OfferwallWebView;
import unnamed.ReservationCallback;

@RunWith(RobolectricTestRunner.class)
public class PublisherSdkTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointSdkAtServer() {
        HttpClient.baseUrl = server.baseUrl();
        CalvoDex.setUser(context, "demo-app-key", "user-42", null);
        // With no cached user data, the first refresh in a test counts as a balance change, so the
        // listener fires once.
        CalvoDex.userData = null;
    }

    @Test
    public void initCallReachesServer() {
        new SdkInitTask(context).execute();
        waitFor(() -> !server.requestsTo("S2s/sdk_neo/init").isEmpty());
        String body = server.requestsTo("S2s/sdk_neo/init").get(0).body;
        assertTrue(body, body.contains("app_key=demo-app-key") && body.contains("external_identifier=user-42"));
    }

    @Test
    public void refreshCallsBalanceListenerOnlyWhenBalanceChanged() throws Exception {
        List<SdkUserBalance> changes = new ArrayList<>();
        CalvoDex.balanceListener = changes::add;
        SdkUserData[] done = new SdkUserData[1];
        // The last argument true marks the refresh as manual. The callback keeps the result only
        // when it succeeded and was manual, so the wait also proves both flags arrived.
        new BalanceRefreshTask(context, (ok, result, manual) -> done[0] = ok && manual ? (SdkUserData) result : null, true).execute();
        waitFor(() -> done[0] != null);
        assertEquals(120, done[0].getAvailable_currency());
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertEquals(1, changes.size());
        assertEquals(120, changes.get(0).available);
        assertEquals(50, changes.get(0).spent);
        assertEquals(30, changes.get(0).pending);

        done[0] = null;
        // A second refresh against unchanged server data must leave the listener count at one.
        new BalanceRefreshTask(context, (ok, result, manual) -> done[0] = (SdkUserData) result, false).execute();
        waitFor(() -> done[0] != null);
        assertEquals(1, changes.size());

        // Changing available_currency on the server makes the next refresh differ from the cached
        // value, so the listener fires again even though this task has a null callback.
        server.data.getJSONObject("sdk").getJSONObject("users").getJSONObject("user-42").put("available_currency", 500);
        new BalanceRefreshTask(context, null, false).execute();
        waitFor(() -> changes.size() == 2);
        assertEquals(500, changes.get(1).available);
    }

    /**
     * Starts the activity with the ad slot as the "adslot" extra, then waits until its loading
     * view is GONE before returning it.
     */
    private OfferwallActivity offerwall(String slot) {
        OfferwallActivity activity = Robolectric.buildActivity(OfferwallActivity.class,
                new Intent(context, OfferwallActivity.class).putExtra("adslot", slot)).setup().get();
        waitFor(() -> activity.loading.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void offerwallShowsDecodedPageAndFailureKeepsContent() throws Exception {
        // The added title contains '#' and '%', which must appear unchanged in the page handed to
        // the web view.
        server.data.getJSONObject("sdk").getJSONObject("offerwall").getJSONArray("main")
                .put(new JSONObject().put("title", "Color #1 at 100% off").put("payout", 5));
        OfferwallActivity shown = offerwall("main");
        assertTrue(shown.offerwallView instanceof OfferwallWebView);
        // On success the web view is the container's first child; for an unknown slot
        // offerwallView stays null and the loading view keeps that place.
        assertSame(shown.offerwallView, shown.container.getChildAt(0));
        String page = shadowOf((WebView) shown.offerwallView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<html><body><h1>Offerwall</h1>") && page.contains("Tile Quest - 300 coins")
                && page.contains("Color #1 at 100% off - 5 coins</li></ul></body></html>"));

        OfferwallActivity failed = offerwall("missing");
        assertNull(failed.offerwallView);
        assertSame(failed.loading, failed.container.getChildAt(0));
    }

    @Test
    public void nativeOffersAndReservations() {
        NativeOffersResponseMessage[] offers = new NativeOffersResponseMessage[1];
        // The callback keeps the native offers response only when the request succeeded.
        new OfferRequestTask(context, "home").execute(new NativeOffersCallback[]{(ok, response) -> offers[0] = ok ? response : null});
        waitFor(() -> offers[0] != null);
        assertEquals(2, offers[0].offers.size());
        assertEquals("Budget Buddy", offers[0].offers.get(1).get("title"));

        List<Object[]> results = new ArrayList<>();
        ReservationCallback callback = (ok, data, linkCheck, pkg, timeout, campaign) -> results.add(new Object[]{ok, data, linkCheck, pkg, timeout, campaign});
        // Reservation results are stored as (ok, data, linkCheck, package, timeout, campaign). Id
        // 5001 succeeds with reservation data, a package and the campaign id; id 4040 fails with
        // null data.
        new OfferRequestTask(context, new RequestOfferData(5001, null, "offer-a")).execute(new ReservationCallback[]{callback});
        // Each result is awaited before the next request, so the results list stays in request
        // order.
        waitFor(() -> results.size() == 1);
        new OfferRequestTask(context, new RequestOfferData(4040, "https://r.example", "offer-b")).execute(new ReservationCallback[]{callback});
        waitFor(() -> results.size() == 2);
        assertEquals(true, results.get(0)[0]);
        assertEquals("res-5001", results.get(0)[1]);
        assertEquals("com.example.tilequest", results.get(0)[3]);
        assertEquals(5001, results.get(0)[5]);
        assertEquals(false, results.get(1)[0]);
        assertNull(results.get(1)[1]);
    }

    @Test
    public void linkCheckerResultIsRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(OfferwallActivity.class).get();
        // This constructor sends a link-checker result; the server stores its data and identifier
        // under linkChecks.
        OfferRequestTask task = new OfferRequestTask(activity, "installed=1", "offer-a");
        task.execute(new String[0]);
        waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        JSONObject check = server.data.getJSONObject("sdk").getJSONArray("linkChecks").getJSONObject(0);
        assertEquals("installed=1", check.getString("data"));
        assertEquals("offer-a", check.getString("identifier"));
        assertFalse(server.requestsTo("Offers/sdk_linkchecker_result").isEmpty());

        // an answer without a status is taken quietly
        server.data.getJSONObject("sdk").getJSONObject("vast").put("Offers/sdk_linkchecker_result", "{}");
        // Moving the base URL under "vast/" makes the call get the canned "{}" set just above; the
        // test only requires the task to reach FINISHED.
        HttpClient.baseUrl = server.baseUrl() + "vast/";
        OfferRequestTask bare = new OfferRequestTask(activity, "installed=0", "offer-b");
        bare.execute(new String[0]);
        waitFor(() -> bare.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }
}
