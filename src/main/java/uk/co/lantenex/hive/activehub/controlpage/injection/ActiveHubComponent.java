/*
 * Dagger subcomponent for the control page: it injects the page's fragment and creates the audio
 * player's child subcomponent from the AudioPlayerModule passed in.
 */
package uk.co.lantenex.hive.activehub.controlpage.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.controlpage.ActiveHubControlPageFragment;
import uk.co.lantenex.hive.activehub.controlpage.audio.injection.AudioPlayerComponent;
import uk.co.lantenex.hive.activehub.controlpage.audio.injection.AudioPlayerModule;

@Subcomponent(modules = ActiveHubModule.class)
public interface ActiveHubComponent {

    AudioPlayerComponent module(AudioPlayerModule audioPlayerModule);

    void inject(ActiveHubControlPageFragment fragment);
}
