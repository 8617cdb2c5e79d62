/*
 * Drives the migration status page. attachView shows the spinner and starts one status check,
 * whose result or error arrives on the main thread and is turned into one of the view's states.
 * detachView cancels the check and drops the view, so late results are ignored. The injected
 * Context supplies strings and opens the phone dialer.
 */
package uk.co.lantenex.hive.migration;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Reads where the account's migration stands when the page comes up: ongoing, failed (with a way to call Hive),
 * or done.
 */
public class MigrationStatusPresenter {

    public interface View {
        void showRefreshing();

        void hideRefreshing();

        void showToast(String message);

        void showRefreshSuccess();

        void showErrorView();

        void showOngoingView();
    }

    private final Context context;
    private final CheckMigrationStatus checkMigrationStatus;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View view;

    @Inject
    public MigrationStatusPresenter(Context context, CheckMigrationStatus checkMigrationStatus) {
        this.context = context;
        this.checkMigrationStatus = checkMigrationStatus;
    }

    public void attachView(View view) {
        this.view = view;
        view.showRefreshing();
        // The callbacks read this.view rather than the parameter, so a result arriving after
        // detachView finds null and does nothing.
        disposables.add(checkMigrationStatus.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> {
                    if (this.view != null) {
                        this.view.hideRefreshing();
                        this.view.showToast(context.getString(R.string.error_network_status));
                    }
                }));
    }

    public void detachView() {
        // clear disposes the running check but leaves the composite usable, so the same presenter
        // can be attached again.
        disposables.clear();
        view = null;
    }

    public void onCallHiveClicked() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.account_support_number)));
        // Starting an activity from a Context that is not an Activity throws without this flag,
        // and the injected Context may not be one.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(dial);
        } catch (ActivityNotFoundException e) {
            if (view != null) {
                view.showToast(context.getString(R.string.account_support_number));
            }
        }
    }

    private void show(MigrationStatus status) {
        if (view == null) {
            return;
        }
        view.hideRefreshing();
        switch (status) {
            case FAILED:
                view.showErrorView();
                break;
            case ONGOING:
                view.showOngoingView();
                break;
            // NONE lands here: with no failed or running migration, the move is shown as finished.
            default:
                view.showRefreshSuccess();
                break;
        }
    }
}
