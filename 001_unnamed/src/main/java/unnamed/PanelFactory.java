package unnamed;

  public class PanelFactory
  {
    /**
     * Creates an adjuster that links the given month, day and year fields.
     */
    public static DayOfMonthAdjuster create(MonthField month,
      DayField day,
      YearComboBox year)
    {
      return new DayOfMonthAdjuster(month,day,year);
    }
  }
