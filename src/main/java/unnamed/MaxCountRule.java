package unnamed;

import java.util.List;

/**
 *
 * RowFilter implementation which rejects if result set size exceeds a given
 * maximum. Message specified in constructor is shown as a warning whenever
 * that occurs.
 *
 */
public class MaxCountRule implements RowFilter {

    private int limit;

    private String message;

    public MaxCountRule(int limit, String message) {
        this.limit = limit;
        this.message = message;
    }

    /**
     * Accepts only when the new items plus those already in the target fit the limit; for example,
     * limit 5 with 3 present allows at most 2.
     */
    public boolean accepts(DualListPanel panel, List items) {
        boolean withinLimit = items.size() + panel.getTargetCount() <= limit;
        if (!withinLimit) {
            panel.ownerPanel.setHint(message);
        }
        return withinLimit;
    }

    /**
     * Always rejects, regardless of the items.
     */
    public boolean rejects(DualListPanel panel, List items) {
        return true;
    }
}
