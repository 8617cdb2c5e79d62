/*
 * Fills the fragment's two view fields from the inflated layout and clears them again on unbind.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, and its
 * message names the field.
 */
package uk.co.lantenex.hive.installdevices.partnerdevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class InstallPartnerDeviceFragment_ViewBinding implements Unbinder {
    private InstallPartnerDeviceFragment target;

    public InstallPartnerDeviceFragment_ViewBinding(InstallPartnerDeviceFragment target, View source) {
        this.target = target;

        target.mPartnersRecyclerView = Utils.findRequiredViewAsType(source, R.id.partners_recycler_view, "field 'mPartnersRecyclerView'", RecyclerView.class);
        target.mInstallPartnerDeviceTitle = Utils.findRequiredViewAsType(source, R.id.partner_device_setup_message, "field 'mInstallPartnerDeviceTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        InstallPartnerDeviceFragment target = this.target;
        // target is cleared on the first call, so unbinding a second time throws instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPartnersRecyclerView = null;
        target.mInstallPartnerDeviceTitle = null;
    }
}
