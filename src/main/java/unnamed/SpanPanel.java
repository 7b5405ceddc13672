/*
 * Shows the SPAN window for a device chosen in a selector and hosts one session view picked by the
 * device's features. A device with "is_vegas_switch" gets a VegasSpanPanel, one with
 * "is_calhounII_running" gets a Catalyst2950SpanPanel, and any other gets a SpanSessionPanel.
 * apply creates the first view, and onSectionChanged swaps it when the selected device needs
 * another type, then refreshes it.
 */
package unnamed;

public final class SpanPanel extends WizardPanel {
    private DeviceSelectorPanel spanWindow;
    /**
     * Null until the first apply creates a view.
     */
    private WizardPanel currentView;

    /**
     * Creates an instance of SpanPanel 
     * @param context the Wizard context
     */
    public SpanPanel(CmsApplet context) {
		super(context);
    }

    /**
     * Gives other classes the selector of a given panel.
     */
    static DeviceSelectorPanel getSpanWindow(SpanPanel panel) {
        return panel.spanWindow;
    }
	
    public void buildContent() {
    	setTitle("SPAN");
    	setDescription("spanwin");

		spanWindow = new DeviceSelectorPanel(context);
    	spanWindow.setDeviceFilterPattern(">Port>SPAN...");

    	LabeledButton workaround = new LabeledButton("Workaround");
    	workaround.setModified(false);
    	workaround.setEnabled(false);
    	workaround.setVisible(false);

    	addItemField(spanWindow);
    	addVisitor(workaround);

    	// Selector changes reach onSectionChanged, which replaces the view when needed.
    	spanWindow.addListener((SectionListener) this);
    	workaround.addListener((SectionListener) this);
    	addListener((Visitor) this);
    }

    /**
     * Creates the view matching the selected device if none exists yet.
     */
    public void apply(Action action) throws ApplyException {
        // The selector, a part of this window, loads after it; the view needs its device now.
        spanWindow.apply(spanWindow);
        Device selectedDevice = spanWindow.getSelectedDevice();

    	// Later apply calls keep an existing view even if the device now needs another type; only
    	// onSectionChanged swaps views.
    	if (currentView == null) {
        	// The Vegas view gets a second MirrorSessionPanel. Each session is told of the other,
        	// the new one becomes a guide of the view's container, and it receives the selected
        	// device; onSectionChanged repeats these steps.
        	if (selectedDevice.hasFeature("is_vegas_switch")) {
            	currentView = new VegasSpanPanel (this, null, context);	
            	addItemField(currentView);
            	VegasSpanPanel.setCurrentPanel((VegasSpanPanel)currentView, new MirrorSessionPanel(context, 2));
					VegasSpanPanel.getSubPanel((VegasSpanPanel)currentView).setOtherSession(VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView));
					VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView).setOtherSession(VegasSpanPanel.getSubPanel((VegasSpanPanel)currentView));
					VegasSpanPanel.getContainer((VegasSpanPanel)currentView).addGuide(VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView));
            	VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView).setDevice(selectedDevice);
        	} else if (selectedDevice.hasFeature("is_calhounII_running")){
            	currentView = new Catalyst2950SpanPanel(this, null, context);
            	addItemField(currentView);
        	} else {
	    		currentView = new SpanSessionPanel (this, null, context);
            	addItemField(currentView);
        	}
    	}	
	}


    /**
     * Replaces the current view when the selected device needs another one.
     */
    public void onSectionChanged(Action action) {
    	Device selectedDevice = spanWindow.getSelectedDevice();	

    	// The checks run in the same order as in apply, so a device with both features gets the
    	// Vegas view.
    	if (selectedDevice.hasFeature("is_vegas_switch")) {
        	if (!(currentView instanceof VegasSpanPanel)) {
	    		// The old view is detached before its replacement is added. The type check avoids
	    		// rebuilding a view that already fits.
	    		removeVisitor(currentView);
            	currentView = new VegasSpanPanel (this, null, context);	
				addItemField(currentView);
            	VegasSpanPanel.setCurrentPanel((VegasSpanPanel)currentView, new MirrorSessionPanel(context, 2));
					VegasSpanPanel.getSubPanel((VegasSpanPanel)currentView).setOtherSession(VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView));
					VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView).setOtherSession(VegasSpanPanel.getSubPanel((VegasSpanPanel)currentView));
					VegasSpanPanel.getContainer((VegasSpanPanel)currentView).addGuide(VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView));
            	VegasSpanPanel.getCurrentPanel((VegasSpanPanel)currentView).setDevice(selectedDevice);
        	}
        } else if (selectedDevice.hasFeature("is_calhounII_running")){
        	if (!(currentView instanceof Catalyst2950SpanPanel)) {
	    		removeVisitor(currentView);
            	currentView = new Catalyst2950SpanPanel(this, null, context);
            	addItemField(currentView);
        	}
    	} else {
        	if (!(currentView instanceof SpanSessionPanel)) {
	    		removeVisitor(currentView);
	    		currentView = new SpanSessionPanel (this, null, context);	
            	addItemField(currentView);
            }
    	}
    	// Refreshes whichever view remains, whether it is new or kept.
    	currentView.refresh();
	}
}
