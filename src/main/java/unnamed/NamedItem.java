package unnamed;

/**
 * A Copyable wrapper around one name; equals and matches both compare only that name, with no case
 * folding.
 */
class NamedItem implements Copyable {
    String name;

    protected NamedItem(String value) {
	name=value;
    }

    /**
     * Clones the object
     */
    public Object clone() {
        Object obj = null;
        try {
            // A shallow copy; the name String is shared with the original.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies the object
     */
    public void copyFrom(Copyable otherObj) {
      	// A non-NamedItem throws ClassCastException.
      	name = ((NamedItem)otherObj).name;
    }

    /**
     * Determines if this object equals another object
     */
    public boolean equals(Object o) {
        if (!(o instanceof NamedItem)) {
            return false;
        }
        // A null name throws NullPointerException.
        NamedItem temp = (NamedItem)o;
	return name.equals(temp.name);
    }

    /**
     * Determines if both objects are exclusively equivalent to each other 
     */
    public boolean matches(Copyable other) {
        // returns whether or not two objects are exclusively equivalent
        // to each other.
        return equals(other);
    }

    public String getValue() {
	return name;
    }

    /**
     * Returns the raw name, which may be null.
     */
    public String toString() {
	return name;
    }
}
