/*
 * Loads the paired bridge's lights while the completion screen is shown, and lets the user go on
 * to the drawer screen. attachView starts the load and shows the refreshing state. detachView
 * drops the view and disposes the load, so a result that arrives later reaches neither the view
 * nor the event bus.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * The bridge is paired: its lights are read, and the app is told a bridge was paired
 * ({@link PhilipsPairingSuccessEvent}) so the dashboard and lists show them.
 */
public class PhilipsPairingCompletePresenter {

    public interface View {
        void openDrawerActivity();

        void showRefreshing();

        void hideRefreshing();
    }

    private final PhilipsRepository repository;
    private View view;
    private Disposable refresh;

    @Inject
    public PhilipsPairingCompletePresenter(PhilipsRepository repository) {
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
        view.showRefreshing();
        // The load runs on the io scheduler and its result is handled on the main thread. Loaded
        // lights post the success event; a failed load only hides the refreshing state, through
        // onPairingSuccess.
        refresh = repository.loadLights()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lights -> EventBus.post(new PhilipsPairingSuccessEvent()),
                        error -> onPairingSuccess());
    }

    public void detachView() {
        view = null;
        if (refresh != null) {
            refresh.dispose();
        }
    }

    public void onPairingSuccess() {
        if (view != null) {
            view.hideRefreshing();
        }
    }

    public void onAcceptClicked() {
        if (view != null) {
            view.openDrawerActivity();
        }
    }
}
