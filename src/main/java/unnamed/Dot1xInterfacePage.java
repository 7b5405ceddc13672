/*
 * Builds a wizard page that changes the mode and multiple-client settings of the interface rows
 * selected in a table. buildContent creates the two combo fields. apply fills them from the single
 * selected row, or blanks them when several rows are selected. matches writes changed values back
 * to every selected row. The page listens to the mode field, so choosing Authorized fixes multiple
 * clients at Disable and disables that field.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class Dot1xInterfacePage extends unnamed.WizardPanel {
	
	private FormSection section = null;
	private ComboBoxField modeField = null;
	private ComboBoxField multipleClientsField = null;
	private ItemTablePanel table = null;

	private static Logger logger = Logger.forLevel(1);
	
	public Dot1xInterfacePage(CmsApplet menu, ItemTablePanel table) {
		super(menu);
		this.table = table;
	}
	
	public void buildContent()
	{			
		String title = "Modify Interface Settings";
		List selected = table.getSelectedItems();
		// The row name goes in the title only when exactly one row is selected.
		if (selected.size()==1) {
			Dot1xPortRow record = (Dot1xPortRow) selected.get(0);
			title += " "+record.getName();
		}
		
		setTitle(title);
		setDescription("8021xmod");
		
		section = new FormSection(2);		
		modeField = new ComboBoxField("Mode", new String[] { "Authorized", "Unauthorized", "Auto"});			
		multipleClientsField = new ComboBoxField("Allow Multiple Clients", new String[] {"Enable", "Disable"});
		
		section.setTitle("Interface Settings");
		section.addVisitor(modeField);
		section.addVisitor(multipleClientsField);
			
		addVisitor(section);
		addVisitor(section);
		addListener((Visitor) this);
		modeField.addListener((SectionListener) this);
	}
	
	public boolean matches(Action target) {
		
		String m = "";
		String n = "";
		
		// An empty m or n means that field was left unchanged and must not be written to the rows.
		if (modeField.isChanged())
		{
			m = (String) modeField.getOriginalValue();
		}
		
		if (multipleClientsField.isChanged())
		{
			String tmp = (String) multipleClientsField.getOriginalValue();
			// The row stores the choice with a trailing "d", so "Enable" is stored as "Enabled".
			// apply strips that last character again.
			n = tmp+"d";
		}
		
		// When neither field changed, no row is touched and no redraw is requested.
		if (m.equals("")&&n.equals("")) return true;
		
		Dot1xPortRow record;
		for (Iterator it = table.getSelectedItems().iterator(); it.hasNext();) {
			record = (Dot1xPortRow) it.next();
			if (!m.equals("")) record.setStatus(m);
			if (!n.equals("")) record.setDetail(n);
		}
		// The whole table range is marked changed so that every edited row is redrawn.
		table.markRangeChanged(0,table.getCount()-1);
		return true;
	}
	
	public void apply(Action action)
	{
	    List selected = table.getSelectedItems();
	    // With one row the fields show its current values. Otherwise an empty entry is added and
	    // selected, so no single row's value appears.
	    if (selected.size()==1) {
			Dot1xPortRow record = (Dot1xPortRow) selected.get(0);
			String multiClient = record.getDetail();
			// This drops the trailing character: "Disabled" becomes "Disable", which matches a
			// combo item.
			multiClient = multiClient.substring(0,multiClient.length()-1);
			modeField.setValue(record.getStatus());
	      	multipleClientsField.setValue(multiClient);
	    } else 
	    {
	      	// Append empty entries
		 	modeField.addItem("");
	      	multipleClientsField.addItem("");
	      	
	        modeField.setValue("");
	      	multipleClientsField.setValue("");
	    }
	}
	
	public void onSectionChanged(Action action)
	{
		if (action==modeField) 
		{
			// Authorized forces multiple clients to Disable and locks the field; any other mode
			// unlocks it.
			if (modeField.getOriginalValue().equals("Authorized"))
			{
				multipleClientsField.setSelectedItem("Disable");
				multipleClientsField.setEnabled(false);
			} else
			{
				multipleClientsField.setEnabled(true);
			}
		}
	}
}
