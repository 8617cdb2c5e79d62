/*
 * Looks up the status image, current-status text and last-refreshed text by id in the fragment's
 * inflated view and assigns them to its fields. findRequiredViewAsType throws if a view is missing
 * or has the wrong type. unbind nulls the fields so the old views can be released, and throws if
 * called a second time.
 */
package uk.co.lantenex.hive.activehub.controlpage.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DeviceStatusFragment_ViewBinding implements Unbinder {
  private DeviceStatusFragment target;

  public DeviceStatusFragment_ViewBinding(DeviceStatusFragment target, View source) {
    this.target = target;

    target.mSenseStatus = Utils.findRequiredViewAsType(source, R.id.sense_status_image, "field 'mSenseStatus'", ImageView.class);
    target.mCurrentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'mCurrentStatus'", TextView.class);
    target.mLastRefreshed = Utils.findRequiredViewAsType(source, R.id.last_refreshed, "field 'mLastRefreshed'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check above catches any later unbind.
    this.target = null;

    target.mSenseStatus = null;
    target.mCurrentStatus = null;
    target.mLastRefreshed = null;
  }
}
