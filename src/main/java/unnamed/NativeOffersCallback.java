package unnamed;

import com.ayetstudios.publishersdk.messages.NativeOffersResponseMessage;

/**
 * Receives the native offers of an ad slot; the caller hands it in.
 */
public interface NativeOffersCallback {
    /**
     * Check success before relying on the response.
     */
    void onNativeOffersResult(boolean success, NativeOffersResponseMessage response);
}
