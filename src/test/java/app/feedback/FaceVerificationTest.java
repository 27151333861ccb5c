/*
 * Checks the face-verification button on the rewards screen. With the device key for
 * "device-main", it fetches a session token using a User-Agent that starts "facetec|sdk|android|"
 * and the bearer token "tok-main". It then starts the session activity and passes that token on.
 * With an empty device key it only shows an "Initialize failed" toast and sends no token request.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facetec.sdk.FaceTecSessionActivity;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaceVerificationTest extends AppTestSupport {

    @Test
    public void initRequestsTokenAndStartsSessionWithIt() {
        FeedbackView view = openRewards("device-main");
        view.requireView().findViewById(R.id.face_button).performClick();
        Intent session = nextStarted(view.requireActivity());
        assertEquals(FaceTecSessionActivity.class.getName(), session.getComponent().getClassName());
        StandInServer.Recorded request = server.requestsTo("face-session-token").get(0);
        assertTrue(request.headers.getFirst("User-Agent").startsWith("facetec|sdk|android|"));
        assertEquals("Bearer tok-main", request.headers.getFirst("Authorization"));
        // The token passed to the session activity is checked only by its length, 36 characters.
        assertEquals(36, session.getStringExtra("sessionToken").length());
    }

    @Test
    public void failedInitToastsAndSendsNothing() {
        FeedbackView view = openRewards("device-main");
        // Blanking the device key makes initialisation fail before any token request goes out.
        view.deviceKeyIdentifier = "";
        view.requireView().findViewById(R.id.face_button).performClick();
        assertEquals("Initialize failed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("face-session-token").isEmpty());
    }
}
