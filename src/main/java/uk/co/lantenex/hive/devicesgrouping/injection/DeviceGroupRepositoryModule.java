/*
 * Provides the light group repository over the shared NodeController. The method is unscoped, so
 * each injection gets a new DeviceGroupRepository.
 */
package uk.co.lantenex.hive.devicesgrouping.injection;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;

/**
 * The light groups' repository, over the platform's nodes.
 */
@Module
public class DeviceGroupRepositoryModule {

    @Provides
    DeviceGroupRepository deviceGroupRepository() {
        return new DeviceGroupRepository(NodeController.getInstance());
    }
}
