/*
 * Shows the hub's recent activity: attachView reads the hub from ActiveHubProvider, shows when it
 * was last seen, then loads its events and shows the kind of the first sound heard within the past
 * day, or no activity. A result reaches only a view still attached; detachView disposes the load.
 */
package uk.co.lantenex.hive.activehub.controlpage.status;

import android.text.format.DateUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.activehub.ActiveHub;
import uk.co.lantenex.hive.activehub.ActiveHubProvider;
import uk.co.lantenex.hive.activehub.ActiveHubRepository;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Shows what the Active Hub heard lately: the last sound within the past day, or no activity.
 */
public class DeviceStatusPresenter {

    private static final String TAG = DeviceStatusPresenter.class.getSimpleName();
    /** A sound heard longer ago than this is no longer shown as the hub's status. */
    static final long RECENT_MILLIS = DateUtils.DAY_IN_MILLIS;

    public interface DeviceStatusView {
        void setLastRefreshed(String timeAgo);

        void showNoActivity();

        void showGlassActivity();

        void showAlarmActivity();

        void showDogActivity();
    }

    private final ActiveHubProvider provider;
    private final ActiveHubRepository repository;
    private DeviceStatusView view;
    /**
     * Starts disposed, so detachView before any load is harmless.
     */
    private Disposable loading = Disposables.disposed();

    @Inject
    public DeviceStatusPresenter(ActiveHubProvider provider, ActiveHubRepository repository) {
        this.provider = provider;
        this.repository = repository;
    }

    public void attachView(DeviceStatusView view) {
        this.view = view;
        Optional<ActiveHub> hub = provider.getActiveHub();
        // Without a hub there is nothing to load.
        if (!hub.isPresent()) {
            view.showNoActivity();
            return;
        }
        // A last-seen time of zero or less is not shown.
        if (hub.get().getLastSeen() > 0) {
            // Rounded to minutes: a hub seen 300000 ms ago reads as 5 minutes ago.
            view.setLastRefreshed(DateUtils.getRelativeTimeSpanString(hub.get().getLastSeen(),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString());
        }
        loading = repository.getEvents(hub.get().getId()).subscribe(events -> {
            // The one-day window is measured from when the events arrive.
            long since = System.currentTimeMillis() - RECENT_MILLIS;
            // Upgrades and unknown types are skipped; the first match in the order the repository
            // returns is the one shown.
            showStatus(Stream.of(events)
                    .filter(event -> event.isSound() && event.getTime() >= since)
                    .findFirst());
        }, error -> {
            // A failed load reads as no activity.
            Logger.log(TAG, error.getMessage());
            showStatus(Optional.empty());
        });
    }

    public void detachView() {
        loading.dispose();
        view = null;
    }

    private void showStatus(Optional<ControlPageEvent> latest) {
        if (view == null) {
            return;
        }
        if (!latest.isPresent()) {
            view.showNoActivity();
            return;
        }
        // The filter leaves only known sound types, so getType is not null here, and default
        // covers DOG_BARK.
        switch (latest.get().getType()) {
            case GLASS_BREAK:
                view.showGlassActivity();
                break;
            case SMOKE_ALARM:
                view.showAlarmActivity();
                break;
            default:
                view.showDogActivity();
                break;
        }
    }
}
