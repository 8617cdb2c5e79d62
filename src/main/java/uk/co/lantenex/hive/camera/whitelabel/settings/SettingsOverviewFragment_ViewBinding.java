/*
 * Looks up the ten view fields of SettingsOverviewFragment under the given root and clears them on
 * unbind. Every lookup is required, so a layout missing any of these ids fails at bind time with a
 * message naming the field. Only the camera name is checked against a concrete class, TextView.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SettingsOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a repeated call is detected.
     */
    private SettingsOverviewFragment target;

    public SettingsOverviewFragment_ViewBinding(SettingsOverviewFragment target, View source) {
        this.target = target;

        target.mGeneralLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_general, "field 'mGeneralLinkView'");
        target.mNetworkLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_network, "field 'mNetworkLinkView'");
        target.mTimeLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_time, "field 'mTimeLinkView'");
        target.mEventLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_event, "field 'mEventLinkView'");
        target.mSdCardLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_sdcard, "field 'mSdCardLinkView'");
        target.mDeleteCameraLinkView = Utils.findRequiredView(source, R.id.txt_wlc_settings_delete_camera, "field 'mDeleteCameraLinkView'");
        // The single typed lookup here: the camera name view must be a TextView.
        target.mCameraNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_wlc_settings_camera_name, "field 'mCameraNameTextView'", TextView.class);
        target.mSnackbarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mSnackbarView'");
        target.mRenameCameraView = Utils.findRequiredView(source, R.id.txt_wlc_settings_rename_camera, "field 'mRenameCameraView'");
        target.mDeviceInfoView = Utils.findRequiredView(source, R.id.txt_wlc_settings_device_info, "field 'mDeviceInfoView'");
    }

    @Override
    public void unbind() {
        SettingsOverviewFragment target = this.target;
        // A repeated unbind throws IllegalStateException rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGeneralLinkView = null;
        target.mNetworkLinkView = null;
        target.mTimeLinkView = null;
        target.mEventLinkView = null;
        target.mSdCardLinkView = null;
        target.mDeleteCameraLinkView = null;
        target.mCameraNameTextView = null;
        target.mSnackbarView = null;
        target.mRenameCameraView = null;
        target.mDeviceInfoView = null;
    }
}
