package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;

/**
 * Holds the onboarding step shown and moves between steps; the host activity follows {@link #observeState()}.
 */
@CameraScope
public class ScreenViewModel {

    /**
     * Starts on START; a new observer gets the latest step at once.
     */
    private final BehaviorSubject<ScreenState> state = BehaviorSubject.createDefault(ScreenState.start());

    @Inject
    public ScreenViewModel() {
    }

    public Observable<ScreenState> observeState() {
        return state;
    }

    public void setScreen(ScreenState screen) {
        // Shows the step as given, skipping the intro rule that navigate applies.
        state.onNext(screen);
    }

    /**
     * Moves on from the current step: starting from a set-up intro begins the Bluetooth scan for the camera,
     * starting anywhere else goes back to the start of the set-up.
     */
    public void navigate(ScreenState target) {
        ScreenState.Screen current = ScreenState.fromState(state.getValue());
        // Example: on INSTALL_START, navigate(start()) shows BLE_SCAN; on PRIVACY_POLICY it shows
        // START. Any other target is shown as given.
        boolean onIntro = current == ScreenState.Screen.INSTALL_START || current == ScreenState.Screen.CHANGE_WIFI_START;
        if (onIntro && ScreenState.fromState(target) == ScreenState.Screen.START) {
            state.onNext(ScreenState.bleScan());
        } else {
            state.onNext(target);
        }
    }
}
