/*
 * Drives the retry screen shown after the bridge refused pairing. Each retry tap counts an
 * attempt, shows the waiting state and asks the repository to authenticate on an io thread. The
 * result is then routed to one of the view's screens on the main thread. The view is held between
 * attachView and detachView, and detaching disposes the pending request.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * The bridge refused to pair because its link button was not pressed: the user presses it and tries again. After
 * {@link #MAX_ATTEMPTS} refusals the journey ends on the failure screen.
 */
public class PhilipsHubAuthFailedPresenter {

    /**
     * Counting starts from the first retry tap: a refusal on the first or second tap brings back
     * the button prompt, and a refusal on the third ends on showPairingFailedAgain.
     */
    static final int MAX_ATTEMPTS = 3;

    public interface View {
        void showAuthFailed();

        void showNoBridgeFound();

        void showPairingComplete();

        void showPairingFailed();

        void showButtonPrompt();

        void showPairingFailedAgain();
    }

    private final PhilipsRepository repository;
    private View view;
    private Disposable pairing;
    /**
     * This is only ever incremented, so it counts taps for the presenter's whole life.
     */
    private int attempts;

    @Inject
    public PhilipsHubAuthFailedPresenter(PhilipsRepository repository) {
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
        view.showButtonPrompt();
    }

    public void detachView() {
        view = null;
        if (pairing != null) {
            pairing.dispose();
        }
    }

    public void onRetryClicked() {
        attempts++;
        view.showAuthFailed();
        pairing = repository.authenticate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bridge -> {
                    if (view != null) {
                        view.showPairingComplete();
                    }
                }, error -> {
                    // Guards against results that arrive after detachView.
                    if (view == null) {
                        return;
                    }
                    // A link-button refusal either prompts again or, once MAX_ATTEMPTS taps are
                    // used, ends the journey. NoBridgeFoundException comes when no bridge was
                    // found earlier, and any other error goes to the general failure screen.
                    if (error instanceof PhilipsRepository.LinkButtonNotPressedException) {
                        if (attempts < MAX_ATTEMPTS) {
                            view.showButtonPrompt();
                        } else {
                            view.showPairingFailedAgain();
                        }
                    } else if (error instanceof PhilipsRepository.NoBridgeFoundException) {
                        view.showNoBridgeFound();
                    } else {
                        view.showPairingFailed();
                    }
                });
    }
}
