package unnamed;

/**
 * A pair of items.
 */
public class DevicePair {


    /**
     * Both items are public and mutable, and either may be null.
     */
    public Item first;
    public Item second;

    public DevicePair (Item first, Item second) {
        this.first = first;
        this.second = second;
    }

}
