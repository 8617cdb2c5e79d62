package uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.CongratulationsFragment;

/**
 * The last step's component, made from the set-up's.
 */
@Subcomponent(modules = CongratulationsModule.class)
public interface CongratulationsComponent {

    /**
     * Fills the last step's injected fields from this component's graph.
     */
    void inject(CongratulationsFragment target);
}
