/*
 * Lists each supported device that has the console baud rate feature, with its current console
 * line, and lets the user set a new rate on selected rows. apply fills the table and a map from
 * device name to device. onSectionChanged writes the chosen rate into cell 1 of the selected rows.
 * matches then sends each changed row's rate to its device through the CLI. matches finds devices
 * by the name in cell 0, so apply must have run first.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ConsoleBaudRatePanel extends WizardPanel {

    private ItemTablePanel      portTable;
    private LabeledButton      selectAllButton;
    private LabeledButton      setButton;
    private MessageField         baudRateLabel;
    private ComboBoxField    baudRateChoice;
    private FormSection  buttonPanel;
    /**
     * A single one-element int array, shared by every row that apply builds.
     */
    private int[] indexHolder = new int[1];
    private Device[] switches;
    /**
     * Maps the name shown in column 0 to its Device. It is rebuilt on each apply and read by
     * matches; if two devices share a name, only the last one is kept.
     */
    private HashMap switchesByName;

    public ConsoleBaudRatePanel(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("Console Baud Rate");
        setDescription("bdratedg");
        portTable = new ItemTablePanel(new String[] {"Device", "Baud Rate"});
        portTable.addListener((Visitor) this);
        portTable.addListener((SectionListener) this);
        portTable.setPreferredSize(400, 150);
        addVisitor(portTable);

        buttonPanel = new FormSection(false);
        addVisitor(buttonPanel);

        selectAllButton = new LabeledButton("Select All");
        selectAllButton.addListener((SectionListener) this);
        buttonPanel.addVisitor(selectAllButton);

        baudRateLabel = new MessageField("Baud Rate");
        buttonPanel.addVisitor(baudRateLabel);

        baudRateChoice = new ComboBoxField(new String[] {"2400", "9600",
                                                          "19200", "38400",
                                                          "57600", "115200"});
        baudRateChoice.addListener((SectionListener) this);
        // The rate chooser and the Set button stay disabled until onSectionDeactivated sees a
        // non-empty table selection.
        baudRateChoice.setEnabled(false);
        buttonPanel.addVisitor(baudRateChoice);
        
        setButton = new LabeledButton("Set Selected");
        setButton.addListener((SectionListener) this);
        setButton.setEnabled(false);
        buttonPanel.addVisitor(setButton);
        buttonPanel.setPriority(3);
    }

    public void onSectionDeactivated(Action event) {
        if(event == portTable) {
            setButton.setEnabled(!portTable.isSelectionEmpty());
            baudRateChoice.setEnabled(!portTable.isSelectionEmpty());
        }
    }

    public boolean matches(Action change) {
        boolean okay = true;

        // With no changed rows there is nothing to send, so validation passes at once.
        if(!portTable.isChanged())
            return true;
        Object runtime = null;
        int toBigSwitches = 0;
        ValuePair entry;
        String name;
        String baudRate;
        Device s;
        List list2 = portTable.getChangedItems();
        Iterator iterator = list2.iterator();

        // Call the CLI to make the changes.
        while(iterator.hasNext()) {
            entry = (ValuePair)iterator.next();
            name = (String)entry.second.getCell(0);
            baudRate = (String)entry.second.getCell(1);
            s = (Device)switchesByName.get(name);
            // 115200 is refused for models whose name contains "19" or "2820": that row is
            // committed as failed with a message and okay becomes false. The other rows are still
            // sent to their devices, and a change to "57600" on such a model goes through
            // normally.
            if(Integer.parseInt(baudRate) == 115200 &&
               (s.getModelName().indexOf("19") != -1 || s.getModelName().indexOf("2820") != -1)) {
                portTable.commitReplace(entry, false, 1, "Max baud rate is 57600");
                okay = false;
            } else {
                s.getCli().setLineSpeed(s.getSwitchId(), baudRate);
                portTable.commitReplace(entry, true, null);
            }
        }

        // commitAll receives false if any row was refused, even when the other rows were applied.
        portTable.commitAll(okay, null);
		return okay;
	}

    public void apply(Action change) {
        switchesByName = new HashMap();
		switches = ((ClusterApplet)super.context).getDevices();
        List                 portList = new Vector(switches.length);
        String  name;
        String  version;
        for(int j = 0; j < switches.length; j++) {
            // Only supported devices with this feature get a row; the second cell holds the
            // console line text returned by the CLI.
            if(switches[j].isSupportedType() &&
               switches[j].hasFeature(">Administration>Console Baud Rate...")) {
                name = switches[j].getName();
                version = switches[j].getCli().
                    getConsoleLine(switches[j].getSwitchId());
                portList.add(new ValueArray(new Object[] {
                    name, version }, indexHolder));
                switchesByName.put(name, switches[j]);
            }
        }

        portTable.setItems(portList);
    }

    public void onSectionChanged(Action event) {

		if(event == setButton) {
            Object runtime            = null;
			String newBaudRate = (String)baudRateChoice.getSelectedItem();
			List     baudRateRecords   = portTable.getSelectedItems();
			Iterator entries           = baudRateRecords.iterator();

		    // Only column 1 of each selected row changes here; no device is contacted until
		    // matches runs.
		    while(entries.hasNext()) {
				((ItemTableRow)entries.next()).setCell(1, newBaudRate);
			}
            setButton.finishEdit(true, null);
			portTable.deleteSelectedRows();
		} else if(event == selectAllButton)
			portTable.selectAll();
		else if(event == portTable)
			selectAllButton.setEnabled(!portTable.isEmpty());
	}
}
