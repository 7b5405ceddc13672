package custom;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import javachart.chart.Axis;
import javachart.chart.Chart;

/**
 * Stand-in for the vendor's chart panel, which no registry serves: draws the time series of a
 * javachart.chart.Chart over the x-axis window with Java2D, as lines, bars, stacked bars, areas
 * or stacked areas, on a linear or log scale, with one check box per series to hide it.
 */
public class CiscoChartPanel extends JPanel {

    private static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 140, 0), Color.magenta, Color.orange};
    private final Chart chart = new Chart();
    private final JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    private final JPanel boxes = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final Set hidden = new HashSet();
    private boolean showCheckboxes, zoomable, logScaling;
    private int chartType, maxDataPoints = 1000, maxUnscrolledPoints;
    private long unZoomTimeSpan;
    /** Time of the scroll bar's 0; the scroll bar counts seconds from it. */
    private long origin;

    public CiscoChartPanel() {
        super(new BorderLayout());
        add(boxes, BorderLayout.NORTH);
        add(new Plot(), BorderLayout.CENTER);
        scrollBar.setEnabled(false);
        scrollBar.addAdjustmentListener(e -> {
            if (zoomable && e.getValueIsAdjusting()) {
                long span = (long) (chart.getXAxis().getAxisEnd() - chart.getXAxis().getAxisStart());
                zoomTo(origin + e.getValue() * 1000L, origin + e.getValue() * 1000L + span);
            }
        });
    }

    public Chart getChart() { return chart; }
    public java.awt.Component getScrollBar() { return scrollBar; }
    public void setShowCheckboxes(boolean show) { showCheckboxes = show; boxes.setVisible(show); }
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        scrollBar.setEnabled(zoomable);
        if (zoomable) zoomTo((long) chart.getXAxis().getAxisStart(), (long) chart.getXAxis().getAxisEnd());
    }
    public void setChartType(int type) { chartType = type; repaint(); }
    public void setLogScaling(boolean log) { logScaling = log; repaint(); }
    public void setUnZoomTimeSpan(long span) { unZoomTimeSpan = span; }
    public void setMaxUnscrolledPoints(int points) { maxUnscrolledPoints = points; }
    public void setMaxDataPoints(int points) { maxDataPoints = points; }

    public void clearAllDatasets() {
        chart.clearAllDatasets();
        boxes.removeAll();
        hidden.clear();
        repaint();
    }

    public void newObservation(String series, long time, double value) {
        // The program clears the datasets through getChart(); the check boxes go with them.
        if (chart.getSeries().isEmpty()) {
            boxes.removeAll();
            hidden.clear();
        }
        boolean isNew = !chart.getSeries().containsKey(series);
        chart.addPoint(series, time, value, maxDataPoints);
        if (isNew) {
            JCheckBox box = new JCheckBox(series, true);
            box.setForeground(COLORS[boxes.getComponentCount() % COLORS.length]);
            box.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) hidden.remove(series); else hidden.add(series);
                    repaint();
                }
            });
            boxes.add(box);
            boxes.revalidate();
        }
        repaint();
    }

    /** Shows the time from start to end; the scroll bar then ranges over all the data. */
    public void zoomTo(long start, long end) {
        chart.getXAxis().setAxisStart(start);
        chart.getXAxis().setAxisEnd(end);
        long first = start;
        for (Iterator it = chart.getSeries().values().iterator(); it.hasNext();) {
            List points = (List) it.next();
            if (!points.isEmpty()) first = Math.min(first, (long) ((double[]) points.get(0))[0]);
        }
        origin = first;
        int extent = (int) Math.max(1, (end - start) / 1000);
        scrollBar.setValues((int) ((start - first) / 1000), extent, 0, (int) Math.max((end - first) / 1000, extent));
        repaint();
    }

    /** Back to the unzoomed span, ending at the current end of the window. */
    public void unZoom() {
        long end = (long) chart.getXAxis().getAxisEnd();
        zoomTo(end - unZoomTimeSpan, end);
    }

    private class Plot extends JComponent {
        protected void paintComponent(Graphics g0) {
            Graphics2D g = (Graphics2D) g0;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int left = 60, top = 10, w = getWidth() - left - 10, h = getHeight() - top - 30;
            g.setColor(Color.white);
            g.fillRect(left, top, w, h);
            g.setColor(Color.black);
            g.drawRect(left, top, w, h);
            Axis x = chart.getXAxis(), y = chart.getYAxis();
            double x0 = x.getAxisStart(), x1 = Math.max(x.getAxisEnd(), x0 + 1);
            Map series = chart.getSeries();
            double max = 0;
            double[] stack = new double[w + 1];
            boolean stacked = chartType == 2 || chartType == 4;
            for (Iterator it = series.values().iterator(); it.hasNext();) {
                for (Iterator p = ((List) it.next()).iterator(); p.hasNext();) {
                    double[] pt = (double[]) p.next();
                    int px = (int) ((pt[0] - x0) * w / (x1 - x0));
                    if (px >= 0 && px <= w) max = Math.max(max, stacked ? stack[px] += pt[1] : pt[1]);
                }
            }
            max = max <= 0 ? 1 : max * 1.1;
            String fmt = "%." + y.getLabelPrecision() + "f";
            g.drawString(String.format(fmt, max), 2, top + 10);
            g.drawString(String.format(fmt, 0.0), 2, top + h);
            if (y.isTitleRotated()) {
                // read bottom to top, centred on the left of the plot
                Graphics2D r = (Graphics2D) g.create();
                r.rotate(-Math.PI / 2);
                r.drawString(y.getTitleString(), -(top + h / 2 + g.getFontMetrics().stringWidth(y.getTitleString()) / 2), 14);
                r.dispose();
            } else {
                g.drawString(y.getTitleString(), 2, top + h / 2);
            }
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
            g.drawString(time.format(new Date((long) x0)), left, top + h + 15);
            String endLabel = time.format(new Date((long) x1));
            g.drawString(endLabel, left + w - g.getFontMetrics().stringWidth(endLabel), top + h + 15);
            Arrays.fill(stack, 0);
            int index = 0;
            for (Iterator it = series.entrySet().iterator(); it.hasNext(); index++) {
                Map.Entry e = (Map.Entry) it.next();
                if (hidden.contains(e.getKey())) continue;
                g.setColor(COLORS[index % COLORS.length]);
                g.setStroke(new BasicStroke(2));
                int lastX = -1, lastY = -1;
                for (Iterator p = ((List) e.getValue()).iterator(); p.hasNext();) {
                    double[] pt = (double[]) p.next();
                    int px = (int) ((pt[0] - x0) * w / (x1 - x0));
                    if (px < 0 || px > w) continue;
                    double base = stacked ? stack[px] : 0, v = base + pt[1];
                    if (stacked) stack[px] = v;
                    int py = top + h - scale(v, max, h), pb = top + h - scale(base, max, h);
                    if (chartType == 1 || chartType == 2) {
                        g.fillRect(left + px - 2, py, 4, Math.max(1, pb - py));
                    } else if (chartType == 3 || chartType == 4) {
                        if (lastX >= 0) g.fillPolygon(new int[] {left + lastX, left + px, left + px, left + lastX},
                                new int[] {lastY, py, pb, pb}, 4);
                    } else if (lastX >= 0) {
                        g.drawLine(left + lastX, lastY, left + px, py);
                    }
                    lastX = px;
                    lastY = py;
                }
            }
        }

        private int scale(double v, double max, int h) {
            if (logScaling) return (int) (Math.log10(1 + Math.max(0, v)) * h / Math.log10(1 + max));
            return (int) (v * h / max);
        }
    }
}
