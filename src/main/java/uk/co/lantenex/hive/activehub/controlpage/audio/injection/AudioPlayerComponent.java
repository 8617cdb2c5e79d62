/*
 * Dagger subcomponent that injects the audio player fragment using the bindings of
 * AudioPlayerModule.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.controlpage.audio.ActiveHubAudioPlayerFragment;

@Subcomponent(modules = AudioPlayerModule.class)
public interface AudioPlayerComponent {

    void inject(ActiveHubAudioPlayerFragment fragment);
}
