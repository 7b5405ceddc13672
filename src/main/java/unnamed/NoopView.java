/*
 * A ChoiceSource whose refresh does nothing.
 */
package unnamed;

final class NoopView extends ChoiceSource {

    public void refresh() {
    }
}
