/*
 * Abstract holder for an int count and a unit code parsed from unit text.
 */
package unnamed;

public abstract class CountUnitValue {

    public static int NONE = -1;
    public static int PACKETS = 1;
    public static int BYTES = 2;

    private int unit;
    private int value;

    public CountUnitValue(String units, int value) {
        // Any other trimmed text becomes BYTES.
        if (units.trim().equals("pkts")) unit = PACKETS;
        else unit = BYTES;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
