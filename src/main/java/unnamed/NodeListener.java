/*
 * Callback pair receiving a LinkGroup on attach and a NamedLink on detach.
 */
package unnamed;

public interface NodeListener {
    void onAttach(LinkGroup group);

    void onDetach(NamedLink link);
}
