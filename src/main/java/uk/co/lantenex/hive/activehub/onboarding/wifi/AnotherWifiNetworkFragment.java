/*
 * Collects an SSID and password for a network the hub should join and passes both to the injected
 * presenter when Connect is clicked. The presenter is attached only between onStart and onStop,
 * and can fill in the device's MAC address through showMacAddress. A global-layout listener, also
 * registered only while started, asks the KeyboardDetector on each layout pass whether the
 * keyboard is showing over the root layout. It hides the header or fades it back in to match,
 * using keyboardVisible so it acts only on changes. A text-change callback enables the Connect
 * button only while the SSID field holds text.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.KeyboardDetector;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.wifi.di.WifiModule;
import uk.co.lantenex.hive.injection.Injector;

/**
 * Active Hub Connect to another <code>Wifi</code> Network.
 * <p>
 * The user enters the SSID and password of the network for the <code>Hub</code> to connect to.
 */
public class AnotherWifiNetworkFragment extends Fragment implements OnboardingPage, AnotherWifiNetworkPresenter.AnotherWifiNetworkView {

    @Inject
    KeyboardDetector keyboardDetector;

    @Inject
    AnotherWifiNetworkPresenter presenter;

    @Inject
    OnboardingFlow navigator;

    @BindView(R.id.text_wifi_network_header)
    TextView mWifiNetworkTextView;

    @BindView(R.id.text_mac_address)
    TextView mMacAddressTextView;

    @BindView(R.id.edit_wifi_ssid)
    EditText mWifiSsidEditText;

    @BindView(R.id.edit_wifi_password)
    EditText mWifiPasswordEditText;

    @BindView(R.id.button_connect_to_wifi)
    Button mConnectWifiButton;

    @BindView(R.id.layout_root)
    View mRootLayout;

    /**
     * Created in onCreateView and kept so that onStop removes the exact instance that onStart
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True while the header is shown and false while it is hidden for the keyboard.
     * updateHeaderVisibility flips it so that each keyboard change is handled once, not on every
     * layout pass.
     */
    private boolean keyboardVisible;

    public static AnotherWifiNetworkFragment newInstance() {
        return new AnotherWifiNetworkFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Injector.getComponent(OnboardingComponent.class, getActivity())
                .wifiComponent(new WifiModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_hub_another_network, container, false);
        ButterKnife.bind(this, view);

        // Reset for each new view, so the first layout pass with the keyboard up hides the header.
        keyboardVisible = true;

        mConnectWifiButton.setOnClickListener(clickedView -> onConnectClicked());
        // Only creates the listener here; it is added in onStart and removed in onStop.
        layoutListener = () -> updateHeaderVisibility();

        registerWithHost();
        return view;
    }

    // Hides the header while the keyboard is shown and fades it back in once it is gone.
    private void updateHeaderVisibility() {
        // When the keyboard appears, the detector returns true while the flag is true, so the
        // header goes GONE and the flag becomes false; later passes with the keyboard still up
        // change nothing. When the keyboard closes, the detector returns false while the flag is
        // false, so the header fades from alpha 0 to 1 over 300 ms.
        if (keyboardDetector.isKeyboardVisible(mRootLayout)) {
            if (keyboardVisible) {
                keyboardVisible = false;
                mWifiNetworkTextView.setVisibility(View.GONE);
            }
        } else if (!keyboardVisible) {
            keyboardVisible = true;
            // Alpha goes to 0 before the header becomes visible, so the fade starts from
            // transparent instead of flashing fully opaque first.
            mWifiNetworkTextView.setAlpha(0.0f);
            mWifiNetworkTextView.setVisibility(View.VISIBLE);
            mWifiNetworkTextView.animate().alpha(1.0f).setDuration(300);
        }
    }

    @OnTextChanged(value = R.id.edit_wifi_ssid, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void updateConnectWifiButton(Editable editable) {
        // The button is enabled when the SSID has at least one character, and the password may
        // stay empty. For example, typing "a" enables it and deleting that character disables it
        // again.
        boolean isSsidEmpty = mWifiSsidEditText.length() > 0;
        mConnectWifiButton.setEnabled(isSsidEmpty);
    }

    private void onConnectClicked() {
        // Both fields are read at click time; an empty password is passed on as an empty string.
        String ssid = mWifiSsidEditText.getText().toString();
        String password = mWifiPasswordEditText.getText().toString();
        presenter.connect(ssid, password);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        // Added after the presenter is attached. onStop removes it before detaching, reversing
        // this order.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onStop() {
        mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showMacAddress(DiscoveredDevice device) {
        // device must be non-null, and its MAC address text is shown exactly as returned.
        mMacAddressTextView.setText(device.getMacAddress());
    }

    @Override
    public boolean isStandalone() {
        return false;
    }

    private void registerWithHost() {
        if (getActivity() instanceof OnboardingHost) {
            ((OnboardingHost) getActivity()).register(this);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.active_hub_wifi_join_another_network;
    }

    @Override
    public boolean hasWifiCredentialsInput() {
        return true;
    }

}
