/*
 * Edits the router-port column of the selected multicast router port rows through a dual list
 * selector, which buildContent creates and which must exist before apply or matches. apply loads
 * the switch's port names as items and seeds the target side from the first selected row's port
 * text. matches writes the source-side ports back into every selected row as "port(static)"
 * entries and marks the whole table changed.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MulticastRouterPortsEditor extends WizardPanel {
	protected DualListPanel portSelector;
	
	private Device session;
	private Iterator portIterator = null;
	private ItemTablePanel entryList;
	/**
	 * Port names parsed by apply and passed to the selector's target side.
	 */
	List routerPorts = new Vector();
	
	MulticastRouterPortsEditor(CmsApplet app, ItemTablePanel entries, Device session){
		super(app);
		this.entryList = entries;
		this.session = session;
	}
	
	public void buildContent(){
		setTitle("Modify Multicast Router Ports");
		setDescription("igmpmmrp");
		portSelector = new DualListPanel("Available Ports", "Router Ports", null, null);
		portSelector.setAllEnabled(true);
		addVisitor(portSelector);
		portSelector.addListener((Visitor) this);
		portSelector.addListener((SectionListener) this);
				
	}
	
	public boolean matches(Action event){
		String value = "";
		Iterator entries = entryList.getSelectedItems().iterator();
		
		// Every selected row receives the same text; source ports 2 and 5 give
		// "2(static),5(static)".
		while (entries.hasNext()){
			MulticastRouterPortsRow ae = (MulticastRouterPortsRow) entries.next();
			value = "";
			
			List selectedPorts = portSelector.getSourceValues();
			for(int i = 0; i < selectedPorts.size(); i++)
				value = value + (String) selectedPorts.get(i) + "(static),";
				
			// With no source ports the value becomes a single space, so the substring below yields
			// "" instead of being given a negative end index.
			if (portSelector.getSourceValues().size() == 0){
						value = " ";
			}
			// Strips the trailing comma, or the placeholder space when there are no ports.
			ae.second = value.substring(0, value.length() - 1);
		}
		entryList.markRangeChanged(0, entryList.getCount() - 1);
		portSelector.setTargetEnabled(true, null);
		
		return true;
 		
	}
	
	public void apply(Action event) throws ApplyException {
		MulticastRouterPortsRow pair;
		String routerPortString = null;
		
		String[] switchPorts = session.getCli().getPortNameArray(session.getSwitchId());
		List portList = new Vector(switchPorts.length);
		for (int i = 0; i < switchPorts.length; i++)
			portList.add(switchPorts[i]);
		portSelector.setItems(portList);
		
		Iterator entries = entryList.getSelectedItems().iterator();
				
		// Only the first selected row seeds the target list; splitting on comma yields entries
		// such as "1(static)", and the text from the parenthesis on is dropped to keep the port name.
		if (entries.hasNext()){
			
			pair = (MulticastRouterPortsRow) entries.next();
			// The second column holds the comma-separated port list in the form matches writes it.
			routerPortString = pair.second;
			StringTokenizer values = new StringTokenizer(routerPortString, ",");
			while(values.hasMoreElements()) {
				String value = (String) values.nextElement ();
				if (value.indexOf('(') >= 0)
					value = value.substring(0, value.indexOf('('));
				routerPorts.add(value);
			}
			portSelector.setTargetValues(routerPorts);
		}
				
	}
	
}
