/*
 * Fills four read-only fields with the ARP counters of a device: buildContent creates them and
 * makes this page the visitor of the first, and apply reads the device chosen in the owning
 * ArpPage through its CLI.
 */
package unnamed;

/**
 * Second tab of the ARP page: the ARP requests and replies the selected device has received and
 * sent.
 */
class ArpStatsPage extends WizardPanel
{
	private final ArpPage arpOwner;
	private StringField[] counterFields;

	public ArpStatsPage(ArpPage owner, CmsApplet ws)
	{
		super(ws);
		this.arpOwner = owner;
	}

	public void buildContent()
	{
		setTitle("ARP Statistics");

		FormSection counterPanel = new FormSection(2);
		addVisitor(counterPanel);

		String[] labels = {"Requests Received:", "Replies Received:", "Requests Sent:", "Replies Sent:"};
		counterFields = new StringField[labels.length];
		for (int i = 0; i < labels.length; ++i) {
			counterFields[i] = new StringField(labels[i], 10);
			counterFields[i].setEditable(false);
			counterPanel.addVisitor(counterFields[i]);
		}
		// A single visitor is enough, since apply fills all four fields at once.
		counterFields[0].addListener((Visitor) this);
	}

	public void apply(Action caller)
	{
		Device device = ArpPage.getMenuItem(arpOwner).getSelectedDevice();
		String[] counters = device.getCli().getArpStatistics(device.getSwitchId());
		// The CLI reply must hold at least four values, in the order of the labels.
		for (int i = 0; i < counterFields.length; ++i)
			counterFields[i].setValue(counters[i]);
	}
}
