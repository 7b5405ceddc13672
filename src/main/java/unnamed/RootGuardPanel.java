package unnamed;

import java.util.Iterator;
import java.util.List;

public final class RootGuardPanel extends WizardPanel
{
    private ItemTablePanel rootTable;
    private Device device;
    private ComboBoxField rootGuardCombo;

    /**
     * Creates an instance of RootGuardPanel
     * @param applet The current application context
     * @param rootTable The table holding the selected rows
     */
    public RootGuardPanel(CmsApplet applet, ItemTablePanel rootTable)
    {
		super(applet);
		// device is not a constructor parameter, so this assigns the field to itself and it stays
		// null.
		this.device = device;    
		this.rootTable = rootTable;	  
    }

    public void buildContent()
    {
		setTitle("Modify Root Guard");
        setDescription("stpmdrt");
        FormSection rootGuardPanel = new FormSection(2);
        rootGuardPanel.setTitle("Root Guard Status");
        addVisitor(rootGuardPanel);
        // The blank first option stands for a mixed state; matches makes no change while it is
        // chosen.
        String[] options = {
		    "",
		    "Enable",
		    "Disable"
        };
		rootGuardCombo = new ComboBoxField("Root Guard: ", options);
		rootGuardPanel.addVisitor(rootGuardCombo);
        rootGuardCombo.addListener((Visitor) this);
    }

    public boolean matches(Action action) throws ApplyException {
        String state = (String)rootGuardCombo.getOriginalValue();
        if (!state.equals("") && rootGuardCombo.isChanged()) {
            // Translates the combo labels into the row values; for example, "Enable" becomes
            // "Enabled".
            state = state.equals("Enable") ? "Enabled" : "Disabled";
            // apply the new root guard state to all selected rows
            List selectedRows = rootTable.getSelectedItems();
            Iterator rowIter = selectedRows.iterator();
	    while (rowIter.hasNext()) {
                StringRow row = (StringRow)rowIter.next();
                if (!state.equals(row.getSecond())) {
                    row.setSecond(state);
                }
            }
            // The edited rows are then shown again through deleteSelectedRows, which keeps them.
            rootTable.deleteSelectedRows();
            return true;
        }
        return true;
    }
    
    public void apply(Action action) throws ApplyException {
        // need to check whether root guard state is consistent in all selected
        // rows.
        String rootState = null;
        List selectedRows = rootTable.getSelectedItems();
        Iterator rowIter = selectedRows.iterator();
        while (rowIter.hasNext()) {
            StringRow row = (StringRow)rowIter.next();
            // The state is taken only when every selected row agrees; a mismatch or an empty
            // selection leaves the combo unchanged.
            if (rootState == null) {
                rootState = row.getSecond();
            } else {
                if (!rootState.equals(row.getSecond())) {
                    rootState = null;
                    break;
                }
            }
        }
        if (rootState != null) {
            rootGuardCombo.setValue(rootState.equals("Enabled") ? "Enable" : "Disable");
        }
    }
}
