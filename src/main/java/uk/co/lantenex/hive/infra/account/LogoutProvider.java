package uk.co.lantenex.hive.infra.account;

import javax.inject.Inject;

import io.reactivex.Completable;

import model.V6Model;

import uk.co.lantenex.hive.registry.AccountModelRegistry;
import uk.co.lantenex.hive.registry.DeviceModelRegistry;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.DeviceTokenController;
import uk.co.lantenex.hive.v6sdk.objects.DeviceTokenResponseEntity;

/**
 * Signs the user out of the app: the cloud stops pushing to this device for them and nothing of their account or
 * devices is left on it.
 */
public class LogoutProvider {

    @Inject
    public LogoutProvider() {
    }

    /**
     * Nothing runs until subscribed, and then it runs on the subscriber's thread. If deleting the
     * token throws, the Completable fails and the registries keep their data.
     */
    public Completable logout() {
        return Completable.fromAction(() -> {
            DeviceTokenResponseEntity registered = V6Model.getInstance().getDeviceTokenEntity();
            // With no token registered, only the registries are cleared.
            if (registered != null) {
                DeviceTokenController.getInstance().deleteToken(registered.getDeviceToken().getId());
                DeviceTokenController.getInstance().reset();
            }
            DeviceModelRegistry.clear();
            AccountModelRegistry.clear();
        });
    }
}
