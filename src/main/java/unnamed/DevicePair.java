/*
 * Holds two Copyable references in public, reassignable fields, stored exactly as passed to the
 * constructor.
 */
package unnamed;

/**
 * A pair of items.
 */
public class DevicePair {


    public Copyable first;
    public Copyable second;

    public DevicePair (Copyable first, Copyable second) {
        this.first = first;
        this.second = second;
    }

}
