package offers;

/**
 * One offer of a "more" screen's list.
 */
public class OfferItem {
    public String title;
    public String description;
    /**
     * Coins for the offer; OffersListener leaves it at 0 when the answer gives none.
     */
    public int payout;
    public String link;
    public String image;
}
