package unnamed;

/**
 * Starts an Authorization value with its scheme, e.g. "Bearer ".
 */
public final class BearerPrefixBuilder {
    private BearerPrefixBuilder() {
    }

    /**
     * A new builder on each call, since the header writer appends the token to it.
     */
    public static StringBuilder of(String prefix) {
        return new StringBuilder(prefix);
    }
}
