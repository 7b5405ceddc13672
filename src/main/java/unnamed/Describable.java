/*
 * Contract for objects that can render themselves as readable text for reports.
 */
package unnamed;

public interface Describable {
    public String describe();
}
