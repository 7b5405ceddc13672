package unnamed;

/**
 * A combo-box selector of the months of the year, by name.
 */
public class MonthModel extends ComboBoxField {
    private static final String[] months = { "January", "February", "March", "April", "May",
        "June", "July", "August", "September", "October", "November", "December" };

    public MonthModel() {
        super( "Month: ", months );
    }
}
