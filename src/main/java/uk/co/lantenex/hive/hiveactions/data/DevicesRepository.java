package uk.co.lantenex.hive.hiveactions.data;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The home's devices from the platform's nodes, read once per editing of an action.
 */
@Singleton
public class DevicesRepository {

    private final HiveActionsApi api;
    private Devices devices;

    @Inject
    public DevicesRepository(HiveActionsApi api) {
        this.api = api;
    }

    public Single<Devices> getDevices() {
        if (devices != null) {
            // Served from memory with no request until refresh() is called.
            return Single.just(devices);
        }
        return api.nodes().getNodes()
                .map(HiveActionsApi::body)
                .map(Devices::new)
                .doOnSuccess(loaded -> devices = loaded)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Forgets the devices read, so the next editing reads them again. */
    public void refresh() {
        devices = null;
    }
}
