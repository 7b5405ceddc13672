package unnamed;

/**
 * A {@link MenuGroup} which creates GroupNode subgroups and
 * LockableMenuItem items.
 **/

public class GroupNode extends MenuGroup {
  public GroupNode(MenuGroup parent, String title) {
    super(parent, title);
  }  

  /**
   * These factory overrides keep the subtree uniform: groups become GroupNode and items become
   * LockableMenuItem.
   */
  protected MenuGroup createGroup(String title) {
    return new GroupNode(this, title);
  }

  protected CmsMenuItem createItem(String title) {
    return new LockableMenuItem(this, title);
  }
  }
