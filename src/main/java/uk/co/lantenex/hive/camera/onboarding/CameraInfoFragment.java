/*
 * Diagnostic screen that lists the camera's network details and error values, taken from the
 * activity's Bluetooth controller. While it exists it hides the activity's top bar and sets the
 * activity's BLE-unsupported flag. onDestroy restores both. The cancel button acts as a back
 * press.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

public class CameraInfoFragment extends android.support.v4.app.Fragment {

    public static final String TAG = CameraInfoFragment.class.getName();

    private CameraOnboardingActivity activity;

    @BindView(R.id.hivecam_info_ip_value)
    TextView mHivecamInfoIpValue;

    @BindView(R.id.hivecam_info_gateway_value)
    TextView mHivecamInfoGatewayValue;

    @BindView(R.id.hivecam_info_dns_value)
    TextView mHivecamInfoDnsValue;

    @BindView(R.id.hivecam_info_endpoint_value)
    TextView mHivecamInfoEndpointValue;

    @BindView(R.id.hivecam_info_platform_error_value)
    TextView mHivecamInfoPlatformErrorValue;

    @BindView(R.id.hivecam_info_camera_error_value)
    TextView mHivecamInfoCameraErrorValue;

    @BindView(R.id.cancel_button)
    View mCancelButton;

    @Override
    public void onAttach(final Context context) {
        // The activity is read before super.onAttach and must be a CameraOnboardingActivity,
        // because every later method uses it.
        activity = (CameraOnboardingActivity) getActivity();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // These activity changes are undone in onDestroy, not in onDestroyView.
        activity.findViewById(R.id.top_bar).setVisibility(View.GONE);
        activity.setBleUnsupported(true);
        final View view = inflater.inflate(R.layout.fragment_hivecam_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The values are read once when the view is created and are not refreshed afterwards.
        final CameraNetworkInfo cameraNetworkInfo = activity.getBluetoothController().getNetworkInfo();
        mHivecamInfoIpValue.setText(cameraNetworkInfo.getIpAddress());
        mHivecamInfoGatewayValue.setText(cameraNetworkInfo.getGateway());
        mHivecamInfoDnsValue.setText(cameraNetworkInfo.getDnsServer());
        mHivecamInfoEndpointValue.setText(cameraNetworkInfo.getEndpoint());
        mHivecamInfoPlatformErrorValue.setText(cameraNetworkInfo.getPlatformError());
        mHivecamInfoCameraErrorValue.setText(cameraNetworkInfo.getCameraError());

        // Cancel uses the activity's back handling, which removes this screen.
        mCancelButton.setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public void onDestroy() {
        activity.setBleUnsupported(false);
        activity.findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        super.onDestroy();
    }
}
