/*
 * Carries three currency counts and a message next to the inherited status. Gson uses these field
 * names as the JSON keys when setUser stores this object in preferences.
 */
package com.ayetstudios.publishersdk.messages;

/**
 * The SDK user's currency and a message from the backend.
 */
public class SdkUserData extends ResponseMessage {
    public int available_currency;
    public int pending_currency;
    public int spent_currency;
    public String message;

    public int getAvailable_currency() {
        return available_currency;
    }

    public int getPending_currency() {
        return pending_currency;
    }

    public int getSpent_currency() {
        return spent_currency;
    }

    public String getMessage() {
        return message;
    }
}
