/*
 * Table row that holds a name, a kind, an optional extra text and a list of items, shown in up to
 * four columns. The constructor passes the name through MacAddressConfig.normalizeMac, but setCell
 * and copyFrom store names as given. When extra is non-null it fills column 2 and also counts in
 * matches; when it is null, column 2 shows the items instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConfigRecord implements ItemTableRow {

    private String name;

    private String kind, extra;

    private List items;

    public ConfigRecord(String name, String kind, String extra, List items) {
        this.name = MacAddressConfig.normalizeMac(name);
        this.kind = kind;
        this.extra = extra;
        this.items = items;
    }

    public ConfigRecord(String name, String kind, List items) {
        this(name, kind, null, items);
    }

    /**
     * Builds a new record with its own ArrayList copy of items, so list changes on the clone do
     * not reach this row. The name goes through normalizeMac again.
     */
    public Object clone() {

        if (extra != null)
            return new ConfigRecord(name, kind, extra, new ArrayList(items));
        else
            return new ConfigRecord(name, kind, new ArrayList(items));

    }

    public void copyFrom(Copyable source) {

        if (source == null)
            return;

        if (!(source instanceof ConfigRecord))
            return;

        ConfigRecord other = (ConfigRecord)source;

        this.name = other.name;
        this.kind = other.kind;
        this.extra = other.extra;

        // The source's list is copied, not shared, and a null list stays null.
        if (other.items != null)
            this.items = new ArrayList(other.items);
        else
            this.items = null;
    }

    /**
     * Name and kind must match, and extra must be null on both or equal. The item lists must have
     * the same size, with every item here found in the other list, so [a, b] equals [b, a].
     */
    public boolean equals(Object o) {

        if (o == null)
            return false;

        if (!(o instanceof ConfigRecord))
            return false;

        ConfigRecord other = (ConfigRecord)o;

        if (!(name.equals(other.name)) || !kind.equals(other.kind))
            return false;

        if (extra == null) {
            if (other.extra != null)
                return false;
        }
        else if (!(extra.equals(other.extra)))
            return false;

        if (items == null && other.items == null)
            return true;

        if (items == null || other.items == null)
            return false;

        if (items.size() != other.items.size())
            return false;

        for (int i = 0; i < items.size(); i++)
            if (!other.items.contains((String)items.get(i)))
                return false;

        return true;

    }

    public String getName() {
        return name;
    }

    /**
     * List columns drop the brackets of List.toString, so items [a, b] display as "a, b". Column 2
     * shows extra when present and the items otherwise. Any column outside 0-3 returns the name.
     */
    public Object getCell(int column) {

        String text;

        switch (column) {
            case 0:
                return name;
            case 1:
                return kind;
            case 2:
                if (extra != null)
                    return extra;
                else
                    text = items.toString();
                return text.substring(1, text.length()-1);
            case 3:
                text = items.toString();
                return text.substring(1, text.length()-1);
            default:
                return name;
        }

    }

    public String getExtra() {
        return extra;
    }

    public List getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Matching ignores the items. Name and kind must agree, and extra is compared only when this
     * row has one.
     */
    public boolean matches(Copyable source) {

        if (!(source instanceof ConfigRecord))
            return false;

        ConfigRecord other = (ConfigRecord)source;

        if (extra == null)
            return name.equals(other.name) && kind.equals(other.kind);
        else
            return name.equals(other.name) && kind.equals(other.kind) &&
                                                          extra.equals(other.extra);

    }

    public boolean isEmpty() {
        return true;
    }

    /**
     * Column 2 writes extra if this row has one, and otherwise replaces the item list.
     */
    public void setCell(int column, Object o) {

        switch (column) {
            case 0:
                name = (String)o;
                break;
            case 1:
                kind = (String)o;
                break;
            case 2:
                if (extra != null)
                    extra = (String)o;
                else
                    items = (List)o;
                break;
            case 3:
                items = (List)o;
                break;
        }

    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * A null extra appears as the text null, for example "name kind null [a, b]".
     */
    public String toString() {
        return new StringBuffer(String.valueOf(name)).append(" ").append(kind).append(" ").append(extra).append(" ").append(items.toString()).toString();
    }

}
