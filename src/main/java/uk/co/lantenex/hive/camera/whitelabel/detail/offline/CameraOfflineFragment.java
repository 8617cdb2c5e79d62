/*
 * Shows the offline state for a camera: fix instructions rendered from an HTML string resource,
 * and a button that removes the camera once the user confirms. The component is built from the
 * activity's CameraDetailComponent plus a CameraOfflineModule, and injecting it supplies the
 * presenter. The presenter is attached in onCreate and detached in onDestroyView. While removing,
 * it reports back through showRemoveProgress and then either showRemoveError or finishAfterRemove,
 * and all three share the single ProgressDialog created in onViewCreated.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail.offline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection.CameraOfflineComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection.CameraOfflineModule;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;

/**
 * The camera offline view
 */

public class CameraOfflineFragment extends BaseFragment implements CameraOfflinePresenter.CameraOfflineView {

    /**
     * Simple class name of this fragment, available to callers as a tag.
     */
    public static final String TAG = CameraOfflineFragment.class.getSimpleName();

    /**
     * Anchor view for the error snackbar shown by showRemoveError.
     */
    @BindView(R.id.blocking_snackbar_view)
    View mSnackbarView;

    @BindView(R.id.remove_button)
    Button mRemoveButton;

    @BindView(R.id.node_offline_title)
    TextView offlineTitle;

    @BindView(R.id.node_offline_instructions)
    TextView offlineInstructions;

    @Inject
    CameraOfflinePresenter presenter;
    /**
     * Created in onViewCreated, so the removal callbacks that show or dismiss it must not run
     * before the view exists.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it to null out the view
     * fields.
     */
    Unbinder unbinder;

    @Override
    protected void attachView(final Object component) {
        // Casts the untyped component to CameraOfflineComponent; any other type throws
        // ClassCastException here.
        inject((CameraOfflineComponent) component);
    }

    @Override
    protected Object createPresenter() {
        // Returns the injection component rather than a presenter; the presenter itself arrives
        // through field injection in inject.
        return buildComponent();
    }

    public static CameraOfflineFragment newInstance() {
        return new CameraOfflineFragment();
    }

    protected CameraOfflineComponent buildComponent() {
        // Fetches the CameraDetailComponent kept for the host activity via Injector2 and extends
        // it with this screen's module through plus.
        CameraDetailComponent parentComponent = Injector2.getComponent(CameraDetailComponent.class, getActivity());
        return parentComponent.plus(new CameraOfflineModule());
    }

    protected void inject(CameraOfflineComponent component) {
        // Hands the component to the base class before the fields of this fragment are injected.
        super.attachView(component);
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whitelabel_camera_offline, container, false);
        // Keeps the Unbinder so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mRemoveButton.setOnClickListener(v -> confirmRemove());
        progressDialog = new ProgressDialog(getContext());

        // Html.fromHtml turns the resource's markup into styled text, and LinkMovementMethod on
        // the next line makes any links in it respond to taps.
        offlineInstructions.setText(Html.fromHtml(getActivity().getString(R.string.wlc_camera_offline_fix_instructions)));
        offlineInstructions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching in onCreate binds the presenter before onCreateView runs; the matching detach
        // is in onDestroyView.
        presenter.attach(this);
    }

    private void confirmRemove() {
        // Removal starts only from the positive button; Cancel, or tapping outside since the
        // dialog is cancelable, just closes it.
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(R.string.wlc_camera_settings_camera_remove_are_you_sure_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> presenter.removeCamera())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .show();
    }

    @Override
    public void showRemoveProgress() {
        progressDialog.setTitle(getString(R.string.wlc_camera_settings_camera_remove_progress_title));
        progressDialog.setMessage(getString(R.string.wlc_camera_settings_camera_remove_progress_msg));
        // Not cancelable, so the dialog stays up until showRemoveError or finishAfterRemove
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showRemoveError(final Throwable cause) {
        progressDialog.dismiss();
        SnackbarHelper
                .show(getString(R.string.wlc_camera_error_title),
                        getString(R.string.wlc_camera_settings_camera_remove_error), mSnackbarView);
    }

    @Override
    public void finishAfterRemove() {
        progressDialog.dismiss();
        // Finishing the host activity leaves the camera detail screen once the camera has been
        // removed.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before unbind runs, so it is let go while the bound views
        // still exist.
        presenter.detach();
        super.onDestroyView();
        unbinder.unbind();
    }

}
