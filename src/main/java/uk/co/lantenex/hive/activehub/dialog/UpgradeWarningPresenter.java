/*
 * Loads the old hub's pending upgrade through MigrationManager and shows it. The result is kept in
 * upgrade, so a view attached after the load still gets it, and a view is told only when an
 * upgrade was found.
 */
package uk.co.lantenex.hive.activehub.dialog;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Finds the upgrade the old hub waits for, which has to happen before its devices move to the Active Hub.
 */
public class UpgradeWarningPresenter {

    private static final String TAG = UpgradeWarningPresenter.class.getSimpleName();

    public interface UpgradeWarningView {
        void showUpgradeDetails(ControlPageEvent event);
    }

    private final MigrationManager migrationManager;
    private UpgradeWarningView view;
    private ControlPageEvent upgrade;
    private Disposable loading = Disposables.disposed();

    @Inject
    public UpgradeWarningPresenter(MigrationManager migrationManager) {
        this.migrationManager = migrationManager;
    }

    public void attachView(UpgradeWarningView view) {
        this.view = view;
        showUpgrade();
    }

    public void detachView() {
        view = null;
    }

    public void loadUpgradeDetails() {
        // Disposing the earlier load lets only the latest result land.
        loading.dispose();
        loading = migrationManager.getPendingUpgrade().subscribe(found -> {
            // No upgrade clears an earlier one, and the view is not told.
            upgrade = found.orElse(null);
            showUpgrade();
        }, error -> Logger.log(TAG, error.getMessage()));
    }

    private void showUpgrade() {
        if (view != null && upgrade != null) {
            view.showUpgradeDetails(upgrade);
        }
    }
}
