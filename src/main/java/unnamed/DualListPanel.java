/*
 * Runs a field that lets the user move values between a source list and a target list, with Add
 * and Remove buttons between them, all nested in one root section. setItems wraps each value as a
 * SortableItem, and setTargetValues then splits that wrapped collection between the two lists, so
 * setItems must run first. Activating a list, or pressing Add or Remove, moves the selected rows
 * across, optionally gated by a move validator. The move either merges rows by order or appends
 * them. The panel listens to all six child controls and tells their events apart by identity.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class DualListPanel extends ValidatedField implements SectionListener {

    /**
     * Chooses how transfer moves rows: true merges via mergeSorted, false appends via appendAll.
     */
    private boolean sorted = true;

    /**
     * Every offered value wrapped as a SortableItem, in input order; setTargetValues partitions
     * this collection.
     */
    private List        items;
    private String      sourceTitle;
    private String      targetTitle;
    private FormSection rootPanel;
    private FormSection sourcePanel;
    private ItemListPanel sourceList;
    private LabeledButton sourceSelectAll;
    private FormSection buttonPanel;
    private LabeledButton addButton;
    private LabeledButton removeButton;
    private FormSection buttonTop, buttonMiddle, buttonBottom;
    private FormSection targetPanel;
    private ItemListPanel targetList;

    /**
     * Shared by all instances and loaded on the first loadIcons call; leftArrowIcon is assigned in
     * the same branch, so it is set whenever rightArrowIcon is.
     */
    private static Icon rightArrowIcon;
    private static Icon leftArrowIcon;
    private LabeledButton targetSelectAll;

    /**
     * Optional gate consulted before a move; while null, every move goes through.
     */
    private RowFilter moveValidator;

    public DualListPanel(String s, String t, List items, List initial) {
        sourceTitle = s;
        targetTitle = t;
        // Order matters: setTargetValues needs both the lists built here and the wrapped items
        // from setItems.
        buildComponents();
        setItems(items);
        setTargetValues(initial);
        // Mode 4 falls to the default branch of setLayoutMode.
        setLayoutMode(4);
    }

    /**
     * Must run after addButton and removeButton exist, which is why buildComponents calls it only
     * after creating them; otherwise the setIcon calls would throw NullPointerException.
     */
    private void loadIcons() {

        if (rightArrowIcon == null) {
            rightArrowIcon = new ImageIcon(getClass().getResource(
                                               "/images/rarrow.gif"));
            leftArrowIcon = new ImageIcon(getClass().getResource(
                                              "/images/larrow.gif"));
        }


        addButton.setIcon(rightArrowIcon, 13);
        removeButton.setIcon(leftArrowIcon, 17);

    }

    // Accessors used by helper classes in this package.
    static ItemListPanel targetListOf(DualListPanel panel) {
        return panel.targetList;
    }

    static ItemListPanel sourceListOf(DualListPanel panel) {
        return panel.sourceList;
    }

    /**
     * Activating either list moves its selected rows to the other list; nothing happens when
     * canEdit is false, and events from any other control are ignored.
     */
    public void onSectionActivated(Action source) {
        if (!canEdit()) {
            return;
        }
        if (source == sourceList) {
            moveToTarget();
            return;
        }
        if (source == targetList) {
            moveToSource();
        }
    }

    /**
     * For each wrapped item whose value is in values, queues an EditorUpdateTask on the Swing
     * event thread instead of acting at once; values not among the items are skipped, and a null
     * list does nothing.
     */
    public void selectItems(List values) {

        if (values == null) {
            return;
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SortableItem item = (SortableItem) iterator.next();
            if (values.contains(item.value)) {
                SwingUtilities.invokeLater(new EditorUpdateTask(item, this));
            }
        }
    }

    public void setAllEnabled(boolean enabled) {
        applyEnabled(enabled);
    }

    void relayout(FormSection panel) {
        rootPanel.relayout(panel);
    }

    protected void notifyChanged() {
        targetList.notifyChanged();
    }

    /**
     * The root holds the source, button and target sections in that order. The button column pads
     * Add and Remove with empty top, middle and bottom sections. All four buttons start disabled
     * and are re-enabled by the listener callbacks.
     */
    protected void buildComponents() {
        rootPanel = new FormSection(false);
        sourcePanel = new FormSection();
        buttonPanel = new FormSection();
        targetPanel = new FormSection();

        sourcePanel.setTitle(sourceTitle);
        buttonPanel.setFillEnabled(true);
        targetPanel.setTitle(targetTitle);
        rootPanel.addVisitor(sourcePanel);
        rootPanel.addVisitor(buttonPanel);
        rootPanel.addVisitor(targetPanel);

        sourceList = new ItemListPanel();
        // Validation is turned off on the source list only; the target list carries the field's
        // value.
        sourceList.setValidationEnabled(false);

        sourceSelectAll = new LabeledButton("Select All");
        sourceSelectAll.setEnabled(false);
        sourcePanel.addVisitor(sourceList);
        sourcePanel.addVisitor(sourceSelectAll);

        addButton = new LabeledButton("Add");
        removeButton = new LabeledButton("Remove");
        loadIcons();
        addButton.setEnabled(false);
        removeButton.setEnabled(false);

        buttonTop = new FormSection();
        buttonMiddle = new FormSection();
        buttonBottom = new FormSection();

        buttonPanel.addVisitor(buttonTop);
        buttonPanel.addVisitor(addButton);
        buttonPanel.addVisitor(buttonMiddle);
        buttonPanel.addVisitor(removeButton);
        buttonPanel.addVisitor(buttonBottom);

        targetList = new ItemListPanel();

        targetSelectAll = new LabeledButton("Select All");
        targetSelectAll.setEnabled(false);

        targetPanel.addVisitor(targetList);
        targetPanel.addVisitor(targetSelectAll);

        // The same panel listens to every control, so the callbacks compare the source argument
        // against these fields.
        sourceList.addListener(this);
        sourceSelectAll.addListener(this);
        addButton.addListener(this);
        removeButton.addListener(this);
        targetList.addListener(this);
        targetSelectAll.addListener(this);
    }

    /**
     * Keeps the field's position and the root section's position in step.
     */
    void setPosition(int index, PriorityLevel level) {
        super.setPosition(index, level);
        rootPanel.setPosition(index, level);
    }

    /**
     * Looks the value up among the target list's base items and hands the match, or null when
     * absent, to onRemoved.
     */
    public void setSourceItemState(Object value, boolean state, String message) {
        SortableItem item = findItem(targetList.getBaseItems(), value);
        targetList.onRemoved(item, state, message);
    }

    /**
     * Looks the value up among the target list's current items and hands the match, or null, to
     * onAdded.
     */
    public void setTargetItemState(Object value, boolean state, String message) {
        SortableItem item = findItem(targetList.getItems(), value);
        targetList.onAdded(item, state, message);
    }

    public void setTargetEnabled(boolean enabled, String message) {
        targetList.finishEdit(enabled, message);
    }

    /**
     * false: moved items are appended instead of merged in their original order.
     */
    public void setListEnabled(boolean sorted) {
        this.sorted = sorted;
    }

    private void moveToSource() {
        if (moveValidator != null) {
            List list = toValues(targetList.getSelectedItems());

            if (!moveValidator.rejects(this, list)) {
                return;
            }
        }

        transfer(targetList, sourceList);
    }

    /**
     * Linear search using item.value.equals, returning the first match or null; an item whose
     * value is null throws NullPointerException.
     */
    private SortableItem findItem(List list, Object value) {
        SortableItem found = null;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            SortableItem item = (SortableItem) iterator.next();
            if (item.value.equals(value)) {
                found = item;
                break;
            }
        }
        return found;
    }

    /**
     * Searches in a fixed order: source current items, source base items, target current items,
     * target base items. The first hit wins, so a value present in both lists resolves to the
     * source copy.
     */
    private SortableItem findItem(Object value) {
        SortableItem item = findItem(sourceList.getItems(), value);
        if (item != null) {
            return item;
        }
        item = findItem(sourceList.getBaseItems(), value);
        if (item != null) {
            return item;
        }
        item = findItem(targetList.getItems(), value);
        if (item != null) {
            return item;
        }
        item = findItem(targetList.getBaseItems(), value);
        if (item != null) {
            return item;
        } else {
            return null;
        }
    }

    public List getAddedTargets() {
        return toValues(targetList.getAddedItems());
    }

    JComponent getComponent() {
        return rootPanel.getComponent();
    }

    public List getRemovedTargets() {
        return toValues(targetList.getRemovedItems());
    }

    public List getTargetValues() {
        return toValues(targetList.getItems());
    }

    public List getSourceValues() {
        return toValues(targetList.getItems());
    }

    /**
     * Unwraps each SortableItem to its value in a new Vector, keeping order; null input yields
     * null rather than an empty list.
     */
    protected List toValues(List items) {
        if (items == null) {
            return null;
        }
        List values = new Vector();

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SortableItem item = (SortableItem) iterator.next();
            values.add(item.value);
        }

        return values;
    }

    protected Object getValueObject() {
        return toValues((List) targetList.getValueObject());
    }

    public boolean isChanged() {
        return targetList.isChanged();
    }

    public void setLabel(String label) {
        rootPanel.setTitle(label);
    }

    protected void transfer(ItemListPanel from, ItemListPanel to) {
        if (sorted) {
            mergeSorted(from, to);
        } else {
            appendAll(from, to);
        }
    }

    /**
     * Items whose value is in values go to the target and the rest to the source, both in setItems
     * order. Example: items a,b,c with values [b] give source a,c and target b. Values not among
     * the items are dropped.
     */
    public void setTargetValues(List values) {

        List source;
        List target;

        if (values != null) {
            source = new Vector();
            target = new Vector();

            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                SortableItem item = (SortableItem) iterator.next();

                if (values.contains(item.value)) {
                    target.add(item);
                } else {
                    source.add(item);
                }
            }
        } else {
            // With null values the source receives the items collection itself and the target
            // starts empty.
            source = items;
            target = new Vector();
        }

        sourceList.setBaseItems(source);
        targetList.setBaseItems(target);
    }

    public boolean isTargetEnabled() {
        return targetList.isEmpty();
    }

    // Inserts each selected item before the first existing entry that orders after it.
    protected void mergeSorted(ItemListPanel from, ItemListPanel into) {
        List selected = from.getSelectedItems();
        int extismCount = into.size();
        int resultCount = 0;
        int index = 0;
        List targets = into.getItems();

        for (; index < selected.size(); index++) {

            SortableItem candidate = (SortableItem) selected.get(index);

            for (;
                    resultCount < extismCount
                    && ((SortableItem) targets.get(resultCount))
                    .compareOrder(candidate) <= 0;
                    resultCount++)
                ;

            into.insertItem(resultCount, candidate);
            // Both counters advance by one to step past the row just inserted.
            resultCount++;
            extismCount++;
        }

        // Rows leave the source only after every insertion, because the loop reads the selection
        // captured above by index.
        from.removeSelected();
    }

    /**
     * Marks the target list first, then the field itself.
     */
    public void setError(boolean enabled, String message) {
        targetList.setError(enabled, message);
        super.setError(enabled, message);
    }

    /**
     * Adds the selected rows at the end in selection order, ignoring the order of existing rows.
     */
    protected void appendAll(ItemListPanel from, ItemListPanel to) {
        to.addItems(from.getSelectedItems());
        from.removeSelected();
    }

    /**
     * When a validator is set, the values of the selected source rows must pass accepts, or
     * nothing moves.
     */
    private void moveToTarget() {
        if (moveValidator != null) {
            List list = toValues(sourceList.getSelectedItems());
            if (!moveValidator.accepts(this, list)) {
                return;
            }
        }

        transfer(sourceList, targetList);
    }

    protected void applyEnabled(boolean enabled) {
        rootPanel.setEnabled(enabled);
    }

    /**
     * Resolves the value across both lists and passes the same item to each list; a null value
     * does nothing, and an unknown value passes null to both.
     */
    public void selectItem(Object value) {

        if (value == null) {
            return;
        }

        SortableItem item = findItem(value);

        sourceList.selectItem(item);
        targetList.selectItem(item);
    }

    public void setTargetVisible(boolean visible) {
        targetList.setVisible(visible);
    }

    void detachInto(FormSection panel) {
        rootPanel.detachInto(panel);
    }

    public void setMoveValidator(RowFilter validator) {
        moveValidator = validator;
    }

    /**
     * When a list reports deactivation, Add or Remove is enabled only if that list still has a
     * selection.
     */
    public void onSectionDeactivated(Action component) {
        if (component == sourceList) {
            addButton.setEnabled(!sourceList.isSelectionEmpty());
        } else if (component == targetList) {
            removeButton.setEnabled(!targetList.isSelectionEmpty());
        }
    }

    public void setSourceSelectAllVisible(boolean visible) {
        sourceSelectAll.setVisible(visible);
    }

    public int getTargetCount() {
        return targetList.size();
    }

    /**
     * Replaces the items with fresh wrappers, each given this panel and a running index 0,1,2 in
     * input order; null input leaves an empty collection. The lists are not refreshed until
     * setTargetValues runs.
     */
    public void setItems(List items) {
        this.items = new Vector();
        if (items == null) {
            return;
        }
        int pos = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            this.items.add(new SortableItem(this, pos++, iterator.next()));
        }
    }

    /**
     * Only a change in the target list is forwarded to the field's listener, since the field's
     * value comes from the target list.
     */
    public void onSectionChanged(Action source) {
        if (source == sourceList) {
            sourceSelectAll.setEnabled(!sourceList.isEmpty());
            return;
        }
        if (source == sourceSelectAll) {
            sourceList.selectAll();
            return;
        }
        if (source == addButton) {
            moveToTarget();
            return;
        }
        if (source == removeButton) {
            moveToSource();
            return;
        }
        if (source == targetList) {
            targetSelectAll.setEnabled(!targetList.isEmpty());
            listener.onSectionChanged(this);
            return;
        }
        if (source == targetSelectAll) {
            targetList.selectAll();
        }
    }

    /**
     * Modes 0, 1 and 3 give one priority to all three sections and the target Select All button.
     * Mode 2 sets only the target section to 2. Any other mode, including the constructor's 4,
     * uses 3 with the target section at 4.
     */
    public void setLayoutMode(int mode) {
        switch (mode) {
        case 0:
            sourcePanel.setPriority(0);
            buttonPanel.setPriority(0);
            targetPanel.setPriority(0);
            targetSelectAll.setPriority(0);
            break;
        case 1:
            sourcePanel.setPriority(1);
            buttonPanel.setPriority(1);
            targetPanel.setPriority(1);
            targetSelectAll.setPriority(1);
            break;
        case 2:
            sourcePanel.setPriority(0);
            buttonPanel.setPriority(0);
            targetPanel.setPriority(2);
            targetSelectAll.setPriority(0);
            break;
        case 3:
            sourcePanel.setPriority(3);
            buttonPanel.setPriority(3);
            targetPanel.setPriority(3);
            targetSelectAll.setPriority(3);
            break;
        default:
            sourcePanel.setPriority(3);
            buttonPanel.setPriority(3);
            targetPanel.setPriority(4);
            targetSelectAll.setPriority(3);
            break;
        }
    }

    /**
     * Stores both panels in the inherited fields and passes them on to the root section.
     */
    protected void setPanels(WizardPanel primaryPanel, WizardPanel secondaryPanel) {
        this.ownerPanel = primaryPanel;
        this.parentPanel = secondaryPanel;
        rootPanel.setPanels(primaryPanel, secondaryPanel);
    }

    /**
     * Expects a List of values; any other type fails the cast.
     */
    public void setValue(Object value) {
        setTargetValues((List) value);
    }

    public void clearSelection() {
        sourceList.selectItem(null);
        targetList.selectItem(null);
    }

    public void refreshTarget() {
        targetList.commitEdit();
    }

    public void syncValue() {
        targetList.syncValue();
    }
}
