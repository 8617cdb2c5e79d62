/*
 * Shows one day of camera events in a list and routes the user's actions on them. The day is a
 * Calendar in the camera's time zone, and reloadEvents asks the repository for that day from
 * midnight to midnight and fills the adapter. The parent stream fragment owns the date picker that
 * changes the day, and it plays whichever event is clicked. Delete and rename go to the
 * repository, and the activity reports the outcome in snackbars. Downloads run in a started and
 * bound service; while the fragment is resumed, each local broadcast makes it read the latest
 * result from that service.
 */
package uk.co.lantenex.hive.camera.hiveview.timeline;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.HiveCamActivity;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamRepository;
import uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion.PromotionDialogFragment;
import uk.co.lantenex.hive.camera.hiveview.downloads.DownloadResult;
import uk.co.lantenex.hive.camera.hiveview.downloads.DownloadState;
import uk.co.lantenex.hive.camera.hiveview.downloads.EventDownloaderService;
import uk.co.lantenex.hive.camera.hiveview.hls.HlsOverflowOptionsBottomSheetFragment;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.model.NodeRepository;

/**
 * The camera's timeline: the events recorded on a day (today unless another is picked), to play, download, rename
 * or delete. It lives inside the {@link HiveCamStreamFragment}, which plays what is chosen.
 */
public class HiveCamEventsFragment extends Fragment implements HiveCamEventsAdapter.Listener {

    public static final String TAG = HiveCamEventsFragment.class.getName();

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * that carry it.
     */
    private static final int REQUEST_STORAGE = 5004;

    @Inject
    HiveCamStreamRepository repository;
    @Inject
    NodeRepository nodeRepository;
    @Inject
    EventTypeFormatter eventTypeFormatter;
    @Inject
    SchedulerProvider schedulers;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private HiveCamEventsAdapter adapter;
    private View emptyView;
    private String nodeId;
    private Calendar day;
    /**
     * The event last handed to the parent for playback; deleteEvent checks it to know whether to
     * reset the player.
     */
    private HiveCamEvent selected;
    /**
     * Event waiting for the storage permission answer; it is downloaded once the permission is
     * granted.
     */
    private HiveCamEvent pendingDownload;
    /**
     * Set while the permission dialog is up, so the onResume that follows it does not reload the
     * list.
     */
    private boolean permissionRequestPending;
    /**
     * Bound download service, non-null only between onServiceConnected and a disconnect or
     * onDestroy.
     */
    private EventDownloaderService downloader;

    public static HiveCamEventsFragment newInstance(String nodeId) {
        HiveCamEventsFragment fragment = new HiveCamEventsFragment();
        Bundle args = new Bundle();
        args.putString("NODE_ID", nodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection has to happen here, before onCreate, because onCreate calls timeZone(), which
        // reads nodeRepository.
        super.onAttach(context);
        ((HiveCamActivity) getActivity()).getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nodeId = getArguments().getString("NODE_ID");
        // Starts as the current moment in the camera's zone; reloadEvents later drops the time of
        // day.
        day = Calendar.getInstance(timeZone());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hivecam_events, container, false);
        emptyView = view.findViewById(R.id.hivecam_events_empty);
        adapter = new HiveCamEventsAdapter(this, eventTypeFormatter);
        RecyclerView list = view.findViewById(R.id.hivecam_events_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker button belongs to the parent fragment, so this fragment only supplies the
        // click handler and enables it.
        getStreamFragment().setDatePickerClickListener(this::showDatePicker);
        getStreamFragment().setDatePickerEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(downloadReceiver, new IntentFilter(EventDownloaderService.BROADCAST_ACTION));
        // Returning from the permission dialog also resumes the fragment; skipping the reload
        // keeps the list and selection as they were.
        if (!permissionRequestPending) {
            reloadEvents();
        }
        permissionRequestPending = false;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        // clear rather than dispose: this cancels in-flight loads, deletes and renames but lets
        // onResume add new ones.
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // downloader is only non-null once the connection has been made, so only a live binding is
        // undone.
        if (downloader != null) {
            getContext().unbindService(downloadConnection);
            downloader = null;
        }
        super.onDestroy();
    }

    public void reloadEvents() {
        // Clones so the chosen day itself keeps its time; only the copy is moved to midnight.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adds a calendar day rather than 24 hours, so a 23- or 25-hour daylight-saving day still
        // ends at the next midnight, and the last day of the year rolls into the next year.
        end.add(Calendar.DAY_OF_YEAR, 1);
        disposables.add(repository.loadEvents(start.getTimeInMillis(), end.getTimeInMillis())
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(events -> {
                    // The start time and zone go with the events, presumably so the adapter can
                    // place them within this day.
                    adapter.setEvents(start.getTimeInMillis(), timeZone(), events);
                    emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> emptyView.setVisibility(View.VISIBLE)));
        disposables.add(repository.hasCloudStorage()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(hasStorage -> adapter.setShowBanner(!hasStorage), error -> adapter.setShowBanner(false)));
    }

    public void refreshEvents() {
        adapter.notifyDataSetChanged();
    }

    public boolean isEventSelected() {
        return selected != null;
    }

    public void clearSelection() {
        selected = null;
        adapter.setSelected(null);
    }

    public boolean isFirstEvent(String eventId) {
        return adapter.indexOf(eventId) == 0;
    }

    public boolean isLastEvent(String eventId) {
        // Compares the event's position with the last index of the adapter's current list.
        return adapter.indexOf(eventId) == adapter.getEvents().size() - 1;
    }

    /** Plays the newer (up) or older event next to the one given. */
    public void selectAdjacentEvent(HiveCamEvent event, boolean up) {
        if (event == null) {
            return;
        }
        // Newer events are higher up, so "up" moves one step back in the list. From index 2, up
        // gives 1 and down gives 3.
        int index = adapter.indexOf(event.getId()) + (up ? -1 : 1);
        // Stepping past either end does nothing, so the first and last events simply stay
        // selected.
        if (index >= 0 && index < adapter.getEvents().size()) {
            onEventClicked(adapter.getEvents().get(index));
        }
    }

    public void setPermissionRequestPending(boolean pending) {
        permissionRequestPending = pending;
    }

    @Override
    public void onEventClicked(HiveCamEvent event) {
        // Records the selection, highlights the row and hands the event to the parent to play.
        selected = event;
        adapter.setSelected(event.getId());
        getStreamFragment().selectEvent(event);
    }

    @Override
    public void onOverflowClicked(HiveCamEvent event) {
        HlsOverflowOptionsBottomSheetFragment.newInstance(event)
                .show(getChildFragmentManager(), HlsOverflowOptionsBottomSheetFragment.TAG);
    }

    @Override
    public void onLearnMoreClicked() {
        PromotionDialogFragment.newInstance().show(getChildFragmentManager(), PromotionDialogFragment.class.getName());
    }

    @Override
    public boolean isWatched(HiveCamEvent event) {
        return repository.isEventWatched(event.getId());
    }

    public void deleteEvent(String eventId) {
        disposables.add(repository.deleteEvent(eventId)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(() -> {
                    // If the deleted event is the one playing, the player's timeline is reset
                    // before the row goes away.
                    if (selected != null && selected.getId().equals(eventId)) {
                        getStreamFragment().resetTimeline();
                    }
                    adapter.remove(eventId);
                    getHiveCamActivity().showEventDeletedSnackbar();
                }, error -> getHiveCamActivity().showDeleteError()));
    }

    public void renameEvent(String eventId) {
        int index = adapter.indexOf(eventId);
        // An id that is no longer in the list opens no dialog.
        if (index < 0) {
            return;
        }
        final HiveCamEvent event = adapter.getEvents().get(index);
        final EditText nameView = new EditText(getContext());
        nameView.setText(event.getName());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hivecam_rename_event_title)
                .setView(nameView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameView.getText().toString().trim();
                    // Input is trimmed, so an entry of only spaces becomes empty and nothing is
                    // sent.
                    if (!name.isEmpty()) {
                        rename(event, name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void rename(HiveCamEvent event, String name) {
        disposables.add(repository.renameEvent(event.getId(), name)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(() -> {
                    // The row is replaced with a renamed copy only after the repository confirms;
                    // on error the list is unchanged.
                    adapter.replace(event.withName(name));
                    getHiveCamActivity().showEventRenamedSnackbar();
                }, error -> getHiveCamActivity().showRenameError()));
    }

    public void downloadEvent(HiveCamEvent event) {
        // Without the storage permission, the event is stashed and the permission requested;
        // onRequestPermissionsResult calls this method again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            pendingDownload = event;
            permissionRequestPending = true;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return;
        }
        // Only one download at a time: while the bound service reports one in progress, the
        // request is turned away with a snackbar.
        if (downloader != null && downloader.getResult().isPresent()
                && downloader.getResult().get().getState() == DownloadState.IN_PROGRESS) {
            getHiveCamActivity().showFirmwareDownloadingSnackbar();
            return;
        }
        // The file name uses the start time in the camera's zone; an event starting at 14:05:09
        // gets a name ending "_140509". Locale.ROOT keeps the digits ASCII on any device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT);
        format.setTimeZone(timeZone());
        Intent intent = EventDownloaderService.createIntent(getContext(), nodeId, repository.getCameraId(),
                event.getId(), "HiveView_" + format.format(new Date(event.getStartTime())));
        // Starting the service keeps the download running on its own; binding only lets this
        // fragment read its progress.
        getContext().startService(intent);
        if (downloader == null) {
            // Binds once, on the first download. Flag 0 does not create the service, but
            // startService has just done so.
            getContext().bindService(intent, downloadConnection, 0);
        }
        getHiveCamActivity().showDownloadingSnackbar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE && pendingDownload != null) {
            HiveCamEvent event = pendingDownload;
            // Cleared before the retry, so a denial or a second request cannot download the same
            // event twice.
            pendingDownload = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadEvent(event);
            }
        }
    }

    private void onDownloadUpdate() {
        // Broadcasts carry no data, and the state is read from the bound service. isAdded guards
        // against updates that arrive after the fragment has left its activity.
        if (downloader == null || !downloader.getResult().isPresent() || !isAdded()) {
            return;
        }
        DownloadResult result = downloader.getResult().get();
        switch (result.getState()) {
            case COMPLETE:
                getHiveCamActivity().showDownloadedSnackbar();
                break;
            case FAILED:
                getStreamFragment().showDownloadError();
                break;
            case INSUFFICIENT_STORAGE:
                getStreamFragment().showInsufficientStorage();
                break;
            // In-progress and other states need no message.
            default:
                break;
        }
    }

    private void showDatePicker() {
        new DatePickerDialog(getContext(), (picker, year, month, dayOfMonth) -> {
            // DatePickerDialog's month is zero-based like Calendar.MONTH, so it is stored as
            // given; the time of day is left, and reloadEvents drops it.
            day.set(year, month, dayOfMonth);
            // The old selection belongs to the previous day's list, so it is dropped before
            // reloading.
            clearSelection();
            reloadEvents();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private TimeZone timeZone() {
        // Falls back to the device's zone when none is known for this camera.
        TimeZone timeZone = nodeRepository.getTimeZone(nodeId);
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    private HiveCamStreamFragment getStreamFragment() {
        // The cast needs this fragment to be hosted by a HiveCamStreamFragment.
        return (HiveCamStreamFragment) getParentFragment();
    }

    private HiveCamActivity getHiveCamActivity() {
        return (HiveCamActivity) getActivity();
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadUpdate();
        }
    };

    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service hands out a local binder, so it has to run in this app's process.
            downloader = ((EventDownloaderService.LocalBinder) service).getService();
            onDownloadUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloader = null;
        }
    };
}
