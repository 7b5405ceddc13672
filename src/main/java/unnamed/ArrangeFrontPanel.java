/*
 * Lets the user reorder the cluster's member switches and saves the new order. apply loads the
 * cluster data into the reorderable list and records the command switch; matches reads the list
 * back, writes the order through that switch's connection and schedules a push of the cluster
 * data. buildContent creates the list, so it must run before both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArrangeFrontPanel extends WizardPanel {

	private ReorderablePanel frontPanel;
	private Device cluster;

	/**
	 * @param applet a <code>CmsApplet</code> value
	 */
	public ArrangeFrontPanel(CmsApplet applet) {
		super(applet);
	}

	protected void buildContent() {
		setTitle("Arrange Front Panel");
		setDescription("devposdg");

		FormSection section = new FormSection(false);
		addVisitor(section);
		frontPanel = new ReorderablePanel();
		section.addVisitor(frontPanel);
		frontPanel.addListener((Visitor) this);
        frontPanel.addListener((SectionListener) this);
	}

	/**
	 * Stores the order of the front panel items.
	 *
	 * @param action a <code>Action</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean matches(Action action) {
		StringBuffer position = new StringBuffer();
		Iterator i = frontPanel.getItems().iterator();

		// Items whose getMemberCount() values are 4, 1 and 7 give "4,1,7"; an empty list gives an
		// empty string.
		while (i.hasNext()) {
			position.append(((DeviceItem)i.next()).device.getMemberCount());

			if (i.hasNext()) {
				position.append(",");
			}
		}

		cluster.getConnection().setClusterOrder(position.toString());
		frontPanel.finishEdit(true, null);
		super.context.getHelper().schedulePush("clusterdata");

		return true;
	}

	/**
	 * Loads the cluster members into the front panel.
	 *
	 * @param action an <code>Action</code> value
	 */
	public void apply(Action action) {
		Cluster clusterData;
        int[] memberIds;

        try {
            clusterData = (Cluster)super.context.getHelper().getData("clusterdata");
            memberIds = clusterData.getMemberIds();
        } catch (ConfigException e) {
            // On a ConfigException the list and cluster keep their earlier values.
            return;
        }

		cluster = clusterData.getCommandSwitch();

        List itemList;

		// Without stored ids the members keep getMembers() order; otherwise the ids set the order
		// and ids with no matching switch are dropped.
		if (memberIds == null) {
            java.util.List devices = clusterData.getMembers();

            itemList = new ArrayList(devices.size());

            for (Iterator i=devices.iterator(); i.hasNext();) {
                itemList.add(new DeviceItem((Device)i.next()));
            }
        } else {
            itemList = new ArrayList(memberIds.length);

            for (int i=0; i<memberIds.length; ++i) {
                Device device = clusterData.findSwitchById(memberIds[i]);

                if (device != null) {
                    itemList.add(new DeviceItem(device));
                }
            }
        }

		frontPanel.setBaseItems(itemList);
	}
}
