package net.bralarex.app.model;

/**
 * One offer of the offers tab.
 */
public class Coin {
    /**
     * Plain fields with no checks; unset strings stay null and offerId stays 0.
     */
    public int offerId;
    public String image;
    public String title;
    public String note;
    public String tracking;
    public String packageName;
}
