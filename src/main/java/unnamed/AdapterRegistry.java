package unnamed;

import java.util.Hashtable;

/**
 * Registry of the polled network data: one ValueCache per key ("clusterdata", "clusterLED",
 * "ipaddresses", "ActualSpeedAdapter"), each filled by its adapter, plus the thread pools that
 * refresh the caches and run the adapters' jobs.
 */
public class AdapterRegistry {

    /** Number of values each cache keeps. */
    private static final int HISTORY_SIZE = 1;

    /**
     * registerAdapter is synchronized, so its check and its put are not interleaved with another
     * registration.
     */
    private Hashtable caches = new Hashtable();

    /** Refreshes the caches and tells their listeners. */
    private ThreadPool pushTimer = new ThreadPool("PushTimer", 8, 2, 60000);

    /** Runs the per-device jobs of the adapters. */
    private ThreadPool threadPool = new ThreadPool("Jobs", 8, 2, 60000);

    /**
     * An unknown key throws instead of returning null. remove and schedulePush do their own lookup
     * and ignore unknown keys.
     */
    private ValueCache getCache(String key) throws ConfigException {
        ValueCache cache = (ValueCache) caches.get(key);
        if (cache == null) {
            throw new ConfigException("No adapter registered for [" + key + "]");
        }
        return cache;
    }

    /**
     * Registers the adapter that supplies the values of key; a value is older than seconds
     * when it is to be collected again.
     */
    public synchronized void registerAdapter(DataAdapter adapter, String key, int seconds)
        throws ConfigException {
        // Each key can be registered only once. A second registration throws and leaves the first
        // adapter in place.
        if (caches.get(key) != null) {
            throw new ConfigException("An adapter is already registered for [" + key + "]");
        }
        // With HISTORY_SIZE 1, a cache keeps only its newest value. Every cache refreshes on the
        // shared pushTimer pool.
        caches.put(key, new ValueCache(adapter, key, seconds, HISTORY_SIZE, pushTimer));
    }

    /**
     * The current value of key, collected first when the cached one is too old.
     */
    public CachedValue getData(String key) throws ConfigException {
        return getCache(key).getValue();
    }

    /**
     * The current value of key, collected first when the cached one is older than seconds.
     */
    public CachedValue getData(String key, int seconds) throws ConfigException {
        return getCache(key).getValue(seconds);
    }

    /** Drops the cached values of key, so that the next request collects a new one (an unknown key has none). */
    public void remove(String key) {
        ValueCache cache = (ValueCache) caches.get(key);
        if (cache != null) {
            cache.clear();
        }
    }

    public void addListener(String key, ValueCacheListener listener) throws ConfigException {
        getCache(key).addListener(listener);
    }

    public void removeListener(String key, ValueCacheListener listener) throws ConfigException {
        getCache(key).removeListener(listener);
    }

    /** Starts collecting the values of key periodically, telling its listeners of each. */
    public void startPush(String key) throws ConfigException {
        getCache(key).startTimer();
    }

    public void stopPush(String key) throws ConfigException {
        getCache(key).stopTimer();
    }

    /** Collects a new value of key at once, in the background, and tells its listeners. */
    public void schedulePush(String key) {
        // An unknown key does nothing here, whereas startPush throws ConfigException for it.
        ValueCache cache = (ValueCache) caches.get(key);
        if (cache != null) {
            pushTimer.execute(new RefreshTask(cache));
        }
    }

    /** The polling interval of key in seconds. */
    public int getHistoryLength(String key) throws ConfigException {
        return getCache(key).getTimeoutSeconds();
    }

    public void setHistoryLimit(String key, int seconds) throws ConfigException {
        getCache(key).setTimeoutSeconds(seconds);
    }

    public ThreadPool getPushTimer() {
        return pushTimer;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }
}
