/*
 * Wizard page that edits two thresholds, each 1 to 100, and a drop type for each of four queues of
 * the WRED profiles selected in a list panel. apply loads the fields from the profile's drop curve
 * only when exactly one profile is selected, and matches writes the field values into every
 * selected profile and then has the list copy them. The Set Defaults button resets all fields.
 */
package unnamed;

import java.util.List;

public class QueueThresholdPanel extends WizardPanel
{
	/**
	 * apply and matches read the selected profiles from this panel, so it must be non-null when
	 * they run.
	 */
	protected ItemListPanel target;
	protected LongSpinner queue1Threshold1;
	protected LongSpinner queue2Threshold1;
	protected LongSpinner queue3Threshold1;
	protected LongSpinner queue4Threshold1;

	protected LongSpinner queue1Threshold2;
	protected LongSpinner queue2Threshold2;
	protected LongSpinner queue3Threshold2;
	protected LongSpinner queue4Threshold2;
	protected ComboBoxField queue1Type;
	protected ComboBoxField queue2Type;
	protected ComboBoxField queue3Type;
	protected ComboBoxField queue4Type;
	protected LabeledButton setDefaultsButton;

	public QueueThresholdPanel(final CmsApplet context)
	{
		super(context);
	}

	public QueueThresholdPanel(final CmsApplet context, final ItemListPanel target)
	{
		super(context);
		this.target=target;
	}

	@Override
	public void buildContent()
	{
		setTitle("Threshold");
		final String[] profileChoices={"Tail Drop","WRED"};
		FormSection panel=new FormSection(false);
		addVisitor(panel);
		// The four header labels and the four fields added per queue line up in that order: queue
		// and threshold 1, threshold 2, type.
		FormSection panel2=new FormSection(4);
		panel.addVisitor(panel2);
		panel2.addVisitor(new MessageField("Queue Number"));
		panel2.addVisitor(new MessageField("Threshold 1"));
		panel2.addVisitor(new MessageField("Threshold 2"));
		panel2.addVisitor(new MessageField("Threshold Type"));
		queue1Threshold1=new LongSpinner("Queue 1 [1 - 100]: ", 6, 1L, 100L);
		panel2.addVisitor(queue1Threshold1);
		// Only threshold 1 carries the row label; the other two fields pass null.
		queue1Threshold2=new LongSpinner(null, 6, 1L, 100L);
		panel2.addVisitor(queue1Threshold2);
		queue1Type=new ComboBoxField(null, profileChoices);
		panel2.addVisitor(queue1Type);
		queue2Threshold1=new LongSpinner("Queue 2 [1 - 100]: ", 6, 1L, 100L);
		panel2.addVisitor(queue2Threshold1);
		queue2Threshold2=new LongSpinner(null, 6, 1L, 100L);
		panel2.addVisitor(queue2Threshold2);
		queue2Type=new ComboBoxField(null, profileChoices);
		panel2.addVisitor(queue2Type);
		queue3Threshold1=new LongSpinner("Queue 3 [1 - 100]: ", 6, 1L, 100L);
		panel2.addVisitor(queue3Threshold1);
		queue3Threshold2=new LongSpinner(null, 6, 1L, 100L);
		panel2.addVisitor(queue3Threshold2);
		queue3Type=new ComboBoxField(null, profileChoices);
		panel2.addVisitor(queue3Type);
		queue4Threshold1=new LongSpinner("Queue 4 [1 - 100]: ", 6, 1L, 100L);
		panel2.addVisitor(queue4Threshold1);
		queue4Threshold2=new LongSpinner(null, 6, 1L, 100L);
		panel2.addVisitor(queue4Threshold2);
		queue4Type=new ComboBoxField(null, profileChoices);
		panel2.addVisitor(queue4Type);
		setDefaultsButton=new LabeledButton("Set Defaults");
		setDefaultsButton.setPriority(3);
		setDefaultsButton.addListener((SectionListener) this);
		addVisitor(setDefaultsButton);
		queue1Threshold1.addListener((Visitor) this);
	}

	/**
	 * Called by apply when the selection is not exactly one profile; it does nothing here, so the
	 * fields keep whatever they showed.
	 */
	protected void onInvalidInput()
	{
	}

	@Override
	public boolean matches(final Action combo)
	{
		// Row 0 holds threshold 1 and row 1 threshold 2, with columns for queues 1 to 4; e.g.
		// queue 3's second threshold goes to [1][2].
		final int[][] threshUpper=new int[2][4];
		// The spinner values are cast to int, which their 1-100 range keeps in bounds.
		threshUpper[0][0]=(int)queue1Threshold1.getValue();
		threshUpper[0][1]=(int)queue2Threshold1.getValue();
		threshUpper[0][2]=(int)queue3Threshold1.getValue();
		threshUpper[0][3]=(int)queue4Threshold1.getValue();
		threshUpper[1][0]=(int)queue1Threshold2.getValue();
		threshUpper[1][1]=(int)queue2Threshold2.getValue();
		threshUpper[1][2]=(int)queue3Threshold2.getValue();
		threshUpper[1][3]=(int)queue4Threshold2.getValue();
		final String[] dropModes=new String[4];
		dropModes[0]=(String)queue1Type.getSelectedItem();
		dropModes[1]=(String)queue2Type.getSelectedItem();
		dropModes[2]=(String)queue3Type.getSelectedItem();
		dropModes[3]=(String)queue4Type.getSelectedItem();
		// Every selected profile gets the same thresholds and drop modes, replacing what each had
		// before.
		for(final WredProfile profile : (List<WredProfile>)target.getSelectedItems())
		{
			final DropProfile curve=profile.getWredCurve();
			curve.setCurves(threshUpper);
			curve.setDropModes(dropModes);
		}
		// copySelected runs only after all selected profiles are updated.
		target.copySelected();
		return true;
	}

	@Override
	public void apply(final Action combo)
	{
		final List items=target.getSelectedItems();
		// e.g. two selected profiles skip loading, since one set of fields shows a single curve.
		if(items.size()==1)
		{
			final WredProfile profile=(WredProfile)items.get(0);
			final DropProfile curve=profile.getWredCurve();
			// Reads back the same [threshold][queue] layout that matches writes.
			final int[][] curves=curve.getCurves();
			queue1Threshold1.setValue(curves[0][0]);
			queue2Threshold1.setValue(curves[0][1]);
			queue3Threshold1.setValue(curves[0][2]);
			queue4Threshold1.setValue(curves[0][3]);
			queue1Threshold2.setValue(curves[1][0]);
			queue2Threshold2.setValue(curves[1][1]);
			queue3Threshold2.setValue(curves[1][2]);
			queue4Threshold2.setValue(curves[1][3]);
			final String[] dropModes=curve.getDropModes();
			queue1Type.setValue(dropModes[0]);
			queue2Type.setValue(dropModes[1]);
			queue3Type.setValue(dropModes[2]);
			queue4Type.setValue(dropModes[3]);
		}
		else
		{
			onInvalidInput();
		}
	}

	@Override
	public void onSectionChanged(final Action combo)
	{
		if(combo==setDefaultsButton)
		{
			// Defaults are 100 for every threshold, the top of the 1-100 range, and Tail Drop for
			// every queue.
			queue1Threshold1.setText("100");
			queue2Threshold1.setText("100");
			queue3Threshold1.setText("100");
			queue4Threshold1.setText("100");
			queue1Threshold2.setText("100");
			queue2Threshold2.setText("100");
			queue3Threshold2.setText("100");
			queue4Threshold2.setText("100");
			queue1Type.setSelectedItem("Tail Drop");
			queue2Type.setSelectedItem("Tail Drop");
			queue3Type.setSelectedItem("Tail Drop");
			queue4Type.setSelectedItem("Tail Drop");
		}
	}
}
