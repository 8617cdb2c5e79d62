/*
 * Assigns ManageDevicesFragment's list and progress views after the base class binding has set its
 * own fields, and nulls them again on unbind.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class ManageDevicesFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  private ManageDevicesFragment target;

  public ManageDevicesFragment_ViewBinding(ManageDevicesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required: a layout without either id, or a list view that is not a
    // RecyclerView, fails here instead of leaving a field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    ManageDevicesFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
