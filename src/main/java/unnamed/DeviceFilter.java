/*
 * Single-method predicate deciding whether a given device is accepted.
 */
package unnamed;

public interface DeviceFilter
{
    boolean accept(final Device device);
}
