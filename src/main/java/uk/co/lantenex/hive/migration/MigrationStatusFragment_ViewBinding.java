/*
 * Binds and unbinds MigrationStatusFragment's four view fields. The constructor looks each view up
 * by id in the inflated root and assigns it, and unbind nulls the fields and drops the fragment
 * reference.
 */
package uk.co.lantenex.hive.migration;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class MigrationStatusFragment_ViewBinding implements Unbinder {
  private MigrationStatusFragment target;

  public MigrationStatusFragment_ViewBinding(MigrationStatusFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout, and the message names the field.
    target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mOngoingView = Utils.findRequiredView(source, R.id.migration_status_ongoing, "field 'mOngoingView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.migration_status_error, "field 'mErrorView'");
    target.mCallHiveButton = Utils.findRequiredViewAsType(source, R.id.button_call_hive, "field 'mCallHiveButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MigrationStatusFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mOngoingView = null;
    target.mErrorView = null;
    target.mCallHiveButton = null;
  }
}
