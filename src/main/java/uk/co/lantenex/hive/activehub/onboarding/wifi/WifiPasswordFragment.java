/*
 * Lets the user type the password for an SSID the presenter shows, and sends that password on
 * Connect. The presenter is attached from onStart to onStop and fills the page through showSsid
 * and showMacAddress; the fragment keeps no SSID of its own. A text-change callback enables the
 * Connect button whenever the password field is non-empty. The click reads the password at that
 * moment and passes only it to presenter.connect.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.wifi.di.WifiModule;
import uk.co.lantenex.hive.injection.Injector;

/**
 * Active Hub <code>Wifi</code> Password fragment.
 * <p>
 * This screen allows the user to enter the password for the shown <code>Wifi</code> SSID.
 */
public class WifiPasswordFragment extends Fragment implements OnboardingPage, WifiPasswordPresenter.WifiPasswordView {

    /**
     * Injected in onAttach and used both by the start/stop pairing and by the Connect click.
     */
    @Inject
    WifiPasswordPresenter presenter;

    @BindView(R.id.text_ssid_value)
    TextView mSsidTextView;

    @BindView(R.id.text_mac_address)
    TextView mMacAddressTextView;

    @BindView(R.id.edit_wifi_password)
    EditText mWifiPasswordEditText;

    @BindView(R.id.button_connect_to_wifi)
    Button mConnectWifiButton;

    public static WifiPasswordFragment newInstance() {
        return new WifiPasswordFragment();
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
        View view = inflater.inflate(R.layout.fragment_active_hub_wifi_password, container, false);
        // Binding also installs the watcher that calls updateConnectWifiButton on every password
        // edit.
        ButterKnife.bind(this, view);

        mConnectWifiButton.setOnClickListener(clickedView -> onConnectClicked());

        registerWithHost();
        return view;
    }

    @OnTextChanged(value = R.id.edit_wifi_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void updateConnectWifiButton(Editable editable) {
        // Uses the Editable handed in by the watcher. For example, an 8-character password gives 8
        // and enables the button, while clearing the field gives 0 and disables it.
        int length = editable.length();
        mConnectWifiButton.setEnabled(length > 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Detached again before super.onStop, so the presenter holds this view only while the
        // fragment is started.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    private void onConnectClicked() {
        String password = mWifiPasswordEditText.getText().toString();
        // Only the password is sent; the SSID shown on screen is never read back from the view.
        presenter.connect(password);
    }

    @Override
    public void showMacAddress(DiscoveredDevice device) {
        mMacAddressTextView.setText(device.getMacAddress());
    }

    @Override
    public void showSsid(String ssid) {
        // Shown exactly as given, and used for display only.
        mSsidTextView.setText(ssid);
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
        return R.string.active_hub_wifi_setup;
    }

    @Override
    public boolean hasWifiCredentialsInput() {
        return true;
    }

}
