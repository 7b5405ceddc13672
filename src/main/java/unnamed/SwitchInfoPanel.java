/*
 * Tabbed panel that shows the selected device's ports in a configuration table and a runtime
 * status table, and writes edited configuration rows back to the device. apply takes the device
 * from the owner's menu entry, recomputes the column set, sets both tables' headers and calls
 * loadSwitchData. loadSwitchData builds one row per port and fills cells column by column while a
 * CLI status cache is on. matches sends one CLI setter per changed column of each edited row,
 * commits each row with its outcome and refreshes. Modify and Describe open child panels on the
 * configuration table.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SwitchInfoPanel extends WizardPanel {

  private final PortSettingsPanel owner;
  private String configTitle;
  private String runtimeTitle;

  private ItemTablePanel configTable;
  private ItemTablePanel runtimeTable;
  private SectionTabs tabs;
  private PortColumns configOptions;
  private LabeledButton modifyButton;
  private LabeledButton describeButton;
  /**
   * Recomputed per device in apply; supplies both tables' headers and the column indexes
   * loadSwitchData fetches.
   */
  private PortColumns displayOptions;  
  private NodeCollection dataSource;

    /**
     * Only titles are set here; every component is created in buildContent, which must run before
     * apply, matches or the listeners are used.
     */
    public SwitchInfoPanel(PortSettingsPanel owner, CmsApplet es1) {
        super(es1);
        this.owner = owner;
        this.configTitle = "Configuration Settings";
        this.runtimeTitle = "Runtime Status";

        this.configTable = null;
        this.runtimeTable = null;
        this.tabs = null;
        this.configOptions = null;
        this.modifyButton = null;
        this.describeButton = null;
        this.displayOptions = null;
        this.dataSource = null;
    }

  
  public void buildContent()
  {
    setTitled(true);

        displayOptions = new PortColumns();

        tabs = new SectionTabs();
        addVisitor(tabs);

        modifyButton = new LabeledButton("Modify");
        describeButton = new LabeledButton("Describe");

        configTable = new ItemTablePanel();
        runtimeTable = new ItemTablePanel();

        FormSection portSection = new FormSection();
        FormSection runtimeSection = new FormSection();

        portSection.addVisitor(configTable);

        FormSection buttonSection = new FormSection(false);
        buttonSection.addVisitor(modifyButton);
        buttonSection.addVisitor(describeButton);
        buttonSection.setColumnCount(3);
        portSection.addVisitor(buttonSection);

        runtimeSection.addVisitor(runtimeTable);

        tabs.addSection(portSection, configTitle);
        tabs.addSection(runtimeSection, runtimeTitle);

        modifyButton.setEnabled(false);
        describeButton.setEnabled(false);

        addListener((Visitor) this);
        modifyButton.addListener((SectionListener) this);
        describeButton.addListener((SectionListener) this);
        configTable.addListener((SectionListener) this);

        dataSource = new NodeCollection(context.getFirstPageItems());
  }

    /**
     * Calls the no-argument releaseItfStatusDataCache by reflection, so a CLI class without it
     * still works: any lookup or invocation exception is swallowed.
     */
    private void releaseStatusCache(CliDevice cliDevice)
    {
        try {
            Class targetClass = cliDevice.getClass();
            Method m = targetClass.getMethod("releaseItfStatusDataCache", null);
            m.invoke(cliDevice, null);
        } catch (Exception e) {

        }
        
    }

    /**
     * Both buttons follow the configuration table's selection, enabled while at least one row is
     * selected.
     */
    public void onSectionDeactivated(Action action) {
        if (action.equals(configTable)) {
            modifyButton.setEnabled(!configTable.isSelectionEmpty());
            describeButton.setEnabled(!configTable.isSelectionEmpty());
        }
    }
    
  private void loadSwitchData(Device device) {
      
      CliDevice cliDevice = device.getCli();
      String hostname = device.getSwitchId();

      // The cache stays on for the whole load and is released on both the early return and the
      // normal end.
      useStatusCache(cliDevice);

      String[] ports = cliDevice.getPortNameArray(hostname);      

      // An "Invalid input" reply in the first port name counts as an unsupported command set: the
      // error is shown and both tables are emptied.
      if (ports != null && ports.length > 0 && ports[0].indexOf("Invalid input") != -1) {
          showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
          ports = null;
      }

      if (ports == null || ports.length == 0) {
          configTable.setItems(Collections.EMPTY_LIST);
          runtimeTable.setItems(Collections.EMPTY_LIST);

          releaseStatusCache(cliDevice);
          return;
      }

      
      List s = new ArrayList();
      List tabItems1 = new ArrayList();
      List tabItems2 = new ArrayList();

      int[] ia1 = displayOptions.getVisibleIndexes();
      int[] ia2 = displayOptions.getReducedIndexes();
      for (int ix = 0; ix < ports.length; ix++) {
          PortConfigRow vlanModel = new PortConfigRow(device, displayOptions);
          PortListModel portModel = new PortListModel(device, displayOptions);

          tabItems1.add(vlanModel);
          tabItems2.add(portModel);
      }
      
      configTable.setItems(tabItems1);
      runtimeTable.setItems(tabItems2);      

      // ii is the display position and col the option index fetched; with visible indexes [0, 3,
      // 7], cell 1 of each row receives column 3's values. The fetched array needs at least one
      // entry per port.
      for (int ii = 0; ii < ia1.length; ii++) {
          int col = ia1[ii];
          String[] values1 = PortSettingsPanel.fetchSettings(col, device);
          if (values1 != null) {
              if (displayOptions.isLinkColumn(col)) 
                  values1 = PortSettingsPanel.expandLongReachValues(values1, ports);
              for (int jj = 0; jj < ports.length; jj++) {
                  ((SwitchTableRow)tabItems1.get(jj)).setCell(ii, values1[jj]);
                  configTable.updateRange(ii, ii);
              }
          }
      }


      for (int ii = 0; ii < ia2.length; ii++) {
          int col = ia2[ii];
          String[] values1 = PortSettingsPanel.fetchSettings(col, device);
          if (values1 != null) {
              if (displayOptions.isLinkColumn(col)) 
                  values1 = PortSettingsPanel.expandLongReachValues(values1, ports);
              for (int jj = 0; jj < ports.length; jj++) {
                  ((SwitchTableRow)tabItems2.get(jj)).setCell(ii, values1[jj]);
                  runtimeTable.updateRange(ii, ii);
              }
          }
      }

      releaseStatusCache(cliDevice);
  }

  
    /**
     * Returns true at once when nothing changed. Each changed pair holds the current row first and
     * the edited row second; each differing column sends one setter, and the row counts as saved
     * only if isBlank accepts every reply. The shutdown column sends "Enable" for "enabled" and
     * "Disable" for anything else.
     */
    public boolean matches(Action action) {
        if (configTable.isChanged() == false) return true;
        Device device = PortSettingsPanel.getMenuEntry(owner).getSelectedDevice();
        CliDevice cliDevice = device.getCli();
        String hostname = device.getSwitchId();

        List chunks = configTable.getChangedItems();
        boolean returnValue = true;

        for (Iterator ii = chunks.iterator(); ii.hasNext(); ) {
            ValuePair ch = (ValuePair)ii.next();
            SwitchTableRow cur = (SwitchTableRow)ch.first;
            SwitchTableRow fresh = (SwitchTableRow)ch.second;

            String port = fresh.getColumn0();
            boolean result = true;

            String value1 = fresh.getColumn2();
            if (!value1.equals(cur.getColumn2())) result &= isBlank(cliDevice.setShutdown(hostname, port, value1.equals("enabled") ? "Enable" : "Disable"));
            value1 = fresh.getColumn7();
            if (!value1.equals(cur.getColumn7())) result &= isBlank(cliDevice.setDuplex(hostname, port, value1));
            value1 = fresh.getColumn9();
            if (!value1.equals(cur.getColumn9()))  result &= isBlank(cliDevice.setSpeed(hostname, port, value1));
            value1 = fresh.getColumn11();
            if (!value1.equals(cur.getColumn11())) result &= isBlank(cliDevice.setPortfastMode(hostname, port, value1));
            value1 = fresh.getColumn1();
            if (!value1.equals(cur.getColumn1())) result &= isBlank(cliDevice.setInterfaceDescription(hostname, port, value1));
            value1 = fresh.getColumn12();
            if (!value1.equals(cur.getColumn12())) result &= isBlank(cliDevice.setFlowControl(hostname, port, value1));
            value1 = fresh.getColumn13();
            if (!value1.equals(cur.getColumn13())) result &= isBlank(cliDevice.setPortPriority(hostname, port, value1));
            value1 = fresh.getColumn14();
            if (!value1.equals(cur.getColumn14())) result &= isBlank(cliDevice.setPowerInline(hostname, port, value1));

            // Each row is committed with its own outcome, while finishEdit gets the AND over all
            // rows; the method still returns true.
            configTable.commitReplace(ch, result, null);
            returnValue &= result;
        }

        configTable.finishEdit(returnValue, null);

        refresh();
        
        return true;
    }

    
  /**
   * Columns must be computed before the headers are set and before loadSwitchData reads their
   * indexes; the selection is cleared first, and this device's ports from dataSource are
   * reselected later.
   */
  public void apply(Action action) {
      final Device selectedDevice = PortSettingsPanel.getMenuEntry(owner).getSelectedDevice();

      selectedDevice.getCli();
      selectedDevice.getSwitchId();

      displayOptions.computeColumns(selectedDevice);
      configTable.setData(displayOptions.getVisibleNames());
      runtimeTable.setData(displayOptions.getReducedNames());

      configTable.removeSelected();

      loadSwitchData(selectedDevice);

      configTable.selectRowsLater(0, dataSource.getPortsFor(selectedDevice));
      runtimeTable.selectRowsLater(0, dataSource.getPortsFor(selectedDevice));
  }


  /**
   * Counterpart of releaseStatusCache: turns on the CLI's interface status cache when the class
   * has the method, ignoring any failure.
   */
  private void useStatusCache(CliDevice cliDevice)
  {
      try {
          Class targetClass = cliDevice.getClass();
          Method m = targetClass.getMethod("useItfStatusDataCache", null);
          m.invoke(cliDevice, null);
      } catch (Exception e) {

      }
  }
     
    /**
     * Describe opens the single-port panel only for exactly one selected row; any other count
     * opens PortDescriptionEditor.
     */
    public void onSectionChanged(Action action) {

        if (action.equals(modifyButton)) {
            addChildPanel(new PortSettingsPage(context, PortSettingsPanel.getMenuEntry(owner).getSelectedDevice(),
                                       configTable));
        } else if (action.equals(describeButton)) {
            List selections = configTable.getSelectedItems();
            if (selections.size() == 1)
                addChildPanel(new BasicPortDescriptionPanel(context, configTable));
            else
                addChildPanel(new PortDescriptionEditor(context, configTable));
        }
    }
}
