package javachart.chart;

/**
 * Stand-in for the charting library's axis: its title, label precision and visible range.
 */
public class Axis {

    private String title = "";
    private boolean titleRotated;
    private int labelPrecision;
    private double start;
    private double end = 1;

    public void setTitleString(String title) { this.title = title; }
    public String getTitleString() { return title; }
    public void setTitleRotated(boolean rotated) { titleRotated = rotated; }
    public boolean isTitleRotated() { return titleRotated; }
    public void setLabelPrecision(int digits) { labelPrecision = digits; }
    public int getLabelPrecision() { return labelPrecision; }
    public double getAxisStart() { return start; }
    public double getAxisEnd() { return end; }
    public void setAxisStart(double start) { this.start = start; }
    public void setAxisEnd(double end) { this.end = end; }
}
