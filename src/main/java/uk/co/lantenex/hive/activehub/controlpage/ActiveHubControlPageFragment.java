/*
 * Shows the Active Hub's status and the sound events it reported. The injected controller holds
 * the clip list and selected position, the repository sends requests, and the provider supplies
 * the current hub. Sounds load on every start; tapping a row selects it and either adds the audio
 * player fragment or tells the existing one to play. Mark and delete buttons open a confirmation
 * dialog and remember the event id across recreation; the answer sends feedback or a delete, then
 * reloads. Every request joins one CompositeDisposable that is cleared on stop.
 */
package uk.co.lantenex.hive.activehub.controlpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHub;
import uk.co.lantenex.hive.activehub.ActiveHubProvider;
import uk.co.lantenex.hive.activehub.ActiveHubRepository;
import uk.co.lantenex.hive.activehub.controlpage.audio.ActiveHubAudioPlayerFragment;
import uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing.AnalyticsShareBottomSheetFragment;
import uk.co.lantenex.hive.activehub.controlpage.injection.ActiveHubModule;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.activehub.controlpage.status.DeviceStatusFragment;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The Active Hub's page: its status, the sounds it heard (each can be played, marked right or wrong, or deleted) and
 * the audio player for the sound selected. Once the user marked a sound, the page asks whether Hive may keep the
 * hub's clips.
 */
public class ActiveHubControlPageFragment extends Fragment implements ActiveHubController.AudioPlayerHost,
        ActiveHubAudioPlayerFragment.AudioPlayerFragmentCallbacks, ActiveHubDialogFragment.DialogActionListener,
        AnalyticsShareBottomSheetFragment.AnalyticsShareListener {

    public static final String TAG = ActiveHubControlPageFragment.class.getName();
    private static final String TAG_STATUS = "status";
    private static final String TAG_PLAYER = "audio_player";
    /**
     * Bundle key for eventId, so an answer given after recreation still finds its event.
     */
    private static final String KEY_EVENT = "event";
    /**
     * Request code handed to the player along with this page as its target.
     */
    private static final int REQUEST_AUDIO = 1;

    @Inject
    ActiveHubController controller;
    @Inject
    ActiveHubRepository repository;
    @Inject
    ActiveHubProvider provider;

    private final CompositeDisposable requests = new CompositeDisposable();
    private ListView soundList;
    private View noSounds;
    private View playerContainer;
    private SoundAdapter adapter;
    private String eventId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach so the controller, repository and provider are set before
        // onCreateView and onStart use them.
        Injector2.with(getActivity())
                .module(new ActiveHubModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_hub_control_page, container, false);
        soundList = view.findViewById(R.id.active_hub_sound_list);
        noSounds = view.findViewById(R.id.active_hub_no_sounds);
        playerContainer = view.findViewById(R.id.active_hub_audio_player_container);
        adapter = new SoundAdapter(inflater.getContext());
        soundList.setAdapter(adapter);
        soundList.setOnItemClickListener((parent, row, position, id) -> play(position));
        if (savedInstanceState != null) {
            eventId = savedInstanceState.getString(KEY_EVENT);
        }
        // On recreation the manager restores the status fragment itself, so it is added only when
        // none with the tag exists; adding again would stack a second one.
        if (getChildFragmentManager().findFragmentByTag(TAG_STATUS) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.active_hub_status_container, new DeviceStatusFragment(), TAG_STATUS)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host is set before loading, so the controller can reach the page while clips arrive;
        // loading on every start refreshes the list after returning from another screen.
        controller.setHost(this);
        loadSounds();
    }

    @Override
    public void onStop() {
        // clear disposes pending requests so their callbacks do not touch the page after stop, yet
        // keeps the container usable for the next start.
        requests.clear();
        controller.setHost(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ActiveHubAudioPlayerFragment player = player();
        // The player lives in the parent fragment manager, not the child one, so it outlives this
        // view unless removed here; state may already be saved, hence commitAllowingStateLoss.
        if (player != null && !getActivity().isFinishing()) {
            // the player sits in the page's view
            getFragmentManager().beginTransaction().remove(player).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_EVENT, eventId);
    }

    private void loadSounds() {
        ActiveHub hub = provider.getActiveHub().orElse(null);
        // With no hub the list shows the clips the controller already holds, or the empty view.
        if (hub == null) {
            showSounds();
            return;
        }
        requests.add(repository.getEvents(hub.getId()).subscribe(events -> {
            // Only events whose isSound is true become clips.
            controller.setClips(Stream.of(events).filter(ControlPageEvent::isSound).toList());
            showSounds();
            ActiveHubAudioPlayerFragment player = player();
            // When the controller reports a negative selected position after the new clips are set
            // and a player is still there, the player is told to play.
            if (controller.getSelectedPosition() < 0 && player != null) {
                player.playAudio();
            }
        }, error -> Logger.log(TAG, error.getMessage())));
    }

    private void showSounds() {
        adapter.clear();
        adapter.addAll(controller.getClips());
        // A failed load only logs, so the previous rows and empty view stay as they were.
        noSounds.setVisibility(controller.getClips().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void play(int position) {
        controller.select(position);
        // Redrawing after select lets getView activate the newly selected row.
        adapter.notifyDataSetChanged();
        playerContainer.setVisibility(View.VISIBLE);
        ActiveHubAudioPlayerFragment player = player();
        if (player == null) {
            // the player reports to the page as its target, so both are kept by the same manager
            getFragmentManager().beginTransaction()
                    .replace(R.id.active_hub_audio_player_container,
                            ActiveHubAudioPlayerFragment.newInstance(this, REQUEST_AUDIO), TAG_PLAYER)
                    .commitNow();
        } else {
            player.playAudio();
        }
    }

    private ActiveHubAudioPlayerFragment player() {
        // Null once the page is detached, when getFragmentManager returns null.
        return getFragmentManager() == null ? null
                : (ActiveHubAudioPlayerFragment) getFragmentManager().findFragmentByTag(TAG_PLAYER);
    }

    private void ask(ControlPageEvent event, ActiveHubDialogFragment.DialogType type) {
        // Only the id is kept; the answer looks the event up again among the current clips.
        eventId = event.getId();
        ActiveHubDialogFragment dialog = ActiveHubDialogFragment.newInstance(type);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), ActiveHubDialogFragment.TAG);
    }

    @Override
    public void onDialogOptionSelected(ActiveHubDialogFragment.DialogType dialogType) {
        ControlPageEvent event = Stream.of(controller.getClips())
                .filter(clip -> clip.getId().equals(eventId)).findFirst().orElse(null);
        // If a reload dropped the event while the dialog was open, the answer is ignored.
        if (event == null) {
            return;
        }
        switch (dialogType) {
            case CORRECT_SOUND:
                // Both feedback answers go on to reload and may offer clip sharing; a delete only
                // reloads.
                send(repository.sendFeedback(event, ControlPageEvent.Feedback.CORRECT), this::askToShareClips);
                break;
            case INCORRECT_SOUND:
                send(repository.sendFeedback(event, ControlPageEvent.Feedback.INCORRECT), this::askToShareClips);
                break;
            case DELETE_SOUND:
                send(repository.deleteEvent(event), this::loadSounds);
                break;
            default:
                break;
        }
    }

    private void send(Completable request, Runnable then) {
        // then runs on completion; errors are only logged, so the user sees no failure message.
        requests.add(request.subscribe(then::run, error -> Logger.log(TAG, error.getMessage())));
    }

    /**
     * Asks, once, whether Hive may keep the hub's sound clips.
     */
    private void askToShareClips() {
        loadSounds();
        ActiveHub hub = provider.getActiveHub().orElse(null);
        // The sheet opens only while the hub's answer is null and no sheet with that tag is
        // showing, so repeated feedback never stacks sheets.
        if (hub != null && hub.isSharingClips() == null && getFragmentManager() != null
                && getFragmentManager().findFragmentByTag(AnalyticsShareBottomSheetFragment.TAG) == null) {
            AnalyticsShareBottomSheetFragment sheet = new AnalyticsShareBottomSheetFragment();
            sheet.setTargetFragment(this, 0);
            sheet.show(getFragmentManager(), AnalyticsShareBottomSheetFragment.TAG);
        }
    }

    @Override
    public void onShareClips() {
        setSharingClips(true);
    }

    @Override
    public void onNoThanks() {
        setSharingClips(false);
    }

    private void setSharingClips(boolean share) {
        // After writing the answer all nodes are reloaded so a later lookup through the provider
        // can see it; with no hub nothing is sent.
        provider.getActiveHub().executeIfPresent(hub -> send(repository.setSharingClips(hub.getId(), share)
                .andThen(repository.refresh().ignoreElement()), () -> { }));
    }

    @Override
    public void onDismissed() {
        loadSounds();
    }

    @Override
    public void onAudioPlayerClosed() {
        ActiveHubAudioPlayerFragment player = player();
        if (player != null) {
            // Removing the player makes player() return null, so after the redraw no row is
            // activated.
            getFragmentManager().beginTransaction().remove(player).commitAllowingStateLoss();
        }
        playerContainer.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioPlayerHidden() {
        // Only the container is hidden; the player fragment stays, so the selected row stays
        // activated.
        playerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClose() {
        // adapter is null before onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNext() {
        ActiveHubAudioPlayerFragment player = player();
        // The list is redrawn and the next clip played only when selectNext returns true and a
        // player exists.
        if (controller.selectNext() && player != null) {
            adapter.notifyDataSetChanged();
            player.playAudio();
        }
    }

    /**
     * A row for each sound heard: its name and time, and the buttons to mark it right or wrong or to delete it.
     */
    private class SoundAdapter extends ArrayAdapter<ControlPageEvent> {

        SoundAdapter(Context context) {
            // Empty backing list; showSounds replaces its rows wholesale with clear and addAll.
            super(context, 0, new ArrayList<>());
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Rows are recycled, so every listener is set again for the event now at this
            // position; otherwise a reused row would act on its previous event.
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.item_active_hub_sound, parent, false);
            }
            ControlPageEvent event = getItem(position);
            TextView title = row.findViewById(R.id.active_hub_sound_title);
            title.setText(getContext().getString(R.string.active_hub_clip_title, getContext().getString(event.getNameRes()),
                    DateFormat.getTimeFormat(getContext()).format(new Date(event.getTime()))));
            // A row is highlighted only while it is the selected one and a player fragment exists.
            title.setActivated(position == controller.getSelectedPosition() && player() != null);
            row.findViewById(R.id.active_hub_sound_correct).setOnClickListener(
                    v -> ask(event, ActiveHubDialogFragment.DialogType.CORRECT_SOUND));
            row.findViewById(R.id.active_hub_sound_incorrect).setOnClickListener(
                    v -> ask(event, ActiveHubDialogFragment.DialogType.INCORRECT_SOUND));
            row.findViewById(R.id.active_hub_sound_delete).setOnClickListener(
                    v -> ask(event, ActiveHubDialogFragment.DialogType.DELETE_SOUND));
            return row;
        }
    }
}
