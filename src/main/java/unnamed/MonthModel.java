package unnamed;

/**
 * A combo-box selector of the months of the year, by name.
 */
public class MonthModel extends ComboBoxField {

    public MonthModel() {
        // The options are TimePage's month names, in its order.
        super( "Month: ", TimePage.getMonthNames() );
    }
}
