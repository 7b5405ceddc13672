/*
 * Edits trunk settings for the rows currently selected in a shared table: allowed VLANs,
 * pruning-eligible VLANs, native VLAN and, on devices with "is_vegas_switch", the encapsulation
 * mode. buildContent creates the fields and must run before the others. apply fills each field
 * with the value common to all selected rows, or leaves it blank when the rows differ. isValid
 * checks the typed VLAN lists. matches writes each non-blank field back into every selected row
 * and removes those rows from the table when anything changed.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class TrunkConfigPage extends WizardPanel
{
	private Device device;

	private ItemTablePanel table;

	/**
	 * List of native VLAN choices from the caller; apply inserts a blank at its front whenever the
	 * selected rows disagree, and does so again on each such call.
	 */
	private List vlanChoices;

	private FormSection encapGroup;
	private ComboBoxField modeField;

	private StringField pruningVlanField;

	private StringField allowedVlanField;

	private ComboBoxField nativeVlanChoice;

	private FormSection allowedVlanGroup;

	private FormSection pruningGroup;
	private FormSection nativeGroup;

	private static Logger iconSet = Logger.forLevel(1);

	public TrunkConfigPage(CmsApplet applet, Device device, ItemTablePanel table, List vlanChoices)
	{
	    super(applet);
		this.device = device;
		this.table = table;
		this.vlanChoices = vlanChoices;
	}

    public void buildContent()
    {
	    setTitle("Modify Trunk Configuration");
	    setDescription("vmemtrnk");

	    encapGroup = new FormSection(2);
	    encapGroup.setTitle("Trunking Encapsulation");
	    encapGroup.setTitled(true);
	    
	    allowedVlanGroup = new FormSection(2);
	    allowedVlanGroup.setTitle("Allowed VLAN List");
	    allowedVlanGroup.setTitled(true);

	    pruningGroup = new FormSection(2);
	    pruningGroup.setTitle("VLAN Pruning Eligibility");
	    pruningGroup.setTitled(true);

	    nativeGroup = new FormSection(2);
	    nativeGroup.setTitle("Native VLAN");
	    nativeGroup.setTitled(true);

	    addVisitor(encapGroup);
	    addVisitor(allowedVlanGroup);
	    addVisitor(pruningGroup);
	    addVisitor(nativeGroup);

	    modeField = new ComboBoxField("Mode:");
	    
	    allowedVlanField = new StringField("VLAN ID (1-1005):", 15);
	    pruningVlanField = new StringField("VLAN ID (none, 2-1001):", 15);
	    // This switch class gets a read-only pruning field.
	    if (device instanceof Catalyst2916MXlSwitch)
	    	pruningVlanField.setEditable(false);
	    nativeVlanChoice = new ComboBoxField("VLAN ID:");
	    
	    encapGroup.addVisitor(modeField);
	    allowedVlanGroup.addVisitor(allowedVlanField);
	    pruningGroup.addVisitor(pruningVlanField);
	    nativeGroup.addVisitor(nativeVlanChoice);
	    
	    allowedVlanField.addListener((Acceptor)this);
	    allowedVlanField.addListener((Visitor)this);

	    // Visibility is set again in apply, with the same feature test.
	    if (device.hasFeature("is_vegas_switch"))
	        encapGroup.setVisible(true);
	    else
	        encapGroup.setVisible(false);
	}
	
	/**
	 * Returns the encapsulation shared by every selected row, or null when nothing is selected or
	 * any row differs, e.g. ISL and ISL give "ISL" while ISL and 802.1Q give null.
	 */
	private String commonEncapsulation()
	{
	    Iterator _iterator = this.table.getSelectedItems().iterator();
	    String commonEncapsulation = null;
	    while(_iterator.hasNext())
	    {
	        if (null == commonEncapsulation)
	            commonEncapsulation = ((VlanEntry)_iterator.next()).getAdminEncapsulation();
	       else if (!commonEncapsulation.equals(((VlanEntry)_iterator.next()).getAdminEncapsulation()))
	       {
	           commonEncapsulation = null;
	           break;
	       }
	    }
	    return commonEncapsulation;
	}
	
	/**
	 * An empty field always passes. A pruning value of "none", in any case and with surrounding
	 * spaces, also passes; otherwise allowed VLANs must lie in 1 to 1005 and pruning VLANs in 2 to
	 * 1001. The range checks show their own error.
	 */
	public boolean isValid()
	{
	    String allowedVlansStr = allowedVlanField.getDefaultValue();
	    String pruningValue = pruningVlanField.getDefaultValue();
	    
	    if(allowedVlansStr.length() > 0 && 
	            !(isVlanRangeValid(allowedVlansStr, 1, 1005)))
	    {   
	        return false;
	    }
        if(pruningValue.length() > 0 && !pruningValue.trim().toLowerCase().equals("none") &&
                !(isVlanRangeValid(pruningValue, 2, 1001)))
        {
            	return false;
        }
        return true;
	}

	protected void onBeforeShow()
	{
	    encapGroup.setName("vln24");
	    allowedVlanGroup.setName("vln25");
	    pruningGroup.setName("vln26");   
	    nativeGroup.setName("vln27");
	}
	
	/**
	 * An empty field means "leave unchanged", so only non-blank values that differ from a row's
	 * current value are written. The method returns true in every case.
	 */
	public boolean matches(Action action)
	throws ApplyException
	{
	    boolean modified = false;
	    String allowedVlansStr = allowedVlanField.getDefaultValue();
	    String pruningValue = pruningVlanField.getDefaultValue();
	    
	    Iterator _iterator = this.table.getSelectedItems().iterator();
	    while(_iterator.hasNext())
	    {
	    	TrunkPortRow label = (TrunkPortRow)_iterator.next();
	    	if (!allowedVlansStr.equals("") && !allowedVlansStr.equals(label.getAllowedVlans()))
	    	{
				label.setAllowedVlans(allowedVlansStr);
				modified = true;
	    	}
    	
	    	if (!pruningValue.equals("") && !pruningValue.equals(label.getPruningVlans()))
	    	{
				label.setPruningVlans(pruningValue);
				modified = true;
	    	}
	    }
	    
	    if (this.device.hasFeature("is_vegas_switch"))
	    {
	        // A blank mode, shown when the selected rows differ, leaves each row's encapsulation
	        // alone. Here the same selected rows are read as VlanEntry, so they must be of both
	        // types.
	        String mode = (String)this.modeField.getOriginalValue();
		    Iterator _iterator1 = this.table.getSelectedItems().iterator();
		    while(_iterator1.hasNext())
		    {
		    	VlanEntry vlanEntry = (VlanEntry)_iterator1.next();
		    	if (!mode.equals("") && !mode.equals(vlanEntry.getAdminEncapsulation()))
		    	{
					vlanEntry.setAdminEncapsulation(mode);
					modified = true;
		    	}
		    }
		}
	    
	    String vlanId = null;
	    // Rows whose native VLAN is "N/A" keep it; all other selected rows take the chosen id.
	    if (this.nativeVlanChoice.isChanged() && !this.nativeVlanChoice.getOriginalValue().equals(""))
	    {
	        modified = true;
	        vlanId = (String)this.nativeVlanChoice.getOriginalValue();
		    Iterator _iterator1 = this.table.getSelectedItems().iterator();
		    while(_iterator1.hasNext())
		    {
		    	TrunkPortRow label = (TrunkPortRow)_iterator1.next();
		    	if (!label.getNativeVlan().equals("N/A"))
					label.setNativeVlan(vlanId);
		    }
	    }
	    
	    // Any change refreshes the selected rows in the table.
	    if (modified)
	        this.table.deleteSelectedRows();
	    return true;
	}
	
	public void apply(Action action)
	throws ApplyException
	{
	    if (this.device.hasFeature("is_vegas_switch"))
	    {
			String commonEncapsulation = commonEncapsulation();
			if (null != commonEncapsulation)
			{
			    // With a shared encapsulation, the list has no blank entry and that value is
			    // preselected; mixed rows get a leading blank that is preselected.
			    modeField.setItems(Arrays.asList(new String[] {"Negotiate", "802.1Q", "ISL"}));

			    modeField.setValue(commonEncapsulation);
			}
			else
			{
			    modeField.setItems(Arrays.asList(new String[] {"", "Negotiate", "802.1Q", "ISL"}));
			    modeField.setValue("");
			}
	    
		    encapGroup.setVisible(true);
	    }
	    else
	        encapGroup.setVisible(false);
	    
	    //now get allowed VLANs
	    String commonAllowedVlans = null;
	    String summary = null;

	    Iterator _iterator = this.table.getSelectedItems().iterator();
	    while(_iterator.hasNext())
	    {
	    	TrunkPortRow _label = (TrunkPortRow)_iterator.next();
	    	summary = _label.getAllowedVlans();
	    	if (null == commonAllowedVlans)
	    		commonAllowedVlans = summary;
	    	else if (!commonAllowedVlans.equals(summary))
	    	{
	    		commonAllowedVlans = null;
	    		break;
	    	}
	    }
	    // The stored value "ALL" is shown as the full range "1-1005"; with mixed rows the field
	    // keeps its previous text.
	    if (null != commonAllowedVlans)
	    {
	        String allowedVlans = commonAllowedVlans;
	        if(allowedVlans.equals("ALL"))
	            allowedVlans = "1-1005";
	        allowedVlanField.setValue(allowedVlans);
	    }
	    
	    //get pruning
    	String commonPruningVlans = null;
    	String summary2 = null;

	    Iterator _iterator2 = this.table.getSelectedItems().iterator();
	    while(_iterator2.hasNext())
	    {
	    	TrunkPortRow _label = (TrunkPortRow)_iterator2.next();
	    	summary2 = _label.getPruningVlans();
	    	if (null == commonPruningVlans)
	    	{
	    		commonPruningVlans = summary2;
	    	}
	    	else if (!commonPruningVlans.equals(summary2))
	    	{
	    		commonPruningVlans = null;
	    		break;
	    	}
	    }
	    if (null != commonPruningVlans)
	    {
	        String pruningVlans = commonPruningVlans;
	        // "ALL" is shown as the pruning range "2-1001".
	        if(pruningVlans.equals("ALL"))
	            pruningVlans = "2-1001";
		    pruningVlanField.setValue(pruningVlans);
	    }
	    
//	    get native choice
	    String commonVlanIdStr = null;
    	String vlanIdStr = null;

	    Iterator _iterator3 = this.table.getSelectedItems().iterator();
	    while(_iterator3.hasNext())
	    {
	    	TrunkPortRow _label = (TrunkPortRow)_iterator3.next();
	    	vlanIdStr = _label.getNativeVlan();
	    	if (null == commonVlanIdStr)
	    		commonVlanIdStr = vlanIdStr;
	    	else if (!commonVlanIdStr.equals(vlanIdStr))
	    	{
	    		commonVlanIdStr = null;
	    		break;
	    	}
	    }

	   if (null != commonVlanIdStr)
	    {   
	        // A native VLAN of "N/A" on every selected row hides the native VLAN section.
	        if (commonVlanIdStr.equals("N/A"))
	            this.nativeGroup.setVisible(false);
	    }
	    else
	    {
	        commonVlanIdStr = "";

	        vlanChoices.add(0,"");
	    }
	    
	    nativeVlanChoice.setItems(vlanChoices); 
	    nativeVlanChoice.setValue(commonVlanIdStr);
	}
	
	/**
	 * Delimiters are returned as tokens, so "2,3,6-10" yields 2 , 3 , 6 - 10. The loop reads a
	 * number, checks its range, then skips the next token. A lone token goes to isVlanIdValid
	 * instead.
	 */
	private boolean isVlanRangeValid(String vlanIDList, 
	                                 int    min,
	                                 int    max)
	{
	    //see if there are any non-numeric characters inside
	    StringTokenizer st1 = new StringTokenizer(vlanIDList, ",-", true);
	    
	    if(st1.countTokens() == 1)
	        return isVlanIdValid(vlanIDList, min, max);
	    
	    int val = 0;

	    try
	    {
	        while(st1.hasMoreTokens())
	        {
	            // A token that is not a number, e.g. the second comma in "2,,3", throws here and
	            // is reported as an invalid range.
	            val = (new Integer(st1.nextToken())).intValue();
	            if(val < min || val > max)
	            {
	                showError("Invalid VLAN ID. Enter an integer from " + min + " to " + max+"." );
	                return false;
	            }
	            if(st1.hasMoreTokens())  
	                st1.nextToken();
	        }
	    }
	    catch(NumberFormatException nf)
	    {   
	        showError("Invalid VLAN range.\nExample: 2,3,6-10\nVLAN ID must be an integer from " + min + " to " + max+"." );
	        return false;
	    }
	    return true;
	}
	
	private boolean isVlanIdValid(String vlanId,
            						int    min,
            						int    max)
	{
		int val = 0;

		try
		{
		    // Any text that is not a plain integer, including one with spaces such as " 5", throws
		    // and shows the error.
		    val = new Integer(vlanId).intValue();
		}
		catch(NumberFormatException nf)
		{
		    showError("Invalid VLAN ID. Enter an integer from " + min + " to " + max+"." );
		    return false;
		}
		
		if(val < min || val > max)
		{
		    showError("Invalid VLAN ID. Enter an integer from " + min + " to " + max+"." );
		    return false;
		}
		return true;
	}
}
