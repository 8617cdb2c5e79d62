package uk.co.lantenex.hive.activehub.controlpage;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;

/**
 * What the Active Hub's control page and its audio player share: the sound clips listed, the one selected for
 * playing, and the page's part that shows the player.
 */
@Singleton
public class ActiveHubController {

    /**
     * The control page, which holds the audio player.
     */
    public interface AudioPlayerHost {

        /** The user closed the player: the page removes it. */
        void onAudioPlayerClosed();

        /** There is nothing to play: the page hides the player. */
        void onAudioPlayerHidden();
    }

    /**
     * An empty list with -1 means nothing is selected; any other value of selected is an index
     * into clips.
     */
    private List<ControlPageEvent> clips = Collections.emptyList();
    private int selected = -1;
    private AudioPlayerHost host;

    @Inject
    public ActiveHubController() {
    }

    public void setHost(AudioPlayerHost host) {
        this.host = host;
    }

    /**
     * Lists the clips; the clip selected stays selected while it is listed.
     */
    public void setClips(List<ControlPageEvent> clips) {
        // The selection is kept by id, so the same clip stays selected at its new position; if it
        // is no longer listed, nothing is selected.
        String selectedId = getSelectedClip().map(ControlPageEvent::getId).orElse(null);
        // The list is copied, so later changes to the caller's list cannot move the indexes.
        this.clips = new ArrayList<>(clips);
        selected = -1;
        for (int i = 0; i < this.clips.size(); i++) {
            // With nothing selected, selectedId is null and never matches. If two clips share the
            // id, the later one is selected.
            if (this.clips.get(i).getId().equals(selectedId)) {
                selected = i;
            }
        }
    }

    public List<ControlPageEvent> getClips() {
        return clips;
    }

    public void select(int position) {
        // A position out of range clears the selection rather than throwing.
        selected = position >= 0 && position < clips.size() ? position : -1;
    }

    public int getSelectedPosition() {
        return selected;
    }

    public Optional<ControlPageEvent> getSelectedClip() {
        return selected < 0 ? Optional.empty() : Optional.of(clips.get(selected));
    }

    /** @return true when a later clip was selected */
    public boolean selectNext() {
        // With nothing selected, or at the last clip, the selection stays as it is.
        if (selected < 0 || selected + 1 >= clips.size()) {
            return false;
        }
        selected++;
        return true;
    }

    /** @return true when an earlier clip was selected */
    public boolean selectPrevious() {
        if (selected <= 0) {
            return false;
        }
        selected--;
        return true;
    }

    public void closeAudioPlayer() {
        // The selection is cleared before the host is told; with no host set, only the selection
        // clears.
        selected = -1;
        if (host != null) {
            host.onAudioPlayerClosed();
        }
    }

    public void hideAudioPlayer() {
        if (host != null) {
            host.onAudioPlayerHidden();
        }
    }
}
