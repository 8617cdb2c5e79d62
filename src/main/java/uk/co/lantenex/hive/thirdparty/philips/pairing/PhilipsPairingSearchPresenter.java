/*
 * Runs one bridge discovery per attached view, off the main thread, and turns its result into the
 * next screen. A found bridge leads to authentication; an error leads to the no-bridge screen.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * Looks for a Philips Hue bridge on the home network.
 */
public class PhilipsPairingSearchPresenter {

    public interface View {
        void showAuthentication();

        void showNoBridgeFound();
    }

    private final PhilipsRepository repository;
    private View view;
    private Disposable search;

    @Inject
    public PhilipsPairingSearchPresenter(PhilipsRepository repository) {
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
        search = repository.discoverBridge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bridge -> {
                    // The view is checked because detachView clears it; a result handled after
                    // that is dropped.
                    if (this.view != null) {
                        this.view.showAuthentication();
                    }
                }, error -> {
                    if (this.view != null) {
                        this.view.showNoBridgeFound();
                    }
                });
    }

    public void detachView() {
        view = null;
        // Disposing stops the discovery, so a later attachView starts a fresh one.
        if (search != null) {
            search.dispose();
        }
    }
}
