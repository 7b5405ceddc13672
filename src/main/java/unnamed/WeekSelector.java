package unnamed;

/**
 * A combo-box selector that allows choices by week.
 */

public class WeekSelector extends ComboBoxField {
    private static final Integer[] weeks;

    static {
        weeks = new Integer[5];
        // Entries are filled with the numbers from 1 upward, one per slot.
        for( int day = 1; day <= 5; day++ ) {
            weeks[ day - 1 ] = new Integer( day );
        }
    }


    public WeekSelector() {
        super( "Week: ", weeks );
    }


}
