package unnamed;

import java.util.Vector;

/**
 * A pool of worker threads (PoolWorkerThread) that run the jobs put in its queue. A new worker is
 * started for a job when no worker is waiting and the pool has fewer than its maximum; idle
 * workers beyond the allowed number of waiting ones end themselves.
 */
public class ThreadPool {
    private static Logger logger = Logger.forLevel(2);

    private final Vector jobQueue = new Vector();
    private int numThreads;
    private final int maxThreads;
    private int waitingThreads;
    private final int maxWaitingThreads;
    /** Lowest number of workers seen. */
    private int activeJobs;
    private final long idleTimeout;
    /** Number of jobs taken from the queue. */
    private int queueCheckCount;
    /** Lowest queue length seen after a job was taken. */
    private int pendingCount;
    private int peakQueueSize;
    private int peakThreads;
    /**
     * ThreadPoolStatsReporter loops only while this is true.
     */
    private boolean daemonThreads;
    private String poolName;

    /** Workers take jobs only while this is set. */
    boolean keepAliveEnabled = true;
    /** Time between two statistics reports of ThreadPoolStatsReporter. */
    long keepAliveMs = 60000;

    public ThreadPool(String poolName, int maxThreads, int maxWaitingThreads, long idleTimeout) {
        this.poolName = poolName;
        this.maxThreads = maxThreads;
        this.maxWaitingThreads = maxWaitingThreads;
        this.idleTimeout = idleTimeout;
    }

    /**
     * Queues a job; it runs on a worker thread of this pool.
     */
    public void execute(Runnable job) {
        // The counters and peaks changed here are updated under the jobQueue monitor.
        synchronized (jobQueue) {
            jobQueue.addElement(job);
            peakQueueSize = Math.max(peakQueueSize, jobQueue.size());
            // If a worker is waiting, notifyAll below wakes it instead. At maxThreads, the job
            // waits in the queue until a worker takes it.
            if (waitingThreads == 0 && numThreads < maxThreads) {
                // The count rises before the thread starts, so concurrent execute calls cannot
                // pass maxThreads.
                numThreads++;
                peakThreads = Math.max(peakThreads, numThreads);
                // Workers are named from the count at start; for example, the third worker is
                // "pool-3".
                new PoolWorkerThread(this, poolName + "-" + numThreads).start();
            }
            // Wakes every thread waiting on the queue, so a waiting worker can take the job.
            jobQueue.notifyAll();
        }
    }

    /**
     * A new name affects only workers started later and later reports.
     */
    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    static Logger getLogger() {
        return logger;
    }

    static Vector getJobQueue(ThreadPool pool) {
        return pool.jobQueue;
    }

    static int getNumThreads(ThreadPool pool) {
        return pool.numThreads;
    }

    static void setNumThreads(ThreadPool pool, int n) {
        pool.numThreads = n;
    }

    static int getMaxThreads(ThreadPool pool) {
        return pool.maxThreads;
    }

    static int getWaitingThreads(ThreadPool pool) {
        return pool.waitingThreads;
    }

    static void setWaitingThreads(ThreadPool pool, int n) {
        pool.waitingThreads = n;
    }

    static int getMaxWaitingThreads(ThreadPool pool) {
        return pool.maxWaitingThreads;
    }

    static int getActiveJobs(ThreadPool pool) {
        return pool.activeJobs;
    }

    static void setActiveJobs(ThreadPool pool, int n) {
        pool.activeJobs = n;
    }

    static long getIdleTimeout(ThreadPool pool) {
        return pool.idleTimeout;
    }

    static int getQueueCheckCount(ThreadPool pool) {
        return pool.queueCheckCount;
    }

    static void setQueueCheckCount(ThreadPool pool, int n) {
        pool.queueCheckCount = n;
    }

    static int getPendingCount(ThreadPool pool) {
        return pool.pendingCount;
    }

    static void setPendingCount(ThreadPool pool, int n) {
        pool.pendingCount = n;
    }

    static int getPeakQueueSize(ThreadPool pool) {
        return pool.peakQueueSize;
    }

    static int getPeakThreads(ThreadPool pool) {
        return pool.peakThreads;
    }

    static boolean isDaemonThreads(ThreadPool pool) {
        return pool.daemonThreads;
    }

    static String getPoolName(ThreadPool pool) {
        return pool.poolName;
    }
}
