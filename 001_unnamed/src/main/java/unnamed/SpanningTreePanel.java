package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Table of STP status per VLAN. Lists and arrays are shared with the owning StpPanel through its
 * static accessors.
 */
public final class SpanningTreePanel extends WizardPanel
{
    private final of owner;
    private ItemTablePanel stpTable;
    private LabeledButton modifyButton;

    private SpanningTreePanel(of stpPanel, CmsApplet applet )
    {
        super( applet );
        owner = stpPanel;
    }

    SpanningTreePanel( of stpPanel, PlaceholderOne helper, CmsApplet applet )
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

    public boolean matches(Action source)
        throws ConfigException3
    {
        boolean success;

        // An unmodified table reports success without contacting the device.
        if ( !stpTable.isChanged())
            return true;

        Device device = of.getMenuItem( owner).getSelectedDevice();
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
        // success is never cleared here, so the commit always reports success. The owner's fourth
        // tab is refreshed to show the new state.
        stpTable.finishEdit(success, null);
        (of.getFourthTab(owner)).refresh();
        return success;
    }

    public void apply(Action source)
        throws ConfigException3
    {
        Device device = of.getMenuItem( owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        of.setVlanIds( owner, cli.getVlanIds( host));
        // "Invalid input" in the first id means the command was rejected, so the table is emptied
        // and the owner is flagged as pending.
        if (of.getVlanIds( owner)[0].indexOf("Invalid input") != -1){
        	stpTable.setItems(new ArrayList());
        	of.setPending( owner, true);
        	return;
        } else {
            // These devices prefix ids with "Vlan", e.g. "Vlan10" becomes "10".
            if(device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
            	for(int i=0; i<of.getVlanIds( owner).length;i++)
            		of.getVlanIds( owner)[i] = of.getVlanIds( owner)[i].substring("Vlan".length());
             } 
            of.setVlanIds( owner, of.filterVlans( owner, of.getVlanIds( owner)));
            of.setVlanEnabled( owner, new boolean[of.getVlanIds( owner).length]);
            List rows = new ArrayList();
            // On 11.x and 12.0 images each VLAN is queried on its own. Other versions use a single
            // list of root VLANs.
            of.setDirty( owner, isSupportedVersion( device.getIosVersion()));
            if ( of.isDirty( owner)) {
            	of.setVlanList( owner, new ArrayList());
            	for (int i = 0; i < of.getVlanIds( owner).length; i++) {  
               		SpanningTreeParser info = cli.getVlanInfo(host, of.getVlanIds( owner)[i]);
               		// An unsupported per-VLAN query sets the first id to the invalid-input marker,
               		// so the owner sees the same state as a rejected id list.
               		if (info.interfaceName.equals("Not Supported")) {
               			of.getVlanIds( owner)[0] =  "Invalid input";
               			stpTable.setItems(new ArrayList());
               			of.setPending( owner, true);
                        return;
               		}
               		of.getVlanList( owner).add( info);
          			if (info != null){
           				if (info.exists) {
           					of.getVlanEnabled( owner)[i] = true;                             	     
           				} else 
           					of.getVlanEnabled( owner)[i] = false;
           			} else of.getVlanEnabled( owner)[i] = false;
               		rows.add( new StringPair( null, of.getVlanIds( owner)[i], (of.getVlanEnabled( owner)[i] ? "Enabled" : "Disabled")));	
               }	
            } else {
            	List rootVlans = cli.getRootVlans(host);
	            if (rootVlans.size()==1 && rootVlans.get(0).equals("Not Supported")  ){
	            	of.getVlanIds( owner)[0] =  "Invalid input";
	           		stpTable.setItems(new ArrayList());
	            	of.setPending( owner, true);
                    return;
	            } else {
	            	Iterator it = rootVlans.iterator();
            		while (it.hasNext()){
            			String vlan = (String )it.next();
	            	}
	            	for (int z = 0; z < of.getVlanIds( owner).length; z++) {
	            		of.getVlanEnabled( owner)[z] =rootVlans.contains(of.getVlanIds( owner)[z]);
	            		rows.add( new StringPair(null, of.getVlanIds( owner)[z], (rootVlans.contains(of.getVlanIds( owner)[z]) ? "Enabled" : "Disabled")));	       	
	         		}
	            }
            }
            stpTable.setItems(rows);
        }
    }

    /**
     * True only for versions starting with "11" or "12.0", e.g. "12.0(5)". "12.1" returns false.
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
