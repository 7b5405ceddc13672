/*
 * Builds and drives a form for the voice VLAN settings of the port rows selected in a shared
 * table. buildContent creates three sections of fields. apply loads the switch's VLAN IDs and then
 * fills the fields from a single selected row, or blanks them when several are selected.
 * onSectionChanged keeps dependent fields enabled and filled to match the chosen voice VLAN mode
 * and appliance trust. matches writes the changed fields back to every selected row, whose address
 * holds the voice VLAN, type the VLAN mode, description Port Fast, and mode the appliance trust.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceVlanPage extends WizardPanel
{
	private Device capabilities;
	private ItemTablePanel ports;
	private FormSection voiceVlanPanel;
	private LongField voiceVlanIdField;
	private ComboBoxField voiceVlanModeBox;
	private FormSection portSettingsPanel;
	private ComboBoxField vlanModeBox;
	private ComboBoxField portFastBox;
	private FormSection applianceTrustPanel;
	private LongSpinner cosValueField;
	private ComboBoxField applianceTrustBox;

	private static Logger defaultSetting = Logger.forLevel(1);

	public VoiceVlanPage(CmsApplet ctx, Device capabilities, ItemTablePanel ports)
	{
		super(ctx);
		this.capabilities = capabilities;
		this.ports = ports;
	}

/**	Build the content of this page.	*/
	public void buildContent()
	{
		setDescription("vvlanmod");

		setColumnCount(3);

		List selectedPorts = ports.getSelectedItems();
		if(selectedPorts.size() == 1)
		{
			VoiceVlanPortRow port = (VoiceVlanPortRow)selectedPorts.get(0);
			setTitle(new StringBuffer("Modify Voice VLAN - ").append(port.getName()).toString());
		}
		else
			setTitle("Modify Voice VLAN");

		voiceVlanPanel = new FormSection(3);
		voiceVlanPanel.setTitle("Voice VLAN");		

		// Accepts IDs 1 to 1001 and is enabled only while the voice VLAN mode is "New VLAN ID".
		voiceVlanIdField = new LongField("", 1L, 1001L);
		voiceVlanModeBox = new ComboBoxField("Voice VLAN", new String[]{ "New VLAN ID", "Native VLAN", "None", "Untagged" });
		voiceVlanModeBox.addListener((SectionListener) this);

		voiceVlanPanel.addVisitor(voiceVlanModeBox);
		voiceVlanPanel.addVisitor(voiceVlanIdField);

		portSettingsPanel = new FormSection(2);
		portSettingsPanel.setTitle("Port Settings");

		vlanModeBox = new ComboBoxField("VLAN Mode", new String[]{ "", "Static Access", "802.1Q Trunk", "ISL Trunk" });
		vlanModeBox.addListener((SectionListener) this);
		portSettingsPanel.addVisitor(vlanModeBox);

		portFastBox = new ComboBoxField("Port Fast", new String[]{ "Enable", "Disable" });
		portSettingsPanel.addListener((SectionListener) this);
		portSettingsPanel.addVisitor(portFastBox);

		applianceTrustPanel = new FormSection(3);
		applianceTrustPanel.setTitle("Appliance Trust");

		cosValueField = new LongSpinner("", 1, 0L, 7L);
		cosValueField.setEditable(false);
		applianceTrustBox = new ComboBoxField("Appliance Trust", new String[]{ "CoS", "None", "Trust" });
		applianceTrustBox.addListener((SectionListener) this);
		applianceTrustPanel.addVisitor(applianceTrustBox);
		applianceTrustPanel.addVisitor(cosValueField);

		// Certain appliance trust settings are supported only on certain models.
		String switchModel = capabilities.getModelName();
		// "CoS" is offered only when the model name contains one of these two strings; apply
		// repeats the same test when loading a row.
		if(switchModel.indexOf("C3524-PWR-XL") == -1 && switchModel.indexOf("C3548-XL") == -1)
		{
			applianceTrustBox.removeItem("CoS");
		}

		addVisitor(voiceVlanPanel);
		addVisitor(portSettingsPanel);
		addVisitor(applianceTrustPanel);

		voiceVlanPanel.setTitled(true);
		portSettingsPanel.setTitled(true);
		applianceTrustPanel.setTitled(true);

		addListener((SectionListener) this);
		addListener((Visitor) this);
	}

	protected void onBeforeShow()
	{
		voiceVlanPanel.setHelpId("vvln3");
		portSettingsPanel.setHelpId("vvln4");
		applianceTrustPanel.setHelpId("vvln5");
	}

/**	Read the fields from the form. */
	public boolean matches(Action dar)
	{
		Iterator selectedItems = ports.getSelectedItems().iterator();

		boolean modified = false;
		String newVoiceVlan = "";
		String newVlanMode = "";
		String newPortFast = "";
		String newApplianceTrust = "";

		// A changed mode box takes precedence over the ID field; choosing "New VLAN ID" stores the
		// typed ID instead of the label, while any other choice, such as an existing VLAN ID or
		// "Native VLAN", is stored as it is.
		if(voiceVlanModeBox.isChanged())
		{
			modified = true;

			newVoiceVlan = (String)voiceVlanModeBox.getOriginalValue();
			if(newVoiceVlan.equals("New VLAN ID"))
				newVoiceVlan = voiceVlanIdField.getEditValue().toString();
		}
		else if (voiceVlanIdField.isAllowed() && voiceVlanIdField.isChanged())
		{
			modified = true;

			newVoiceVlan = voiceVlanIdField.getEditValue().toString();
		}

		if(vlanModeBox.isChanged())
		{
			modified = true;

			newVlanMode = (String)vlanModeBox.getOriginalValue();
		}
		// Appending "d" turns "Enable" into "Enabled", the form rows store; apply strips that last
		// character again.
		if(portFastBox.isChanged())
		{
			modified = true;

			String portFastValue = (String)portFastBox.getOriginalValue();
			newPortFast = new StringBuffer().append(portFastValue).append("d").toString();
		}

		// Choosing "CoS" stores the spinner's number rather than the label, so a row's mode holds
		// either a trust name or a CoS value such as "5".
		if(applianceTrustBox.isChanged())
		{
			modified = true;

			newApplianceTrust = (String)applianceTrustBox.getOriginalValue();
			if(newApplianceTrust.equalsIgnoreCase("CoS"))
				newApplianceTrust = String.valueOf(cosValueField.getValue());
		}
		else if(cosValueField.isAllowed() && cosValueField.isChanged())
		{
			modified = true;

			newApplianceTrust = String.valueOf(cosValueField.getValue());
		}

		// Empty strings mean unchanged, so each row keeps any setting that was not edited.
		while(selectedItems.hasNext())
		{
			VoiceVlanPortRow port = (VoiceVlanPortRow)selectedItems.next();

			if(newVoiceVlan.equals("") == false)
				port.setAddress(newVoiceVlan);
			if(newVlanMode.equals("") == false)
				port.setType(newVlanMode);
			if(newPortFast.equals("") == false)
				port.setDescription(newPortFast);
			if(newApplianceTrust.equals("") == false)
				port.setMode(newApplianceTrust);
		}

		// Marks every table row from 0 to the last as changed, not only the selected ones.
		if(modified)
		{
			ports.markRangeChanged(0, ports.getCount() - 1);
		}

		return (true);
	}

/** displays the VLAN information for the selected ports **/
	public void apply(Action dar)
	{
		List selectedItems = ports.getSelectedItems();
		CliDevice connection = capabilities.getCli();

		// retrieve new VLAN list
		String rangeString = capabilities.getSwitchId();
		List generatedVlanList = new ArrayList();
		// Each VLAN ID reported for this switch becomes an extra choice in the voice VLAN mode box
		// and is kept for the lookup below.
		String newVlanList[] = connection.getVlanIds(rangeString);
		for(int i = 0; i < newVlanList.length; i++)
		{
			generatedVlanList.add(newVlanList[i]);
			voiceVlanModeBox.addItem(newVlanList[i]);
		}

		if(selectedItems.size() == 1)
		{
			VoiceVlanPortRow port = (VoiceVlanPortRow)selectedItems.get(0);

			port.getName();
			String voiceVlan = port.getAddress();
			String vlanMode = port.getType();
			String portFast = port.getDescription();
			String applianceTrust = port.getMode();

			// initialize VVLAN ID
			try
			{
				// A numeric voice VLAN that is already among the switch's VLANs is selected
				// directly in the mode box, and a numeric one that is not goes into the ID field
				// under "New VLAN ID". A non-numeric value such as "Native VLAN" makes parseInt
				// throw and is selected as text, with the ID field off.
				int vlanId = Integer.parseInt(voiceVlan);
				if(generatedVlanList.contains(voiceVlan) == true)		// VVLAN is already assigned
				{
					voiceVlanIdField.setValue((Long)null);
					voiceVlanIdField.setEnabled(false);
					voiceVlanModeBox.setValue(voiceVlan);
				}
				else
				{
					voiceVlanIdField.setValue(vlanId);
					voiceVlanIdField.setEnabled(true);
					voiceVlanModeBox.setValue("New VLAN ID");
				}
			}
			catch(Exception e)
			{
	// set VVLAN ID to null and disable entry
				voiceVlanIdField.setValue((Long)null);
				voiceVlanIdField.setEnabled(false);
				voiceVlanModeBox.setValue(voiceVlan);
			}

			// initialize VLAN Mode
			if(vlanMode.equals("Static Access") || vlanMode.equals("802.1Q Trunk") || vlanMode.equals("ISL Trunk"))
			{
				vlanModeBox.setValue(vlanMode);
			}
			else
			{
				vlanModeBox.setValue("");
			}

			// initialize Port Fast
			String port_fast = portFast.substring(0, portFast.length()-1);
			// Dropping the last character undoes the "d" that matches appends, so "Enabled" shows
			// as "Enable".
			portFastBox.setValue(port_fast);

			// initialize Appliance Trust
			try
			{
				// A numeric trust is a CoS value; on models without CoS a blank item is added and
				// selected instead, while a non-numeric value such as "Trust" is selected by name,
				// with the spinner reset to 0 and disabled.
				int precedence = Integer.parseInt(applianceTrust);
				String switchModel = capabilities.getModelName();
				if(switchModel.indexOf("C3524-PWR-XL") == -1 && switchModel.indexOf("C3548-XL") == -1)
				{
					applianceTrustBox.addItem("");
					applianceTrustBox.setValue("");
					cosValueField.setEnabled(false);
				}
				else
				{
					cosValueField.setValue((long)precedence);
					cosValueField.setEnabled(true);
					applianceTrustBox.setValue("CoS");
				}
			}
			catch(Exception e)
			{
	// set appliance trust to null and disable entry
				cosValueField.setValue(0L);
				cosValueField.setEnabled(false);
				applianceTrustBox.setValue(applianceTrust);
			}

		}
		else
		{
			// initialize VVLAN fields
			voiceVlanIdField.setValue((Long)null);
			voiceVlanIdField.setEnabled(false);
			// With several or no rows selected, each box gets a blank item that is selected, so
			// nothing is written unless the user picks a value.
			voiceVlanModeBox.addItem("");
			voiceVlanModeBox.setValue("");
			vlanModeBox.setValue("");
			portFastBox.addItem("");
			portFastBox.setValue("");
			applianceTrustBox.addItem("");
			applianceTrustBox.setValue("");
			cosValueField.setValue(0L);
			cosValueField.setEnabled(false);
		}
	}

	/**
	 * Reacts only to the voice VLAN mode box and the appliance trust box; changes from other
	 * sections fall through.
	 */
	public void onSectionChanged(Action dar)
	{
		if(dar == voiceVlanModeBox)
		{
			String voiceVlanValue = (String)voiceVlanModeBox.getOriginalValue();
			// handling Voice VLAN ID
			if(voiceVlanValue.equals("New VLAN ID") == true)
			{
				voiceVlanIdField.setEnabled(true);
			}
			else
			{
				// Leaving "New VLAN ID" clears an invalid ID so its error does not stay on a
				// disabled field.
				if(voiceVlanIdField.hasError() == true)
				{
					voiceVlanIdField.setError(false, null);
					voiceVlanIdField.setValue((Long)null);
				}
				voiceVlanIdField.setEnabled(false);
			}

			// handling VLAN Mode
			if(voiceVlanValue.equals("Untagged") || voiceVlanValue.equals("None"))
			{
				// Only "Untagged" and "None" let the user pick the VLAN mode, and "ISL Trunk" is
				// offered only with "None", tracked by whether the box holds 3 or 4 items.
				vlanModeBox.setEnabled(true);
				if(voiceVlanValue.equals("None"))
				{
					if(vlanModeBox.getItemCount() == 3)
						vlanModeBox.addItem("ISL Trunk");
					vlanModeBox.setSelectedItem(vlanModeBox.getValue());
				}
				else
				{
					if(vlanModeBox.getItemCount() == 4)
						vlanModeBox.removeItem("ISL Trunk");
				}
			}
			else
			{
				// For any other mode the VLAN mode is locked: a specific voice VLAN forces "802.1Q
				// Trunk", and a blank choice reselects the box's getValue.
				if(voiceVlanValue.equals(""))
				{
					vlanModeBox.setSelectedItem(vlanModeBox.getValue());
				}
				else
				{
					vlanModeBox.setSelectedItem("802.1Q Trunk");
				}
				vlanModeBox.setEnabled(false);
			}

			// handling Appliance Trust
			if(voiceVlanValue.equals("None"))
			{
				// "None" forces appliance trust to "None" and locks it; any other mode re-enables
				// the box only if it was disabled, reselecting its getValue.
				applianceTrustBox.setSelectedItem("None");
				applianceTrustBox.setEnabled(false);
			}
			else if(applianceTrustBox.isAllowed() == false)
			{
				applianceTrustBox.setEnabled(true);
				applianceTrustBox.setSelectedItem(applianceTrustBox.getValue());
			}
		}
		else if(dar == applianceTrustBox)
		{
			// The CoS spinner is editable only while "CoS" is the chosen trust.
			cosValueField.setEnabled(applianceTrustBox.getOriginalValue().equals("CoS"));
		}
	}
}
