/*
 * Screen that pairs the phone with a camera over Bluetooth and shows the outcome. Each onResume
 * checks the hosting CameraOnboardingActivity. It shows the paired state, restarts the flow from
 * the start screen, or asks for Bluetooth and posts a ConnectCameraEvent carrying the device
 * address taken from the arguments. Results come back as EventBus events, which are handled only
 * between onResume and onPause. Each event selects one show* state, which sets the icons, flipper
 * child, text and button listener. The presenter is attached from onStart to onStop, and setCamera
 * stores the camera whose name the paired screen shows.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.CameraSetupEvents;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.BluetoothStateManager;
import uk.co.lantenex.hive.utils.LocationPermissionUtils;

public class CameraBluetoothPairingFragment extends android.support.v4.app.Fragment implements PairingPresenter.PairingView {

    public static final String TAG = CameraBluetoothPairingFragment.class.getName();

    @Inject
    ScreenViewModel navigator;

    @Inject
    PairingPresenter presenter;

    @BindView(R.id.fragment_obscura_pairing_title)
    TextView mTitle;

    @BindView(R.id.fragment_obscura_pairing_body)
    TextView mBodyText;

    @BindView(R.id.fragment_obscura_progress_pairing)
    View mCameraIcon;

    @BindView(R.id.fragment_scan_progress_spinning)
    View mPairingSpinning;

    @BindView(R.id.fragment_obscura_pairing_flipper)
    ViewFlipper mIconFlipper;

    @BindView(R.id.fragment_obscura_pairing_button)
    Button mPairingButton;

    @BindView(R.id.fragment_obscura_pairing_exit_button)
    TextView mExitButton;

    private Unbinder unbinder;

    private PrivacyPolicy camera;

    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter bluetoothAdapter;


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injects navigator and presenter before onCreateView and onStart use them.
        Injector.get(this).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.fragment_hivecam_bluetooth_pairing, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, layout);
        mExitButton.setOnClickListener(v -> postExit());
        // The arguments must carry this device, because requestPairing reads its address.
        bluetoothDevice = getArguments().getParcelable("KEY_BLUETOOTH_DEVICE");
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null adapter is handled in requestPairing the same way as a disabled one.
        bluetoothAdapter = BluetoothUtils.getAdapter(getContext());
        presenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground, for example after the system's
        // enable-Bluetooth dialog closes.
        resumePairing();
    }

    private void resumePairing() {
        // The hosting activity must be a CameraOnboardingActivity; this cast is repeated
        // throughout the class.
        Logger.info(TAG, "onResume, isBleServiceConnected = " + ((CameraOnboardingActivity) getActivity()).isBleConnected());
        // Registering here and unregistering in onPause means the onEvent handlers only run while
        // the fragment is resumed.
        EventBus.register(this);
        // If the camera is already connected, this shows the paired result. If a Bluetooth link
        // exists without a connected camera, it drops the link and navigates back to the start
        // screen. Otherwise pairing begins.
        if (((CameraOnboardingActivity) getActivity()).isCameraConnected()) {
            showRegistered();
            ((CameraOnboardingActivity) getActivity()).setConfirmBack(true);
        } else if (BluetoothStateManager.getInstance().isConnected()) {
            BluetoothStateManager.getInstance().disconnect();
            navigator.navigate(ScreenState.start());
        } else {
            requestPairing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause, isBleServiceConnected = " + ((CameraOnboardingActivity) getActivity()).isBleConnected());
        EventBus.unregister(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    public void requestBluetoothEnable() {
        final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 100 is the value onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    public void finishPairing() {
        // Pops the top entry of the activity's back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            onBluetoothEnabled();
        } else {
            onPairingFailed();
        }
    }

    public void showPairing() {
        Logger.warn(TAG, "displayPairing");
        // Each show* method does nothing unless the fragment is visible, so events that arrive
        // while it is hidden change no views.
        if (isVisible()) {
            mCameraIcon.setVisibility(View.VISIBLE);
            mPairingSpinning.setVisibility(View.VISIBLE);
            // The flipper stays hidden while the camera icon and spinner show that pairing is in
            // progress.
            mIconFlipper.setVisibility(View.INVISIBLE);
            setTitleAndBody(getString(R.string.hivecam_pairing_title_pairing),
                    getString(R.string.hivecam_pairing_body_pairing));
            mPairingButton.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCamera(final PrivacyPolicy camera) {
        this.camera = camera;
    }

    public void showRegistered() {
        Logger.warn(TAG, "displayRegistered");
        if (isVisible()) {
            mCameraIcon.setVisibility(View.INVISIBLE);
            mPairingSpinning.setVisibility(View.INVISIBLE);
            // Flipper child indices used here: 0 for paired, 1 for pairing failed, and 2 for not
            // responding, already claimed and registration failed.
            setFlipperChild(0);
            mPairingButton.setVisibility(View.VISIBLE);
            mTitle.setText(getString(R.string.hivecam_pairing_title_paired));
            // SETUP_MODE must be present in the arguments; switching on a null enum throws
            // NullPointerException.
            final SetupMode setupMode = (SetupMode) getArguments().getSerializable("SETUP_MODE");
            switch (setupMode) {
                case INSTALL:
                    // Uses the camera's name, so setCamera must have been called before this
                    // screen can be shown.
                    final String bodyText = getString(R.string.hivecam_pairing_body_paired, camera.getName());
                    mBodyText.setText(bodyText);
                    mPairingButton.setText(R.string.hivecam_pairing_connect_to_wifi_button);
                    break;
                case CHANGE_WIFI:
                    final String bodyText1 = getString(R.string.hivecam_change_wifi_body_paired, camera.getName());
                    mBodyText.setText(bodyText1);
                    mPairingButton.setText(R.string.hivecam_change_wifi_connect_to_wifi_button);
                    break;
                // Any other mode keeps the existing body and button text, but the button is still
                // shown with the connect listener.
                default:
                    break;
            }
            mPairingButton.setOnClickListener(connectClickListener);
            mExitButton.setVisibility(View.GONE);
        }

    }

    public void showPairingFailed() {
        Logger.warn(TAG, "displayPairingFailed");
        if (isVisible()) {
            mCameraIcon.setVisibility(View.INVISIBLE);
            mPairingSpinning.setVisibility(View.INVISIBLE);
            setFlipperChild(1);
            setTitleAndBody(getString(R.string.hivecam_pairing_title_failed),
                    getString(R.string.hivecam_pairing_body_failed));
            setPairingButton(R.string.hivecam_pairing_try_again, retryClickListener);
            mExitButton.setVisibility(View.GONE);
        }
    }

    public void showCameraNotResponding() {
        Logger.warn(TAG, "displayCameraNotResponding");
        if (isVisible()) {
            mCameraIcon.setVisibility(View.INVISIBLE);
            mPairingSpinning.setVisibility(View.INVISIBLE);
            setFlipperChild(2);
            setTitleAndBody(getString(R.string.hivecam_pairing_title_not_responding), getString(R.string.hivecam_pairing_body_not_responding));
            setPairingButton(R.string.hivecam_pairing_start_again, startAgainClickListener);
            mExitButton.setVisibility(View.GONE);
        }
    }

    public void showCameraAlreadyRegistered() {
        Logger.warn(TAG, "displayCameraAlreadyRegistered");
        if (isVisible()) {
            mCameraIcon.setVisibility(View.INVISIBLE);
            mPairingSpinning.setVisibility(View.INVISIBLE);
            setFlipperChild(2);
            setTitleAndBody(getString(R.string.hivecam_pairing_title_already_claimed),
                    getString(R.string.hivecam_pairing_body_already_claimed));
            mPairingButton.setVisibility(View.GONE);
            mExitButton.setVisibility(View.VISIBLE);
        }
    }

    public void showRegistrationFailed() {
        Logger.warn(TAG, "displayRegistrationFailed");
        if (isVisible()) {
            mCameraIcon.setVisibility(View.INVISIBLE);
            mPairingSpinning.setVisibility(View.INVISIBLE);
            setFlipperChild(2);
            setTitleAndBody(getString(R.string.hivecam_pairing_title_registration_failed),
                    getString(R.string.hivecam_pairing_body_registration_failed));
            setPairingButton(R.string.hivecam_pairing_try_again, retryClickListener);
            mExitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listeners are held as fields so the same instance is reused each time a state is shown.
     */
    private final View.OnClickListener retryClickListener = v -> onRetryClick();

    private final View.OnClickListener startAgainClickListener = v -> postPairingEvent();

    private final View.OnClickListener connectClickListener = v -> requestLocationPermission();

    private void setTitleAndBody(final String title, final String bodyText) {
        mTitle.setText(title);
        mBodyText.setText(bodyText);
    }

    /**
     * Makes the flipper visible, switches to the given child and fades it in over 500 ms.
     */
    private void setFlipperChild(final int index) {
        mIconFlipper.setVisibility(View.VISIBLE);
        mIconFlipper.setDisplayedChild(index);
        final AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(500);
        mIconFlipper.startAnimation(in);
    }

    private void setPairingButton(final int textResource, final View.OnClickListener listener) {
        mPairingButton.setVisibility(View.VISIBLE);
        mPairingButton.setText(textResource);
        mPairingButton.setOnClickListener(listener);
    }

    void onPairingFailed() {
        requestPairing();
    }

    void onBluetoothEnabled() {
        finishPairing();
    }

    void onRetryClick() {
        navigator.navigate(ScreenState.start());
    }

    void postPairingEvent() {
        EventBus.post(new PairingEvents.RetryPairingEvent());
    }

    void postExit() {
        EventBus.post(new CameraSetupEvents.ExitSetupEvent(true));
    }

    void requestLocationPermission() {
        // Posts LocationPermissionRequiredEvent only when location is off and no rationale is due.
        // For example, if location is on, LocationGrantedEvent is posted.
        if (!LocationPermissionUtils.isLocationEnabled(getContext())
                && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            EventBus.post(new CameraSetupEvents.LocationPermissionRequiredEvent());
        } else {
            EventBus.post(new PairingEvents.LocationGrantedEvent());
        }
    }

    private void requestPairing() {
        Logger.info(TAG, "pairWithCamera(), isBleServiceConnected = " + ((CameraOnboardingActivity) getActivity()).isBleConnected());
        // With no adapter or Bluetooth switched off, this asks the user to enable it, and pairing
        // is retried on the next resume. Otherwise it shows the spinner, turns on back
        // confirmation and asks for a connection to the device address.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            requestBluetoothEnable();
        } else {
            showPairing();

            ((CameraOnboardingActivity) getActivity()).setConfirmBack(true);
            EventBus.post(new PairingEvents.ConnectCameraEvent(bluetoothDevice.getAddress()));
        }
    }


    /**
     * Back confirmation is cleared first and turned back on only for HTTP 200. Codes 1 and 2 have
     * their own screens. Any other code that is not listed falls to the default branch; for
     * example, 404 shows the registration-failed screen.
     */
    public void onEvent(final PairingEvents.CameraResponseEvent event) {
        Logger.warn(TAG, "Received response for sending out the claim, statusCode: " + event.statusCode());
        ((CameraOnboardingActivity) getActivity()).setConfirmBack(false);
        switch (event.statusCode()) {
            case HttpURLConnection.HTTP_OK:
                showRegistered();
                ((CameraOnboardingActivity) getActivity()).setConfirmBack(true);
                break;
            case 1:
                requestLocationPermission();
                break;
            case 2:
                showCameraAlreadyRegistered();
                break;
            // status codes 901 to 904 are shown as camera not responding
            case 901:
            case 902:
            case 903:
            case 904:
                showCameraNotResponding();
                break;
            default:
                showRegistrationFailed();
                break;
        }
    }

    /**
     * Shows the retry screen and turns off back confirmation.
     */
    public void onEvent(final PairingEvents.PairingFailedEvent event) {
        showPairingFailed();
        ((CameraOnboardingActivity) getActivity()).setConfirmBack(false);
    }

}
