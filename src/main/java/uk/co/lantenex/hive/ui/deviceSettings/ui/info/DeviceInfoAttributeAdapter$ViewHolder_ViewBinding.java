/*
 * Connects a row holder's title, value and button text views and its progress indicator to the
 * holder's fields by view id. The three text views must exist and be TextViews. The indicator is
 * checked only for presence, so any View type is accepted. unbind sets all four fields to null and
 * throws if the binding was already cleared.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DeviceInfoAttributeAdapter$ViewHolder_ViewBinding implements Unbinder {

    private DeviceInfoAttributeAdapter.ViewHolder target;

    public DeviceInfoAttributeAdapter$ViewHolder_ViewBinding(DeviceInfoAttributeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.device_option_title, "field 'mTitle'", TextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.device_option_value, "field 'mValue'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.device_option_button, "field 'mButton'", TextView.class);
        // findRequiredView is used without a type, because mProgressIndicator is declared as a
        // plain View.
        target.mProgressIndicator = Utils.findRequiredView(source, R.id.device_option_progress_indicator, "field 'mProgressIndicator'");
    }

    @Override
    public void unbind() {
        DeviceInfoAttributeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mValue = null;
        target.mButton = null;
        target.mProgressIndicator = null;
    }
}
