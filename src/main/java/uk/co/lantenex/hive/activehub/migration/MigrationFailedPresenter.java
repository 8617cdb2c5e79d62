/*
 * Gives the failed-migration screen its one action: on a call click, the attached view opens the
 * dialer with the support number read from resources.
 */
package uk.co.lantenex.hive.activehub.migration;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * The devices could not be moved to the Active Hub: the user can call Hive.
 */
public class MigrationFailedPresenter {

    public interface MigrationFailedView {
        void openDialer(String number);
    }

    private final Context context;
    private MigrationFailedView view;

    @Inject
    public MigrationFailedPresenter(Context context) {
        this.context = context;
    }

    public void attachView(MigrationFailedView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void onCallClicked() {
        // Clicks that arrive with no view attached are dropped.
        if (view != null) {
            view.openDialer(context.getString(R.string.account_support_number));
        }
    }
}
