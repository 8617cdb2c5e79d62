package uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.SetTimeZoneFragment;

/**
 * The time zone step's component, made from the set-up's.
 */
@Subcomponent(modules = SetTimeZoneModule.class)
public interface SetTimeZoneComponent {

    /**
     * Fills the fragment's injected fields; call it before the fragment uses them.
     */
    void inject(SetTimeZoneFragment target);
}
