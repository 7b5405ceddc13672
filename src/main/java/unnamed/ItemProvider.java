package unnamed;

/**
 * Supplies the popup menu items of a topology node or link.
 */
public interface ItemProvider {
    CommandAction[] getItems(Context context);
}
