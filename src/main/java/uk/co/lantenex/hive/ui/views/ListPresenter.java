/*
 * Keeps the latest settled list state and replays it to a view when one attaches, so a view that
 * attaches after an update still shows it. The owner feeds states through onStateUpdate, and the
 * view's pull-to-refresh calls refresh. refresh either emits a timestamp on getRefreshSignals for
 * the owner to reload, or reports that there is no network. refresh does nothing until attachView
 * has been called, and after detachView updates are still recorded but not shown.
 */
package uk.co.lantenex.hive.ui.views;

import android.support.annotation.StringRes;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import uk.co.lantenex.hive.datasource.DataSource;

/**
 * Drives a HiveList: shows the state updates its owner sends (loading, no network, no data, data) and turns the
 * user's pull-to-refresh into refresh signals for the owner, when the network is there.
 */
public class ListPresenter {

    public interface ListView<D> {
        void showError(String homeName, @StringRes int subTitle);

        void showNetworkError(String homeName);

        void showEmpty(String homeName, @StringRes int title, @StringRes int subTitle);

        void showLoading();

        void showData(List<D> data);

        void showRefreshing();

        void showRefreshDone();
    }

    private final DataSource dataSource;
    /**
     * A PublishSubject only emits to subscribers present at onNext, so a refresh made before the
     * owner subscribes is lost.
     */
    private final PublishSubject<Long> refreshSignals = PublishSubject.create();
    private ListView view;
    /**
     * Never holds UNKNOWN or REFRESHING, so a replay on attach never restarts a spinner; refresh
     * also takes the home name for its network error from here.
     */
    private HiveList.StateUpdate lastUpdate;

    public ListPresenter(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void attachView(ListView view) {
        this.view = view;
        if (lastUpdate != null) {
            show(lastUpdate);
        }
    }

    public void detachView() {
        view = null;
    }

    public Observable<Long> getRefreshSignals() {
        return refreshSignals;
    }

    public void refresh() {
        if (view == null) {
            return;
        }
        if (dataSource.isNetworkAvailable()) {
            view.showRefreshing();
            refreshSignals.onNext(System.currentTimeMillis());
        } else {
            view.showRefreshDone();
            // Before any settled update has arrived the home name is null; after that it is the
            // last update's name, or null when that update has none.
            view.showNetworkError(lastUpdate == null ? null : lastUpdate.getHomeName().orElse(null));
        }
    }

    public void onStateUpdate(HiveList.StateUpdate update) {
        // Transient states are shown but not remembered, so the remembered state stays the last
        // real content.
        if (update.getState() != HiveList.State.UNKNOWN && update.getState() != HiveList.State.REFRESHING) {
            lastUpdate = update;
        }
        if (view != null) {
            show(update);
        }
    }

    /**
     * The raw List cast passes whatever getData holds to the view unchecked.
     */
    @SuppressWarnings("unchecked")
    private void show(HiveList.StateUpdate update) {
        switch (update.getState()) {
            case LOADING:
                view.showLoading();
                break;
            case REFRESHING:
                view.showRefreshing();
                break;
            case NO_NETWORK:
                String homeName = update.getHomeName().orElse(null);
                Integer subtext = update.getEmptySubtext().orElse(null);
                // With a subtitle the generic error is shown using it; without one the plain
                // network error is shown.
                if (subtext == null) {
                    view.showNetworkError(homeName);
                } else {
                    view.showError(homeName, subtext);
                }
                break;
            case NO_DATA:
                // A missing title or subtitle is passed as 0 and a missing home name as "", unlike
                // NO_NETWORK, which passes null.
                view.showEmpty(update.getHomeName().orElse(""), update.getEmptyTitle().orElse(0), update.getEmptySubtext().orElse(0));
                break;
            case SHOWING_DATA:
                view.showData((List) update.getData().orElse(java.util.Collections.emptyList()));
                break;
            // UNKNOWN and any unlisted state only end the refresh indicator.
            case UNKNOWN:
            default:
                view.showRefreshDone();
                break;
        }
    }
}
