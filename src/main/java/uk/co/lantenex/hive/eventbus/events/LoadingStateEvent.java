package uk.co.lantenex.hive.eventbus.events;

/**
 * A screen started or finished loading.
 */
public class LoadingStateEvent {

    private final boolean loading;

    /**
     * true when loading starts, false when it finishes.
     */
    public LoadingStateEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
