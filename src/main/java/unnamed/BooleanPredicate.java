package unnamed;

/**
 * Predicate on a boolean value.
 */

public interface BooleanPredicate {

/**
 * Used to determine if the given boolean satisfies this predicate.
 *
 * @param value A boolean value.
 *
 * @return true if this predicate accepts <code>value</code>.
 */

    public boolean accept(boolean value);

}
