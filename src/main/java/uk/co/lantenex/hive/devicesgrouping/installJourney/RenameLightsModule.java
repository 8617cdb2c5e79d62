/*
 * Dagger bindings for the rename lights journey: the activity passed in at construction, and a new
 * DeviceGroupRepository over the shared NodeController for each injection.
 */
package uk.co.lantenex.hive.devicesgrouping.installJourney;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;

/**
 * Bindings of the rename lights journey, held by its activity.
 */
@Module
public class RenameLightsModule {

    private final RenameLightsActivity activity;

    public RenameLightsModule(RenameLightsActivity activity) {
        this.activity = activity;
    }

    @Provides
    RenameLightsActivity activity() {
        return activity;
    }

    @Provides
    DeviceGroupRepository repository() {
        return new DeviceGroupRepository(NodeController.getInstance());
    }
}
