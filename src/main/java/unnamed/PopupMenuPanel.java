/*
 * A menu system whose root is a popup menu. Its items come from the context's layers, and
 * refreshState re-evaluates item state through a RuleMatcher.
 */
package unnamed;

import javax.swing.JPopupMenu;

public class PopupMenuPanel extends CmsMenuSystem {
	public PopupMenuPanel(CmsApplet context, String[] keys) {
		super(context, keys, null);
	}
	protected void addItems(){
		menuItems = menuContext.getLayers();
	}
	protected void declareItems() {
		toolBar = new PopupMenuRoot(this);
	}
	public void refreshState(){
		updateState(new RuleMatcher(this,null),null);
	}
	public JPopupMenu getPopupMenu(){
		return (JPopupMenu)toolBar.getComponent();
	}
}
