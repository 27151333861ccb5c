package session;

/**
 * The signed-in user, set by Loader.
 */
public final class UserSession {
    /**
     * Empty, not null, until Loader sets it.
     */
    public static String userId = "";

    private UserSession() {
    }
}
