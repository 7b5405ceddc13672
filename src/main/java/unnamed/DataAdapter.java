package unnamed;

/**
 * Supplier of the values of a ValueCache: each call collects a new value from the network.
 */
public interface DataAdapter
{
    /**
     * @return the new value, or null when none could be collected.
     */
    public CachedValue createEvent();
}
