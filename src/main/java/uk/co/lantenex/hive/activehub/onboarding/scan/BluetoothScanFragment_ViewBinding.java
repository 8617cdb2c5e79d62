/*
 * Looks up BluetoothScanFragment's six views by id in the inflated layout and stores them in its
 * fields, then sets them to null on unbind. findRequiredViewAsType fails if an id is absent or its
 * view is not the expected class. mFooterView is taken as a plain View, so any view type fits it.
 */
package uk.co.lantenex.hive.activehub.onboarding.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class BluetoothScanFragment_ViewBinding implements Unbinder {
    private BluetoothScanFragment target;

    public BluetoothScanFragment_ViewBinding(BluetoothScanFragment target, View source) {
        this.target = target;

        target.mScanResultsListView = Utils.findRequiredViewAsType(source, R.id.list_scan_results, "field 'mScanResultsListView'", ListView.class);
        target.mDevicesFoundTextView = Utils.findRequiredViewAsType(source, R.id.text_devices_found, "field 'mDevicesFoundTextView'", TextView.class);
        target.mScanCompletedImageView = Utils.findRequiredViewAsType(source, R.id.image_scan_completed, "field 'mScanCompletedImageView'", ImageView.class);
        target.mScanFailedImageView = Utils.findRequiredViewAsType(source, R.id.image_scan_failed, "field 'mScanFailedImageView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text_title_middle, "field 'mTitleView'", TextView.class);
        target.mFooterView = Utils.findRequiredView(source, R.id.layout_footer, "field 'mFooterView'");
    }

    @Override
    public void unbind() {
        // Copying target to a local lets this.target be cleared before the fields are nulled, so a
        // repeat call fails at the null check instead of unbinding again.
        BluetoothScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanResultsListView = null;
        target.mDevicesFoundTextView = null;
        target.mScanCompletedImageView = null;
        target.mScanFailedImageView = null;
        target.mTitleView = null;
        target.mFooterView = null;
    }
}
