/*
 * Loads a day's camera events from the repository's API a page at a time and hands the rows
 * gathered so far to the attached view; it also passes chosen recordings to the shared
 * TimelineSelection and deletes events. Work runs on the io scheduler and results arrive on ui, so
 * the fields are only changed from the ui thread. attach must come before any load, since every
 * path calls the view; detach drops pending requests. Each new load first clears the disposables,
 * so a reply for an older day or page is dropped, not mixed in.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraEvent;
import uk.co.lantenex.hive.camera.whitelabel.data.model.EventPage;
import uk.co.lantenex.hive.camera.whitelabel.data.model.TimelineEntry;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The timeline of a day's events, a page at a time; choosing an event plays its recording, and an event can be
 * deleted from the camera.
 */
public class TimelinePresenter {

    public interface TimelineView {

        void showLoadError();

        void showPaginationLoadError();

        void setTimelineItems(List<TimelineEventItem> items, boolean currentDate);

        /** The calendar marks the day the timeline shows, counted back from today. */
        void onCalendarPositionChanged(int position);

        void showLoading();

        void hideLoading();

        void showEmptyState();

        void scrollToEntry(TimelineEntry entry);

        void clearItems();

        /** The screen shows the live stream, or a recording. */
        void onStateChanged(boolean isLive, boolean animated);

        void onEventDeleted(String eventId);

        void onDeleteError();
    }

    private final CameraRepository repository;
    private final TimelineSelection selection;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The rows of every page loaded so far for date, in the order the pages came; only copies go
     * to the view.
     */
    private final List<TimelineEventItem> items = new ArrayList<>();
    private TimelineView view;
    private LocalDate date = LocalDate.now();
    /**
     * Index of the last page shown; 0 is the first.
     */
    private int page;
    /**
     * What the last page said about further pages; loadNextPage only asks when it is true.
     */
    private boolean more;
    /**
     * Blocks a second page request while one is in flight, including during the first page.
     */
    private boolean loading;

    @Inject
    public TimelinePresenter(CameraRepository repository, TimelineSelection selection, SchedulerProvider schedulers) {
        this.repository = repository;
        this.selection = selection;
        this.schedulers = schedulers;
    }

    public void attach(TimelineView view) {
        this.view = view;
    }

    public void detach() {
        // clear, not dispose, so the presenter can be attached and load again.
        disposables.clear();
    }

    /**
     * Shows the first page of the day's events.
     */
    public void loadTimeline(LocalDate date) {
        view.showLoading();
        load(date);
    }

    /**
     * Loads the day's events again (pulled to refresh).
     */
    public void refresh(LocalDate date) {
        // A refresh clears the rows instead of showing the loading state.
        view.clearItems();
        load(date);
    }

    private void load(LocalDate day) {
        // Also cancels an unfinished next page or delete, so its result cannot land on the new
        // day.
        disposables.clear();
        date = day;
        page = 0;
        loading = true;
        disposables.add(repository.api().flatMap(api -> api.events(day.toString(), 0))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(result -> {
                    loading = false;
                    items.clear();
                    view.hideLoading();
                    // Days back from today, as the calendar counts them: today gives 0, yesterday
                    // 1.
                    view.onCalendarPositionChanged((int) ChronoUnit.DAYS.between(day, LocalDate.now()));
                    if (result.events.isEmpty()) {
                        more = false;
                        view.showEmptyState();
                    } else {
                        show(result);
                    }
                }, error -> {
                    loading = false;
                    // On failure no rows are kept and more is false, so scrolling does not ask for
                    // a next page of the failed day.
                    items.clear();
                    more = false;
                    view.hideLoading();
                    view.showLoadError();
                }));
    }

    /**
     * Adds the next page of the day's events, if the camera has more.
     */
    public void loadNextPage() {
        if (!more || loading) {
            return;
        }
        loading = true;
        // page only moves on success: with page 2 shown and page 3 failing, page stays 2 and the
        // next call asks for 3 again.
        int next = page + 1;
        disposables.add(repository.api().flatMap(api -> api.events(date.toString(), next))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(result -> {
                    loading = false;
                    page = next;
                    show(result);
                }, error -> {
                    loading = false;
                    view.showPaginationLoadError();
                }));
    }

    private void show(EventPage result) {
        for (CameraEvent event : result.events) {
            items.add(new TimelineEventItem(event));
        }
        // Taken from the newest page only.
        more = result.more;
        // A copy, so pages added later do not change the list the view holds; currentDate is true
        // only when date is today at the moment of showing.
        view.setTimelineItems(new ArrayList<>(items), date.equals(LocalDate.now()));
    }

    public void onEntrySelected(TimelineEntry entry) {
        // select publishes the entry to every subscriber of the shared selection before the view
        // scrolls.
        selection.select(entry);
        view.scrollToEntry(entry);
        view.onStateChanged(false, true);
    }

    public void deleteEvent(String eventId) {
        disposables.add(repository.api().flatMapCompletable(api -> api.deleteEvent(eventId))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> {
                    // Walks backwards so removing an index does not skip the next row; every row
                    // with that id goes, and only from the presenter's list.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getEventId().equals(eventId)) {
                            items.remove(i);
                        }
                    }
                    view.onEventDeleted(eventId);
                }, error -> view.onDeleteError()));
    }

    /**
     * Loads the day shown again.
     */
    public void refreshTimeline() {
        refresh(date);
    }

    public void loadMoreEvents() {
        loadNextPage();
    }

    /**
     * The screen went back to the live stream: no recording is chosen and today's events show.
     */
    public void goLive(LocalDate today) {
        // Clearing publishes nothing, so subscribers of selections() are not told; only
        // getSelected returns null.
        selection.clear();
        view.scrollToEntry(null);
        view.onStateChanged(true, true);
        // refresh, not loadTimeline, so no loading state is shown.
        refresh(today);
    }
}
