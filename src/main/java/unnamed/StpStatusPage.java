/*
 * Wizard page that sets the STP protocol status of the interfaces selected in a shared item table.
 * buildContent must run first, because it creates the mode combo that both matches and apply read.
 * apply fills the combo from the current values of the selected rows, and matches writes a changed
 * mode back into those rows as StringPair values and then deletes them from the table.
 */
package unnamed;

import java.util.Iterator;

public class StpStatusPage extends WizardPanel {
    private ItemTablePanel interfaces;
    private ComboBoxField stpModeCombo;
    private static Logger logger = Logger.forLevel(1);
    
    public StpStatusPage(CmsApplet appContext,
                              ItemTablePanel interfaces) {
        super(appContext);
        
        this.interfaces = interfaces;
        return;
    }
    
    public void buildContent() {
        FormSection dataPaneSection;
        
        setTitle("Modify STP Status");
        setDescription("stpprot");
        
        dataPaneSection = new FormSection(2);
        dataPaneSection.setTitle("STP Protocol Status");
        addVisitor(dataPaneSection);
        
        stpModeCombo = new ComboBoxField("STP Protocol:",
                                             new String[] { "",
                                                            "Enable",
                                                            "Disable",
                                                          } );
        dataPaneSection.addVisitor(stpModeCombo);
        // Registers the page itself to receive the combo's events.
        stpModeCombo.addListener((Visitor) this);
        
        return;
    }
    
    /**
     * Applies the chosen mode to the selected rows' values, then removes those rows from the
     * table; the blank choice changes nothing.
     */
    public boolean matches(Action action) throws ApplyException {
        // A null value here would throw NullPointerException at the check below.
        String mode = (String)stpModeCombo.getOriginalValue();
        
        if ( (!mode.equals("")) && stpModeCombo.isChanged() ) {
		
	    // The combo choices "Enable"/"Disable" map to the row labels "Enabled"/"Disabled".
	    String prefix = mode.equals("Enable") ? "Enabled":"Disabled";
	    StringPair item;
            
	    for (Iterator selectedItems =
	    interfaces.getSelectedItems().iterator();
                 selectedItems.hasNext(); ) {
                item = (StringPair)selectedItems.next();
                
                // Rows that already hold the target label are left untouched; for example,
                // choosing "Disable" rewrites only the rows whose value is not "Disabled".
                if (!prefix.equals(item.getValue())) {
                    item.setValue(prefix);
                }
            }
            
            interfaces.deleteSelectedRows();
            return true;
        }
        // Both branches return true, so this method never reports a failure to its caller.
        return true;
    }
    
    public void apply(Action action) throws ApplyException {
        String mode = null;
        StringPair item;
        
        // The mode is shown only when all selected rows share one value; a mix or an empty
        // selection leaves the combo unchanged.
        for (Iterator selectedItems =
          interfaces.getSelectedItems().iterator();
             selectedItems.hasNext(); ) {
            
            item = (StringPair)selectedItems.next();
            
            if (mode==null) {
                mode = item.getValue();
            } else if (!mode.equals(item.getValue())) {
                mode=null;
                break;
            }
        }
        
        if (mode!=null) {
            // Any shared value other than "Enabled", an unknown label included, selects "Disable".
            stpModeCombo.setValue(mode.equals("Enabled") ? "Enable":"Disable");
        }
        
        return;
    }
}
