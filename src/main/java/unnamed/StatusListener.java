package unnamed;

/**
 * Receives a status report: whether the call succeeded and its message.
 */
public interface StatusListener {
    /**
     * result is the success flag; message carries the accompanying text.
     */
    void onStatus(boolean result, String message);
}
