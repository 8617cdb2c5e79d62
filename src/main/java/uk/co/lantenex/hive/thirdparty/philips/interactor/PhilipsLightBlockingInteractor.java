package uk.co.lantenex.hive.thirdparty.philips.interactor;

import javax.inject.Inject;

import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;

/**
 * Looks up a Philips light by id, waiting for the paired bridge when its lights were not read yet.
 */
public class PhilipsLightBlockingInteractor {

    private final PhilipsRepository repository;

    @Inject
    public PhilipsLightBlockingInteractor(PhilipsRepository repository) {
        this.repository = repository;
    }

    /**
     * May block while the bridge is read when the light is not cached. Never returns null: it
     * returns PhilipsDevice.unknown instead.
     */
    public PhilipsDevice forId(String id) {
        return repository.getLight(id);
    }
}
