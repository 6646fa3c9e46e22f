package net.jalletia.android.gms.common.internal;

/**
 * Defines a log tag based on a tag and an optional suffix.
 *
 * The log tag length limit is 23 characters.
 */
public final class LogTag {

    public static final int LOG_LEVEL = 15;

    private static final String DEFAULT_TAG = null;

    /** Optional suffix of the log tag; null when empty. */
    private final String suffix;
    private final String tag;


    /**
     * Creates a new LogTag for the {@code tag} and no suffix.
     */
    public LogTag(String tag) {
        this(tag, null);
    }

    /**
     * Creates a new LogTag for the {@code tag} and {@code suffix}.
     *
     * @param tag the log tag, at most 23 characters.
     * @param suffix an optional suffix; null or empty means none.
     */
    public LogTag(String tag, String suffix) {
        Preconditions.checkNotNull(tag, "log tag cannot be null");
        // Tags longer than 23 characters are rejected here rather than cut short later.
        Preconditions.checkArgument(tag.length() <= 23,
                "tag \"%s\" is longer than the %d character maximum", tag, 23);

        this.tag = tag;
        // An empty suffix is stored as null, so null is the only "no suffix" value.
        if (suffix == null) {
            this.suffix = null;
        } else if (suffix.length() > 0) {
            this.suffix = suffix;
        } else {
            this.suffix = null;
        }
    }
}
