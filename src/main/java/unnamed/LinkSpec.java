/*
 * Named link with host, path, enabled flag and a label that starts as an empty string.
 */
package unnamed;

public class LinkSpec implements Cloneable {
    public LinkSpec(String name, String host, String path, boolean enabled) {
        this.name = name;
        this.host = host;
        this.path = path;
        this.enabled = enabled;
    }

    public Object clone() throws CloneNotSupportedException {
        LinkSpec copy = new LinkSpec(name, host, path, enabled);

        // The label is set outside the constructor, so it is copied by hand.
        copy.label = label;

        return copy;
    }

    /**
     * Only name and label decide equality; host, path and enabled are ignored.
     */
    public boolean equals(Object o) {
        LinkSpec spec = (LinkSpec) o;

        return (spec.name.equals(name) && spec.label.equals(label));
    }

    public String name, host, path;
    public boolean enabled;
    public String label = "";
}
