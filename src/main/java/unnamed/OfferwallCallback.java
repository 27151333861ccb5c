package unnamed;

import com.ayetstudios.publishersdk.messages.ResponseMessage;

/**
 * Receives the offerwall request's outcome.
 */
public interface OfferwallCallback {
    /**
     * Check success before relying on the response.
     */
    void onOfferwallResult(boolean success, ResponseMessage response);
}
