/*
 * Holds the state of one provider's VAST tag fetch as mutable public fields with matching
 * accessors. A record made by the two-argument constructor has no content and all three flags
 * false, and callers fill in the content and set the flags as the fetch goes on.
 */
package com.ayetstudios.publishersdk.models;

/**
 * One VAST provider request of a backfilled video ad, and how far it got.
 */
public class VastTagReqData {
    public String vastProvider;
    public String vastTagUrl;
    public String vastTagContent;
    public boolean requestDone;
    public boolean requestSuccess;
    public boolean alreadySend;

    public VastTagReqData(String vastProvider, String vastTagUrl) {
        this.vastProvider = vastProvider;
        this.vastTagUrl = vastTagUrl;
    }

    public VastTagReqData(String vastProvider, String vastTagUrl, String vastTagContent, boolean requestDone, boolean requestSuccess, boolean alreadySend) {
        // Chains to the two-argument constructor so provider and URL are assigned in one place
        // before the remaining four fields are set.
        this(vastProvider, vastTagUrl);
        this.vastTagContent = vastTagContent;
        this.requestDone = requestDone;
        this.requestSuccess = requestSuccess;
        this.alreadySend = alreadySend;
    }

    public String getVastProvider() {
        return vastProvider;
    }

    public String getVastTagUrl() {
        return vastTagUrl;
    }

    public String getVastTagContent() {
        return vastTagContent;
    }

    public void setVastTagContent(String vastTagContent) {
        this.vastTagContent = vastTagContent;
    }

    public boolean isRequestDone() {
        return requestDone;
    }

    public void setRequestDone(boolean requestDone) {
        this.requestDone = requestDone;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public boolean isAlreadySend() {
        return alreadySend;
    }

    public void setAlreadySend(boolean alreadySend) {
        this.alreadySend = alreadySend;
    }
}
