package unnamed;

import custom.CiscoChartPanel;

import java.awt.Component;

import javachart.chart.Chart;

/**
 * Abstract thread that updates a chart at regular intervals.
 * <p>
 * Chart updates begin with the <code>tick</code> method, which subclasses
 * implement.
 * <p>
 * Finally, this class includes utility methods for modifying the area of the 
 * screen and number of points that are shown.
 */
public abstract class ChartUpdateThread extends Thread {
  protected int pointInterval;
  protected int interval;
  protected int datasetIndex;
  protected int zoomFactor;
  protected CiscoChartPanel chartPanel;
  protected String[] labels = new String[8];
  protected boolean running = true;
  protected long windowStart = 0;
  protected long windowEnd = 0;
  protected long lastTick = 0;

  /**
   * Prepares a new chart thread. 
   * @param chart     Graphics component to update.
   * @param interval  Milliseconds between updates
   * @param pInterval Number of points in the visible window.
   */
  public ChartUpdateThread(CiscoChartPanel chart, int interval,
                           int pInterval) {
    this.chartPanel = chart;
    this.interval = interval;
    pointInterval = pInterval;
    zoomFactor = pInterval;
    // getPointCount is abstract and is called from this constructor, so a subclass sees it run
    // before its own fields are initialised.
    datasetIndex = getPointCount();
    // The unzoomed span is interval times the point count; for example 1000 ms times 60 points
    // gives a 60000 ms span.
    chart.setUnZoomTimeSpan(interval * pInterval);
    chart.setMaxUnscrolledPoints(pInterval);
    chart.setMaxDataPoints(1000);
    reset(datasetIndex, true);
  }


  protected abstract void tick();


  /**
   * Rewinds the timing to its starting point.
   */
  protected void resetTick() {
    lastTick = 0;
  }


  /**
   * Halts the chart thread.
   */
  public synchronized void halt() {
    running = false;
    notify();
  }


  /**
   * Utility function returning the initial dataset index.
   * @return Index passed to the first reset.
   */
  protected abstract int getPointCount();


  public void run() {
    while (running) {
      tick();
      // Now wait interval milliseconds.
      try {
        synchronized (this) {
          // A timed wait rather than sleep, so that halt's notify can wake the loop at once
          // instead of after a full interval.
          wait(interval);
        }
      } catch (InterruptedException exception) {
        // Ignore.
      }

      // Scroll the chart when the current time passes the end of the axis.
      if (System.currentTimeMillis() >= 
          chartPanel.getChart().getXAxis().getAxisEnd()) {
        setWindow(false);
      }
    }
  }


  /**
   * Clears all data plots and restarts the visible window at the current time.
   * @param length  New dataset index
   * @param requestRedraw   Unused
   */
  public void reset(int length, boolean requestRedraw) {
    datasetIndex = length;
    chartPanel.getChart().clearAllDatasets();
    resetTick();
    setWindow(true);
  }


  /**
   * Sets the visible time range and repaints the chart.
   *
   * @param followLive true to start the window at the current time,
   *                   false to advance it by one interval.
   */
  public synchronized void setWindow(boolean followLive) {
    long dateNow = System.currentTimeMillis();
    if (followLive) {
      windowStart = dateNow;
      // zoomFactor is the number of points in view, so the window is interval times zoomFactor
      // milliseconds wide.
      windowEnd = windowStart + (interval * zoomFactor);
    } else {
      // Advance the window by one interval.
      windowStart = (long) chartPanel.getChart().getXAxis().getAxisStart();
      windowEnd = (long) chartPanel.getChart().getXAxis().getAxisEnd();
      windowStart += interval;
      windowEnd += interval;
    }
    chartPanel.getChart().getXAxis().setAxisStart(windowStart);
    chartPanel.getChart().getXAxis().setAxisEnd(windowEnd);
    ((Component) chartPanel).repaint();
  }


  /**
   * Alters the time range that is displayed in the chart.
   * @param scale Zoom factor (1.0 resets, 2.0 zooms in twice as far).
   */
  public void zoom(double scale) {
    // For example, 60 points at a scale of 2.0 gives 30 points; the cast truncates, so a large
    // enough scale gives 0.
    zoomFactor = (int) (pointInterval / scale);
    windowEnd = windowStart + (interval * zoomFactor);
    chartPanel.setMaxUnscrolledPoints(zoomFactor);
    chartPanel.zoomTo(windowStart, windowEnd);
  }
}
