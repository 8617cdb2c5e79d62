package uk.co.lantenex.hive.devicesgrouping.details.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.devicesgrouping.details.UpsellGroupingFragment;

/**
 * Injects the light groups offer; {@link uk.co.lantenex.hive.devicesgrouping.details.UpsellGroupingActivity} holds it
 * for its fragment.
 */
@Subcomponent(modules = UpsellGroupingModule.class)
public interface UpsellGroupingComponent {

    /**
     * The fragment gets its activity through UpsellGroupingModule.
     */
    void inject(UpsellGroupingFragment fragment);
}
