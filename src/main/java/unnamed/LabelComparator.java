package unnamed;

import java.util.Comparator;

/**
 * A comparator that sorts Labeled objects alphanumerically by label.
 */
public final class LabelComparator implements java.util.Comparator
{
    /**
     * Throws ClassCastException for objects that are not Labeled; labels compare case-sensitively.
     */
    public int compare( Object a, Object b)
    {
        // A null label throws NullPointerException. The order is String.compareTo's, so uppercase
        // letters sort before lowercase.
        return ((Labeled) a).getLabel().compareTo( ((Labeled) b).getLabel());
    }
}
