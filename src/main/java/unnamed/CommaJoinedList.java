/*
 * ArrayList whose toString joins the elements with a comma and a space and no brackets, so a, b, c
 * gives "a, b, c" and an empty list gives "".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class CommaJoinedList extends ArrayList
{
    public CommaJoinedList() {
    }
    
    public CommaJoinedList(final Collection copy) {
        super(copy);
    }
    
    public String toString() {
        if (this.size() == 0) {
            return "";
        }
        final StringBuffer str = new StringBuffer();
        for (int i = 0; i < this.size() - 1; ++i) {
            str.append(this.get(i));
            str.append(", ");
        }
        str.append(this.get(this.size() - 1));
        return str.toString();
    }
}
