/*
 * Adds a single text label to the ItemProvider contract.
 */
package unnamed;

public interface Labeled extends ItemProvider {
    String getLabel();
}
