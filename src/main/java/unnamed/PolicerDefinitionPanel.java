/*
 * Wizard page that edits one QoS policer. buildContent creates fields according to device
 * features, apply loads the current PolicerEntry into them or clears them when there is none,
 * accept validates the name and rate, and buildPolicer reads the fields back into a new
 * PolicerEntry. Which fields exist depends on those features, so the later methods test nameField,
 * burstField or burstChoice, and policedDscpField for null before using them. setPolicer swaps the
 * edited entry and refreshes the page.
 */
package unnamed;

import java.util.List;

public class PolicerDefinitionPanel extends WizardPanel
{
	protected Device deviceContext;
	protected PolicerEntry policer;
	/**
	 * Policers already defined; accept flags a name equal to any of their names.
	 */
	protected List existingPolicers;
	/**
	 * When true, the name label says it applies only to aggregate policers, and an empty name is
	 * reported with setError(false, ...) rather than true.
	 */
	protected boolean aggregate;
	protected StringField nameField;
	protected LongField rateField;
	protected LongField burstField;
	protected ComboBoxField burstChoice;
	protected ComboBoxField exceedActionChoice;
	protected DscpSelector policedDscpField;

	public PolicerDefinitionPanel(final CmsApplet context, final Device device, final PolicerEntry policer, final List existingPolicers)
	{
		this(context,device,policer,existingPolicers,false);
	}

	public PolicerDefinitionPanel(final CmsApplet context, final Device device, final PolicerEntry policer, final List existingPolicers, final boolean aggregate)
	{
		super(context,2);
		this.deviceContext=device;
		this.policer=policer;
		this.existingPolicers=existingPolicers;
		this.aggregate=aggregate;
	}

	@Override
	public void buildContent()
	{
		super.setTitle("Policer Definition");
		// Reset before the feature checks, so a rebuild on a device without those features leaves
		// these fields null.
		nameField=null;
		policedDscpField=null;
		if(deviceContext.hasFeature(">Device>QoS>Aggregate Policers..."))
		{
			String name="Policer Name:";
			if(aggregate)
			{
				name="Policer Name [only for aggregate]:";
			}
			nameField=new StringField(name,12);
			nameField.setDisallowedChars(" /\\");
			nameField.setIgnoreChanges(aggregate);
			// An existing policer's name is read-only.
			if(policer!=null)
			{
				nameField.setEditable(false);
			}
			addVisitor(nameField);
			nameField.addListener((Acceptor) this);
		}
		if(deviceContext.hasFeature("Calhoun II Limited Policer Rate Range"))
		{
			// Only in this branch is the panel added as Acceptor of the rate field; accept holds
			// the multiple-of-1000 check for it.
			rateField=new LongField("Rate [1000 - 1000000 Kbps]:",1000L,1000000L);
			rateField.addListener((Acceptor) this);
		}
		else
		{
			rateField=new LongField("Rate [8 - 2000000 Kbps]:",8L,2000000L);
		}
		addVisitor(rateField);
		rateField.addListener((SectionListener) this);
		rateField.addListener((Visitor) this);
		if(deviceContext.hasFeature("Calhoun II Limited Policer Burst Range"))
		{
			// After this branch exactly one of burstField and burstChoice is non-null, and here
			// the burst is picked from fixed labels instead of typed.
			burstChoice=new ComboBoxField("Max Burst Size [KB]:",QosUtil.BANDWIDTH_LABELS);
			burstField=null;
			addVisitor(burstChoice);
		}
		else
		{
			burstField=new LongField("Max Burst Size [8 - 512000 KB]:",8L,512000L);
			burstChoice=null;
			addVisitor(burstField);
		}
		exceedActionChoice=new ComboBoxField("Exceed Action:",new String[] {"Drop","Police DSCP and Transmit"},"Drop");
		addVisitor(exceedActionChoice);
		// The policed DSCP selector exists only on devices lacking the mapping feature, and only
		// then does a change of exceed action reach onSectionChanged to enable or disable it.
		if(!deviceContext.hasFeature("Policed Down DSCP Mapping"))
		{
			policedDscpField=new DscpSelector("Policed DSCP:");
			addVisitor(policedDscpField);
			exceedActionChoice.addListener((SectionListener) this);
		}
	}

	public PolicerEntry buildPolicer()
	{
		String name=null;
		if(nameField!=null)
		{
			name=nameField.getText();
			if(name.trim().equals(""))
			{
				name=null;
			}
		}
		// -1 stands for an empty rate or burst field.
		long rate=-1L;
		if(rateField.getEditValue()!=null)
		{
			rate=rateField.getEditValue();
		}
		long burst=-1L;
		if(burstField!=null)
		{
			if(burstField.getEditValue()!=null)
			{
				burst=burstField.getEditValue();
			}
		}
		else
		{
			// The combo's original value is parsed as the burst, e.g. "64" gives 64.
			burst=Integer.parseInt((String)burstChoice.getOriginalValue());
		}
		// Exceed action codes are 1 for Drop and 2 for Police DSCP and Transmit; apply maps them
		// back and shows any other code as Drop.
		int policeAction=1;
		final String select=(String)exceedActionChoice.getSelectedItem();
		if(select.equals("Drop"))
		{
			policeAction=1;
		}
		else if(select.equals("Police DSCP and Transmit"))
		{
			policeAction=2;
		}
		PolicerEntry newPolicer=null;
		if(name!=null)
		{
			newPolicer=new PolicerEntry(name,rate,burst,(byte)policeAction);
		}
		else
		{
			newPolicer=new PolicerEntry(rate,burst,(byte)policeAction);
		}
		// The entry is marked new when it has a name and there was no previous policer, the
		// previous one had no name, or it was itself still new.
		if(name!=null&&(policer==null||policer.getName()==null||policer.isNew()))
		{
			newPolicer.setNew(true);
		}
		// The policed DSCP is copied only when the selector exists and reports isAllowed.
		if(policedDscpField!=null&&policedDscpField.isAllowed())
		{
			newPolicer.setPolicedDscp(policedDscpField.getDscpValue());
		}
		return newPolicer;
	}

	public void clearFields()
	{
		if(nameField!=null)
		{
			nameField.setValue("");
		}
		rateField.setValue((Long)null);
		if(burstField!=null)
		{
			burstField.setValue((Long)null);
		}
		else
		{
			burstChoice.setValue(null);
		}
		exceedActionChoice.setValue("Drop");
	}

	public void setPolicer(final PolicerEntry policer)
	{
		this.policer=policer;
		refresh();
	}

	@Override
	public void apply(final Action combo)
	{
		if(policer==null)
		{
			clearFields();
		}
		else
		{
			if(nameField!=null)
			{
				if(policer.getName()!=null)
				{
					nameField.setValue(policer.getName());
				}
				else
				{
					nameField.setValue("");
				}
			}
			rateField.setValue(policer.getRate());
			if(burstField!=null)
			{
				burstField.setValue(policer.getBurst());
			}
			else
			{
				// The stored burst becomes the combo value as text, e.g. burst 64 selects "64".
				final int burstIndex=(int)policer.getBurst();
				burstChoice.setValue(String.valueOf(burstIndex));
			}
			switch(policer.getAction())
			{
				case 1:
				{
					exceedActionChoice.setValue("Drop");
					break;
				}
				case 2:
				{
					exceedActionChoice.setValue("Police DSCP and Transmit");
					if(policedDscpField!=null)
					{
						policedDscpField.setValue(policer.getPolicedDscp());
					}
					break;
				}
				default:
				{
					exceedActionChoice.setValue("Drop");
					break;
				}
			}
		}
	}

	@Override
	public void accept(final Action combo)
	{
		if(combo==nameField)
		{
			// A policer that already has a name is not validated again, as its name field is
			// read-only.
			if(policer!=null&&policer.getName()!=null)
			{
				return;
			}
			final String currentText=nameField.getText();
			if(currentText==null||currentText.trim().equals(""))
			{
				nameField.setError(!aggregate,"A policer name has not been specified.");
			}
			else
			{
				// The duplicate check is exact and case-sensitive, and the first match ends the
				// loop.
				for(final PolicerEntry existing : (List<PolicerEntry>)existingPolicers)
				{
					if(currentText.equals(existing.getName()))
					{
						nameField.setError(true,"Name already taken by another policer");
						break;
					}
				}
			}
		}
		else if(combo==rateField)
		{
			// e.g. 1500 Kbps leaves remainder 500 and is flagged, while 2000 passes.
			if(rateField.getEditValue().intValue()%1000!=0)
			{
				rateField.setError(true,"Value must be a multiple of 1000");
			}
		}
	}

	@Override
	public void onSectionChanged(final Action combo)
	{
		if(combo==exceedActionChoice)
		{
			final String action=(String)exceedActionChoice.getSelectedItem();
			policedDscpField.setEnabled(action=="Police DSCP and Transmit");
		}
	}
}
