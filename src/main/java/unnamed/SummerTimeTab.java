/*
 * Shows and edits a switch's daylight saving time setting in one of two modes, a recurring rule
 * (week, weekday, month) or fixed dates (year, month, day). buildContent creates every control and
 * must run before the other methods, which all dereference those fields. apply reads the selected
 * port's setting through its CLI and parses it into the controls, and onSectionChanged enables
 * only the controls of the chosen mode. matches sends the edited values to every port that is not
 * "Down" and marks the controls with the outcome. The TimePage passed in supplies the ports, the
 * selected index, the busy flag and the month and day name tables.
 */
package unnamed;

import java.util.StringTokenizer;

class SummerTimeTab extends WizardPanel {
  /**
   * Source of the port array, selected port index, busy flag, logger and name tables read in
   * matches and apply.
   */
  private final TimePage config;
  private StringField zoneName;
  private ComboBoxField minutesToAdd;
  private RadioGroupField useDayChoice;
  private MonthModel startMonth;
  private DayModel startDay;
  private YearComboBox startYear;
  private WeekSelector startWeek;
  private WeekdayField startWeekday;
  private HourChooser startTimeHour;
  private MinuteChooser startTimeMinute;
  private MonthModel endMonth;
  private DayModel endDay;
  private YearComboBox endYear;
  private WeekSelector endWeek;
  private WeekdayField endWeekday;
  private HourChooser endTimeHour;
  private MinuteChooser endTimeMinute;

  private SummerTimeTab(TimePage config, CmsApplet applet) {
    super(applet);
    this.config = config;
  }

  /**
   * The helper argument is not used; construction goes through the private constructor.
   */
  SummerTimeTab(TimePage config, PlaceholderOne helper, CmsApplet applet) {
    this(config, applet);
  }

  /**
   * Builds two top-level sections: the first holds the zone name and minutes fields, and the
   * second nests an untitled section for the mode radio plus titled Start and End sections with
   * identical layouts.
   */
  public void buildContent() {
    setTitleText("Set Daylight Saving Time");

    FormSection formSection = new FormSection(2);
    FormSection formSection2 = new FormSection();
    addVisitor(formSection);
    addVisitor(formSection2);

    this.zoneName = new StringField("Name of Summer Time Zone:", 4);
    this.minutesToAdd = new ComboBoxField("Minutes to Add During Summer Time:", TimePage.getMinuteOfDayItems());

    formSection.addVisitor(this.zoneName);
    formSection.addVisitor(this.minutesToAdd);

    FormSection formSection3 = new FormSection(4);
    // The 6 in each section presumably sets a column count. That matches the nine controls added
    // below, padded by two empty messages so week, weekday and time line up.
    FormSection formSection4 = new FormSection(6);
    FormSection formSection5 = new FormSection(6);

    formSection3.setTitle((String) null);
    formSection4.setTitle("Start");
    formSection5.setTitle("End");

    formSection2.addVisitor(formSection3);
    formSection2.addVisitor(formSection4);
    formSection2.addVisitor(formSection5);

    // The labels "Use Date" and "Use Day" are compared as strings in matches, apply and
    // onSectionChanged, so renaming one here means changing all those comparisons.
    this.useDayChoice = new RadioGroupField(new String[] { "Use Date", "Use Day" }, false);

    formSection3.addVisitor(this.useDayChoice);

    this.startMonth = new MonthModel();
    this.startDay = new DayModel();
    this.startYear = new YearComboBox();
    // Links month, day and year so they can be built together. The start and end dates each get
    // their own group.
    PanelFactory.create(this.startMonth, this.startDay, this.startYear);
    this.startWeek = new WeekSelector();
    this.startWeekday = new WeekdayField();
    this.startTimeHour = new HourChooser();
    this.startTimeMinute = new MinuteChooser();
    formSection4.addVisitor(this.startMonth);
    formSection4.addVisitor(this.startDay);
    formSection4.addVisitor(this.startYear);
    formSection4.addVisitor(new MessageField(""));
    formSection4.addVisitor(new MessageField(""));
    formSection4.addVisitor(this.startWeek);
    formSection4.addVisitor(this.startWeekday);
    formSection4.addVisitor(this.startTimeHour);
    formSection4.addVisitor(this.startTimeMinute);

    this.endMonth = new MonthModel();
    this.endDay = new DayModel();
    this.endYear = new YearComboBox();
    PanelFactory.create(this.endMonth, this.endDay, this.endYear);
    this.endWeek = new WeekSelector();
    this.endWeekday = new WeekdayField();
    this.endTimeHour = new HourChooser();
    this.endTimeMinute = new MinuteChooser();
    formSection5.addVisitor(this.endMonth);
    formSection5.addVisitor(this.endDay);
    formSection5.addVisitor(this.endYear);
    formSection5.addVisitor(new MessageField(""));
    formSection5.addVisitor(new MessageField(""));
    formSection5.addVisitor(this.endWeek);
    formSection5.addVisitor(this.endWeekday);
    formSection5.addVisitor(this.endTimeHour);
    formSection5.addVisitor(this.endTimeMinute);

    // The radio is registered as a SectionListener so mode switches reach onSectionChanged, which
    // enables and disables the fields for that mode.
    this.useDayChoice.addListener((SectionListener) this);
    this.zoneName.addListener((Visitor) this);
  }

  /**
   * Returns true when nothing needs sending or every live port replied with a blank string, and
   * false when any port replied with text.
   */
  public boolean matches(Action action) throws ApplyException {
    boolean flag = true;
    // If the mode did not change and none of the fields used by the current mode changed, there is
    // nothing to send.
    if (this.useDayChoice.isChanged() == false) {
      // Each mode's check covers only the fields its command sends plus the shared ones, so in day
      // mode a changed start day alone sends nothing, and in date mode a changed week or weekday
      // alone sends nothing.
      if (this.useDayChoice.getSelectedCommand().equals("Use Day")) {
        if (!this.zoneName.isChanged() && !this.minutesToAdd.isChanged() && !this.startYear.isChanged() && !this.startMonth.isChanged()
            && !this.startWeek.isChanged() && !this.startWeekday.isChanged() && !this.startTimeHour.isChanged()
            && !this.startTimeMinute.isChanged() && !this.endYear.isChanged()
            && !this.endMonth.isChanged() && !this.endWeek.isChanged() && !this.endWeekday.isChanged()
            && !this.endTimeHour.isChanged()
            && !this.endTimeMinute.isChanged())
          return true;
      } else if (!this.zoneName.isChanged() && !this.minutesToAdd.isChanged() && !this.startYear.isChanged() && !this.startMonth.isChanged()
          && !this.startDay.isChanged() && !this.startTimeHour.isChanged()
          && !this.startTimeMinute.isChanged() && !this.endYear.isChanged()
          && !this.endMonth.isChanged() && !this.endDay.isChanged() && !this.endTimeHour.isChanged()
          && !this.endTimeMinute.isChanged())
        return true;
    }
    // The command goes to every port whose state is not "Down". Any non-blank reply is logged and
    // marks all the related fields with an error.
    if (this.useDayChoice.getSelectedCommand().equals("Use Day")) {
      // Once flag turns false it stays false, but the loop still sends the command to the
      // remaining ports, so one failing port does not stop the others from being updated.
      for (int i = 0; i < TimePage.getPorts(this.config).length; i++) {
        if (!TimePage.getPorts(this.config)[i].getStatus().equals("Down")) {
          String portName = TimePage.getPorts(this.config)[i].getSwitchId();
          // getDefaultValue and getOriginalValue hold the zone name and minutes as edited.
          String result = TimePage.getPorts(this.config)[i].getCli().setRecurringSummerTime(portName, this.zoneName.getDefaultValue().toString(), this.startMonth.getValue().toString(), this.startWeek.getValue().toString(), this.startWeekday.getValue().toString(), this.startTimeHour.getValue().toString(), this.startTimeMinute.getValue().toString(), this.endMonth.getValue().toString(), this.endWeek.getValue().toString(), this.endWeekday.getValue().toString(), this.endTimeHour.getValue().toString(), this.endTimeMinute.getValue().toString(), this.minutesToAdd.getOriginalValue().toString());
          if (!isBlank(result)) {
            TimePage.getLogger().warning(result);
            flag = false;
          }
        }
      }
      // Every field sent in day mode is marked with the combined flag, so a failure on any single
      // port marks them all as failed; the year and day fields are left unmarked here.
      this.zoneName.finishEdit(flag, null);

      this.startMonth.finishEdit(flag, null);

      this.startWeek.finishEdit(flag, null);

      this.startWeekday.finishEdit(flag, null);

      this.startTimeHour.finishEdit(flag, null);

      this.startTimeMinute.finishEdit(flag, null);

      this.endMonth.finishEdit(flag, null);

      this.endWeek.finishEdit(flag, null);

      this.endWeekday.finishEdit(flag, null);

      this.endTimeHour.finishEdit(flag, null);

      this.endTimeMinute.finishEdit(flag, null);

      this.minutesToAdd.finishEdit(flag, null);
    } else {
      // Same port loop as day mode, but sends the date-based command with year, month and day
      // instead of week and weekday.
      for (int j = 0; j < TimePage.getPorts(this.config).length; j++) {
        if (!TimePage.getPorts(this.config)[j].getStatus().equals("Down")) {
          String portName = TimePage.getPorts(this.config)[j].getSwitchId();
          String result = TimePage.getPorts(this.config)[j].getCli().setDateSummerTime(portName, this.zoneName.getDefaultValue().toString(), this.startYear.getValue().toString(), this.startMonth.getValue().toString(), this.startDay.getValue().toString(), this.startTimeHour.getValue().toString(), this.startTimeMinute.getValue().toString(), this.endYear.getValue().toString(), this.endMonth.getValue().toString(), this.endDay.getValue().toString(), this.endTimeHour.getValue().toString(), this.endTimeMinute.getValue().toString(), this.minutesToAdd.getOriginalValue().toString());
          if (!isBlank(result)) {
            TimePage.getLogger().warning(result);
            flag = false;
          }
        }
      }
      // In date mode the week and weekday fields are not marked, matching the fields this command
      // sends.
      this.zoneName.finishEdit(flag, null);

      this.startYear.finishEdit(flag, null);

      this.startMonth.finishEdit(flag, null);

      this.startDay.finishEdit(flag, null);

      this.startTimeHour.finishEdit(flag, null);

      this.startTimeMinute.finishEdit(flag, null);

      this.endYear.finishEdit(flag, null);

      this.endMonth.finishEdit(flag, null);

      this.endDay.finishEdit(flag, null);

      this.endTimeHour.finishEdit(flag, null);

      this.endTimeMinute.finishEdit(flag, null);

      this.minutesToAdd.finishEdit(flag, null);
    }
    // The radio group is only marked when the user switched modes.
    if (this.useDayChoice.isChanged()) {
      this.useDayChoice.finishEdit(flag, null);
    }

    return flag;
  }

  /**
   * Loads the controls from the selected port's current setting; it does not write anything to the
   * device.
   */
  public void apply(Action action) throws ApplyException {
    // While busy, every field is marked "Not Supported in Read-Only mode." and nothing is read
    // from the device.
    if (TimePage.isBusy(this.config)) {
      this.zoneName.finishEdit(false, "Not Supported in Read-Only mode.");

      this.minutesToAdd.finishEdit(false, "Not Supported in Read-Only mode.");

      this.useDayChoice.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startMonth.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startDay.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startYear.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startWeek.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startWeekday.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startTimeHour.finishEdit(false, "Not Supported in Read-Only mode.");

      this.startTimeMinute.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endMonth.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endDay.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endWeek.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endWeekday.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endTimeHour.finishEdit(false, "Not Supported in Read-Only mode.");

      this.endTimeMinute.finishEdit(false, "Not Supported in Read-Only mode.");

      return;
    }
    // Only the selected port is read here, while matches writes to every port that is not "Down",
    // so the form reflects one port's state.
    Device device = TimePage.getPorts(this.config)[TimePage.getSelectedPortIndex(this.config)];
    String setting = device.getCli().getSummerTime(device.getSwitchId());
    // The fallback string contains '-', so a null reply takes the date branch: tokens UTC, 0,
    // 1900, 1, 1, 00, 00, 1900, 1, 1, 00, 00, 0 give zone UTC, both years clamped to the minimum,
    // the first month name, day 1, times 00:00 and 0 minutes to add.
    if (setting == null)
      setting = "UTC 0 1900-1-1 00:00 1900-1-1 00:00 0";
    else {
      setting = setting.trim();
    }
    // A setting with no '-' is read as day mode: weekday, week and month, with no dates.
    if (setting.indexOf("-") == -1) {
      // Both branches read exactly thirteen tokens in a fixed order; a shorter reply makes
      // StringTokenizer.nextToken throw NoSuchElementException partway, leaving earlier fields
      // already set.
      this.useDayChoice.setValue("Use Day");
      // Splitting on space, '-' and ':' means "00:00" gives two tokens, hour and minute.
      StringTokenizer tokenizer = new StringTokenizer(setting, " -:");

      this.zoneName.setValue(tokenizer.nextToken());

      // The second token is skipped.
      tokenizer.nextToken();

      // The weekday token indexes getDayNames directly. The month token is 1-based, so "1" maps to
      // index 0.
      this.startWeekday.setValue(TimePage.getDayNames()[Integer.parseInt(tokenizer.nextToken())]);

      // Unlike the weekday and month tokens, the week number is stored as an Integer rather than
      // mapped through a name table.
      this.startWeek.setValue(Integer.decode(tokenizer.nextToken()));

      this.startMonth.setValue(TimePage.getMonthNames()[(Integer.parseInt(tokenizer.nextToken()) - 1)]);

      // Hour and minute come from the two tokens produced by splitting "hh:mm" on ':', each parsed
      // through PaddedInt.
      this.startTimeHour.setValue(PaddedInt.parse(tokenizer.nextToken()));

      this.startTimeMinute.setValue(PaddedInt.parse(tokenizer.nextToken()));

      this.endWeekday.setValue(TimePage.getDayNames()[Integer.parseInt(tokenizer.nextToken())]);

      this.endWeek.setValue(Integer.decode(tokenizer.nextToken()));

      this.endMonth.setValue(TimePage.getMonthNames()[(Integer.parseInt(tokenizer.nextToken()) - 1)]);

      this.endTimeHour.setValue(PaddedInt.parse(tokenizer.nextToken()));

      this.endTimeMinute.setValue(PaddedInt.parse(tokenizer.nextToken()));

      // The thirteenth token is the minutes to add, so in day mode the order after the skipped
      // token is start weekday, week, month, hour, minute, then the same five for the end.
      this.minutesToAdd.setValue(PaddedInt.parse(tokenizer.nextToken()));
    } else {
      this.useDayChoice.setValue("Use Date");
      // Date mode uses the same delimiters, so "1900-1-1" splits into year, month and day tokens.
      StringTokenizer tokenizer = new StringTokenizer(setting, " -:");

      this.zoneName.setValue(tokenizer.nextToken());

      tokenizer.nextToken();

      // The start year is clamped to the year combo's range. For example, the fallback year 1900
      // becomes the combo's minimum.
      int year = Integer.parseInt(tokenizer.nextToken());
      if (year < this.startYear.getMinimumYear())
        year = this.startYear.getMinimumYear();
      else if (year > this.startYear.getMaximumYear()) {
        year = this.startYear.getMaximumYear();
      }
      this.startYear.setValue(new Integer(year));

      // Month numbers are 1-based in the reply, so "1" selects getMonthNames()[0]; a "0" would
      // index -1 and throw.
      this.startMonth.setValue(TimePage.getMonthNames()[(Integer.parseInt(tokenizer.nextToken()) - 1)]);

      // The day is stored as a parsed Integer, while the month is stored as a name from the table.
      this.startDay.setValue(Integer.decode(tokenizer.nextToken()));

      this.startTimeHour.setValue(PaddedInt.parse(tokenizer.nextToken()));

      this.startTimeMinute.setValue(PaddedInt.parse(tokenizer.nextToken()));

      year = Integer.parseInt(tokenizer.nextToken());
      // The end year is clamped against the start combo's minimum and the end combo's maximum.
      if (year < this.startYear.getMinimumYear())
        year = this.startYear.getMinimumYear();
      else if (year > this.endYear.getMaximumYear()) {
        year = this.endYear.getMaximumYear();
      }
      this.endYear.setValue(new Integer(year));

      this.endMonth.setValue(TimePage.getMonthNames()[(Integer.parseInt(tokenizer.nextToken()) - 1)]);

      this.endDay.setValue(Integer.decode(tokenizer.nextToken()));

      this.endTimeHour.setValue(PaddedInt.parse(tokenizer.nextToken()));

      this.endTimeMinute.setValue(PaddedInt.parse(tokenizer.nextToken()));

      // After the end time, the last token fills minutes to add, mirroring the day-mode branch.
      this.minutesToAdd.setValue(PaddedInt.parse(tokenizer.nextToken()));
    }
  }

  /**
   * Day mode enables week, weekday and month. Date mode enables year, month and day. The time
   * fields stay enabled in both modes.
   */
  public void onSectionChanged(Action action) {
    // Any selection other than "Use Day" falls through to the date-mode settings below, so date
    // mode acts as the default.
    if (this.useDayChoice.getSelectedCommand().equals("Use Day")) {
      this.startWeek.setEnabled(true);
      this.endWeek.setEnabled(true);
      this.startWeekday.setEnabled(true);
      this.endWeekday.setEnabled(true);
      this.startYear.setEnabled(false);
      this.endYear.setEnabled(false);
      this.startMonth.setEnabled(true);
      this.endMonth.setEnabled(true);
      this.startDay.setEnabled(false);
      this.endDay.setEnabled(false);
      return;
    }
    // Date mode disables the week and weekday controls and enables year and day; month and the
    // time controls stay enabled in both modes.
    this.startWeek.setEnabled(false);
    this.endWeek.setEnabled(false);
    this.startWeekday.setEnabled(false);
    this.endWeekday.setEnabled(false);
    this.startYear.setEnabled(true);
    this.startMonth.setEnabled(true);
    this.endMonth.setEnabled(true);
    this.endYear.setEnabled(true);
    this.startDay.setEnabled(true);
    this.endDay.setEnabled(true);
  }
}
