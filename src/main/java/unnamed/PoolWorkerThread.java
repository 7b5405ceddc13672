/*
 * Runs jobs from a ThreadPool's shared queue on a daemon thread until stopped is set or the thread
 * retires itself. Each pass takes the queue's monitor, then reads and updates the pool's counters
 * (threads, waiting threads, active jobs, pending count). It may wait on the queue, and it takes
 * the first queued job. The job runs after the lock is released. A thread retires when the pool
 * holds more threads than its maximum, or when too many threads wait and the queue is empty.
 * Retiring decrements numThreads and clamps activeJobs to the new thread count.
 */
package unnamed;

/**
 * The PoolWorkerThread is a worker thread that executes jobs submitted
 * to the thread pool.  The threads wait on the thread pool's jobQueue
 * if there are no jobs to execute.
 */
class PoolWorkerThread
    extends Thread
{
    /**
     * The associated ThreadPool.
     */
    private final ThreadPool pool;

    /**
     * This is set to 0 in the constructor and not read anywhere else in this class.
     */
    private long lastActiveTime;

    /**
     * Set to make the thread stop.
     */
    public boolean stopped;

    public PoolWorkerThread(final ThreadPool poolId, final String idString) {
        super( idString );
        pool = poolId;
        lastActiveTime = 0;
        stopped = false;
        // As daemon threads, the workers do not keep the JVM running.
        setDaemon(true);
    }

    /**
     * This continues until it should stop.
     */
    @Override()
    public void run() {

        ThreadPool.getLogger().write("ThreadPool: WorkerThread run invoked " + getName());
        // Each pass either returns (the thread retires), runs at most one job, or comes back
        // around. A pass with an empty queue blocks in wait.
        for ( ; !stopped; ) {
            try {
                Runnable request = null;
                // get job from queue and execute it.
                synchronized (ThreadPool.getJobQueue(pool)) {
                        // check number of threads if we should clean this up
                        if (ThreadPool.getNumThreads(pool) > ThreadPool.getMaxThreads(pool)) {
                            // The pool holds more threads than allowed, so this thread retires.
                            // For example, numThreads 5 with a maximum of 4 becomes 4, and
                            // activeJobs becomes min(activeJobs, 4).
                            ThreadPool.setNumThreads(pool, ThreadPool.getNumThreads(pool) - 1);
                            ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) - 1);
                            ThreadPool.setActiveJobs(pool, Math.min(ThreadPool.getActiveJobs(pool), ThreadPool.getNumThreads(pool)));
                            ThreadPool.getLogger().write("ThreadPool: WorkerThread dieing " + getName());
                        return;
                    }

                    // too many threads already waiting and nothing queued:
                    // wait with the idle timeout
                    if ((ThreadPool.getWaitingThreads(pool) >= ThreadPool.getMaxWaitingThreads(pool))
                    && (ThreadPool.getJobQueue(pool).size() == 0)) {
                        try {
                            // Waiting is counted around the timed wait. wait releases the queue
                            // monitor, so submitters can add jobs and notify. With an idle timeout
                            // of 0, Object.wait(0) waits without a time limit.
                            ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) + 1);
                            ThreadPool.getLogger().write("ThreadPool: WorkerThread waiting " + getName() + " " +
                            "threshold time " + ThreadPool.getIdleTimeout(pool));
                            ThreadPool.getJobQueue(pool).wait(ThreadPool.getIdleTimeout(pool));
                            ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) - 1);
                        } catch (InterruptedException ex) {
                            //Ignore.
                        }
                    }

                    // if jobQueue is empty, wait
                    if (ThreadPool.getJobQueue(pool).size() == 0) {
                        // if exceed maximum allowed threads, or too many are waiting
                        if ((ThreadPool.getNumThreads(pool) > ThreadPool.getMaxThreads(pool))
                        || (ThreadPool.getWaitingThreads(pool) >= ThreadPool.getMaxWaitingThreads(pool))) {
                            ThreadPool.setNumThreads(pool, ThreadPool.getNumThreads(pool) - 1);
                            ThreadPool.setActiveJobs(pool, Math.min(ThreadPool.getActiveJobs(pool), ThreadPool.getNumThreads(pool)));
                            ThreadPool.getLogger().write("ThreadPool: WorkerThread dieing " + getName());
                            return;
                        }

                        try {
                            ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) + 1);
                            ThreadPool.getLogger().write("ThreadPool: WorkerThread waiting " + getName());
                            // This is an untimed wait, which ends on a notify of the queue or on
                            // an interrupt. The interrupt is swallowed so the checks below run
                            // again.
                            ThreadPool.getJobQueue(pool).wait();
                            ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) - 1);
                        } catch (InterruptedException ex) {
                            //Ignore.
                        }

                        // Now that this thread has been notified its time to
                        // re-evaluate the settings. Remove threads if needed.
                        if (ThreadPool.getJobQueue(pool).size() == 0 && ((ThreadPool.getNumThreads(pool) > ThreadPool.getMaxThreads(pool))
                        || (ThreadPool.getWaitingThreads(pool) >= ThreadPool.getMaxWaitingThreads(pool)))) {
                            ThreadPool.setNumThreads(pool, ThreadPool.getNumThreads(pool) - 1);
                            ThreadPool.setActiveJobs(pool, Math.min(ThreadPool.getActiveJobs(pool), ThreadPool.getNumThreads(pool)));
                            ThreadPool.getLogger().write("ThreadPool: WorkerThread dieing " + getName());
                            return;
                        }
                    }

                    // If there is something to do (because the queue is non-empty)
                    // then take it.
                    if ((pool.keepAliveEnabled)
                    && (ThreadPool.getJobQueue(pool).size() > 0)) {
                        // Jobs are taken from the front of the queue, so they run in first-in,
                        // first-out order.
                        request = (Runnable) ThreadPool.getJobQueue(pool).elementAt(0);
                        ThreadPool.getJobQueue(pool).removeElementAt(0);
                        ThreadPool.setQueueCheckCount(pool, ThreadPool.getQueueCheckCount(pool) + 1);
                        // After the removal, pendingCount is capped at the remaining queue size.
                        // For example, pending 7 with 3 jobs left becomes 3.
                        ThreadPool.setPendingCount(pool, Math.min(ThreadPool.getPendingCount(pool), ThreadPool.getJobQueue(pool).size()));
                        ThreadPool.getLogger().write("ThreadPool: WorkerThread " + getName() + ": excuting a job, queue size " + ThreadPool.getJobQueue(pool).size());
                    }
                }

                // the job runs outside the queue lock
                try {
                    // The job runs outside the synchronized block, so other workers can take jobs
                    // while it runs.
                    if (request != null) {
                        request.run();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ThreadPool.getLogger().warning("ThreadPool pool worker thread " + getName() +
                        ": encountered an exception while" + " executing a job");
                    ThreadPool.getLogger().info("Request.toString ) = " + request.toString());
                }
            } catch (Exception ex) {
                // An unexpected exception in the pass logs the worker as dying and adjusts the
                // counters. There is no return, so the for loop still checks stopped next.
                ex.printStackTrace();
                ThreadPool.getLogger().warning("Unexpected exception in Thread Pool worker thread " + getName());
                ThreadPool.setNumThreads(pool, ThreadPool.getNumThreads(pool) - 1);
                ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) - 1);
                ThreadPool.getLogger().write("ThreadPool: WorkerThread dieing " + getName());
                ThreadPool.setActiveJobs(pool, Math.min(ThreadPool.getActiveJobs(pool), ThreadPool.getNumThreads(pool)));
            }
        }
        // This is reached only when stopped ends the loop. Unlike the paths above, these updates
        // run without holding the queue lock.
        ThreadPool.setNumThreads(pool, ThreadPool.getNumThreads(pool) - 1);
        ThreadPool.setWaitingThreads(pool, ThreadPool.getWaitingThreads(pool) - 1);
        ThreadPool.setActiveJobs(pool, Math.min(ThreadPool.getActiveJobs(pool), ThreadPool.getNumThreads(pool)));
        ThreadPool.getLogger().write("ThreadPool: WorkerThread dieing " + getName());
    }
}
