/*
 * Dialog page for choosing which ports are monitored, using two lists. Add and Remove move the
 * selected ports between the available and monitored lists. Each Select All button selects its
 * whole list and enables the matching move button. The static accessors expose the name, port
 * table, monitor port field, both lists and the session panel to other classes in the package,
 * such as the MonitorPortListener that this panel can attach to the monitored list.
 */
package unnamed;

import java.util.List;

/**
 * Panel class for choosing ports to be monitored.
 */
public class MonitorPortsPanel extends WizardPanel {

    private static Logger flagHolder = Logger.forLevel(1);

    private String name;
    private ItemTablePanel portTable;
    private SpanSessionPanel sessionPanel;

	private StringField monitorPortField;

	private ItemListPanel availableList;
	private ItemListPanel monitoredList;

	private LabeledButton addButton;
	private LabeledButton removeButton;
	private LabeledButton selectAllAvailableButton;
	private LabeledButton selectAllMonitoredButton;

    public MonitorPortsPanel (CmsApplet context, String str, ItemTablePanel model, SpanSessionPanel session) {
   		super(context);
   		name = str;
        portTable = model;
   		sessionPanel = session;
   	}

    /**
     * The accessors take the panel as an argument so other classes can reach its private fields.
     * The field and list accessors return null until buildContent has run.
     */
    static String getName (MonitorPortsPanel target){
        return target.name;
    }
    static ItemTablePanel getPortTable (MonitorPortsPanel target){
        return target.portTable;
    }
    static StringField getMonitorPortField (MonitorPortsPanel target){
        return target.monitorPortField;
    }
    static ItemListPanel getMonitoredList (MonitorPortsPanel target){
        return target.monitoredList;
    }
    static ItemListPanel getAvailableList (MonitorPortsPanel target){
        return target.availableList;
    }
    static SpanSessionPanel getContext (MonitorPortsPanel target){
        return target.sessionPanel;
    }    
    public void buildContent() {
		setTitle("Modify Monitored Ports");
		setDescription("prtmondg");

		// content holds the monitor port field. listLayout places three sections side by side:
		// available ports, the Add/Remove buttons, and monitored ports.
		FormSection content = new FormSection(2);
                FormSection listLayout = new FormSection(false);
                listLayout.setTitled(true);
                addVisitor(content);
                addVisitor(listLayout);

                monitorPortField = new StringField("Monitor Port:", 20);
                monitorPortField.setEnabled(false);
                content.addVisitor(monitorPortField);

                FormSection availablePanel = new FormSection();
                FormSection addPanel = new FormSection();
                FormSection monitoredPanel = new FormSection();
                availablePanel.setTitle("Available Ports");
                addPanel.setFillEnabled(true);
                monitoredPanel.setTitle("Ports Monitored");
                listLayout.addVisitor(availablePanel);
                listLayout.addVisitor(addPanel);
                listLayout.addVisitor(monitoredPanel);

                availableList = new ItemListPanel();
                availableList.setEnabled(true);
                availablePanel.addVisitor(availableList);
                selectAllAvailableButton = new LabeledButton("Select All");
                availablePanel.addVisitor(selectAllAvailableButton);

                addButton = new LabeledButton("Add");
                addButton.setIcon(super.context.getHook().getIcon("rarrow.gif"), 13);
                // Add and Remove start disabled; onSectionDeactivated enables each one only while
                // its source list has a selection.
                addButton.setEnabled(false);
                removeButton = new LabeledButton("Remove");
                removeButton.setIcon(super.context.getHook().getIcon("larrow.gif"), 17);
                removeButton.setEnabled(false);

                addPanel.addVisitor(addButton);
                addPanel.addVisitor(removeButton);

                monitoredList = new ItemListPanel();
                monitoredPanel.addVisitor(monitoredList);
                selectAllMonitoredButton = new LabeledButton("Select All");
                monitoredPanel.addVisitor(selectAllMonitoredButton);

                availableList.addListener((SectionListener) this);
                selectAllAvailableButton.addListener((SectionListener) this);
                addButton.addListener((SectionListener) this);
                removeButton.addListener((SectionListener) this);
                monitoredList.addListener((SectionListener) this);
                selectAllMonitoredButton.addListener((SectionListener) this);

                // Without a port table, the panel itself listens to the monitored list as a
                // Visitor. With a port table, a MonitorPortListener that wraps this panel takes
                // that role.
                if (portTable == null) {
                    monitoredList.addListener((Visitor) this);
                } else {
                    monitoredList.addListener(new MonitorPortListener(this));
                }
	}

     public void onSectionDeactivated(Action event) {
        if (event.equals(availableList))
            addButton.setEnabled (!availableList.isSelectionEmpty());
        else if (event.equals(monitoredList))
            removeButton.setEnabled(!monitoredList.isSelectionEmpty());
    }

    public void onSectionChanged(Action event) {
        // Each move reads the selection first, adds it to the other list, and then removes the
        // selected items from the source list; Remove mirrors Add.
        if (event.equals(addButton)) {
            List items = availableList.getSelectedItems();
            monitoredList.addItems (items);
            availableList.removeSelected();
        } else if (event.equals(removeButton)) {
            List items = monitoredList.getSelectedItems();
            availableList.addItems (items);
            monitoredList.removeSelected();
        } else if (event.equals(selectAllAvailableButton)) {
            // Select All enables the move button directly rather than waiting for
            // onSectionDeactivated.
            availableList.selectAll();
            addButton.setEnabled (true);
        } else if (event.equals(selectAllMonitoredButton)) {
            monitoredList.selectAll();
            removeButton.setEnabled (true);
        }
    }

}
