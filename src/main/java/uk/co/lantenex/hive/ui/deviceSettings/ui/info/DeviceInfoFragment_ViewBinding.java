/*
 * Connects the RecyclerView of DeviceInfoFragment by its view id and disconnects it again. The
 * constructor fails if the id is missing or is not a RecyclerView. unbind sets the field to null
 * and throws IllegalStateException when called a second time.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {

    private DeviceInfoFragment target;

    public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {
        this.target = target;

        target.mInfoList = Utils.findRequiredViewAsType(source, R.id.settings_info_recycler, "field 'mInfoList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mInfoList = null;
    }
}
