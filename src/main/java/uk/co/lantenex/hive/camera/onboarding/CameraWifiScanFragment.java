/*
 * Shows the camera's Wi-Fi scan results. On each resume it clears the list, subscribes to the
 * EventBus, shows the spinner and posts a RequestWifiScanEvent. SsidListEvent replies are merged
 * into the adapter and switch the header to the completed or failed state. A CameraResponseEvent
 * with code 902 swaps the whole view for a not-responding panel that offers to start again.
 * Picking a network, or "join another", posts either a confirmation or a password request,
 * depending on whether the network is named and saved.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.CameraSetupEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.logging.Logger;

public class CameraWifiScanFragment extends android.support.v4.app.Fragment {

    public static final String TAG = "uk.co.lantenex.hive.camera.onboarding.CameraWifiScanFragment";

    /**
     * Created in onCreateView; it keeps collecting networks from scan replies until onResume
     * clears it.
     */
    private CameraWifiScanListAdapter adapter;

    @BindView(R.id.fragment_obscura_wifi_scanning) View mWifiIcon;

    @BindView(R.id.fragment_obscura_wifi_spinning) View mWifiSpinning;

    @BindView(R.id.fragment_obscura_wifi_completed) View mWifiCompleted;

    @BindView(R.id.fragment_obscura_wifi_failed) View mWifiFailed;

    @BindView(R.id.fragment_obscura_wifi_subheading) TextView mTitle;

    @BindView(R.id.fragment_obscura_wifi_list) RecyclerView mListView;

    @BindView(R.id.obscura_wifi_scan_try_again_button) Button mTryAgainButton;

    @BindView(R.id.obscura_wifi_join_another_network) View mJoinAnotherNetworkButton;

    /**
     * Set only when the hosting activity implements the listener; otherwise it stays null.
     */
    private WifiScanHost.Listener listener;

    private Unbinder unbinder;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Injector.of(this).inject(this);
        if (context instanceof WifiScanHost.Listener) {
            this.listener = (WifiScanHost.Listener) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_hivecam_wifi_scan, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTryAgainButton.setOnClickListener(v -> restartScan());
        adapter = new CameraWifiScanListAdapter(inflater, getContext());
        // The saved flag is passed along so requestJoinNetwork can skip confirmation for saved
        // networks.
        adapter.setClickListener(wifi -> requestJoinNetwork(wifi.getSsid(), wifi.isSaved()));
        mListView.setAdapter(adapter);
        // A null SSID sends the user to the password screen to type a name.
        mJoinAnotherNetworkButton.setOnClickListener(v -> requestJoinNetwork(null, false));

        // Any mode other than INSTALL, including a missing one, gets the change-Wi-Fi title.
        SetupMode setupMode = (SetupMode) getArguments().getSerializable("SETUP_MODE");

        int titleId = setupMode == SetupMode.INSTALL ? R.string.hivecam_wifi_join_actionbar : R.string.hivecam_change_wifi_actionbar;
        getActivity().setTitle(getString(titleId));

        return view;
    }

    public void displayProgress() {
        Logger.debug(TAG, "displayProgress: " + isVisible());
        // Each display method does nothing while the fragment is not visible, so events that
        // arrive then leave the views unchanged.
        if (isVisible()) {
            mWifiIcon.setVisibility(View.VISIBLE);
            mWifiSpinning.setVisibility(View.VISIBLE);
            mWifiCompleted.setVisibility(View.INVISIBLE);
            mWifiFailed.setVisibility(View.INVISIBLE);
            mTitle.setText(R.string.hivecam_wifi_scan_choose_network);
            mListView.setVisibility(View.VISIBLE);
            // Try Again stays disabled while a scan is in progress and is re-enabled by the
            // completed or failed state.
            mTryAgainButton.setEnabled(false);
        }
    }

    public void displayCompleted() {
        Logger.debug(TAG, "displayCompleted: " + isVisible());
        // The visibility check keeps the fade from replaying when several replies arrive for one
        // scan; displayProgress hides the tick again, so each new scan fades in once.
        if (isVisible() && mWifiCompleted.getVisibility() != View.VISIBLE) {
            mWifiIcon.setVisibility(View.INVISIBLE);
            mWifiSpinning.setVisibility(View.INVISIBLE);
            mWifiCompleted.setVisibility(View.VISIBLE);
            // Fades from transparent to opaque over 500 ms.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            mWifiCompleted.startAnimation(animation);
            mTryAgainButton.setEnabled(true);
        }
    }

    public void displayFailed() {
        Logger.debug(TAG, "displayFailed: " + isVisible());
        if (isVisible()) {
            mWifiIcon.setVisibility(View.VISIBLE);
            mWifiSpinning.setVisibility(View.INVISIBLE);
            mWifiCompleted.setVisibility(View.INVISIBLE);
            mTitle.setText(R.string.hivecam_wifi_scan_no_networks_found);
            // GONE rather than INVISIBLE, so the empty list takes no space.
            mListView.setVisibility(View.GONE);
            mTryAgainButton.setEnabled(true);
        }
    }

    public void displayCameraNotResponding() {
        Logger.info(TAG, "displayCameraNotResponding");
        if (isVisible()) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, then added as the only child of the fragment's root after
            // its old children are removed. The bound fields still point at the detached views.
            View replacementView = inflater.inflate(R.layout.fragment_hivecam_bluetooth_pairing, null);
            ViewGroup viewGroup = (ViewGroup) getView();
            viewGroup.removeAllViews();
            viewGroup.addView(replacementView);
            ViewFlipper flipper = (ViewFlipper) replacementView.findViewById(R.id.fragment_obscura_pairing_flipper);
            View progress = replacementView.findViewById(R.id.fragment_obscura_progress_pairing);
            View spinning = replacementView.findViewById(R.id.fragment_scan_progress_spinning);
            TextView body = (TextView) replacementView.findViewById(R.id.fragment_obscura_pairing_body);
            Button button = (Button) replacementView.findViewById(R.id.fragment_obscura_pairing_button);
            TextView button2 = (TextView) replacementView.findViewById(R.id.fragment_obscura_pairing_exit_button);
            button2.setOnClickListener(v -> EventBus.post(new CameraSetupEvents.ExitSetupEvent(true)));
            TextView title = (TextView) replacementView.findViewById(R.id.fragment_obscura_pairing_title);
            progress.setVisibility(View.INVISIBLE);
            spinning.setVisibility(View.INVISIBLE);
            flipper.setVisibility(View.VISIBLE);
            // Selects the flipper's third child.
            flipper.setDisplayedChild(2);
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(500);
            flipper.startAnimation(anim);
            title.setText(getString(R.string.hivecam_pairing_title_not_responding));
            body.setText(getString(R.string.hivecam_pairing_body_not_responding));
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.hivecam_pairing_start_again);
            // The host is told first, with false, and then a RetryPairingEvent is posted.
            button.setOnClickListener(v -> {
                listener.onStartAgain(false);
                EventBus.post(new CameraOnboardingEvents.RetryPairingEvent());
            });
            button2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Cleared before subscribing, so networks from an earlier visit are not merged with the
        // new replies.
        adapter.clearNetworks();
        // Registration comes before restartScan, so the reply to the scan request cannot arrive
        // before this fragment subscribes.
        EventBus.register(this);
        restartScan();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause");
        // Unsubscribes on pause, so no scan or camera events reach a paused fragment.
        EventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void restartScan() {
        displayProgress();
        EventBus.post(new CameraOnboardingEvents.RequestWifiScanEvent());
    }

    public void onEvent(CameraOnboardingEvents.SsidListEvent event) {
        Logger.info(TAG, "onEvent(EventResponseSsidList)");
        // The replies add up, so the count covers every reply since the last clear. If a first
        // reply adds 3 networks and a later one adds only unnamed ones, the count stays 3 and the
        // screen stays in the completed state.
        adapter.setNetworks(event.getNetworks());
        if (adapter.getItemCount() > 0) {
            displayCompleted();
        } else {
            displayFailed();
        }
    }

    public void onEvent(CameraOnboardingEvents.CameraResponseEvent event) {
        Logger.info(TAG, "onEvent(EventCameraResponse): " + event.getCode());
        // 902: the camera did not respond
        if (event.getCode() == 902) {
            displayCameraNotResponding();
        }
    }

    void requestJoinNetwork(String ssid, boolean isSaved) {
        // ("Home", unsaved) asks for confirmation; ("Home", saved) and (null, false) go straight
        // to the password screen.
        if (ssid != null && !isSaved) {
            EventBus.post(new CameraOnboardingEvents.ConfirmNetworkEvent(ssid));
        } else {
            EventBus.post(new CameraOnboardingEvents.ShowWifiPasswordEvent(ssid));
        }
    }

}
