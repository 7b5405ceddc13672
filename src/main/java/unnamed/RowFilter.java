package unnamed;

import java.util.List;

/**
 * A class that decides whether rows belong in a set.
 */
public interface RowFilter {
  /**
   * Decides whether rows are included in the set.
   * 
   * @param panel Active DualListPanel.
   * @param fullSet Complete set of rows.
   * 
   * @return true if the rows are accepted.
   */
  boolean accepts(DualListPanel panel, List fullSet);
  
  
  /**
   * Decides whether rows are included in the complementary set.
   * 
   * @param panel Active DualListPanel.
   * @param fullSet Complete set of rows.
   * 
   * @return true if the rows are rejected.
   * 
   * @see #accepts(DualListPanel, List)
   */
  boolean rejects(DualListPanel panel, List fullSet);
}
