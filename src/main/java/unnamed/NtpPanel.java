/*
 * Edits NTP settings: an authentication-disabled flag, the broadcast delay and the
 * broadcast-client flag, shown alongside NtpServerPanel and NtpAuthPanel children. apply reads the
 * current values from the owner's selected port, or marks every field unsupported when the owner
 * reports busy. matches pushes changed authentication and delay values to each port that is not
 * Down and has the system-time feature, but sends the broadcast-client flag only to the first
 * port. Each field's edit is committed with its own success flag, and matches succeeds only if all
 * three succeeded.
 */
package unnamed;

class NtpPanel extends WizardPanel
{
	private final TimePage owner;
	private CheckBoxCellEditor authDisabledCheck;
	private LongField delayField;
	private CheckBoxCellEditor broadcastCheck;
	FormSection ntpGroup;
	NtpServerPanel timeServerPanel;
	NtpAuthPanel clockPanel;

	/** Methods */

	private NtpPanel(TimePage owner, CmsApplet ws)
	{
		super(ws);
		this.owner = owner;
		// The group is created in the constructor, so it already exists when apply may remove the
		// broadcast checkbox from it.
		this.ntpGroup = new FormSection(4);
	}

	NtpPanel(TimePage owner, PlaceholderOne panelHelper, CmsApplet ws )
	{
		this(owner, ws);
    }

	/** Implementation of WizardPanel methods */

	// content construction
	public void buildContent()
	{
		setTitle("Network Time Protocol");

		timeServerPanel = new NtpServerPanel(owner, null, context);
		authDisabledCheck = new CheckBoxCellEditor("Authentication Disabled");
		clockPanel = new NtpAuthPanel(owner, null, context);

		addItemField(timeServerPanel);
		addVisitor(authDisabledCheck);
		addItemField(clockPanel);
		addVisitor(ntpGroup);

		// The bounds 1 and 999999 passed to LongField match the range in the label.
		delayField = new LongField("Estimated Round-Trip Delay in microseconds [1-999999]:", 1, 999999);
		ntpGroup.addVisitor(delayField);

		broadcastCheck = new CheckBoxCellEditor("Received NTP Broadcast Client");
		ntpGroup.addVisitor(broadcastCheck);

		authDisabledCheck.addListener((SectionListener) this);
		authDisabledCheck.addListener((Visitor) this);
	}

	public boolean matches(Action caller) throws ApplyException
	{
		Object changed = null;

		boolean retCode = true;
		boolean delayCode = true;
		boolean broadcastCode = true;

		// Ports reported Down, or lacking the system-time feature, are skipped.
		for (int i = 0; i < TimePage.getPorts(owner).length; ++i)
		{
			if (TimePage.getPorts(owner)[i].getStatus().equals("Down"))
				continue;

			if (! TimePage.getPorts(owner)[i].hasFeature(">Administration>System Time..."))
				continue;

			String hostIP = TimePage.getPorts(owner)[i].getSwitchId();
			CliDevice cliDevice = TimePage.getPorts(owner)[i].getCli();

			if (authDisabledCheck.isChanged())
			{
				String errorText;
				if (authDisabledCheck.isChecked())
					errorText = cliDevice.disableNtpAuthentication(hostIP);
				else
					errorText = cliDevice.enableNtpAuthentication(hostIP);

				// A text that is not blank counts as a CLI error. It is logged and marks
				// authentication as failed, while the loop goes on with the remaining ports.
				if (! isBlank(errorText))
				{
					TimePage.getLogger().warning(errorText);
					retCode = false;
				}
			}

			if (delayField.isChanged())
			{
				String errorText = cliDevice.setNtpBroadcastDelay(hostIP, delayField.getEditValue().toString());
				if (! isBlank(errorText))
				{
					TimePage.getLogger().warning(errorText);
					delayCode = false;
				}
			}
		}

		if (broadcastCheck.isChanged())
		{
			String errorText;

			if (broadcastCheck.isChecked())
				errorText = TimePage.getPorts(owner)[0].getCli().enableNtpBroadcastClient(TimePage.getPorts(owner)[0].getSwitchId());
			else
				errorText = TimePage.getPorts(owner)[0].getCli().disableNtpBroadcastClient(TimePage.getPorts(owner)[0].getSwitchId());

			if (! isBlank(errorText))
			{
				TimePage.getLogger().warning(errorText);
				broadcastCode = false;
			}
		}

		// Each field is committed with its own result, so a failed delay write still lets a
		// successful authentication change commit.
		authDisabledCheck.finishEdit(retCode, null);
		delayField.finishEdit(delayCode, null);
		broadcastCheck.finishEdit(broadcastCode, null);

		return (retCode && delayCode && broadcastCode);
	}

	public void apply(Action caller) throws ApplyException
	{
		// nothing can be changed in read-only mode
		if (TimePage.isBusy(owner))
		{
			authDisabledCheck.finishEdit(false, "Not Supported in Read-Only mode.");
			delayField.finishEdit(false, "Not Supported in Read-Only mode.");
			broadcastCheck.finishEdit(false, "Not Supported in Read-Only mode.");

			timeServerPanel.showUnsupported();
			clockPanel.disableForReadOnly();

			return;
		}

		// The values shown come only from the selected port.
		Device selected = TimePage.getPorts(owner)[TimePage.getSelectedPortIndex(owner)];
		CliDevice cliDevice = selected.getCli();
		String hostIP = selected.getSwitchId();

		// On devices with either feature the broadcast checkbox is removed from the group instead
		// of being filled in.
		if (selected.hasFeature("is_vegas_switch") ||
			selected.hasFeature("is_calhounII_running"))
		{
			ntpGroup.removeVisitor(broadcastCheck);
		}
		else
		{
			broadcastCheck.setChecked(cliDevice.isNtpBroadcastClientEnabled(hostIP));
		}

		// The checkbox shows the inverse of the device's authenticate setting.
		authDisabledCheck.setChecked(! cliDevice.isNtpAuthenticateEnabled(hostIP));

		String estDelay = cliDevice.getNtpBroadcastDelay(hostIP);
		if (estDelay != null)
		{
			try
			{
				// An unparsable delay is printed and leaves the field unchanged; a null delay
				// shows 3000.
				delayField.setValue(Integer.parseInt(estDelay));
			}
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
			}
		}
		else
		{
			delayField.setValue(3000L);
		}
	}

	public void onSectionChanged(Action caller)
	{
	}
}
