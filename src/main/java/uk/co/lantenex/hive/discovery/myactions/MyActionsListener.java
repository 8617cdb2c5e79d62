package uk.co.lantenex.hive.discovery.myactions;

/**
 * Hears which item of the My actions list was chosen: the row's position (from a row) or the action's id
 * (from the list).
 *
 * @param <T> what identifies the item
 */
public interface MyActionsListener<T> {
    /**
     * The adapter ignores a null position.
     */
    void onItemSelected(T item);
}
