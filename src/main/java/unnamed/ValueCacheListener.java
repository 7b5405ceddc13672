package unnamed;

/**
 * Listener told of each new value added to a ValueCache.
 */
public interface ValueCacheListener
{
    /**
     * value is the newly added entry, not the whole cache.
     */
    public void onEvent(CachedValue value);
}
