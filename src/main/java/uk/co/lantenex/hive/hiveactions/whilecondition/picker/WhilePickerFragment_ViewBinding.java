/*
 * Connects WhilePickerFragment's four view fields to the views in its inflated layout, failing on
 * a missing or mistyped id. It maps the right title button to mDoneButton and the left one to
 * mCancelButton. unbind clears the fields and throws if it is called a second time.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class WhilePickerFragment_ViewBinding implements Unbinder {
  private WhilePickerFragment target;

  /**
   * Each lookup checks the view's class, so a layout that changes a view's type fails here rather
   * than later.
   */
  public WhilePickerFragment_ViewBinding(WhilePickerFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mDoneButton'", TextView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.title_bar_left_button, "field 'mCancelButton'", TextView.class);
    target.mWhilesRecyclerView = Utils.findRequiredViewAsType(source, R.id.whiles_recycler_view, "field 'mWhilesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WhilePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDoneButton = null;
    target.mCancelButton = null;
    target.mWhilesRecyclerView = null;
  }
}
