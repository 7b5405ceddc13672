package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One binding of a hardware mask: the access group or policy map that uses it and the interfaces
 * it is attached to.
 */
public class MaskBinding {

    public String name;
    public List items = new ArrayList();

    public MaskBinding(String name) {
        this.name = name;
    }

    /** The interfaces, joined with ", ". */
    public String join() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
            text.append(i == 0 ? "" : ", ").append(items.get(i));
        return text.toString();
    }
}
