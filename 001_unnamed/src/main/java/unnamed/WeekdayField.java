package unnamed;

/**
 * A combo-box selector of the days of the week, by name.
 */
public class WeekdayField extends ComboBoxField {
    private static final String[] weekdays = { "Sunday", "Monday", "Tuesday", "Wednesday",
        "Thursday", "Friday", "Saturday" };

    public WeekdayField() {
        super( "Day: ", weekdays );
    }
}
