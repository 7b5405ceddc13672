/*
 * Builds a chart page for the wizard. buildContent assembles an options section (chart type, zoom
 * level, a time-span check box and log scaling) above a section holding the chart panel and its
 * scroll bar, then registers this object as the listener for those controls. Subclasses supply the
 * data through initData, choose through supportsStacked whether the stacked types are offered, and
 * may add controls in addExtraControls or prepare state in prepareOptions. onSectionChanged turns
 * each control change into a call on the chart panel or on the zoom handler.
 */
package unnamed;

import custom.CiscoChartPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javachart.chart.Chart;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class ChartView extends WizardPanel implements SectionListener,Visitor
{

    protected CmsApplet host;

    protected CiscoChartPanel chartPanel;
    protected JPanel chartHolder;
    protected ComponentField chartWrapper;

    protected FormSection optionsPanel;

    /**
     * Static, so each buildContent call replaces the list for every instance; the order of names
     * must agree with the type indices chosen in onSectionChanged.
     */
    public static List chartTypes;
    
    protected ComboBoxField chartTypeBox;

    protected CheckBoxCellEditor zoomCheckBox;

    public static List zoomLevels;
    /**
     * Index into zoomLevels; 4 selects "100%".
     */
    public static int defaultZoomIndex = 4;
    protected ComboBoxField zoomBox;

    protected CheckBoxCellEditor logScalingCheckBox;

    protected int updateInterval = 5000;
    protected int pointLimit = 100;

    protected ChartUpdateThread zoomHandler;
    
    /** Creates a new instance of ChartView */
    public ChartView(CmsApplet aHost) {
        super(aHost);

        host = aHost;
    }
    
    /**
     * Order matters: prepareOptions runs before any control exists, initData runs once the chart
     * panel and its holder are built, and addExtraControls runs before the two sections are added.
     * Listeners are attached last, so the initial selections made while building do not reach
     * onSectionChanged.
     */
    public void buildContent() {

	prepareOptions();

        // Without stacking support the stacked names are left out, but "Area" still maps to type 3
        // in onSectionChanged, so the indices do not shift.
        if (supportsStacked())
            chartTypes  = Arrays.asList(new String[] {"Line","Bar","Stack Bar","Area","Stack Area"} );
        else
            chartTypes  = Arrays.asList(new String[] {"Line","Bar","Area"} );

        optionsPanel = new FormSection(false);

        chartTypeBox = new ComboBoxField("Type:",chartTypes,null);
        chartTypeBox.removeItem(false);

        optionsPanel.addVisitor(chartTypeBox);

        zoomLevels = Arrays.asList(new String[] {"200%","175%","150%","125%","100%","75%","50%","25%"} );
        // The initial zoom is zoomLevels.get(defaultZoomIndex), which is "100%" with the default
        // index.
        zoomBox = new ComboBoxField(null,zoomLevels,zoomLevels.get(defaultZoomIndex));
        zoomBox.removeItem(false);

        zoomCheckBox = new CheckBoxCellEditor("Define Time Span");
        zoomCheckBox.setValidationEnabled(false);

        optionsPanel.addVisitor(zoomBox);
        optionsPanel.addVisitor(zoomCheckBox);

        logScalingCheckBox = new CheckBoxCellEditor("Log Scaling");
        logScalingCheckBox.setValidationEnabled(false);
        optionsPanel.addVisitor(logScalingCheckBox);

        chartPanel = new CiscoChartPanel();
        
        chartPanel.getChart().getYAxis().setTitleRotated(true);

        chartPanel.getChart().setLegendVisible(true);
        chartPanel.setShowCheckboxes(true);
        chartPanel.setZoomable(false);
        chartPanel.clearAllDatasets();
        // line chart
        chartPanel.setChartType(0);
        ((JComponent)chartPanel).setPreferredSize(new Dimension(650, 300));

        chartHolder = new JPanel();
        chartHolder.setLayout(new BorderLayout());
        chartHolder.add(chartPanel);
        // The chart fills the center and its scroll bar sits along the bottom edge.
        chartHolder.add(chartPanel.getScrollBar(),BorderLayout.SOUTH);

	initData();

        chartWrapper = new ComponentField(chartHolder);
        
        FormSection fs = new FormSection();
        fs.addVisitor(chartWrapper);
        fs.setTitle("");
        
        // Registered as a Visitor on the wrapper, separately from the SectionListener
        // registrations below.
        chartWrapper.addListener((Visitor)this);

	addExtraControls();

        addVisitor(optionsPanel);
        addVisitor(fs);


	setPanelIndex(33);

	  zoomCheckBox.addListener((SectionListener)this);
	  logScalingCheckBox.addListener((SectionListener)this);
	  zoomBox.addListener((SectionListener)this);
	  chartTypeBox.addListener((SectionListener)this);
    }
    
    protected void addExtraControls() {};

    protected abstract boolean supportsStacked();
    
   
    protected abstract void initData();

    protected void prepareOptions() {
    }    
    
    /**
     * The zoom handler is halted only when one has been set.
     */
    protected void onAfterShow()
    {
        if (zoomHandler != null)
            zoomHandler.halt();
    }

    public abstract void apply(Action a);
    
    /**
     * Identity checks decide which control fired; a source that is none of the four is ignored.
     */
    public void onSectionChanged(Action source) {

        if (source == chartTypeBox) {
            // Names map to types 0 Line, 1 Bar, 2 Stack Bar, 3 Area and 4 Stack Area; a name
            // matching none leaves the type unchanged.
            String selected = (String)chartTypeBox.getSelectedItem();

            if (selected.equals("Line"))
                chartPanel.setChartType(0);
            if (selected.equals("Bar"))
                chartPanel.setChartType(1);
            if (selected.equals("Stack Bar"))
                chartPanel.setChartType(2);
            if (selected.equals("Area"))
                chartPanel.setChartType(3);
            if (selected.equals("Stack Area"))
                chartPanel.setChartType(4);
        } else if (source == zoomBox) {
            String selected = (String)zoomBox.getSelectedItem();
            try {
                // Strips the trailing percent sign and scales to a factor: "75%" gives 75 / 100 =
                // 0.75; text that does not parse is dropped by the empty catch.
                double factor = Double.valueOf(selected.substring(0,selected.length() - 1)) / 100;
                zoomHandler.zoom(factor);
            } catch (NumberFormatException nfe) {
            }
        } else if (source == zoomCheckBox) {
            // When checked, the user zooms on the chart itself and the zoom list is disabled;
            // unchecking undoes any chart zoom, turns chart zooming off and restores the list to
            // "100%".
            if (zoomCheckBox.isCommittedChecked()) {
                chartPanel.setZoomable(true);
                zoomBox.setEnabled(false);
            } else {
		chartPanel.unZoom();
                chartPanel.setZoomable(false);
                zoomBox.setEnabled(true);
                zoomBox.setSelectedItem(zoomLevels.get(4));
            }
        } else if (source == logScalingCheckBox) {
            // Log scaling follows isCommittedChecked rather than any pending edit of the box.
            chartPanel.setLogScaling(logScalingCheckBox.isCommittedChecked());
        }
    }
    
   
   
}
