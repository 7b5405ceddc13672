package unnamed;

/**
 * LED data of a Long Reach Ethernet switch: besides the LedData arrays, the LRE port LEDs, one
 * per port, that the front panel shows in its LRE mode.
 */
public class LedState extends LedData {

    /**
     * One LED state per LRE port, taken in port order.
     */
    public byte[] states;
}
