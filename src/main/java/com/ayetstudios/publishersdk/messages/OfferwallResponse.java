package com.ayetstudios.publishersdk.messages;

/**
 * The offerwall page, base64-encoded HTML.
 */
public class OfferwallResponse extends ResponseMessage {
    public String html;

    /**
     * Returned as received, still base64-encoded.
     */
    public String getHtml() {
        return html;
    }
}
