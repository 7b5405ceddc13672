package unnamed;

/**
 * Told when the topology options change, so the view can be drawn again with them.
 */
public interface LayoutListener {

    /**
     * Called with the new options after a change; the view redraws itself from them.
     */
    void apply(CapabilityConfig options);
}
