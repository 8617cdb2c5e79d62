/*
 * Runs the Bluetooth pairing step of hub onboarding. The fragment gets its presenter by injection
 * when attached. It binds its views when the layout is inflated and passes the connect-to-Wi-Fi
 * click to the presenter. The presenter is linked to the fragment only between onStart and onStop,
 * and calls showPairingCompleted to switch the page to its completed state. The page also supplies
 * its title and toolbar button choices through OnboardingPage.
 */
package uk.co.lantenex.hive.activehub.onboarding.pairing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.pairing.di.PairingModule;
import uk.co.lantenex.hive.injection.Injector;

public class BluetoothPairingFragment extends Fragment implements OnboardingPage, PairingPresenter.PairingView {

    /**
     * This is filled by the injection in onAttach, which the fragment lifecycle runs before
     * onCreateView and onStart use it.
     */
    @Inject
    PairingPresenter presenter;

    @BindView(R.id.text_pairing_bluetooth_header)
    TextView mHeaderTextView;

    @BindView(R.id.text_pairing_bluetooth_description)
    TextView mDescriptionTextView;

    @BindView(R.id.image_scan_completed)
    View mScanCompletedView;

    @BindView(R.id.button_connect_to_wifi)
    Button mConnectToWifiButton;

    public static BluetoothPairingFragment newInstance() {
        return new BluetoothPairingFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The activity's onboarding component is extended with a PairingModule, and that component
        // fills this fragment's @Inject fields.
        Injector.getComponent(OnboardingComponent.class, getActivity())
                .plus(new PairingModule())
                .inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_active_hub_bluetooth_pairing, container, false);
        // Binding must come before the listener below, because mConnectToWifiButton stays null
        // until ButterKnife fills it from the inflated view.
        ButterKnife.bind(this, view);
        mConnectToWifiButton.setOnClickListener(v -> presenter.onConnectToWifiClicked());
        registerHostListener();
        return view;
    }

    // Tells the hosting activity, if it tracks onboarding pages, that this page is shown.
    private void registerHostListener() {
        Object activity = getActivity();
        if (activity instanceof OnboardingHost) {
            ((OnboardingHost) activity).setCurrentPage(this);
        }
    }

    @Override
    public void showPairingCompleted() {
        // This reveals the completion image and the Wi-Fi button and swaps the header and
        // description to their completed texts. Nothing in this fragment hides them again.
        mScanCompletedView.setVisibility(View.VISIBLE);
        mHeaderTextView.setText(R.string.active_hub_pairing_header_completed);
        mDescriptionTextView.setText(R.string.active_hub_pairing_description_completed);
        mConnectToWifiButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop confines the presenter's link to the view to the
        // started period, when the views bound in onCreateView already exist.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    /**
     * The OnboardingPage values for this page are the set-up title, a back button and no close
     * button.
     */
    @Override
    public int getTitleResId() {
        return R.string.active_hub_set_up;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }
}
