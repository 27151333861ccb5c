package com.ayetstudios.publishersdk.messages;

import java.util.Map;

/**
 * A video request's or check's answer: "fill", "nofill", "failed" or "backfill" with the VAST
 * providers (name to tag URL).
 */
public class VideoResponseMessage extends ResponseMessage {
    /**
     * Public fields and getters both exist; reading either gives the same value.
     */
    public String click_id;
    public Map<String, String> providers;

    public String getClick_id() {
        return click_id;
    }

    public Map<String, String> getProviders() {
        return providers;
    }
}
