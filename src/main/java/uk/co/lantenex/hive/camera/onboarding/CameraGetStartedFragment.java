/*
 * Intro screen whose text and button depend on the SETUP_MODE argument stored by newInstance. When
 * setCamera is called through GetStartedView, INSTALL shows text naming the camera, and its button
 * navigates straight to the start screen. CHANGE_WIFI shows fixed text, and its button first opens
 * CameraSettingsWillBeRemovedDialog; onConfirm from that dialog leads to the same navigation. The
 * presenter is attached in onStart and detached in onStop, and the bound views are released in
 * onDestroyView.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;

public class CameraGetStartedFragment extends android.support.v4.app.Fragment
        implements CameraSettingsWillBeRemovedDialog.ConfirmListener, GetStartedPresenter.GetStartedView {

    public static final String TAG = CameraGetStartedFragment.class.getName();

    @Inject
    ScreenViewModel navigator;

    @Inject
    GetStartedPresenter presenter;

    @BindView(R.id.get_started_header)
    TextView mGetStartedHeader;

    @BindView(R.id.get_started_body)
    TextView mGetStartedBody;

    @BindView(R.id.obscura_setup_button)
    Button mObscuraSetupButton;

    private Unbinder unbinder;

    /**
     * Stores the mode under "SETUP_MODE", the key that setCamera reads back.
     */
    public static CameraGetStartedFragment newInstance(final SetupMode setupMode) {
        final Bundle args = new Bundle();
        args.putSerializable("SETUP_MODE", setupMode);
        final CameraGetStartedFragment fragment = new CameraGetStartedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injects navigator and presenter before onStart attaches the presenter.
        Injector.get(this).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_hivecam_get_started, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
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

    private void showCameraSettingsWarning() {
        final CameraSettingsWillBeRemovedDialog dialog = CameraSettingsWillBeRemovedDialog.newInstance();
        // Sets this fragment, which implements ConfirmListener, as the dialog's target with
        // request code 1.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), CameraSettingsWillBeRemovedDialog.TAG);
    }

    @Override
    public void setCamera(final PrivacyPolicy camera) {
        // SETUP_MODE must be present in the arguments; a null value throws when switched on.
        final SetupMode setupMode = (SetupMode) getArguments().getSerializable("SETUP_MODE");

        switch (setupMode) {
            case CHANGE_WIFI:
                showChangeWifiSetup();
                break;
            case INSTALL:
                showInstallSetup(camera);
                break;
            // For any other mode no click listener is set on the button here.
            default:
                break;
        }
    }

    private void showInstallSetup(final PrivacyPolicy camera) {
        // Both strings are formatted with the camera's name, so camera must not be null in INSTALL
        // mode.
        final String headerText = getResources().getString(R.string.hivecam_setup_title, camera.getName());
        final String bodyText = getResources().getString(R.string.hivecam_setup_body, camera.getName());
        mGetStartedHeader.setText(headerText);
        mGetStartedBody.setText(bodyText);
        mObscuraSetupButton.setOnClickListener(v -> navigateToSetup());
    }

    private void showChangeWifiSetup() {
        mGetStartedHeader.setText(R.string.hivecam_change_wifi_title);
        mGetStartedBody.setText(R.string.hivecam_change_wifi_body);
        mObscuraSetupButton.setOnClickListener(v -> showCameraSettingsWarning());
    }

    @Override
    public void onConfirm() {
        navigateToSetup();
    }

    /**
     * Both paths, whether a direct tap or a confirmed warning, end on the start screen.
     */
    private void navigateToSetup() {
        navigator.navigate(ScreenState.start());
    }
}
