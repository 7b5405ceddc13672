/*
 * Wizard page showing, for each interface of the selected device, whether unknown unicast and
 * unknown multicast traffic are received, as two check-box columns. apply takes the device from
 * the owning flooding control panel, builds one row per port name and fills both columns from the
 * CLI. matches sends each changed cell back and stops at the first error. device is set only by
 * apply, so apply must run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class UnknownMacsPanel extends WizardPanel {
    
	private final FloodingControlPanel owner;
    private ItemTablePanel gridPanel;
    private Device device;
    
    private UnknownMacsPanel(final FloodingControlPanel connectedSwitchList, final CmsApplet cmsApplet) {
        super(cmsApplet);
        owner = connectedSwitchList;
    }
    
    /**
     * The helper argument is accepted but not passed on; construction goes through the private
     * constructor.
     */
    UnknownMacsPanel(final FloodingControlPanel statisticsPanel, final PlaceholderOne panelHelper, final CmsApplet cmsApplet) {
        this(statisticsPanel, cmsApplet);
    }
    
    public void buildContent() {
        
    	setTitle("Unknown MACs");
        
        gridPanel = new ItemTablePanel(new String[] { "Interface", "Receive Unknown Unicast", "Receive Unknown Multicast" });
        final CheckBoxCellEditor checkCell = new CheckBoxCellEditor();
        
        // The interface column is read-only, and both flag columns share one check-box editor.
        gridPanel.setEnabledFlags(new boolean[] { false, true, true });
        gridPanel.setColumns(new CellEditorSource[] { null, checkCell, checkCell });
        
        addVisitor(gridPanel);
        
        gridPanel.addListener((Visitor) this);
        gridPanel.addListener((SectionListener) this);
  
    }
    
    public boolean matches(final Action sectionId) throws ApplyException {
    	final CliDevice cli = device.getCli();
        final String address = device.getSwitchId();
        // For each changed row, each column whose value differs is sent separately. The CLI takes
        // a block flag, so a checked receive box is sent as block false. The first non-blank reply
        // is committed as a failure for that row, shown to the user, and ends the method with
        // false, leaving later rows uncommitted. A row whose columns both compare equal still gets
        // a successful commit.
        for (final ValuePair pair : (List<ValuePair>) gridPanel.getChangedItems()) {
            final SwitchRow before = (SwitchRow)pair.first;
            final SwitchRow after = (SwitchRow)pair.second;
            final String port = SwitchRow.getName(after);
            if (!SwitchRow.getSecond(before).equals(SwitchRow.getSecond(after))) {
                final String result = cli.setUnicastBlock(address, port, !SwitchRow.getSecond(after));
                if (!isBlank(result)) {
                    gridPanel.commitReplace(pair, false, result);
                    showError(result);
                    return false;
                }
            }
            if (!SwitchRow.getThirdValue(before).equals(SwitchRow.getThirdValue(after))) {
                final String result = cli.setMulticastBlock(address, port, !SwitchRow.getThirdValue(after));
                if (!isBlank(result)) {
                    gridPanel.commitReplace(pair, false, result);
                    showError(result);
                    return false;
                }
            }
            gridPanel.commitReplace(pair, true, (String)null);
        }
        gridPanel.finishEdit(true, (String)null);
        return true;
    }
    
    public void apply(final Action sectionId) throws ApplyException {
    	device = FloodingControlPanel.getFloodPanel(owner).getSelectedDevice();
    	CliDevice cli = device.getCli();
        String address = device.getSwitchId();
        final String[] nodeNameList = cli.getPortNamesOrRefusal(address);
        // A refusal reply, recognised by "Invalid input" in the first entry, marks the owner ready
        // and leaves the table untouched.
        if (nodeNameList[0].indexOf("Invalid input") != -1) {
            FloodingControlPanel.setReady(owner, true);
            return;
        }
        final int nodeCount = nodeNameList.length;
        final List nodes = new ArrayList(nodeCount);
        for (int i = 0; i < nodeCount; ++i) {
            nodes.add(new SwitchRow((PanelFactory)null, nodeNameList[i]));
        }
        gridPanel.setItems(nodes);
        final Boolean[] unicastBlocked = cli.getUnicastBlocked(address);
        // The i-th unicast flag is stored on the i-th row, so the flag arrays follow the order of
        // the port-name list.
        for (int i = 0; i < nodeCount; ++i) {
            SwitchRow.setSecond((SwitchRow)nodes.get(i), unicastBlocked[i]);
        }
        // Range 1 to 1 is updated after the unicast values are set, and range 2 to 2 after the
        // multicast values; these are the positions of those columns in the header.
        gridPanel.updateRange(1, 1);
        final Boolean[] mcastBlocked = cli.getMulticastBlocked(address);
        for (int i = 0; i < nodeCount; ++i) {
            SwitchRow.setThird((SwitchRow)nodes.get(i), mcastBlocked[i]);
        }
        gridPanel.updateRange(2, 2);
        // Selects the rows for the ports that the owner's statistics chart reports for this
        // device.
        gridPanel.selectRowsLater(0, FloodingControlPanel.getStatsChart(owner).getPortsFor(device));
    }
    
}
