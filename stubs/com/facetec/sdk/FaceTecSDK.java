/*
 * Stand-in for the FaceTec face verification SDK (a device and sign-in service, not rebuilt here):
 * only the members the app calls. Initialisation succeeds when both keys are given; the session is
 * FaceTecSessionActivity, a plain screen.
 */
package com.facetec.sdk;

import android.content.Context;

public final class FaceTecSDK {
    public enum FaceTecSDKStatus {
        NEVER_INITIALIZED, INITIALIZED, INVALID_DEVICE_KEY_IDENTIFIER
    }

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean success);
    }

    static FaceTecSDKStatus status = FaceTecSDKStatus.NEVER_INITIALIZED;
    public static FaceTecCustomization customization;
    public static FaceTecCustomization lowLightCustomization;
    public static FaceTecCustomization dynamicDimmingCustomization;

    private FaceTecSDK() {
    }

    public static void initializeInDevelopmentMode(Context context, String deviceKeyIdentifier, String publicFaceScanEncryptionKey,
                                                   InitializeCallback callback) {
        boolean ok = deviceKeyIdentifier != null && !deviceKeyIdentifier.isEmpty()
                && publicFaceScanEncryptionKey != null && !publicFaceScanEncryptionKey.isEmpty();
        status = ok ? FaceTecSDKStatus.INITIALIZED : FaceTecSDKStatus.INVALID_DEVICE_KEY_IDENTIFIER;
        callback.onCompletion(ok);
    }

    public static void setCustomization(FaceTecCustomization value) {
        customization = value;
    }

    public static void setLowLightCustomization(FaceTecCustomization value) {
        lowLightCustomization = value;
    }

    public static void setDynamicDimmingCustomization(FaceTecCustomization value) {
        dynamicDimmingCustomization = value;
    }

    public static String createFaceTecAPIUserAgentString(String sessionId) {
        return "facetec|sdk|android|stand-in|" + sessionId;
    }

    public static FaceTecSDKStatus getStatus(Context context) {
        return status;
    }
}
