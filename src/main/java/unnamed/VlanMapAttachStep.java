/*
 * Lets the user pick, from a combo of VLAN map names, which map the first selected row of an
 * interface-to-map table is bound to. buildContent must run first, since it creates the combo that
 * apply and matches use. apply fills the combo with "none" plus each distinct name from the given
 * map list and preselects the binding's current map. matches writes the chosen name back into that
 * binding. The table panel and the map list are held by reference, so they are shared with the
 * caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sets the VLAN map attached to the first selected interface binding.
 */
public class VlanMapAttachStep extends WizardPanel
{  
    /**
     * The vlanMaps list is stored as interfaces; apply casts each element to VlanAccessMap, so it
     * must hold only those.
     */
    public VlanMapAttachStep(CmsApplet context,
        ItemTablePanel interfaceMapManager, List vlanMaps)
    {
        super(context);
        bindings = interfaceMapManager;
        interfaces = vlanMaps;
    }
    
    @Override
    public void buildContent()
    {
        setTitle("Attach/Detach Vlan Map");
        setDescription("vmapatch");
        page = new FormSection(2);
    
        // The combo starts with only "none" from choices; map names are added in apply, not here.
        vlanMapCombo = new ComboBoxField("Vlan Map:", choices);
        vlanMapCombo.addListener((SectionListener) this);
        vlanMapCombo.addListener((Visitor) this);
        page.addVisitor(vlanMapCombo);
    
        addVisitor(page);
    }

    public boolean isValid()
    {
        return true;
    }

    public void onSectionDeactivated(Action source)
    {
    }

    /**
     * Only the first selected binding is updated, and then the selected rows are deleted.
     */
    public boolean matches(Action source) throws ApplyException
    {
        Iterator iterator = bindings.getSelectedItems().iterator();
        InterfaceVlanMapBinding interfaceVlanMapBinding = null;
    
        if( iterator.hasNext() )
        {
            interfaceVlanMapBinding = (InterfaceVlanMapBinding)iterator.next();
        }
        if( interfaceVlanMapBinding != null )
        {
            // Whatever the combo shows, "none" included, is stored as the binding's map name.
            interfaceVlanMapBinding.setVlanMapName( (String)vlanMapCombo.getOriginalValue() );
        }
    
        bindings.deleteSelectedRows();
        return true;
    }

    public void apply(Action source) throws ApplyException
    { 
        List matchedVlanMapNames = new ArrayList();
        // Starts with "none" so that it is never added a second time from the maps.
        matchedVlanMapNames.add("none");
    
        Iterator iterator = bindings.getSelectedItems().iterator();
        InterfaceVlanMapBinding interfaceVlanMapBinding = null;
      
        if( iterator.hasNext() )
        {
            interfaceVlanMapBinding = (InterfaceVlanMapBinding)iterator.next();
        }
        // Adds each map name only once, even when several maps share a name.
        for( Iterator iterator2 = interfaces.iterator(); iterator2.hasNext(); )
        {
            VlanAccessMap vlanAccessMap = (VlanAccessMap)iterator2.next();
            if( !matchedVlanMapNames.contains(vlanAccessMap.name) )
            {
                vlanMapCombo.addItem(vlanAccessMap.name);
                matchedVlanMapNames.add(vlanAccessMap.name);
            }
        }
        if( interfaceVlanMapBinding != null )
        {
            String ifname = interfaceVlanMapBinding.getInterfaceName();
            String vmapName = interfaceVlanMapBinding.getVlanMapName();
            // A binding with a null interface name or map name leaves the combo on its current
            // value.
            if( ifname != null && vmapName != null )
            {
                // Example: maps named A, A and B give the choices none, A and B; a binding
                // attached to C has C added and selected.
                if( matchedVlanMapNames.contains(vmapName) )
                {
                    vlanMapCombo.setValue(vmapName);
                }
                else
                {
                    // add the attached map so that it can be selected
                    vlanMapCombo.addItem(vmapName);
                    vlanMapCombo.setValue(vmapName);
                }
            }
        }
    }
    
    public void accept(Action source)
    {
    }
    
    public void onSectionChanged(Action source)
    {
    }
    
    protected FormSection page;
    protected ComboBoxField vlanMapCombo;
    protected String choices[] = {"none"};
    protected ItemTablePanel bindings;
    protected List interfaces;

}
