/*
 * A compound list that shows one of four panels: loading, empty message, no-network message or a
 * RecyclerView. A ListPresenter drives it through the ListView callbacks. Each constructor
 * inflates the layout and creates the data source and presenter. onFinishInflate binds the views
 * and wires pull-to-refresh to presenter.refresh, and the presenter holds this view only while it
 * is attached to a window. Callers push StateUpdate objects through subscribeStates, and an
 * ItemAdapter must be set before showData runs, since showData calls it.
 */
package uk.co.lantenex.hive.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.datasource.AndroidDataSource;
import uk.co.lantenex.hive.datasource.DataSource;

public class HiveList<D, VH extends RecyclerView.ViewHolder> extends FrameLayout
        implements ListPresenter.ListView<D> {

    /**
     * Filled by ButterKnife.bind in onFinishInflate, so these are null before then.
     */
    @BindView(R.id.refresh_layout) protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list) protected RecyclerView mList;
    @BindView(R.id.loading) protected LoadingDataView mLoading;
    @BindView(R.id.empty) protected SimpleMessageView mEmpty;
    @BindView(R.id.no_network) protected SimpleMessageView mNoNetwork;
    private DataSource dataSource;
    private ListPresenter presenter;
    private ItemAdapter<D, VH> adapter;

    public HiveList(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HiveList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HiveList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HiveList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(AssistedLivingResources.Layouts.view_compound_list, this);
        dataSource = new AndroidDataSource(context);
        // One presenter per view, shared by the refresh listener, state subscriptions and
        // attach/detach.
        presenter = new ListPresenter(dataSource);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the @BindView fields before the next line uses mRefreshLayout.
        ButterKnife.bind(this);
        mRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching before super stops presenter callbacks from reaching a view that is leaving
        // the window.
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    public io.reactivex.disposables.Disposable subscribeStates(Observable<StateUpdate> updates) {
        // Every emission is handed to the presenter. The caller owns the returned Disposable and
        // must dispose it to stop updates.
        return updates.subscribe(update -> presenter.onStateUpdate(update));
    }

    public void setAdapter(@NonNull ItemAdapter<D, VH> adapter) {
        this.adapter = adapter;
        // Vertical linear list; fixed size lets RecyclerView skip re-measuring itself when item
        // contents change.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(adapter);
    }

    @Override
    public void showError(String homeName, @StringRes int subTitle) {
        // Without a home name the generic fallback home is shown in the no-network subtext
        String name = TextUtils.isEmpty(homeName)
                ? getContext().getString(AssistedLivingResources.Strings.error_no_network_subtext,
                getContext().getString(AssistedLivingResources.Strings.error_fallback_home))
                : getContext().getString(subTitle, homeName);
        // Like the other show methods, this stops the refresh spinner and sets every panel,
        // leaving only one visible.
        mRefreshLayout.setRefreshing(false);
        // The computed name is passed as the format argument of the error_no_network text.
        mNoNetwork.setText(AssistedLivingResources.Strings.error_no_network, name);
        mNoNetwork.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mEmpty.setVisibility(GONE);
        mList.setVisibility(GONE);
    }

    @Override
    public void showNetworkError(String homeName) {
        showError(homeName, AssistedLivingResources.Strings.error_no_network_subtext);
    }

    @Override
    public void showEmpty(String homeName, @StringRes int title, @StringRes int subTitle) {
        mRefreshLayout.setRefreshing(false);
        mNoNetwork.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        mEmpty.setVisibility(VISIBLE);
        // The title resource is shown as is, while the subtitle resource is formatted with
        // homeName.
        mEmpty.setText(title, getContext().getString(subTitle, homeName));
        mList.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        mRefreshLayout.setRefreshing(false);
        mNoNetwork.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mEmpty.setVisibility(GONE);
        mList.setVisibility(GONE);
    }

    @Override
    public void showData(List<D> data) {
        mRefreshLayout.setRefreshing(false);
        mNoNetwork.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        mEmpty.setVisibility(GONE);
        mList.setVisibility(VISIBLE);
        adapter.setItems(data);
    }

    @Override
    public void showRefreshing() {
        // Only the spinner and the no-network panel change here; whatever panel was showing stays
        // visible under the spinner.
        mRefreshLayout.setRefreshing(true);
        mNoNetwork.setVisibility(GONE);
    }

    @Override
    public void showRefreshDone() {
        mRefreshLayout.setRefreshing(false);
        mLoading.setVisibility(GONE);
    }

    public Observable<Long> getRefreshSignals() {
        return presenter.getRefreshSignals();
    }

    /**
     * The presenter reads these from StateUpdate.getState; only NO_NETWORK, NO_DATA and
     * SHOWING_DATA have their own factories.
     */
    public enum State {
        UNKNOWN,
        NO_NETWORK,
        NO_DATA,
        LOADING,
        SHOWING_DATA,
        REFRESHING
    }

    /**
     * showData gives the adapter the whole new list each time.
     */
    public static abstract class ItemAdapter<D, VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<VH> {

        public abstract void setItems(List<D> items);
    }

    /**
     * A state plus a string-keyed payload map. Each getter returns an empty Optional when its key
     * is absent. For example, ofState(LOADING) has an empty map, so getHomeName() is empty.
     */
    public static class StateUpdate {

        private final State state;
        private final Map<String, Object> data;

        public static StateUpdate ofState(State state) {
            // NO_NETWORK needs a home name, so it must be built through ofNoNetwork.
            if (State.NO_NETWORK.equals(state)) {
                throw new IllegalArgumentException("State requires home name");
            }
            return new StateUpdate(state, Collections.emptyMap());
        }

        public static StateUpdate ofNoData(String homeName, @StringRes int title, @StringRes int subtext) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("KEY_HOME_NAME", homeName);
            data.put("KEY_EMPTY_TITLE", title);
            data.put("KEY_EMPTY_SUBTEXT", subtext);
            return new StateUpdate(State.NO_DATA, data);
        }

        public static StateUpdate ofNoNetwork(String homeName, @StringRes int subtext) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("KEY_HOME_NAME", homeName);
            // Uses the same key as the no-data subtext, so getEmptySubtext reads it for both
            // states.
            data.put("KEY_EMPTY_SUBTEXT", subtext);
            return new StateUpdate(State.NO_NETWORK, data);
        }

        public static <T> StateUpdate ofData(@NonNull List<T> data) {
            // Single-entry map: only getData returns a value for this update.
            return new StateUpdate(State.SHOWING_DATA, Collections.singletonMap("KEY_DATA", data));
        }

        private StateUpdate(State state, Map<String, Object> data) {
            this.state = state;
            this.data = data;
        }

        State getState() {
            return state;
        }

        com.annimon.stream.Optional<String> getHomeName() {
            return com.annimon.stream.Optional.ofNullable((String) data.get("KEY_HOME_NAME"));
        }

        com.annimon.stream.Optional<Integer> getEmptyTitle() {
            return com.annimon.stream.Optional.ofNullable((Integer) data.get("KEY_EMPTY_TITLE"));
        }

        com.annimon.stream.Optional<Integer> getEmptySubtext() {
            return com.annimon.stream.Optional.ofNullable((Integer) data.get("KEY_EMPTY_SUBTEXT"));
        }

        <T> com.annimon.stream.Optional<List<T>> getData() {
            // The element type T is chosen by the caller and is not checked by this cast.
            return com.annimon.stream.Optional.ofNullable((List<T>) data.get("KEY_DATA"));
        }

        @Override
        public String toString() {
            return "Update{" +
                    "mState=" + state +
                    ", mData=" + data +
                    '}';
        }

    }
}
