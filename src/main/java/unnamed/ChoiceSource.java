/*
 * Base for sources of selectable map elements: subclasses fill the protected choices array, and
 * getNames maps each element to its title in the same order.
 */
package unnamed;

import java.awt.Frame;

public abstract class ChoiceSource {
    protected Frame frame;
    protected MapElement choices[];

    public abstract void refresh();

    public final String[] getNames() {
        MapElement choices[] = getChoices();
        // Throws NullPointerException if choices has not been set yet.
        String names[] = new String[choices.length];

        for(int i = 0; i < names.length; i++) {
            names[i] = choices[i].getTitle();
        }

        return names;
    }

    public final MapElement[] getChoices() {
        return choices;
    }
}
