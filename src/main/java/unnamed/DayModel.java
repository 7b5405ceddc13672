package unnamed;

/**
 * A combo-box selector of the days of a month, 1 to 31; DayOfMonthAdjuster shortens the list
 * for the chosen month.
 */
public class DayModel extends ComboBoxField {
    private static final Integer[] days;

    static {
        // Day d sits at index d - 1, so days[0] is 1 and days[30] is 31.
        days = new Integer[31];
        for( int day = 1; day <= 31; day++ ) {
            days[ day - 1 ] = new Integer( day );
        }
    }

    public DayModel() {
        super( "Day: ", days );
    }
}
