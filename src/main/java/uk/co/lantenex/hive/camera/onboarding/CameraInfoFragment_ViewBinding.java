/*
 * Binds the views of a camera info screen to fields of a CameraInfoFragment and clears them again.
 * The constructor looks up six TextViews and one cancel view inside the given root view and stores
 * each in its field on the fragment. unbind sets all seven fields to null so the fragment no
 * longer holds any views. A binding can be cleared only once: a second call finds the target
 * already null and throws.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraInfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value marks the binding as already
     * cleared.
     */
    private CameraInfoFragment target;

    public CameraInfoFragment_ViewBinding(CameraInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is not in the layout or the
        // view is not a TextView. The quoted field name is used only in that error message.
        target.mHivecamInfoIpValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_ip_value, "field 'mHivecamInfoIpValue'", TextView.class);
        target.mHivecamInfoGatewayValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_gateway_value, "field 'mHivecamInfoGatewayValue'", TextView.class);
        target.mHivecamInfoDnsValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_dns_value, "field 'mHivecamInfoDnsValue'", TextView.class);
        target.mHivecamInfoEndpointValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_endpoint_value, "field 'mHivecamInfoEndpointValue'", TextView.class);
        target.mHivecamInfoPlatformErrorValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_platform_error_value, "field 'mHivecamInfoPlatformErrorValue'", TextView.class);
        target.mHivecamInfoCameraErrorValue = Utils.findRequiredViewAsType(source, R.id.hivecam_info_camera_error_value, "field 'mHivecamInfoCameraErrorValue'", TextView.class);
        // The cancel view is bound as a plain View, so any view type with this id is accepted.
        target.mCancelButton = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton'");
    }

    @Override
    public void unbind() {
        CameraInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so a repeated unbind call fails at
        // the check above instead of running twice.
        this.target = null;

        target.mHivecamInfoIpValue = null;
        target.mHivecamInfoGatewayValue = null;
        target.mHivecamInfoDnsValue = null;
        target.mHivecamInfoEndpointValue = null;
        target.mHivecamInfoPlatformErrorValue = null;
        target.mHivecamInfoCameraErrorValue = null;
        target.mCancelButton = null;
    }
}
