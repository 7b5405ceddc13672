package unnamed;

import javax.swing.JComponent;

/** Creates Swing components within the context of a CmsMenuSystem.
 */
public interface ComponentFactory
{
    /**
     * Builds a component named name for menuSystem, with help as the help component.
     */
    void create(CmsMenuSystem menuSystem, String name, JComponent help);
}
