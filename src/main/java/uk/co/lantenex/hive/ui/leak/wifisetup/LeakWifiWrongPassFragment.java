/*
 * Shows the wrong-password screen of a Wi-Fi setup flow, with the network name and two actions
 * that are handed to a LeakOnboardingPresenter. The SSID travels in the fragment arguments from
 * newInstance to getSsid. onCreate builds the presenter before onViewCreated binds the views,
 * wires the clicks and registers for back presses, so the click handlers always find a presenter.
 * The views are bound per view lifecycle and released in onDestroyView.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;

public class LeakWifiWrongPassFragment extends Fragment
        implements LeakOnboardingStep, BackPressListener {

    private static final String LEAK_SSID_KEY = "LEAK_SSID_KEY";

    public static final String TAG = "uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiWrongPassFragment";

    @BindView(R.id.retry_button)
    View mRetryButton;

    @BindView(R.id.text_join_another)
    View joinAnotherButton;

    @BindView(R.id.ssid_textview)
    TextView mSsidName;

    private Unbinder unbinder;
    private LeakOnboardingPresenter presenter;

    /**
     * Use this rather than the constructor, since getSsid reads its value only from the arguments
     * set here; a null ssid is stored as is.
     */
    public static LeakWifiWrongPassFragment newInstance(String ssid) {
        Bundle args = new Bundle();
        args.putString(LEAK_SSID_KEY, ssid);
        LeakWifiWrongPassFragment fragment = new LeakWifiWrongPassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per fragment instance from the hosting activity, so it
        // outlives view recreation.
        presenter = new LeakOnboardingPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_wifi_wrong_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupViews, which dereferences the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        registerWithHost();
    }

    private void setupViews() {
        mRetryButton.setOnClickListener((view -> presenter.retryPassword()));
        joinAnotherButton.setOnClickListener(view -> presenter.joinAnotherNetwork());
        mSsidName.setText(getSsid());
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Throws NullPointerException if the fragment was not created through newInstance and so has
     * no arguments.
     */
    public String getSsid() {
        return getArguments().getString(LEAK_SSID_KEY);
    }

    /**
     * Only a HostActivity host forwards back presses here; any other host keeps its default back
     * behaviour.
     */
    private void registerWithHost() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).setBackPressListener(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back runs the same retry action as the retry button and reports the press as consumed.
        presenter.retryPassword();
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.leak_wifi_setup;
    }

    /**
     * This step hides its title, close button, home button and options menu, so retry and
     * join-another are the only ways forward.
     */
    @Override
    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public boolean isCloseEnabled() {
        return false;
    }

    @Override
    public boolean isHomeEnabled() {
        return false;
    }

    @Override
    public boolean showsOptionsMenu() {
        return false;
    }
}
