package uk.co.lantenex.hive.ui.deviceSettings.di;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;

/**
 * The SDK's node resource, which the device settings read and rename devices through.
 */
@Module
public class DeviceInfoModule {

    /**
     * Each injection asks NodeController.getInstance() for the controller; no scope is declared
     * here.
     */
    @Provides
    NodeController provideNodeController() {
        return NodeController.getInstance();
    }
}
