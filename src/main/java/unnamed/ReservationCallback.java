package unnamed;

/**
 * Receives an offer reservation's outcome; the caller hands it in.
 */
public interface ReservationCallback {
    /**
     * Callers pass the arguments in this order; implementations must keep it.
     */
    void onReservationResult(boolean success, String data, boolean linkCheck, String packageName, int checkerTimeout, int campaignId);
}
