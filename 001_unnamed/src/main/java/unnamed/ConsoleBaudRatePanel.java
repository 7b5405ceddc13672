package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Shows the console baud rate of every supported device and sets it for the selected rows.
 */
public class ConsoleBaudRatePanel extends ConfigPanel {

    private DataTableModel      portTable;
    private ActionButton      selectAllButton;
    private ActionButton      setButton;
    private TextModel         baudRateLabel;
    private ChoiceField    baudRateChoice;
    private Container2  buttonPanel;
    /**
     * A single shared one-element array is passed to every row record.
     */
    private int[] indexHolder = new int[1];
    private ChassisSpec[] switches;
    private HashMap switchesByName;

    public ConsoleBaudRatePanel(AppContext2 context) {
        super(context);
    }

    public void buildContent() {
        setTitle("Console Baud Rate");
        setDescription("bdratedg");
        portTable = new DataTableModel(new String[] {"Device", "Baud Rate"});
        portTable.addListener((ChangeListener2) this);
        portTable.addListener((ChangeListener3) this);
        portTable.setPreferredSize(400, 150);
        addChild(portTable);

        buttonPanel = new Container2(false);
        addChild(buttonPanel);

        selectAllButton = new ActionButton("Select All");
        selectAllButton.addListener((ChangeListener3) this);
        buttonPanel.addChild(selectAllButton);

        baudRateLabel = new TextModel("Baud Rate");
        buttonPanel.addChild(baudRateLabel);

        baudRateChoice = new ChoiceField(new String[] {"2400", "9600",
                                                          "19200", "38400",
                                                          "57600", "115200"});
        baudRateChoice.addListener((ChangeListener3) this);
        baudRateChoice.setEnabled(false);
        buttonPanel.addChild(baudRateChoice);
        
        setButton = new ActionButton("Set Selected");
        setButton.addListener((ChangeListener3) this);
        setButton.setEnabled(false);
        buttonPanel.addChild(setButton);
        buttonPanel.setLayoutMode(3);
    }

    public void onSectionDeactivated(ChangeEvent2 event) {
        if(event == portTable)
            setButton.setEnabled(!portTable.isSelectionEmpty2());
    }

    /**
     * Sends each changed baud rate to its device. 115200 is refused when the model name contains
     * "19" or "2820", and the row is marked with a 57600 limit.
     */
    public boolean matches(ChangeEvent2 change) {
        boolean okay = true;

        if(!portTable.isModified())
            return true;
        Object runtime = null;
        int toBigSwitches = 0;
        CheckedRow entry;
        String name;
        String baudRate;
        ChassisSpec s;
        List list2 = portTable.getChangedItems();
        Iterator iterator = list2.iterator();

        // Call the CLI to make the changes.
        while(iterator.hasNext()) {
            entry = (CheckedRow)iterator.next();
            name = (String)entry.second.getCell(0);
            baudRate = (String)entry.second.getCell(1);
            // Lookup by the name in cell 0; a device name missing from the map gives a null
            // ChassisSpec here.
            s = (ChassisSpec)switchesByName.get(name);
            // parseInt throws on a non-numeric cell; the values come from the fixed choice list.
            if(Integer.parseInt(baudRate) == 115200 &&
               (s.getModel().indexOf("19") != -1 || s.getModel().indexOf("2820") != -1)) {
                portTable.commitReplace(entry, false, 1, "Max baud rate is 57600");
                okay = false;
            } else {
                s.getConnection().getLineSpeed(s.getAddress(), baudRate);
                portTable.commitReplace(entry, true, null);
            }
        }

        portTable.commitAll(okay, null);
		return okay;
	}

    /**
     * Rebuilds the device-to-switch map together with the rows, so later lookups by name match the
     * current table.
     */
    public void apply(ChangeEvent2 change) {
        switchesByName = new HashMap();
		switches = ((Settings)super.context).parseLevelFromUrl();
        List                 portList = new Vector(switches.length);
        String  name;
        String  version;
        for(int j = 0; j < switches.length; j++) {
            if(switches[j].isSupported() &&
               switches[j].supports(">Administration>Console Baud Rate...")) {
                name = switches[j].getName();
                version = switches[j].getConnection().
                    getConsoleLine(switches[j].getAddress());
                portList.add(new RecordBase(new Object[] {
                    name, version }, indexHolder));
                switchesByName.put(name, switches[j]);
            }
        }

        portTable.setItems(portList);
    }

    /**
     * Set Selected writes the chosen rate into the selected rows only; matches later sends them to
     * the devices.
     */
    public void onSectionChanged(ChangeEvent2 event) {

		if(event == setButton) {
            Object runtime            = null;
			String newBaudRate = (String)baudRateChoice.getSelectedItem();
			List     baudRateRecords   = portTable.getSelectedItems();
			Iterator entries           = baudRateRecords.iterator();

		    while(entries.hasNext()) {
				((RowEntry)entries.next()).setCell(1, newBaudRate);
			}
            setButton.finishEdit(true, null);
			portTable.deleteSelectedRows();
		} else if(event == selectAllButton)
			portTable.selectAll();
		else if(event == portTable)
			selectAllButton.setEnabled(!portTable.isEmpty());
	}
}
