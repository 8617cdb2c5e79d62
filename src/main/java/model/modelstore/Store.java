package model.modelstore;

/**
 * Staged data lives only in memory until save() persists it. load() replaces whatever is staged.
 */
public interface Store<T> {
    /** Load a data object from the data storage backbone
     * The data should be accessible via {@link Store#get()} */
    void load();

    /** Save the data which has been staged so it becomes available from its source */
    void save();

    /** Place the passed Data in the staging object to be later saved into the source  */
    void stage(T data);

    /** @return the data that is currently staged in memory */
    T get();

    /** @return the data model Class that is managed by this store */
    Class<T> getDataClass();
}
