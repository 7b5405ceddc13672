/*
 * Named profile with an int values array, a second array exposed as the CoS queue map, and an
 * enabled flag. clone builds a fresh entry and copies the arrays' contents through copyFrom.
 * equals compares the array contents with Arrays.equals, and matches uses the name alone.
 */
package unnamed;

import java.util.Arrays;

public class ProfileEntry implements Copyable {

    protected String name;
    protected int[] values;
    protected int[] extras;
    protected boolean enabled;


    public ProfileEntry(String name) {
        this.name = name;
        this.values = null;
        this.extras = null;
        this.enabled = false;
    }

    public Object clone() {
        ProfileEntry profileEntry = new ProfileEntry(name);
        profileEntry.copyFrom(this);
        return profileEntry;
    }

    public void copyFrom(Copyable copyable) {
        if (copyable == null)
            return;
        ProfileEntry other = (ProfileEntry) copyable;
        // Unless the source has both arrays, nothing is copied, not even the name.
        if (other.values == null ||
                other.extras == null) {
            return;
        }
        this.name = other.name;
        // Missing target arrays are created with 4 and 8 slots. The copy length is the target's
        // length, so a source values array of 3 elements throws ArrayIndexOutOfBoundsException.
        if (this.values == null)
            this.values = new int[4];
        System.arraycopy(other.values, 0, this.values, 0, this.values.length);
        if (this.extras == null)
            this.extras = new int[8];
        System.arraycopy(other.extras, 0, this.extras, 0, this.extras.length);
        this.enabled = other.enabled;
    }

    public boolean equals(Object object) {
        if (object == null)
            return false;
        ProfileEntry other = (ProfileEntry) object;
        if (!name.equals(other.name))
            return false;
        if (!Arrays.equals(values, other.values))
            return false;
        if (!Arrays.equals(extras, other.extras))
            return false;
        if (enabled != other.enabled)
            return false;
        return true;
    }

    public int[] getValues() {
        return values;
    }

    public int[] getCosQueueMap() {
        return extras;
    }

    public String getName() {
        return name;
    }

    public boolean matches(Copyable copyable) {
        return name.equals(((ProfileEntry) copyable).name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores the caller's array itself; later changes by the caller show through.
     */
    public void setValues(int[] values) {
        this.values = values;
    }

    public void setCosQueueMap(int[] extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String toString() {
        return name;
    }
}
