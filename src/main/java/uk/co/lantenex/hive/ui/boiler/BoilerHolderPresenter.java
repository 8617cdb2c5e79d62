package uk.co.lantenex.hive.ui.boiler;

import javax.inject.Inject;

/**
 * Drives the boiler screen's frame: the boiler's status, or the offline screen while the boiler is offline.
 */
public class BoilerHolderPresenter {

    private final BoilerNode boiler;

    @Inject
    public BoilerHolderPresenter(BoilerNode boiler) {
        this.boiler = boiler;
    }

    /**
     * The boiler's presence is read only once, on attach; a later change shows only when a view is
     * attached again.
     */
    public void attachView(BoilerHolderView view) {
        if (boiler.isOnline()) {
            view.hideOfflineView();
        } else {
            view.showOfflineView();
        }
    }

    public void detachView() {
        // Nothing is kept of the view
    }

    /**
     * The boiler screen's frame.
     */
    public interface BoilerHolderView {

        void showOfflineView();

        void hideOfflineView();
    }
}
