package com.ayetstudios.publishersdk.messages;

/**
 * An offer reservation: the data to hand on and how to check the install.
 */
public class ReservationResponseMessage extends ResponseMessage {
    /**
     * The fields stay public and keep their snake_case names. Each getter returns its field
     * unchanged.
     */
    public String data;
    public boolean link_check;
    public String package_name;
    public int checker_timeout;
    public int campaign_id;

    public String getData() {
        return data;
    }

    public boolean isLinkCheck() {
        return link_check;
    }

    public String getPackageName() {
        return package_name;
    }

    public int getCheckerTimeout() {
        return checker_timeout;
    }

    public int getCampaignId() {
        return campaign_id;
    }
}
