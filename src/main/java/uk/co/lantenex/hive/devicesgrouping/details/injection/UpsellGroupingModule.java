package uk.co.lantenex.hive.devicesgrouping.details.injection;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.devicesgrouping.details.UpsellGroupingActivity;

/**
 * Bindings of the light groups offer, held by its activity.
 */
@Module
public class UpsellGroupingModule {

    private final UpsellGroupingActivity activity;

    /**
     * Hands the fragment the activity given here, so each activity builds its own module.
     */
    public UpsellGroupingModule(UpsellGroupingActivity activity) {
        this.activity = activity;
    }

    @Provides
    UpsellGroupingActivity activity() {
        return activity;
    }
}
