/*
 * Edits the router-port text of multicast group rows through a dual list selector. buildContent
 * creates that selector, so it must run before apply or matches. apply loads the switch's port
 * names as the available items. It then seeds the target side from the trailing token of the last
 * selected row, dropping any static or dynamic markers. matches rebuilds a comma-joined port
 * string from the source side, writes it into the rows captured when the editor was built, and
 * marks the whole table changed.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MulticastGroupEditor extends WizardPanel {
	protected DualListPanel portSelector;
	
	private Device session;
	private Iterator portIterator = null;
	private ItemTablePanel entryList;
        /**
         * Rows selected when the editor was constructed; matches writes into these rows even if
         * the table selection changes later.
         */
        private List originalEntries;
        /**
         * Port names parsed from a row's text and handed to the selector's target side.
         */
        List tokens = new Vector();
        
	
	MulticastGroupEditor(CmsApplet app, ItemTablePanel entries, Device session){
		super(app);
		this.entryList = entries;
		this.session = session;
                this.originalEntries = entries.getSelectedItems();
	}
	
	public void buildContent(){
		setTitle("Modify Multicast Group");
		setDescription("igmpmgrp");
		portSelector = new DualListPanel("Available Ports", "Router Ports", null, null);
		portSelector.setAllEnabled(true);
		addVisitor(portSelector);
		portSelector.addListener((Visitor) this);
		portSelector.addListener((SectionListener) this);
             
	}
	
	/**
	 * Runs on a change event; builds one string from every source-side port, each as
	 * "port(static)", so "1" and "3" give "1(static),3(static)".
	 */
	public boolean matches(Action event){
                String value = "";
                Iterator originalEntries1 = originalEntries.iterator();
		Iterator selectedPorts = portSelector.getSourceValues().iterator();
                
		while (selectedPorts.hasNext()){
                    String source = (String) selectedPorts.next();
                    value = value + source + "(static),";
		}
                // Drops the trailing comma; Math.max keeps the empty string when there are no
                // source ports, so zero ports give "" instead of a substring call with length
                // minus one.
                value = value.substring(0, Math.max(0, value.length() - 1));
			
                // Every original row gets the same value, and only when the router ports were
                // changed.
                while (originalEntries1.hasNext()){
                    MulticastGroupRow ae = (MulticastGroupRow) originalEntries1.next();
                    if(portSelector.isChanged() == true){
                        
                        ae.fourth = value;
                    }
                }
                portSelector.setTargetEnabled(true, null);
             
                // Marks every table row, index 0 through count minus one, as changed so the new
                // port text is shown.
                entryList.markRangeChanged(0, entryList.getCount() - 1);
                return true;
 		
	}
	
	public void apply(Action event) throws ApplyException {
		// Ends up holding the last whitespace-separated token of the last selected row.
		String last = null;
		String vlanString = "";
		
		// The selector's available items are the switch's port names, fetched again on every
		// apply.
		String[] switchPorts = session.getCli().getPortNameArray(session.getSwitchId());
		List portList = new Vector(switchPorts.length);
		for (int i = 0; i < switchPorts.length; i++)
			portList.add(switchPorts[i].toString());
		portSelector.setItems(portList);
	
		Iterator entries = entryList.getSelectedItems().iterator();
                
		while (entries.hasNext()){
		
                    // Each pass overwrites last, so only the final selected row's trailing token
                    // survives the loop; for a row ending in "1(static),3(dynamic)" that whole
                    // piece is kept.
                    vlanString = entries.next().toString();
			StringTokenizer values = new StringTokenizer(vlanString);
			while(values.hasMoreElements()) {
				last = (String) values.nextElement ();
			}
                }
                // Splitting on parentheses and commas turns "1(static),3(dynamic)" into 1, static,
                // 3, dynamic, and the filter below keeps 1 and 3.
                StringTokenizer finalValues = new StringTokenizer(last,"(),");
                tokens.clear();
				while(finalValues.hasMoreElements()){
					String token = (String) finalValues.nextElement();
					
					// Tokens are kept in a field that is cleared at the start of each call.
					if (!token.equals("static") && !token.equals("dynamic"))
						tokens.add(token);
                                }
				// Only the split pieces are used as target values.
				
                                portSelector.setTargetValues(tokens);
	}
	
}
