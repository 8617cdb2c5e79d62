/*
 * Binds the call and exit buttons as plain Views by id and nulls them on unbind.
 */
package uk.co.lantenex.hive.activehub.migration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HubMigrationFailedFragment_ViewBinding implements Unbinder {
  private HubMigrationFailedFragment target;

  public HubMigrationFailedFragment_ViewBinding(HubMigrationFailedFragment target, View source) {
    this.target = target;

    // This throws IllegalStateException if either id is missing from the layout.
    target.mCallButton = Utils.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mExitButton = Utils.findRequiredView(source, R.id.exit_button, "field 'mExitButton'");
  }

  @Override
  public void unbind() {
    HubMigrationFailedFragment target = this.target;
    // A repeated unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallButton = null;
    target.mExitButton = null;
  }
}
