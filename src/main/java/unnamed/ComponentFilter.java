/*
 * Lets a caller test an internal frame and decide whether to accept it.
 */
package unnamed;

public interface ComponentFilter {
    public abstract boolean accept(CmsInternalFrame frame);
}
