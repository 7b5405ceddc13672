/*
 * Root menu group backed by a JToolBar. It creates toolbar items and separators and hands its menu
 * system to them. addPath keeps only the last '>'-separated segment of a path, so 'a>b>c' adds the
 * leaf 'c'.
 */
package unnamed;

import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class MenuToolBar extends MenuGroup {
    private CmsMenuSystem system;

    public MenuToolBar(CmsMenuSystem system) {
        super((MenuGroup) null, "");
        this.system = system;
    }

    CmsMenuItem addPath(StringTokenizer tokenizer) {
        // nextToken throws NoSuchElementException for a path with no segments, such as an empty
        // key.
        String menuKey = tokenizer.nextToken();
        while (tokenizer.hasMoreElements()) {
            menuKey = tokenizer.nextToken();
        }
        return addLeaf(menuKey);
    }

    protected void createMenu(JComponent container) {
        component = new JToolBar();
    }

    protected CmsMenuItem createItem(String label) {
        return new ToolBarItem(this, label);
    }

    protected SeparatorItem createSeparator() {
        return new ToolbarSeparatorPanel(this);
    }

    CmsMenuSystem getSystem() {
        return system;
    }

    public String toString() {
        return "";
    }

    /**
     * Rebuilds the group's children, then revalidates so the toolbar lays itself out again.
     */
    void addToParent() {
        rebuild();
        component.revalidate();
    }
}
