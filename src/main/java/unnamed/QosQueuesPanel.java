/*
 * Shows QoS queue settings for a cluster switch in one of two layouts: tabs with bandwidth and
 * CoS-to-queue pages, or a table of interfaces whose entries are edited on a separate
 * configuration page. The constructor picks the device and the starting layout from its features,
 * and buildContent builds only that layout. A device change in the selector swaps layouts,
 * building the other one the first time it is needed. The table layout loads one queueing entry
 * per port in apply, and a commit writes each changed interface back through the CLI, choosing
 * weighted or tail-drop thresholds by port type.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QosQueuesPanel extends WizardPanel {
  /**
   * True selects the tabbed layout, false the interface table; it is set from the device's
   * features and updated on each device change.
   */
  protected boolean perInterface = false;

  /**
   * Each layout is built at most once; these flags let a device change reuse a layout built
   * earlier.
   */
  protected boolean queuesBuilt = false;
  protected boolean interfacesBuilt = false;

  protected Device device;
  protected DeviceSelectorPanel queuePanel;

  protected FormSection contentPanel;

  protected FormSection interfacesPanel;

  protected FactoryPageItem configureButton;
  protected ItemListPanel interfaceTable;

  protected FormSection queuesPanel;

  protected BandwidthPage globalQueuePanel;
  protected CosQueueMapPage interfaceQueuePanel;

  public QosQueuesPanel(CmsApplet context) {
    super(context);

    try {
      Cluster cluster = (Cluster)context.getHelper().getData("clusterdata");
      device = cluster.getCommandSwitch();

      // Does the command switch support the queues page?
      if(!device.hasFeature(">Device>QoS>Queues...")) {
        List switches = cluster.getSwitches();
        Device tmp = null;

        for(int i=0; i < switches.size(); i++) {
          tmp = (Device)switches.get(i);

          if(tmp.hasFeature(">Device>QoS>Queues...")) {
            device = tmp;
            break;
          }
        }
      }

      // Does the device implement this feature?
      perInterface = !device.hasFeature("Per-Interface Queue Configuration");
    }
    catch(Exception e) {}
  }

  public void buildContent() {
    setTitle("QoS Queues");
    setDescription("qosqueue");

    queuePanel = new DeviceSelectorPanel(context, new DeviceItem(device), this);
    queuePanel.setDeviceFilterPattern(">Device>QoS>Queues...");
    queuePanel.addListener((SectionListener) this);
    addItemField(queuePanel);

    contentPanel = new FormSection();
    addVisitor(contentPanel);

    queuesPanel = new FormSection(false);
    interfacesPanel = new FormSection(false);

    if(perInterface) {
      contentPanel.addVisitor(queuesPanel);
      addInterfaceQueuePanel();
    }
    else {
      contentPanel.addVisitor(interfacesPanel);
      buildInterfacePanel();
    }
  }

  private void addInterfaceQueuePanel() {
    SectionTabs tabs = new SectionTabs();
    queuesPanel.addVisitor(tabs);

    globalQueuePanel = new BandwidthPage(context, queuePanel);
    tabs.addGuide(globalQueuePanel);

    interfaceQueuePanel = new CosQueueMapPage(context, queuePanel, null);
    tabs.addGuide(interfaceQueuePanel);

    queuesBuilt = true;
  }

  private void buildInterfacePanel() {
    interfacesPanel.setTitle("Interfaces");
    interfaceTable = new ItemListPanel();
    interfacesPanel.addVisitor(interfaceTable);

    FormSection buttons = new FormSection();
    buttons.setFillEnabled(true);
    interfacesPanel.addVisitor(buttons);

    configureButton = new FactoryPageItem("Configure", this);
    configureButton.setPriority(1);
    configureButton.setTexts("Details", null);
    configureButton.setEnabled(false);
    buttons.addVisitor(configureButton);

    interfaceTable.addListener((SectionListener) this);
    interfaceTable.addListener((Visitor) this);

    interfacesBuilt = true;
  }

  public WizardPanel createPage(FactoryPageItem item) {
    if(item == configureButton) {
      // Determine if the interfaces are all of the same type:
      Iterator selected = interfaceTable.getSelectedItems().iterator();
      ProfileEntry queue = (ProfileEntry)selected.next();
      char type = queue.getName().charAt(0);

      while(selected.hasNext()) {
        queue = (ProfileEntry)selected.next();
        if(queue.getName().charAt(0) != type) {
          showError("The selection contains more than  one type of interface (FastEthernet, GigabitEthernet, etc).\nOnly one type of interface can be viewed at a time.");
          return null;
        }
      }

      return new QosQueueConfigPanel(context, queuePanel, interfaceTable);
    }

    return null;
  }

  public void onSectionDeactivated(Action change) {
    if(change == interfaceTable)
      configureButton.setEnabled(!interfaceTable.isSelectionEmpty());
  }

  public boolean matches(Action commit) {
    device = queuePanel.getSelectedDevice();
    CliDevice cli = device.getCli();
    String host = device.getSwitchId();
    boolean advQos = true;

    ProfileEntry queue = null;

    // Each changed interface gets the settings of its own entry.
    for(DevicePair next: (List<DevicePair>)interfaceTable.getChangedItems()) {
      queue = (ProfileEntry)next.second;
      String port = queue.getName();
      // The port decides between WRED and tail drop.
      advQos = port.startsWith("GigabitEthernet");
      Vector ports = new Vector();
      ports.add(port);
      // The row is marked replaced before the CLI calls, so it stays replaced even when they fail.
      interfaceTable.onReplaced(next, true, null);

    try {
      cli.setWrrBandwidth(host, queue.getValues(), ports, false);

      cli.setWrrCosMap(host, QosUtil.toIntegers(queue.getCosQueueMap()), ports);

      // Priority queues are not set on devices whose software version starts with the prefix
      // checked here.
      if(!device.getSoftwareVersion().startsWith("12.1(4)EA1"))
        cli.setPriorityQueues(host, queue.isEnabled(), ports);

      if(advQos) {
        WredProfile wred = (WredProfile)queue;
        cli.setWrrQueueLimit(host, wred.getPrecedenceValues(), ports, false);
        cli.setWrrDscpThresholds(host, QosUtil.toIntegers(wred.getDscpValues()), ports);

        // Apply the curve values of each of the four queues:
        DropProfile curve = wred.getWredCurve();
        int curves[][] = curve.getCurves();
        boolean explicit[] = curve.getWredFlags(true);

        // Queue numbers on the CLI start at 1: for q = 0, curves[0][0], curves[1][0] and
        // explicit[0] go to queue 1.
        for(int q = 0; q < 4; q++)
          cli.setWrrThreshold(host, q+1, curves[0][q], curves[1][q], explicit[q], ports);
      }
      else
        cli.setWrrMinReserve(host, ((TailDropProfile)queue).getThresholds(), ports);
    }
    catch(DeviceException nse) {
      // A failure reports an error, but the loop moves on to the next interface, and the commit
      // still finishes and returns true.
      showError("Update of queue configuration failed.");
    }
    } // each changed interface

    interfaceTable.finishEdit(true, "");
    return true;
  }

  public void apply(Action apply) {
    String host = device.getSwitchId();
    CliDevice cli = device.getCli();

    Vector list = new Vector();

    // Ports whose query throws are skipped, so the table may hold fewer rows than the device has
    // ports.
    for(String next: (List<String>)device.getPortNameList())
      try {
        list.add(cli.getQueueingConfig(host, next));
      }
      catch(DeviceException nse) {}

    interfaceTable.setBaseItems(list);
  }

  public void onSectionChanged(Action change) {
    if(change == queuePanel) {
      device = queuePanel.getSelectedDevice();
      // Computed the same way as perInterface in the constructor, then compared with it to decide
      // whether the layout must be swapped.
      boolean advQos = !device.hasFeature("Per-Interface Queue Configuration");

      if(advQos) {
        if(!perInterface) {
          contentPanel.removeVisitor(interfacesPanel);
          if(!queuesBuilt) addInterfaceQueuePanel();
          contentPanel.addVisitor(queuesPanel);
        }
        queuesPanel.notifyUpdated();
      }
      else {
        if(perInterface) {
          contentPanel.removeVisitor(queuesPanel);
          if(!interfacesBuilt) buildInterfacePanel();
          contentPanel.addVisitor(interfacesPanel);
        }
        interfacesPanel.notifyUpdated();
      }

      // Recorded only after the swap, so the comparisons above use the previous device's layout.
      perInterface = advQos;
      contentPanel.refresh();
    }
  }
}
