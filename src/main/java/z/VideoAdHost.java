package z;

/**
 * The app showing a rewarded video; the caller hands it in.
 */
public interface VideoAdHost {
    /**
     * Kept to one method so a method reference or lambda can serve as the host.
     */
    void onAdUnavailable();
}
