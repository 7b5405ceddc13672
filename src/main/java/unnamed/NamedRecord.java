/*
 * A plain record of five strings whose equality depends on key alone; name, comment, owner and
 * details are ignored.
 */
package unnamed;

public class NamedRecord {

    public String key;
    public String name;
    public String comment;
    public String owner;
    public String details;

    public boolean equals(Object obj) {
        if (obj == null) { 
            return false;
        } else {
            NamedRecord o = (NamedRecord)obj;
            if (key.equals(o.key))
                return true;
            return false;
        }
    }
}
