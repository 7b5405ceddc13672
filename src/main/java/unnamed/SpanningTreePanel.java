/*
 * Lists each VLAN with its spanning-tree status for the device selected in the owning StpPanel,
 * and writes status edits back. apply stores the VLAN ids in the owner's state through static
 * accessors and filters them. It then sets each VLAN's status either by querying that VLAN, when
 * the version check passes, or by checking the root VLAN list. On an Invalid input or Not
 * Supported reply, apply empties the table and marks the owner as pending. matches sends only the
 * changed rows and then refreshes the owner's fourth tab; the Modify button opens StpStatusPage on
 * the table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SpanningTreePanel extends WizardPanel
{
    private final StpPanel owner;
    private ItemTablePanel stpTable;
    private LabeledButton modifyButton;

    private SpanningTreePanel(StpPanel stpPanel, CmsApplet applet )
    {
        super( applet );
        owner = stpPanel;
    }

    SpanningTreePanel( StpPanel stpPanel, PlaceholderOne helper, CmsApplet applet )
    {
        this( stpPanel, applet );
    }

    public void buildContent()
    {
        setTitle("STP Status");
        stpTable = new ItemTablePanel( new String[] { "VLAN ID",
                                                      "Spanning-Tree Status" } );
        modifyButton = new LabeledButton("Modify");
        modifyButton.setEnabled(false);
        addVisitor(stpTable);
        addVisitor(modifyButton);
        modifyButton.setMnemonic(3 );
        modifyButton.addListener((SectionListener) this);
        stpTable.addListener((SectionListener) this);
        stpTable.addListener((Visitor) this);
    }

    public void onSectionDeactivated(Action source)
    {
        if (source.equals(stpTable)) {
            modifyButton.setEnabled(!stpTable.isSelectionEmpty());
        }
    }

    /**
     * Returns true without contacting the device when nothing changed. Each changed row's new
     * value is a StringPair of VLAN id and status text, and a status of Enabled turns spanning
     * tree on. The calls report no result, so every row is committed as successful.
     */
    public boolean matches(Action source)
        throws ApplyException
    {
        boolean success;

        if ( !stpTable.isChanged())
            return true;

        Device device = StpPanel.getMenuItem( owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        success = true;

        Iterator itr =stpTable.getChangedItems().iterator();
        while (itr.hasNext()){
        	ValuePair pair = (ValuePair )itr.next();
        	StringPair entry = (StringPair)pair.second;
        	cli.setSpanningTreeVlan(host, entry.getKey(), entry.getValue().equals("Enabled"));
        	stpTable.commitReplace(pair, true, null);
        }
        stpTable.finishEdit(success, null);
        (StpPanel.getFourthTab(owner)).refresh();
        return success;
    }

    public void apply(Action source)
        throws ApplyException
    {
        Device device = StpPanel.getMenuItem( owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        StpPanel.setVlanIds( owner, cli.getVlanIds( host));
        // The first id is checked for Invalid input. If found, the query is treated as failed: the
        // table is left empty and the owner's pending flag is set.
        if (StpPanel.getVlanIds( owner)[0].indexOf("Invalid input") != -1){
        	stpTable.setItems(new ArrayList());
        	StpPanel.setPending( owner, true);
        	return;
        } else {
            // On these devices the ids come back with a Vlan prefix, which is cut off in place;
            // for example Vlan10 becomes 10.
            if(device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
            	for(int i=0; i<StpPanel.getVlanIds( owner).length;i++)
            		StpPanel.getVlanIds( owner)[i] = StpPanel.getVlanIds( owner)[i].substring("Vlan".length());
             } 
            StpPanel.setVlanIds( owner, StpPanel.filterVlans( owner, StpPanel.getVlanIds( owner)));
            // The flags array is created after filtering, so its indexes line up with the filtered
            // ids.
            StpPanel.setVlanEnabled( owner, new boolean[StpPanel.getVlanIds( owner).length]);
            List rows = new ArrayList();
            // The dirty flag holds the version check result: true selects per-VLAN queries, false
            // selects the root VLAN list.
            StpPanel.setDirty( owner, isSupportedVersion( device.getIosVersion()));
            if ( StpPanel.isDirty( owner)) {
            	StpPanel.setVlanList( owner, new ArrayList());
            	for (int i = 0; i < StpPanel.getVlanIds( owner).length; i++) {  
               		SpanningTreeParser info = cli.getVlanInfo(host, StpPanel.getVlanIds( owner)[i]);
               		// Any VLAN that reports Not Supported stops the whole load, sets the first id
               		// to Invalid input and leaves the table empty.
               		if (info.interfaceName.equals("Not Supported")) {
               			StpPanel.getVlanIds( owner)[0] =  "Invalid input";
               			stpTable.setItems(new ArrayList());
               			StpPanel.setPending( owner, true);
                        return;
               		}
               		StpPanel.getVlanList( owner).add( info);
          			if (info != null){
           				if (info.exists) {
           					StpPanel.getVlanEnabled( owner)[i] = true;                             	     
           				} else 
           					StpPanel.getVlanEnabled( owner)[i] = false;
           			} else StpPanel.getVlanEnabled( owner)[i] = false;
               		rows.add( new StringPair( null, StpPanel.getVlanIds( owner)[i], (StpPanel.getVlanEnabled( owner)[i] ? "Enabled" : "Disabled")));	
               }	
            } else {
            	List rootVlans = cli.getRootVlans(host);
	            if (rootVlans.size()==1 && rootVlans.get(0).equals("Not Supported")  ){
	            	StpPanel.getVlanIds( owner)[0] =  "Invalid input";
	           		stpTable.setItems(new ArrayList());
	            	StpPanel.setPending( owner, true);
                    return;
	            } else {
	            	Iterator it = rootVlans.iterator();
            		while (it.hasNext()){
            			String vlan = (String )it.next();
	            	}
	            	for (int z = 0; z < StpPanel.getVlanIds( owner).length; z++) {
	            		// A VLAN counts as enabled only when it appears in the root VLAN list.
	            		StpPanel.getVlanEnabled( owner)[z] =rootVlans.contains(StpPanel.getVlanIds( owner)[z]);
	            		rows.add( new StringPair(null, StpPanel.getVlanIds( owner)[z], (rootVlans.contains(StpPanel.getVlanIds( owner)[z]) ? "Enabled" : "Disabled")));	       	
	         		}
	            }
            }
            stpTable.setItems(rows);
        }
    }

    /**
     * True when the version string starts with 11 or 12.0: 11.2 and 12.0(5) pass, 12.1 does not.
     */
    private boolean isSupportedVersion( String str)
    {
        if (!str.startsWith( "11") && !str.startsWith( "12.0"))
            return false;
        return true;
    }

    public void onSectionChanged(Action source)
    {
        if (source.equals( modifyButton))
            addChildPanel(new StpStatusPage( super.context, stpTable));
    }
}
