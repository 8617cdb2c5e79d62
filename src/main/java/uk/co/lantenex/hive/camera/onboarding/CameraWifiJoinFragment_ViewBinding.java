/*
 * Looks up the twelve views of the Wi-Fi join screen from the inflated layout, stores them in the
 * fragment's fields, and nulls them all again in unbind. Views the fragment needs only as View,
 * for visibility, animation or click listeners, are bound untyped. The three texts and the Button
 * use typed lookups, so setText and button calls need no cast. The fragment creates this binding
 * in onCreateView and releases it in onDestroyView, so the fields are non-null only between those
 * two callbacks.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraWifiJoinFragment_ViewBinding implements Unbinder {
    private CameraWifiJoinFragment target;

    public CameraWifiJoinFragment_ViewBinding(CameraWifiJoinFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the inflated layout, so the layout must
        // contain every one of these ids.
        target.mWifiIcon = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_joining, "field 'mWifiIcon'");
        target.mWifiSpinning = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_spinning, "field 'mWifiSpinning'");
        target.mWifiCompleted = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_joined, "field 'mWifiCompleted'");
        target.mWifiUpgradeRequired = Utils.findRequiredView(source, R.id.fragment_obscura_camera_upgrade_required, "field 'mWifiUpgradeRequired'");
        target.mWifiFailed = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_failed, "field 'mWifiFailed'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_joining_title, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_joining_body, "field 'mMessage'", TextView.class);
        target.mMessageSsid = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_joining_ssid, "field 'mMessageSsid'", TextView.class);
        target.mButtonLayout = Utils.findRequiredView(source, R.id.fragment_obscura_joining_button_layout, "field 'mButtonLayout'");
        target.mRescanWiFi = Utils.findRequiredView(source, R.id.fragment_obscura_rescan_wifi, "field 'mRescanWiFi'");
        target.mMoreInformation = Utils.findRequiredView(source, R.id.fragment_obscura_more_information, "field 'mMoreInformation'");
        target.mButton = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_joining_button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        CameraWifiJoinFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWifiIcon = null;
        target.mWifiSpinning = null;
        target.mWifiCompleted = null;
        target.mWifiUpgradeRequired = null;
        target.mWifiFailed = null;
        target.mTitle = null;
        target.mMessage = null;
        target.mMessageSsid = null;
        target.mButtonLayout = null;
        target.mRescanWiFi = null;
        target.mMoreInformation = null;
        target.mButton = null;
    }
}
