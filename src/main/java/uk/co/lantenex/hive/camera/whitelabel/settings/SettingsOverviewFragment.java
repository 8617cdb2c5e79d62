/*
 * Shows the camera settings overview. Each settings row forwards its tap to a matching open method
 * on ProductDetailsPresenter, and the presenter calls back to set the camera name or to report
 * removal progress, success and errors. The presenter is attached in onCreate, started before
 * super.onStart and stopped before super.onStop. Deleting asks for confirmation first;
 * showRemoveProgress shows the progress dialog made in onViewCreated, and onCameraRemoved or
 * showRemoveError dismiss it.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.di.SettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.di.SettingsModule;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class SettingsOverviewFragment extends BaseFragment implements ProductDetailsPresenter.ProductDetailsViewContract {

    public static final String TAG = "SettingsOverviewFragment";

    @Inject
    ProductDetailsPresenter presenter;

    // settings items
    @BindView(R.id.txt_wlc_settings_general)
    View mGeneralLinkView;

    @BindView(R.id.txt_wlc_settings_network)
    View mNetworkLinkView;

    @BindView(R.id.txt_wlc_settings_time)
    View mTimeLinkView;

    @BindView(R.id.txt_wlc_settings_event)
    View mEventLinkView;

    @BindView(R.id.txt_wlc_settings_sdcard)
    View mSdCardLinkView;

    Unbinder viewUnbinder;

    @BindView(R.id.txt_wlc_settings_delete_camera)
    View mDeleteCameraLinkView;

    @BindView(R.id.txt_wlc_settings_camera_name)
    TextView mCameraNameTextView;

    @BindView(R.id.blocking_snackbar_view)
    View mSnackbarView;

    @BindView(R.id.txt_wlc_settings_rename_camera)
    View mRenameCameraView;

    @BindView(R.id.txt_wlc_settings_device_info)
    View mDeviceInfoView;

    private Unbinder mUnbinder;

    /**
     * Made in onViewCreated; the remove callbacks use it without a null check.
     */
    private ProgressDialog progressDialog;

    public static SettingsOverviewFragment newInstance() {
        return new SettingsOverviewFragment();
    }

    @Override protected void inject(Object component) {
        injectComponent((SettingsComponent) component);
    }

    @Override protected Object createComponent() {
        return buildComponent();
    }

    /**
     * Asks Injector2 for a builder keyed on CameraDetailComponent and the activity, with a
     * SettingsModule that receives this fragment.
     */
    protected SettingsComponent buildComponent() {
        return Injector2.<CameraDetailComponent>builder(CameraDetailComponent.class, getActivity())
                .modules(new SettingsModule(this));
    }

    protected void injectComponent(SettingsComponent component) {
        // Passes the component to BaseFragment's inject before this fragment's own fields are
        // injected.
        super.inject(component);
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whitelabel_settings, container, false);
        viewUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The unbinder kept here is the one onDestroyView releases.
        mUnbinder = ButterKnife.bind(this, view);

        mGeneralLinkView.setOnClickListener(v -> presenter.openGeneralSettings());
        mNetworkLinkView.setOnClickListener(v -> presenter.openNetworkSettings());
        mTimeLinkView.setOnClickListener(v -> presenter.openTimeSettings());
        mEventLinkView.setOnClickListener(v -> presenter.openEventSettings());
        mSdCardLinkView.setOnClickListener(v -> presenter.openSdCardSettings());
        mDeviceInfoView.setOnClickListener(v -> presenter.openDeviceInfo());
        mRenameCameraView.setOnClickListener(v -> presenter.openRenameCamera());
        // Delete goes through a confirmation dialog before reaching the presenter.
        mDeleteCameraLinkView.setOnClickListener(v -> showDeleteConfirmation());

        progressDialog = new ProgressDialog(getContext());
    }

    @Override
    public void onStart() {
        // The presenter starts before the superclass call, and onStop likewise stops it first.
        presenter.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    private void showDeleteConfirmation() {
        // Only the positive button calls deleteCamera; the negative button or a back press just
        // closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.wlc_camera_settings_camera_remove_are_you_sure_message)
                .setPositiveButton(R.string.wlc_delete, (DialogInterface dialog, int which) -> presenter.deleteCamera())
                .setNegativeButton(R.string.wlc_cancel, (DialogInterface dialog, int which) -> dialog.dismiss())
                .setCancelable(true)
                .show();
    }

    @Override
    public void setCameraName(String name) {
        mCameraNameTextView.setText(name);
    }

    @Override
    public void showRemoveError(Throwable error) {
        // Dismissing the progress dialog first keeps the blocking dialog from staying over the
        // error.
        progressDialog.dismiss();
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_settings_camera_remove_error),
                mSnackbarView);
    }

    @Override
    public void onCameraRemoved() {
        progressDialog.dismiss();
        // Once removal succeeds, the host activity is closed.
        getActivity().finish();
    }

    @Override
    public void showGenericError() {
        // Unlike showRemoveError, this leaves the progress dialog as it is.
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_error_generic),
                mSnackbarView);
    }

    @Override
    public void showRemoveProgress() {

        progressDialog.setTitle(getString(R.string.wlc_camera_settings_camera_remove_progress_title));
        progressDialog.setMessage(getString(R.string.wlc_camera_settings_camera_remove_progress_msg));
        // Not cancelable, so only onCameraRemoved or showRemoveError close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated.
        mUnbinder.unbind();
    }
}
