/*
 * Shows a switch's current clock and lets the user set the date, time and UTC offset. apply reads
 * the clock and timezone from the selected device over CLI and parses them into the fields.
 * matches pushes the values to every device in the TimePage list that is not down and has the
 * System Time feature. Two flags decide the outcome: one covers the six clock fields and the other
 * the three zone fields, so a failure in one group does not fail the other.
 */
package unnamed;

import java.text.MessageFormat;
import java.text.ParseException;

class SystemTimePanel extends WizardPanel
{

    /**
     * Supplies the device list, the selected index, the logger, the busy flag and the month
     * tables.
     */
    private final TimePage registry;
    private StringField currentTimeField;
    private MonthModel monthField;
    private DayModel dayField;
    private YearComboBox yearField;
    private HourChooser hourField;
    private MinuteChooser minuteField;
    private SecondsSelector secondField;
    private ComboBoxField hoursOffsetField;
    private ComboBoxField minutesOffsetField;
    private StringField timeZoneField;

    private SystemTimePanel(TimePage timepage, CmsApplet app)
    {
        super(app);
          registry = timepage;
    }

    SystemTimePanel(TimePage timepage, PlaceholderOne panelhelper2, CmsApplet app)
    {
        this(timepage, app);
    }

    public void buildContent()
    {
        setTitle("Set Current Time");
      FormSection currentSection = new FormSection(2);      
      addVisitor(currentSection);
      currentTimeField = new StringField("Current Time:", 40);
      currentTimeField.setEditable(false);
      currentSection.addVisitor(currentTimeField);
      FormSection manualSection = new FormSection(6);
      manualSection.setTitle("Set System Time Manually");
      addVisitor(manualSection);
      monthField = new MonthModel();
      dayField = new DayModel();
      yearField = new YearComboBox();
      PanelFactory.create(monthField, dayField, yearField);
      hourField = new HourChooser();
      minuteField = new MinuteChooser();
      secondField = new SecondsSelector();
      manualSection.addVisitor(monthField);
      manualSection.addVisitor(dayField);
      manualSection.addVisitor(yearField);
      manualSection.addVisitor(hourField);
      manualSection.addVisitor(minuteField);
      manualSection.addVisitor(secondField);
      FormSection offsetSection = new FormSection(4);
      offsetSection.setTitle("UTC Offset");
      addVisitor(offsetSection);
      hoursOffsetField = new ComboBoxField("Hours Offset from UTC:", TimePage.getHourOffsets());
      minutesOffsetField = new ComboBoxField("Minutes Offset from UTC:", TimePage.getMinuteValues());
      timeZoneField = new StringField("Name of Time Zone:", 5);
      offsetSection.addVisitor(hoursOffsetField);
      offsetSection.addVisitor(minutesOffsetField);
      offsetSection.addVisitor(timeZoneField);
      currentTimeField.addListener((Visitor) this);
    }

    /**
     * With no field changed, it succeeds at once and sends nothing to any device.
     */
    public boolean matches(Action action)
        throws ApplyException
    {
        if(!hourField.isChanged() && !minuteField.isChanged() && !secondField.isChanged() && !timeZoneField.isChanged() && !monthField.isChanged() && !dayField.isChanged() && !yearField.isChanged() && !hoursOffsetField.isChanged() && !minutesOffsetField.isChanged())
            return true;
        // Both flags start true, and a failure on any device clears the matching one. The loop
        // still goes on to the remaining devices.
        boolean clockSet = true;
        boolean zoneSet = true;
        String result = null;
        for(int i = 0; i < TimePage.getPorts(registry).length; i++)
            if(!TimePage.getPorts(registry)[i].getStatus().equals("Down") && TimePage.getPorts(registry)[i].hasFeature(">Administration>System Time..."))
            {
                // The zone goes first, so the clock is read in the zone the window names.
                result = TimePage.getPorts(registry)[i].getCli().setClockTimezone(TimePage.getPorts(registry)[i].getSwitchId(), timeZoneField.getDefaultValue(), hoursOffsetField.getValue().toString(), minutesOffsetField.getValue().toString());
                if(!isBlank(result))
                {
                    TimePage.getLogger().warning(result);
                    zoneSet = false;
                }
                // The month name is cut to its first three characters, so "January" is sent as
                // "Jan".
                result = TimePage.getPorts(registry)[i].getCli().setClock(TimePage.getPorts(registry)[i].getSwitchId(), hourField.getValue().toString(), minuteField.getValue().toString(), secondField.getValue().toString(), dayField.getValue().toString(), monthField.getValue().toString().substring(0, 3), yearField.getValue().toString());
                if(!isBlank(result))
                {
                    TimePage.getLogger().warning(result);
                    clockSet = false;
                }
            }

        // Each field's edit is settled by its own group's flag.
        hourField.finishEdit(clockSet, null);
        minuteField.finishEdit(clockSet, null);
        secondField.finishEdit(clockSet, null);
        dayField.finishEdit(clockSet, null);
        monthField.finishEdit(clockSet, null);
        yearField.finishEdit(clockSet, null);
        timeZoneField.finishEdit(zoneSet, null);
        hoursOffsetField.finishEdit(zoneSet, null);
        minutesOffsetField.finishEdit(zoneSet, null);
        // The current time is re-read only when both groups succeeded.
        if(clockSet && zoneSet)
            currentTimeField.refresh();
        return clockSet && zoneSet;
    }

    public void apply(Action action)
        throws ApplyException
    {
        Device selectedDevice = TimePage.getPorts(registry)[TimePage.getSelectedPortIndex(registry)];
        String host = selectedDevice.getSwitchId();
        // For these two device families, prepareSession is called on the CLI driver before the
        // reads.
        if(selectedDevice.hasFeature("is_vegas_switch") || selectedDevice.hasFeature("is_calhounII_running"))
            ((BaseCliDriver) (selectedDevice.getCli())).prepareSession();
        String clock = selectedDevice.getCli().getClock(host).trim();
        String timezone = selectedDevice.getCli().getClockTimezone(host).trim();
        currentTimeField.setText(clock);
        try
        {
            // The first character of the clock output is skipped before parsing
            Object fields[] = (new MessageFormat("{0,number,integer}:{1,number,integer}:{2,number} {3} {4} {5} {6,number,integer} {7,number,integer}")).parse(clock.substring(1));
            hourField.setValue(new PaddedInt(((Number)fields[0]).intValue()));
            minuteField.setValue(new PaddedInt(((Number)fields[1]).intValue()));
            secondField.setValue(new PaddedInt(((Number)fields[2]).intValue()));
            timeZoneField.setText((String)fields[3]);
            // If no abbreviation matches, the month field keeps its previous value.
            for(int i = 0; i < 12; i++)
                if(TimePage.getMonthAbbreviations()[i].equals(fields[5]))
                {
                    monthField.setValue(TimePage.getMonthNames()[i]);
                    break;
                }

            dayField.setValue(new Integer(((Number)fields[6]).intValue()));
            yearField.setValue(new Integer(((Number)fields[7]).intValue()));
            // A refused timezone query marks TimePage busy and fails both offset fields with a
            // read-only message, returning before any offset is parsed.
            if(timezone.indexOf("Invalid input") != -1)
            {
                TimePage.setBusy(registry, true);
                hoursOffsetField.finishEdit(false, "Not Supported in Read-Only mode.");
                minutesOffsetField.finishEdit(false, "Not Supported in Read-Only mode.");
                return;
            }
            // For example, "PST -8 0" sets hours to -8 and minutes to 0; field 0 is ignored here.
            Object offsetFields[] = (new MessageFormat("{0} {1,number,integer} {2,number,integer}")).parse(timezone);
            hoursOffsetField.setValue(new Integer(((Number)offsetFields[1]).intValue()));
            minutesOffsetField.setValue(new Integer(((Number)offsetFields[2]).intValue()));
        }
        catch(ParseException e)
        {
            // Only a warning is logged. Fields set before the failing parse keep their new values.
            TimePage.getLogger().warning("Time parsing error.");
        }
    }
}
