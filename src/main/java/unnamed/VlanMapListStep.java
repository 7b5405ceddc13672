/*
 * Shows the selected device's VLAN access maps, keeps the Modify, Details and Delete buttons in
 * step with the selection, and opens a child step for each button. apply reads the maps from the
 * device CLI into the list as its base items; create, modify and delete only change that list.
 * matches then sends every removed map and then every added map to the CLI, commits the list's
 * edits and reloads it. The device is looked up again through the manager in each of these calls
 * instead of being stored.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * Lists the VLAN maps and opens the create, modify, details and delete steps.
 */
class VlanMapListStep extends WizardPanel
    implements Visitor, SectionListener, Acceptor
{
    /**
     * The manager is kept only to reach the selected device each time one is needed.
     */
    public VlanMapListStep(VlanMapsPage vlanMapManager, CmsApplet context)
    {
        super(context);
        this.vlanMapManager = vlanMapManager;
    }
    
    public void buildContent()
    {
        setTitle("Configure");
        listPage = new FormSection(false);
        listPage.setTitle("VLAN Map List");

        // Selection changes in the list arrive in onSectionDeactivated, which enables the buttons.
        vlanMapList = new ItemListPanel();
        vlanMapList.addListener((Visitor) this);
        vlanMapList.addListener((SectionListener) this);
        listPage.addVisitor(vlanMapList);
    
        buttonPage = new FormSection();
    
        createButton = new LabeledButton("Create");
        createButton.addListener((SectionListener) this);
        buttonPage.addVisitor(createButton);
        
        modifyButton = new LabeledButton("Modify");
        modifyButton.addListener((SectionListener) this);
        // Modify, Details and Delete start disabled until a row is selected.
        modifyButton.setEnabled(false);
        buttonPage.addVisitor(modifyButton);
        
        detailsButton = new LabeledButton("Details");
        detailsButton.addListener((SectionListener) this);
        detailsButton.setEnabled(false);
        buttonPage.addVisitor(detailsButton);
        
        deleteButton = new LabeledButton("Delete");
        deleteButton.addListener((SectionListener) this);
        
        // Details is in group 1; the buttons that change maps are in group 3.
        detailsButton.setPriority(1);
        createButton.setPriority(3);
        modifyButton.setPriority(3);
        deleteButton.setPriority(3);
        
        deleteButton.setEnabled(false);
        buttonPage.addVisitor(deleteButton);
    
        buttonPage.setFillEnabled(true);
        listPage.addVisitor(buttonPage);
    
        addVisitor(listPage);
    }

    private void openDetails()
    {
        VlanMapsPage.selectorOf(vlanMapManager)
                    .getSelectedDevice();
        addChildPanel( new VlanMapDetails(context, vlanMapList) );
    }

    private void openCreate()
    {
        Device vlanMapModel = VlanMapsPage.selectorOf(vlanMapManager)
                                          .getSelectedDevice();
        // A null entry puts the edit step in create mode; it merges the new map into this same
        // list, so nothing reaches the device until matches runs.
        addChildPanel(new VlanMapEditStep(context, vlanMapList, vlanMapModel, null));
    }

    private void deleteSelected()
    {
        // One bad name stops the whole delete before any item is removed.
        Object[] values = vlanMapList.getSelectedItems().toArray();
        // Example: selecting "a" and "b/c" finds '/' at index 1 in "b/c", shows the error and
        // removes neither map.
        for( int i = 0; i < values.length; i++ )
        {
            if( !isValidMapName( ( (VlanAccessMap) values[i] ).name ) )
            {
                showError("Invalid character(s) in VLAN map name, "
                           + "can not delete VLAN map.");
                return;
            }
        }
        // Removal happens in the list; the device is changed later in matches from the list's
        // removed items.
        vlanMapList.removeSelected();
    }
    
    public boolean isValid()
    {
        return true;
    }
    
    private boolean isValidMapName(String value)
    { 
        // A null name is rejected. Otherwise each character is looked up with indexOf: "map1"
        // gives -1 for all of them and passes, while "map/1" finds '/' at 4 and fails.
        if( value == null )
        {
            return false;
        }
        // Uses <= 0, so a bad character at index 0 still passes.
        return //Reasons to invalidate...
            value.indexOf('/') <= 0 &&
            value.indexOf('\\') <= 0 &&
            value.indexOf(' ') <= 0 &&
            value.indexOf('!') <= 0 &&
            value.indexOf('#') <= 0 &&
            value.indexOf(',') <= 0 &&
            value.indexOf('+') <= 0 &&
            value.indexOf('%') <= 0 &&
            value.indexOf('~') <= 0; 
    }

    private void openModify()
    {
        // The selected map object itself is handed to the edit step, so its edits change the entry
        // held by the list before copySelected is called.
        Object[] values = vlanMapList.getSelectedItems().toArray();
        // Relies on Modify being enabled only when exactly one row is selected.
        if( !isValidMapName( ( (VlanAccessMap) values[0] ).name ) )
        {
            showError("Invalid character(s) in VLAN map name, can not Edit VLAN map.");
            return;
        }
        Device vlanMapModel = VlanMapsPage.selectorOf(vlanMapManager)
                                          .getSelectedDevice();
        addChildPanel(new VlanMapEditStep(context, vlanMapList, vlanMapModel,
                                          (VlanAccessMap) values[0]));
    }

    public void onSectionDeactivated(Action source)
    {
        if( source == vlanMapList )
        {
            // Modify needs exactly one row; Details and Delete need at least one.
            boolean selectionNotEmpty =!vlanMapList.isSelectionEmpty();
            // Example: two rows selected leave Modify off and Details and Delete on; no rows
            // selected turns all three off.
            boolean hasMultipleRows = vlanMapList.getSelectedItems().size() > 1;
            modifyButton.setEnabled(!hasMultipleRows && 
                selectionNotEmpty);
            detailsButton.setEnabled(selectionNotEmpty);
            deleteButton.setEnabled(selectionNotEmpty);
        }            
    }
    
    public boolean matches(final Action source)
    {
        Device vlanMapModel = VlanMapsPage.selectorOf(vlanMapManager)
                                          .getSelectedDevice();
        // The cast requires the device's CLI to be a VegasCliCommands, or it throws
        // ClassCastException.
        VegasCliCommands vlanMapCli = (VegasCliCommands) vlanMapModel.getCli();
        VlanAccessMap vlanMap = null;
        List removedItems = null;
        List addedItems = null;
        
        if( vlanMapList != null )
        {
            removedItems = vlanMapList.getRemovedItems();
            
            if( removedItems != null )
            {
                // Removed maps are sent through setSettings and added maps through configureGroup.
                for( int i = 0; i < removedItems.size(); i++ )
                {
                    vlanMap = (VlanAccessMap)removedItems.get(i);
                    vlanMapCli.removeVlanMap(vlanMapModel.getSwitchId(), vlanMap);
                }
            }
        }
        
        // Additions are sent only after all removals, with one CLI call per map.
        addedItems = vlanMapList.getAddedItems();
        for( int i = 0; i < addedItems.size(); i++ )
        {
            vlanMap = (VlanAccessMap)addedItems.get(i);
            vlanMapCli.applyVlanMaps(vlanMapModel.getSwitchId(), vlanMap);
        }
        // The pending edits are committed and the list reloaded, so the same changes are not sent
        // twice.
        vlanMapList.finishEdit(true, null);      
        vlanMapList.refresh();

        return true;
    }
    
    public void apply(Action source)
    {
        Device vlanMapModel = VlanMapsPage.selectorOf(vlanMapManager)
                                          .getSelectedDevice();
                                    
        // The base items get a new Vector copy, so later list edits do not change mapEntries.
        mapEntries = ((VegasCliCommands) vlanMapModel.getCli()).getVlanAccessMaps( vlanMapModel.getSwitchId() );
        vlanMapList.setBaseItems( new Vector(mapEntries) );
    }
    
    public void accept(Action source)
    {
    }

    public void onSectionChanged(Action source)
    {
        // Each event runs at most one action, chosen by comparing the source with each button.
        if( source == createButton )
        {
            openCreate();
        }
        else 
        if( source == modifyButton )
        {
            openModify();
        }
        else 
        if( source == detailsButton )
        {
            openDetails();
        }
        else 
        if( source == deleteButton )
        {
            deleteSelected();
        }
    }
    
    private final VlanMapsPage vlanMapManager;
    
    protected FormSection listPage;
    protected FormSection buttonPage;
    protected ItemListPanel vlanMapList;
    protected LabeledButton createButton;
    protected LabeledButton modifyButton;
    protected LabeledButton detailsButton;
    protected LabeledButton deleteButton;
    /**
     * Holds the maps last read from the device in apply.
     */
    protected List mapEntries;
}
