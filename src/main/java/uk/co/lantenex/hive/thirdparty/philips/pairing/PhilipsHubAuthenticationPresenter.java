/*
 * Starts pairing when the user taps the found bridge: it starts the view's animation, asks the
 * repository to authenticate on an io thread, and shows the outcome on the main thread. The view
 * is held between attachView and detachView, and detaching disposes the pending request.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * Pairs with the bridge that was found once the user pressed its link button and tapped the bridge on screen.
 */
public class PhilipsHubAuthenticationPresenter {

    public interface View {
        void showAuthFailed();

        void showNoBridgeFound();

        void showPairingSuccess();

        void showPairingComplete();

        void startAnimation();
    }

    private final PhilipsRepository repository;
    private View view;
    private Disposable pairing;

    @Inject
    public PhilipsHubAuthenticationPresenter(PhilipsRepository repository) {
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (pairing != null) {
            pairing.dispose();
        }
    }

    /**
     * Requires an attached view, because startAnimation is called without a check.
     */
    public void onHubClicked() {
        view.startAnimation();
        pairing = repository.authenticate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bridge -> {
                    if (view != null) {
                        view.showPairingComplete();
                    }
                }, error -> {
                    if (view == null) {
                        return;
                    }
                    // A link-button refusal goes to the auth-failed screen, where retries are
                    // counted. Every other error, including network failures and unexpected
                    // answers, is shown as no bridge found.
                    if (error instanceof PhilipsRepository.LinkButtonNotPressedException) {
                        view.showAuthFailed();
                    } else {
                        view.showNoBridgeFound();
                    }
                });
    }
}
