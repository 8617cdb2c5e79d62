package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * Starts the Philips Hue pairing journey: the first screen looks for the bridge.
 */
public class PhilipsHubPairingPresenter {

    /**
     * What the host screen of the Philips pairing journey can show.
     */
    public interface View {
        void showSearch();

        void showPairingSearch();

        void showPairingComplete();

        void showAuthFailed();

        void showNoBridgeFound();

        void showAuthentication();

        boolean hasFragment();
    }

    private final PhilipsRepository repository;
    private View view;

    @Inject
    public PhilipsHubPairingPresenter(PhilipsRepository repository) {
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
        // Only an empty screen starts at the search, so a screen already showing a step of the
        // journey keeps it.
        if (!view.hasFragment()) {
            view.showPairingSearch();
        }
    }

    public void detachView() {
        view = null;
    }

    /** Leaving the journey drops a bridge that was found but not paired. */
    public void onBackPressed() {
        if (repository.getPairedBridge() == null) {
            repository.forgetBridge();
        }
    }
}
