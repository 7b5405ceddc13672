package unnamed;

/**
 * A combo-box selector of the days of the week, by name.
 */
public class WeekdayField extends ComboBoxField {

    public WeekdayField() {
        // The choices and their order come from TimePage.getDayNames().
        super( "Day: ", TimePage.getDayNames() );
    }
}
