package uk.co.lantenex.hive.devicesgrouping.installJourney;

import dagger.Subcomponent;

/**
 * Injects the rename lights journey; {@link RenameLightsActivity} holds it for its fragment.
 */
@Subcomponent(modules = RenameLightsModule.class)
public interface RenameLightsComponent {

    /**
     * The fragment gets the interactor's repository from RenameLightsModule.
     */
    void inject(RenameLightsFragment fragment);
}
