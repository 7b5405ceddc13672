/*
 * Builds a DayOfMonthAdjuster from month, day and year models, keeping no state.
 */
package unnamed;

  public class PanelFactory
  {
    public static DayOfMonthAdjuster create(MonthModel month,
      DayModel day,
      YearComboBox year)
    {
      return new DayOfMonthAdjuster(month,day,year);
    }
  }
