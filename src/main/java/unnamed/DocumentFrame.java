/*
 * A ManagedFrame that reports the items of the SelectionProvider it was built with, asking the
 * provider again on every getItemList call.
 */
package unnamed;

import java.util.List;

public class DocumentFrame  extends ManagedFrame
{

		private SelectionProvider model;

		public DocumentFrame(SelectionProvider model, CmsApplet system, String title)
		{
				super(system, title);
				this.model = model;
		}

		List getItemList()
		{
				return model.getItems();
		}

}
