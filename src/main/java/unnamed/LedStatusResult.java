package unnamed;

/**
 * LED data of an inline-power switch. Its status array holds the one overall power status (the
 * per-port status array is the one declared by LedData); inlinePower holds one LED per port.
 */
public class LedStatusResult extends LedData {

    /**
     * Holds one entry, the overall power status; per-port status is kept in the LedData array.
     */
    public byte[] status;

    public byte[] inlinePower;
}
