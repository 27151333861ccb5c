/*
 * An immutable holder of the three reservation inputs. They are set once in the constructor and
 * read through plain getters, with no checks, so null strings pass through as given.
 */
package com.ayetstudios.publishersdk.messages;

/**
 * What an offer reservation asks for.
 */
public class RequestOfferData {
    public final int campaignId;
    public final String redirectionUrl;
    public final String offerIdentifier;

    public RequestOfferData(int campaignId, String redirectionUrl, String offerIdentifier) {
        this.campaignId = campaignId;
        this.redirectionUrl = redirectionUrl;
        this.offerIdentifier = offerIdentifier;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public String getOfferIdentifier() {
        return offerIdentifier;
    }
}
