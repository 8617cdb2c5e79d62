/*
 * Connects DeviceInfoActivity's annotated fields to the views in its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view; the two-argument form
 * looks up each id under source and stops with an error if a view is missing or of the wrong type.
 * unbind nulls every field and the stored target, so a second call throws.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.device_info;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null means unbind has already run.
     */
    private DeviceInfoActivity target;

    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // Searches the whole window hierarchy, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view can't be cast to the
        // class; the quoted field name is used in that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTextLayoutConnected = Utils.findRequiredViewAsType(source, R.id.text_layout_connected, "field 'mTextLayoutConnected'", TextViewPreferenceLayout.class);
        target.mTextLayoutModel = Utils.findRequiredViewAsType(source, R.id.text_layout_model, "field 'mTextLayoutModel'", TextViewPreferenceLayout.class);
        target.mTextLayoutSerial = Utils.findRequiredViewAsType(source, R.id.text_layout_serial, "field 'mTextLayoutSerial'", TextViewPreferenceLayout.class);
        target.mTextLayoutIp = Utils.findRequiredViewAsType(source, R.id.text_layout_ip, "field 'mTextLayoutIp'", TextViewPreferenceLayout.class);
        target.mTextLayoutGateway = Utils.findRequiredViewAsType(source, R.id.text_layout_gateway, "field 'mTextLayoutGateway'", TextViewPreferenceLayout.class);
        // Kept as a plain View, so only presence is checked, not type.
        target.mSnackbar = Utils.findRequiredView(source, R.id.snackbar, "field 'mSnackbar'");
    }

    @Override
    public void unbind() {
        DeviceInfoActivity target = this.target;
        // A second unbind on the same binding fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so this binding no longer holds the activity.
        this.target = null;

        target.mToolbar = null;
        target.mTextLayoutConnected = null;
        target.mTextLayoutModel = null;
        target.mTextLayoutSerial = null;
        target.mTextLayoutIp = null;
        target.mTextLayoutGateway = null;
        target.mSnackbar = null;
    }
}
