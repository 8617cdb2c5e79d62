package uk.co.lantenex.hive.activehub.controlpage.audio.injection;

import android.media.MediaPlayer;

import dagger.Module;
import dagger.Provides;

/**
 * The audio player's bindings: the platform's media player that plays the clips.
 */
@Module
public class AudioPlayerModule {

    /**
     * Unscoped: every request gets a new MediaPlayer.
     */
    @Provides
    MediaPlayer provideMediaPlayer() {
        return new MediaPlayer();
    }
}
