/*
 * Runs a camera scan screen. The presenter is injected in onAttach and the views are bound in
 * onCreateView. onViewCreated then wires the scan, refresh and try-again controls and list taps to
 * the presenter, attaches this fragment as the presenter's view and checks coarse location
 * permission. The presenter answers through showLoading, showCameras and showError, which pick a
 * child of one ViewAnimator (0 loading, 1 list, 2 empty or error); the permission error uses child
 * 3. If permission is missing it is requested, possibly after a rationale dialog, and a grant
 * loops back through checkLocationPermission to onLocationPermissionGranted.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.scan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraItem;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.di.ScanCamerasModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingErrorLayout;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * Fragment for scanning direct camera
 */
public class ScanCamerasFragment extends Fragment implements ScanCamerasPresenter.ScanCamerasView {

    /**
     * onRequestPermissionsResult acts only on results that carry this request code and ignores any
     * other.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 31231;

    /**
     * Injected in onAttach, so it is set before onViewCreated registers listeners and calls
     * attachView.
     */
    @Inject
    ScanCamerasPresenter mPresenter;

    @BindView(R.id.btn_camera_scan)
    View mCameraScanBtn;

    @BindView(R.id.listview_camera_scan)
    ListView mDirectCamerasListView;

    @BindView(R.id.refresh_camera_btn)
    View mRefreshView;

    @BindView(R.id.camera_scan_error_view)
    OnboardingErrorLayout mErrorView;

    @BindView(R.id.switcher_camera_scan)
    ViewAnimator mViewAnimator;

    /**
     * Created in onViewCreated. Item clicks look up their camera in it by row position.
     */
    private CameraListAdapter cameraAdapter;

    /**
     * Returned by ButterKnife.bind. onDestroyView unbinds it, which sets every bound view field
     * back to null.
     */
    private Unbinder unbinder;

    public static ScanCamerasFragment newInstance() {
        return new ScanCamerasFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Gets the onboarding component held by the activity and extends it with a
        // ScanCamerasModule to fill mPresenter. This must run before onViewCreated, which uses the
        // presenter.
        Injector2.getComponent(OnboardingComponent.class, getActivity())
                .plus(new ScanCamerasModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.fragment_whitelabel_onboarding_scan_cameras, container, false);
        // Binding has to happen here because onViewCreated reads every bound field straight away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraAdapter = new CameraListAdapter(getActivity());
        mDirectCamerasListView.setAdapter(cameraAdapter);
        mCameraScanBtn.setOnClickListener(v -> mPresenter.scanCameras());
        mRefreshView.setOnClickListener(v -> mPresenter.scanCameras());
        mErrorView.setOnTryAgainClickListener(v -> mPresenter.scanCameras());
        // The row position indexes the adapter's current list directly, so the presenter receives
        // the camera shown in the tapped row.
        mDirectCamerasListView.setOnItemClickListener((parent, view1, position, id) -> {
            CameraItem item = cameraAdapter.getCamera(position);
            mPresenter.onCameraSelected(item);
        });
        // The view is attached before the permission check because that check may call
        // onLocationPermissionGranted at once when permission is already held.
        mPresenter.attachView(this);
        checkLocationPermission();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.detachView();
    }

    @Override
    public void showLoading() {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showCameras(List<CameraItem> cameras) {
        // An empty result shows the same child as showError. In that case the adapter keeps
        // whatever list it held before.
        if (cameras.size() == 0) {
            mViewAnimator.setDisplayedChild(2);
        } else {
            mViewAnimator.setDisplayedChild(1);
            cameraAdapter.setCameras(cameras);
        }
    }

    @Override
    public void showError() {
        mViewAnimator.setDisplayedChild(2);
    }

    private void checkLocationPermission() {
        if (!hasLocationPermission(getActivity())) {
            requestLocationPermission();
        } else {
            mPresenter.onLocationPermissionGranted();
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so this returns true whatever the check says.
     * On newer versions it depends on the grant state.
     */
    private boolean hasLocationPermission(Context context) {
        final boolean permissionsGranted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionsGranted;
    }

    private void requestLocationPermission() {
        // Checks again through ContextCompat. If the permission is already granted, nothing
        // happens.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // This is true when the user has denied the permission before but has not chosen to
            // stop being asked.
            final boolean shouldExplainPermission = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (shouldExplainPermission) {
                showPermissionRationale();
            } else {
                requestPermission();
            }
        }
    }

    private void showPermissionRationale() {
        // Yes requests the permission again. No switches to the permission error screen.
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setMessage(R.string.wlc_onboarding_location_permission_dialog_message)
                .setNegativeButton(R.string.wlc_no, (dialog, which) -> showPermissionError())
                .setPositiveButton(R.string.wlc_yes, (dialog, which) -> requestPermission())
                .create().show();
    }

    private void requestPermission() {
        requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                REQUEST_CODE_ACCESS_COARSE_LOCATION);
    }

    private void showPermissionError() {
        // Reuses the scan error layout and overwrites its title and description with the
        // permission texts.
        mErrorView.setTitle(getString(R.string.wlc_onboarding_location_permission_error_title));
        mErrorView.setDescription(getString(R.string.wlc_onboarding_location_permission_error_description));
        // Try again now hands over to the presenter's permission error handling instead of rescanning
        mErrorView.setOnTryAgainClickListener(view -> mPresenter.onPermissionErrorRetry());
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // A grant reruns checkLocationPermission, which now finds the permission and calls
            // onLocationPermissionGranted, so the presenter has a single entry point for a grant.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
            } else {
                // On denial, the rationale is shown again if the system still allows asking;
                // otherwise the permission error screen is shown.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    showPermissionRationale();
                } else {
                    showPermissionError();
                }
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps only an inflater and the last
     * list it was given.
     */
    private static class CameraListAdapter extends BaseAdapter {

        private List<CameraItem> cameras = new ArrayList<>();
        private final LayoutInflater inflater;

        public CameraListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setCameras(List<CameraItem> scannedCameras) {
            // Keeps the caller's list reference as it is, then tells the ListView to redraw.
            cameras = scannedCameras;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cameras.size();
        }

        @Override
        public Object getItem(int position) {
            return getCamera(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        public CameraItem getCamera(int position) {
            return cameras.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row. The row shows the camera name, and its icon is tinted
            // with the orange selector so the tint follows the row's state.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_whitelabel_onboarding_camera, parent, false);
            CameraItem item = getCamera(position);
            TextView text = view.findViewById(R.id.direct_camera_text_view);
            text.setText(item.getName());
            // AppCompatResources resolves the color state list in a way that works on older API
            // levels as well.
            ColorStateList colorList = android.support.v7.content.res.AppCompatResources.getColorStateList(view.getContext(), R.color.selector_button_orange);
            android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) view.findViewById(R.id.direct_camera_icon), colorList);
            return view;
        }
    }
}
