/*
 * Presenter of the screen shown when discovery finds no bridge; it keeps the view only between
 * attachView and detachView.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

/**
 * No bridge was found: the user can look again.
 */
public class HueBridgeNotFoundPresenter {

    public interface View {
        void showPairingSearch();

        void onRetry();

        void showSearching();
    }

    private View view;

    @Inject
    public HueBridgeNotFoundPresenter() {
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void onRetryClicked() {
        // A tap after detachView does nothing. Otherwise, the searching state shows before the
        // view starts the new search.
        if (view != null) {
            view.showSearching();
            view.onRetry();
        }
    }
}
