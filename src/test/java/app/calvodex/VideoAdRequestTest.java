/*
 * Drives CalvoDex.sendVideoRequest through VideoAdRequestCallback against the test server, with
 * the result set by the ad unit name. A filled unit starts the video player with placement 7 and a
 * click id. Nofill and failed units only notify the host. Backfill units request each provider's
 * tag, then either play the ad or report it unavailable. The @Before step points HttpClient at the
 * server and sets the user, so each request carries that app key and user id. The host counts its
 * callbacks in an AtomicInteger so tests can wait on them from background work.
 */
package app.calvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.VideoPlayerActivity;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.concurrent.atomic.AtomicInteger;

import net.bralarex.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpClient;
import z.VideoAdHost;

@RunWith(RobolectricTestRunner.class)
public class VideoAdRequestTest extends AppTestSupport {
    private final Application context = RuntimeEnvironment.getApplication();
    private final AtomicInteger unavailable = new AtomicInteger();
    /**
     * Each onAdUnavailable call increments the counter, so tests compare it with how many
     * unavailable outcomes they expect.
     */
    private final VideoAdHost host = unavailable::incrementAndGet;

    @Before
    public void pointSdkAtServer() {
        HttpClient.baseUrl = server.baseUrl();
        CalvoDex.setUser(context, "demo-app-key", "user-42", null);
    }

    /**
     * Only the ad unit changes between tests; the 7 given to the callback is the placement id that
     * played() expects in the started intent.
     */
    private void request(String adUnit) {
        CalvoDex.sendVideoRequest(context, adUnit, false, false, false, "", "", "", "", "video_request",
                new VideoAdRequestCallback(host, context, 7, false, adUnit, false, false));
    }

    private Intent played() {
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is kept in a one-element array;
        // the wait ends at the first recorded activity start.
        waitFor(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(7, started[0].getIntExtra("placement_id", 0));
        return started[0];
    }

    @Test
    public void fillPlaysTheAdWithItsClickId() {
        request("fill-unit");
        assertTrue(played().getStringExtra("click_id").startsWith("click-"));
        assertEquals(0, unavailable.get());
    }

    @Test
    public void nofillAndFailedAreUnavailable() {
        request("nofill-unit");
        waitFor(() -> unavailable.get() == 1);
        request("failed-unit");
        waitFor(() -> unavailable.get() == 2);
        // Neither unit may start the player; getNextStartedActivity returns null when nothing was
        // launched.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void backfillFetchesEveryProviderAndACheckPlaysTheAd() {
        request("backfill-unit");
        Intent ad = played();
        assertEquals(1, server.requestsTo("vast/good").size());
        assertEquals(1, server.requestsTo("vast/empty").size());
        // Index 1 skips the first sdk_video request and reads the next one, which must carry the
        // last-provider check event and the same click id that the player received.
        String check = server.requestsTo("Offers/sdk_video").get(1).body;
        assertTrue(check, check.contains("event=video_last_provider_response_check"));
        assertTrue(check, check.contains("click_id=" + ad.getStringExtra("click_id")));
        assertEquals(0, unavailable.get());
    }

    @Test
    public void backfillWhereEveryProviderFailsIsUnavailable() {
        request("dead-unit");
        waitFor(() -> unavailable.get() == 1);
        // The dead unit's two provider tags must each be finished, unsuccessful and already sent,
        // so none is left pending.
        assertEquals(2, CalvoDex.vastRequests.size());
        for (VastTagReqData tag : CalvoDex.vastRequests) {
            assertTrue(tag.isRequestDone() && !tag.isRequestSuccess() && tag.isAlreadySend());
        }
        // The not-available check may arrive after the host has been told, so the test waits for
        // the second request instead of reading it at once.
        waitFor(() -> server.requestsTo("Offers/sdk_video").size() == 2);
        assertTrue(server.requestsTo("Offers/sdk_video").get(1).body.contains("event=video_not_available_check"));
    }
}
