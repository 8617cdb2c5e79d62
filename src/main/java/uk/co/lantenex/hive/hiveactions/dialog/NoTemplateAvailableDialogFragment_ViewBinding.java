/*
 * ButterKnife Unbinder for NoTemplateAvailableDialogFragment. It routes the remove and cancel
 * button clicks to the fragment's @OnClick methods and clears those listeners on unbind, holding
 * the two views for that purpose.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NoTemplateAvailableDialogFragment_ViewBinding implements Unbinder {

  private NoTemplateAvailableDialogFragment target;

  private View removeView;

  private View cancelView;

  public NoTemplateAvailableDialogFragment_ViewBinding(final NoTemplateAvailableDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_remove, "method 'onRemoveComponentClick'");
    removeView = view;
    // The debouncing listener drops clicks that come before its reset after the previous one, so a
    // fast double tap calls onRemoveComponentClick just once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveComponentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind, target is null, so calling it again throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    removeView.setOnClickListener(null);
    removeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
