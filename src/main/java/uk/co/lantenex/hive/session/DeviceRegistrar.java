package uk.co.lantenex.hive.session;

import javax.inject.Inject;

import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;

/**
 * Registers this device with the Hive cloud for push notifications.
 */
public class DeviceRegistrar {

    private final DeviceTokenManager registry;

    @Inject
    public DeviceRegistrar(DeviceTokenManager registry) {
        this.registry = registry;
    }

    /**
     * The token manager given at construction; registering for push goes through it.
     */
    public DeviceTokenManager getRegistry() {
        return registry;
    }
}
