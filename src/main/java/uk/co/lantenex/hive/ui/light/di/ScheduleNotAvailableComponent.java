package uk.co.lantenex.hive.ui.light.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.light.LightScheduleNotAvailableFragment;

/**
 * Injects the screen saying why a light has no schedule.
 */
@Subcomponent(modules = {FragmentModule.class, LightModule.class})
public interface ScheduleNotAvailableComponent {

    // Shares LightModule with the light pages; the presenter comes from its @Inject constructor.
    void inject(LightScheduleNotAvailableFragment fragment);
}
