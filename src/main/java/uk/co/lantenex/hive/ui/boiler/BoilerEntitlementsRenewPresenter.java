package uk.co.lantenex.hive.ui.boiler;

import javax.inject.Inject;

import uk.co.lantenex.hive.api.errors.ApiError;

/**
 * Drives the screen shown when the user's boiler cover ran out: calling to renew it.
 */
public class BoilerEntitlementsRenewPresenter {

    /** The error of a boiler cover that ran out. */
    static final String BOILER_ENTITLEMENT_EXPIRED = "BOILER_ENTITLEMENT_EXPIRED";

    private BoilerEntitlementsRenewView view;

    @Inject
    public BoilerEntitlementsRenewPresenter() {
    }

    public void attachView(BoilerEntitlementsRenewView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Does nothing while no view is attached, so a click that arrives after detachView is dropped.
     */
    public void onCallButtonClicked() {
        if (view != null) {
            // The dialog always gets the expired-cover error.
            view.showRenewDialog(new ApiError(BOILER_ENTITLEMENT_EXPIRED));
        }
    }

    /**
     * The boiler cover renewal screen.
     */
    public interface BoilerEntitlementsRenewView {

        void showRenewDialog(ApiError error);
    }
}
