/*
 * Runs as its own thread and writes one line of statistics about a ThreadPool to the pool's logger
 * on each cycle.
 */
package unnamed;

class ThreadPoolStatsReporter extends Thread
{
  private ThreadPool pool;

  ThreadPoolStatsReporter(ThreadPool pool) {
    this.pool = pool;
  }

  /**
   * Periodically logs the statistics of the thread pool while the pool
   * keeps running, waiting the pool's keep-alive time between reports.
   */
  public void run() {
    while (ThreadPool.isDaemonThreads(this.pool)) {
      synchronized (this) {
        ThreadPool.getLogger().write("Threadpool " + ThreadPool.getPoolName(this.pool) + " cur count=" + ThreadPool.getNumThreads(this.pool) +
                          " max=" + ThreadPool.getMaxThreads(this.pool) + " waiting=" + ThreadPool.getWaitingThreads(this.pool) +
                          " maxWaiting=" + ThreadPool.getMaxWaitingThreads(this.pool) + " queue=" + ThreadPool.getJobQueue(this.pool).size() +
                          " serviced=" + ThreadPool.getQueueCheckCount(this.pool) + " high request=" + ThreadPool.getPeakQueueSize(this.pool) +
                          " low request=" + ThreadPool.getPendingCount(this.pool) +
                          " high workerThreads=" + ThreadPool.getPeakThreads(this.pool) +
                          " low workerThreads=" + ThreadPool.getActiveJobs(this.pool));
        try {
          // wait needs this object's monitor, hence the synchronized block. A notify on this
          // reporter ends the wait early, and a keepAliveMs of 0 waits until notified. An
          // interrupt is ignored, and the loop condition is checked again.
          this.wait(this.pool.keepAliveMs);
        } catch (InterruptedException e) { }
      }
    }
  }
}
