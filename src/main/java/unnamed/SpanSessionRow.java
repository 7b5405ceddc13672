/*
 * Two-cell row: getLabel returns cell 0 as a String, and getItems returns cell 1 only as an
 * unmodifiable view.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Row holding a label in cell 0 and a CommaJoinedList of items in cell 1.
 */
public class SpanSessionRow extends ValueArray
{
  private SpanSessionRow(String paramString, CommaJoinedList paramCommaList2)
  {
    super(new Object[] { paramString, paramCommaList2 }, new int[1]);
  }

  public List getItems()
  {
    // The view wraps the list object held at call time, so after setItems an earlier view still
    // shows the old list.
    return Collections.unmodifiableList((List)getCell(1));
  }

  public String getLabel() {
    return (String)getCell(0);
  }

  public void setItems(CommaJoinedList paramCommaList2)
  {
    // Replaces the whole item list; this is the only way the items change through this class.
    setCell(1, paramCommaList2);
  }

  SpanSessionRow(Placeholder2 paramPlaceholder2, String paramString, CommaJoinedList paramCommaList2)
  {
    // The Placeholder2 argument is ignored.
    this(paramString, paramCommaList2);
  }
}
