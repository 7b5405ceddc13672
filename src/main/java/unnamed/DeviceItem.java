/*
 * Wraps a device for use in item lists. Two items are equal when their devices' names are equal.
 * copyFrom makes this item refer to the same device object as the source item.
 */
package unnamed;

public class DeviceItem implements Copyable
{
    public Device device;
    
    public DeviceItem(final Device device) {
        this.device = device;
    }
    
    public Object clone() {
        Object copy = null;
        try {
            // Shallow copy, so the clone refers to the same device. If cloning is refused, the
            // stack trace is printed and null is returned.
            copy = super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
    
    public void copyFrom(final Copyable source) {
        device = ((DeviceItem) source).device;
    }
    
    public boolean equals(final Object otherObject) {
        if (otherObject == null) {
            return false;
        }
        if (!(otherObject instanceof DeviceItem)) {
            return false;
        }
        final DeviceItem deviceItem = (DeviceItem)otherObject;
        // Compares names through toString, so two different device objects with the same name
        // count as equal.
        if (!this.toString().equals(deviceItem.toString())) {
            return false;
        }
        return true;
    }
    
    public boolean matches(final Copyable item) {
        return this.equals(item);
    }
    
    public String toString() {
        return device.getName();
    }
}
