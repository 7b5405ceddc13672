package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Moves monitor-port data between a MonitorPortsPanel's controls and the selected row of its port
 * table. apply fills the monitor-port field and the monitored list from that row, then puts every
 * other unmonitored port into the available list. matches writes the edited monitored list back
 * into the row and marks the table as changed. Both methods take getSelectedItems().get(0), so a
 * row must be selected first.
 */
class MonitorPortListener implements Visitor {
    private final MonitorPortsPanel monitorSession;
    private boolean isWs2700c;

    MonitorPortListener(MonitorPortsPanel monitorSession) {
        this.monitorSession = monitorSession;
        this.isWs2700c = MonitorPortsPanel.getName(this.monitorSession).equals("WS-C2700C-24");
    }

    public boolean matches(Action section) throws ApplyException {
        // When the monitored list is unchanged, the row is left as it is. The method returns true
        // on both paths.
        if (!MonitorPortsPanel.getMonitoredList(monitorSession).isChanged()) {
            return true;
        }

        CommaJoinedList monitoredString = new CommaJoinedList();

        for (NamedItem monitorItem : (List<NamedItem>) MonitorPortsPanel.getMonitoredList(monitorSession).getItems()) {
            String monitoredPort = monitorItem.getValue();
            monitoredString.add(monitoredPort);
        }

        SpanSessionRow item = (SpanSessionRow) MonitorPortsPanel.getPortTable(monitorSession).getSelectedItems().get(0);
        item.setItems(monitoredString);
        // Every row from 0 to count-1 is marked, not only the edited one. For example, a table of
        // 8 ports marks rows 0 through 7.
        MonitorPortsPanel.getPortTable(monitorSession).markRangeChanged(0, MonitorPortsPanel.getPortTable(monitorSession).getCount() - 1);
        MonitorPortsPanel.getContext(monitorSession).logSessionState();
        return true;
    }

    public void apply(Action section) throws ApplyException {
        SpanSessionRow item = (SpanSessionRow) MonitorPortsPanel.getPortTable(monitorSession).getSelectedItems().get(0);
        String monitorPort = item.getLabel();

        MonitorPortsPanel.getMonitorPortField(monitorSession).setText(monitorPort);

        List monitoredItems = new ArrayList();

        Iterator iterator = item.getItems().iterator();
        while (iterator.hasNext()) {
            monitoredItems.add(new NamedItem((String) iterator.next()));
        }

        // The monitored list is filled from the row's stored items, in the order the row returns
        // them.
        MonitorPortsPanel.getMonitoredList(monitorSession).addItems(monitoredItems);

        List availableItems = new ArrayList();

        // The monitored ports and the monitor port itself are both excluded. With ports 1-4,
        // monitor port 1 and monitored port 2, the available list gets 3 and 4.
        for (SpanSessionRow portItem : (List<SpanSessionRow>) MonitorPortsPanel.getPortTable(monitorSession).getItems()) {
            NamedItem portRow = new NamedItem(portItem.getLabel());
            // contains() relies on NamedItem equality by value, since each row here is a new
            // object.
            if (!monitoredItems.contains(portRow) && !portItem.getLabel().equals(monitorPort)) {
                availableItems.add(portRow);
            }
        }

        MonitorPortsPanel.getAvailableList(monitorSession).addItems(availableItems);
    }
}
