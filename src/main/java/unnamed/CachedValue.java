package unnamed;

import java.util.Calendar;

/**
 * A data value kept by a ValueCache; the cache stamps it with the time it was added.
 */
public abstract class CachedValue {

    /** When the value was added to its cache, or null before that. */
    private Calendar timestamp;

    public Calendar getTimestamp() {
        return timestamp;
    }

    /**
     * Package-private, so only code in this package, such as the cache, can stamp a value.
     */
    void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }
}
