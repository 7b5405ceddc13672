package unnamed;

/**
 * Listener told of each new value added to a ValueCache.
 */
public interface MenuSource
{
    public void onEvent(CachedValue value);
}
