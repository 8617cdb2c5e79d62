/*
 * Shows a camera's events for one day in a scrolling list, with a calendar child fragment for
 * choosing the day, pull-to-refresh, and loading of further pages while scrolling. The injected
 * presenter does all loading and deleting, and calls back through the TimelineView methods, which
 * update the views bound in onCreateView. selectedDate starts as today in onCreate and changes on
 * calendar picks and goLive; it is the day passed to the first load, calendar loads, pull refresh
 * and goLive. The host activity must implement TimelineHost, which receives error messages and
 * live-state changes.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.TimelineEntry;
import uk.co.lantenex.hive.camera.whitelabel.detail.ErrorMessageHost;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.timeline.calendar.CalendarFragment;
import uk.co.lantenex.hive.camera.whitelabel.timeline.calendar.CalendarSelection;
import uk.co.lantenex.hive.camera.whitelabel.timeline.di.TimelineComponent;
import uk.co.lantenex.hive.camera.whitelabel.timeline.di.TimelineModule;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.utils.SnackbarUtils;

public class TimelineFragment extends BaseFragment implements TimelinePresenter.TimelineView, CalendarFragment.DateSelectionListener {

    public static final String TAG = "uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineFragment";
    public static final String CLASS_NAME = TAG;

    @Inject
    TimelinePresenter presenter;

    @BindView(R.id.whitelabel_timeline_msg)
    TextView mWhitelabelTimelineMsg;

    @BindView(R.id.whitelabel_timeline_progress)
    ProgressBar mWhitelabelTimelineProgress;

    @BindView(R.id.whitelabel_timeline_swipe_refresh)
    SwipeRefreshLayout mWhitelabelTimelineSwipeRefresh;

    @BindView(R.id.whitelabel_timeline_recycler)
    RecyclerView mWhitelabelTimelineRecycler;

    @BindView(R.id.whitelabel_timeline_root_container)
    LinearLayout mWhitelabelTimelineRootContainer;

    @BindView(R.id.blocking_snackbar_view)
    View blockingSnackbarView;

    private Unbinder unbinder;
    /**
     * Set in onAttach. Error messages and onStateChanged calls are forwarded to it.
     */
    private TimelineHost host;
    /**
     * The adapter's backing list. It is rebuilt in each setupTimeline and changed through reset,
     * setItems, selectEntry and removeEvent before each adapter notify.
     */
    private TimelineItems timelineItems;
    private TimelineAdapter<TimelineItemViewHolder> adapter;
    /**
     * Reset before each calendar load, pull refresh and goLive.
     */
    private PaginationScrollListener scrollListener;
    private CalendarFragment calendarFragment;
    private org.threeten.bp.LocalDate selectedDate;

    public interface TimelineHost extends ErrorMessageHost {

        void onStateChanged(boolean isLive, boolean animated);
    }

    @Override
    protected void inject(Object injector) {

        // Any injector that is not a TimelineComponent throws ClassCastException here.
        inject((TimelineComponent) injector);
    }

    @Override
    protected Object getComponent() {

        return createComponent();
    }

    public static TimelineFragment newInstance() {

        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    protected TimelineComponent createComponent() {

        // Extends the CameraDetailComponent looked up from the host activity with a
        // TimelineModule, so that activity must already provide a CameraDetailComponent.
        return ComponentProvider.from(CameraDetailComponent.class, getActivity()).plus(new TimelineModule());
    }

    protected void inject(TimelineComponent component) {

        component.inject(this);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            // Fails at attach time if the activity lacks TimelineHost, rather than at the first
            // error message or state change.
            host = (TimelineHost) context;
        } catch (ClassCastException e1) {
            throw new IllegalStateException("Host Activity needs to implement " + ErrorMessageHost.class.getSimpleName(), e1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_whitelabel_timeline, container, false);
        // The returned Unbinder is kept so that onDestroyView can null the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // setupTimeline must run before the load, because setTimelineItems and the other callbacks
        // use the adapter, items and scroll listener that it creates.
        setupTimeline();
        setupDatePicker();
        presenter.loadTimeline(selectedDate);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupDatePicker() {

        // A new CalendarFragment replaces the container's content each time the view is created.
        calendarFragment = CalendarFragment.newInstance();
        getChildFragmentManager().beginTransaction()
           .replace(R.id.whitelabel_date_picker_container, calendarFragment)
           .commit();
    }

    @Override
    public void onDateSelected(CalendarSelection selection) {

        // Items are reset for both outcomes, so a day without events never keeps the previous
        // day's rows.
        timelineItems.reset();
        selectedDate = selection.getDate();
        // Days the calendar reports as having no events skip the presenter load and go straight to
        // the empty message.
        if (selection.hasEvents()) {
            scrollListener.reset();
            presenter.loadTimeline(selection.getDate());
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Attached once per fragment instance, before any view is bound. Loading only starts from
        // onViewCreated.
        presenter.attach(this);
        selectedDate = org.threeten.bp.LocalDate.now();
    }

    private void setupTimeline() {

        timelineItems = new TimelineItems();
        adapter = new TimelineAdapter<>(timelineItems);
        mWhitelabelTimelineRecycler.setAdapter(adapter);
        // Tapping an entry goes to the presenter. Tapping an event only opens the delete
        // confirmation.
        timelineItems.setListener(new TimelineItems.Listener() {
            @Override
            public void onEntryClick(TimelineEntry entry) {

                presenter.onEntrySelected(entry);
            }

            @Override
            public void onEventClick(TimelineEventItem event) {

                confirmDeleteEvent(event.getEventId());
            }
        });


        // Pull-to-refresh restarts paging and reloads selectedDate. The spinner stops in
        // setTimelineItems or showEmptyState.
        mWhitelabelTimelineSwipeRefresh.setOnRefreshListener(() -> {
            scrollListener.reset();
            presenter.refresh(selectedDate);
        });

        // Relies on the recycler's layout setting a LinearLayoutManager; any other manager type
        // throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mWhitelabelTimelineRecycler.getLayoutManager();
        scrollListener = new PaginationScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The page and count arguments are ignored, because loadNextPage takes none.
                presenter.loadNextPage();
            }
        };
        mWhitelabelTimelineRecycler.addOnScrollListener(scrollListener);
    }

    @Override
    public void showLoadError() {

        host.showErrorMessage(getString(R.string.wlc_camera_timeline_load_error));
    }

    @Override
    public void showPaginationLoadError() {

        host.showErrorMessage(getString(R.string.wlc_camera_timeline_pagination_load_error));
    }

    @Override
    public void setTimelineItems(List<TimelineEventItem> items, boolean currentDate) {

        mWhitelabelTimelineRecycler.setVisibility(View.VISIBLE);
        mWhitelabelTimelineMsg.setVisibility(View.GONE);
        // The current-date flag reaches the scroll listener and the adapter before the items
        // change, so the redraw below already uses it.
        scrollListener.setCurrentDate(currentDate);
        adapter.setCurrentDate(currentDate);
        timelineItems.setItems(items);
        // The whole list is redrawn, so no per-row change tracking is needed.
        adapter.notifyDataSetChanged();
        // Ends any pull-to-refresh spinner started by the user.
        mWhitelabelTimelineSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCalendarPositionChanged(int position) {

        updateCalendarPosition(position);
    }

    private void updateCalendarPosition(final int position) {

        // runOnUiThread lets the presenter call this from any thread. On the main thread it runs
        // immediately.
        getActivity().runOnUiThread(() -> calendarFragment.setSelectedPosition(position));
    }

    @Override
    public void showLoading() {

        // The refresh gesture stays disabled during a full load, and both the list and the message
        // are hidden behind the progress bar.
        mWhitelabelTimelineSwipeRefresh.setEnabled(false);
        mWhitelabelTimelineMsg.setVisibility(View.GONE);
        mWhitelabelTimelineRecycler.setVisibility(View.GONE);
        mWhitelabelTimelineProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {

        // The list is not shown again here. setTimelineItems or showEmptyState decides whether the
        // list or the message appears.
        mWhitelabelTimelineSwipeRefresh.setEnabled(true);
        mWhitelabelTimelineProgress.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {

        // With nothing to show, the calendar selection moves back to position 0.
        updateCalendarPosition(0);
        mWhitelabelTimelineMsg.setVisibility(View.VISIBLE);
        mWhitelabelTimelineRecycler.setVisibility(View.GONE);
        mWhitelabelTimelineSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void scrollToEntry(TimelineEntry entry) {

        // selectEntry returns -1 when the entry is not in the list. The rows are still redrawn to
        // reflect the selection, but nothing scrolls.
        int position = timelineItems.selectEntry(entry);
        adapter.notifyDataSetChanged();
        if (position != -1) {
            mWhitelabelTimelineRecycler.smoothScrollToPosition(position);
        }
    }

    @Override
    public void clearItems() {

        timelineItems.clear();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Detaching before unbind stops presenter callbacks before the bound views become null.
        presenter.detach();
        unbinder.unbind();
    }

    @Override
    public void onStateChanged(boolean isLive, boolean animated) {

        host.onStateChanged(isLive, animated);
    }

    public void refreshTimeline() {

        // refreshTimeline and loadMoreEvents forward to the presenter without passing
        // selectedDate.
        presenter.refreshTimeline();
    }

    public void loadMoreEvents() {

        presenter.loadMoreEvents();
    }

    /**
     * The camera screen went back to the live stream: today's events show, none marked.
     */
    public void goLive() {
        // Today is recomputed on each call, so a screen left open past midnight moves to the new
        // day.
        selectedDate = org.threeten.bp.LocalDate.now();
        scrollListener.reset();
        presenter.goLive(selectedDate);
    }

    public void confirmDeleteEvent(final String eventId) {

        // OK asks the presenter to delete the event. The outcome comes back through onEventDeleted
        // or onDeleteError.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.wlc_camera_timeline_delete_event_title)
            .setMessage(R.string.wlc_camera_timeline_delete_event_message)
            .setPositiveButton(R.string.wlc_ok, (dialog, which) -> presenter.deleteEvent(eventId))
            .setNegativeButton(R.string.wlc_cancel, (dialog, which) -> dialog.cancel())
            .setCancelable(true)
            .create()
            .show();
    }

    @Override
    public void onEventDeleted(String eventId) {

        // The event is removed locally after the presenter reports success, instead of reloading
        // the day.
        timelineItems.removeEvent(eventId);
        adapter.notifyDataSetChanged();
        // Success and error snackbars are both anchored to blockingSnackbarView.
        SnackbarUtils.showSuccess(getString(R.string.wlc_camera_success_title),
             getString(R.string.wlc_camera_timeline_event_deleted_message),
             blockingSnackbarView);
    }

    @Override
    public void onDeleteError() {

        SnackbarUtils.showError(getString(R.string.wlc_camera_error_title),
             getString(R.string.wlc_camera_timeline_event_delete_error_message),
             blockingSnackbarView);
    }
}
