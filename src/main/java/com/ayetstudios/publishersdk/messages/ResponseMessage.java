package com.ayetstudios.publishersdk.messages;

/**
 * An SDK backend answer: its status, e.g. "success".
 */
public class ResponseMessage {
    /**
     * Stays null until set. Compared as a string, e.g. to "success".
     */
    public String status;

    public String getStatus() {
        return status;
    }
}
