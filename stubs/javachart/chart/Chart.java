package javachart.chart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the charting library's chart model, which no registry serves: the time series
 * it holds and its two axes. custom.CiscoChartPanel draws it.
 */
public class Chart {

    private final Axis xAxis = new Axis();
    private final Axis yAxis = new Axis();
    /** Series name to its points, each {time in ms, value}, oldest first. */
    private final Map series = new LinkedHashMap();

    public Axis getXAxis() { return xAxis; }
    public Axis getYAxis() { return yAxis; }
    /** The legend is always shown: custom.CiscoChartPanel's check box per series names it. */
    public void setLegendVisible(boolean visible) { }

    public synchronized void clearAllDatasets() { series.clear(); }

    /** Adds a point to a series, dropping the oldest beyond maxPoints. */
    public synchronized void addPoint(String name, long time, double value, int maxPoints) {
        List points = (List) series.get(name);
        if (points == null) {
            series.put(name, points = new ArrayList());
        }
        points.add(new double[] {time, value});
        while (maxPoints > 0 && points.size() > maxPoints) {
            points.remove(0);
        }
    }

    /** A copy of the series, safe to draw while the update thread adds points. */
    public synchronized Map getSeries() {
        Map copy = new LinkedHashMap();
        for (Object key : series.keySet()) {
            copy.put(key, new ArrayList((List) series.get(key)));
        }
        return copy;
    }
}
