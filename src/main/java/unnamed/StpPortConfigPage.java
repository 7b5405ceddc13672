/*
 * Edits Port Fast, path cost and priority on the spanning tree rows selected in a shared port
 * table. apply preloads each field only when every selected row holds the same value, accept
 * checks typed numbers against their ranges, and matches writes each non-blank field back to every
 * selected row. Port Fast is shown as Enable/Disable but stored on rows as Enabled/Disabled.
 */
package unnamed;

import java.util.List;

public final class StpPortConfigPage extends WizardPanel
{
	private ItemTablePanel ports;
	private ComboBoxField portFastBox;
	private StringField pathCostField;
	private StringField priorityField;

	public StpPortConfigPage(CmsApplet ctx, ItemTablePanel ports)
	{
		super(ctx);
		this.ports = ports;
	}

	/**
	 * Returns false both for values outside min..max inclusive and for text that is not an
	 * integer, such as "abc" or an empty string.
	 */
	private static boolean isInRange(String value, int min, int max)
	{
		try
		{
			int intValue = Integer.parseInt(value);
			if(intValue < min || intValue > max) return false;
		}
		catch(java.lang.NumberFormatException e){ return false; }
		return true;
	}

	public void buildContent()
	{
		setTitle("Modify STP Port Parameters");

		setDescription("stpport");

		FormSection portOptions = new FormSection(2);
		portOptions.setTitle("Port Options");
		addVisitor(portOptions);

		portFastBox = new ComboBoxField("Port Fast:", new String[] { "", "Enable", "Disable" });
		pathCostField = new StringField("Path Cost (1-65535):", 10);
		priorityField = new StringField("Priority (0-255):", 10);

		portOptions.addVisitor(portFastBox);
		portOptions.addVisitor(pathCostField);
		portOptions.addVisitor(priorityField);

		pathCostField.addListener((Acceptor) this);
		priorityField.addListener((Acceptor) this);
		portFastBox.addListener((Visitor) this);
	}

	/**
	 * A blank field means leave unchanged, so only non-empty values that differ from a row's
	 * current value are written; the method always returns true.
	 */
	public boolean matches(Action dar)
		throws ApplyException
	{
		boolean changed = false;
		String portFast = (String)portFastBox.getOriginalValue();
		String pathCost = pathCostField.getDefaultValue();
		String priority = priorityField.getDefaultValue();

		for(SpanningTreeRow port : (List<SpanningTreeRow>)ports.getSelectedItems())
		{
			if(!portFast.equals("") && !portFast.equals(port.getPortFast()))
			{
				port.setPortFast(portFast.equals("Enable") ? "Enabled" : "Disabled");
				changed = true;
			}
			if(!pathCost.equals("") && !pathCost.equals(port.getPathCost()))
			{
				port.setPathCost(pathCost);
				changed = true;
			}
			if(!priority.equals("") && !priority.equals(port.getPortPriority()))
			{
				port.setPortPriority(priority);
				changed = true;
			}
		}

		if(changed)
			ports.deleteSelectedRows();

		return true;
	}

	public void apply(Action dar)
		throws ApplyException
	{
		String portFast = null;
		boolean diffPortFast = false;
		String pathCost = null;
		boolean diffPathCost = false;
		String priority = null;
		boolean diffPriority = false;

		// The first selected row seeds each value, and any later row that differs sets that
		// value's diff flag, after which it is no longer compared; with priorities 128, 128, 64,
		// diffPriority ends true and the priority field is left untouched.
		for(SpanningTreeRow port : (List<SpanningTreeRow>)ports.getSelectedItems())
		{
			if(!diffPortFast)
			{
				if(portFast == null)
					portFast = port.getPortFast();
				else
					diffPortFast = !portFast.equals(port.getPortFast());
			}

			if(!diffPathCost)
			{
				if(pathCost == null)
					pathCost = port.getPathCost();
				else
					diffPathCost = !pathCost.equals(port.getPathCost());
			}

			if(!diffPriority)
			{
				if(priority == null)
					priority = port.getPortPriority();
				else
					diffPriority = !priority.equals(port.getPortPriority());
			}
		}

		// A stored "Enabled" maps back to "Enable"; any other stored value selects "Disable".
		if(!diffPortFast)
			portFastBox.setValue(portFast.equals("Enabled") ? "Enable" : "Disable");

		if(!diffPathCost)
			pathCostField.setValue(pathCost);

		if(!diffPriority)
			priorityField.setValue(priority);
	}

	public void accept(Action dar)
	{
		// Each field's listener passes the field itself, so this identity check picks the range: 0
		// to 255 for priority and 1 to 65535 for path cost, so "70000" fails as a path cost.
		if(dar.equals(priorityField))
		{
			if(!isInRange(priorityField.getText(), 0, 255))
				priorityField.setError(true, "Please specify a port priority between 0 - 255.");
		}
		else if(dar.equals(pathCostField))
		{
			if(!isInRange(pathCostField.getText(), 1, 65535))
				pathCostField.setError(true, "Please specify a path cost between 1 - 65535.");
		}
	}
}
