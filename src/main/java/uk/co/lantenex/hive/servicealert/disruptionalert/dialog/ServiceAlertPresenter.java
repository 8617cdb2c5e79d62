/*
 * Holds at most one view, set by attachView and cleared by detachView, and forwards the positive
 * button click to it as a dismiss.
 */
package uk.co.lantenex.hive.servicealert.disruptionalert.dialog;

import javax.inject.Inject;

/**
 * Closes the service disruption dialog when the user has read it.
 */
public class ServiceAlertPresenter {

    public interface ServiceAlertView {
        void dismissAlert();
    }

    private ServiceAlertView view;

    @Inject
    public ServiceAlertPresenter() {
    }

    public void attachView(ServiceAlertView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * A click that arrives after detachView is ignored rather than reaching a view that has gone.
     */
    public void onPositiveButtonClicked() {
        if (view != null) {
            view.dismissAlert();
        }
    }
}
