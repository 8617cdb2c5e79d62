/*
 * Binds the four state views of HiveBaseFragment with plain findViewById calls, so any view
 * missing from the layout stays null instead of failing, and clears them again on unbind.
 */
package uk.co.lantenex.hive.ui.base;

import android.view.View;

import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class HiveBaseFragment_ViewBinding implements Unbinder {
  private HiveBaseFragment target;

  public HiveBaseFragment_ViewBinding(HiveBaseFragment target, View source) {
    this.target = target;

    target.mProductMainView = source.findViewById(R.id.product_page_main_view);
    target.mProductOfflineView = source.findViewById(R.id.product_page_offline_view);
    target.mScheduleMissingView = source.findViewById(R.id.product_schedule_missing_view);
    target.mProductMigrationView = source.findViewById(R.id.product_page_migration_status);
  }

  @Override
  public void unbind() {
    HiveBaseFragment target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductMainView = null;
    target.mProductOfflineView = null;
    target.mScheduleMissingView = null;
    target.mProductMigrationView = null;
  }
}
