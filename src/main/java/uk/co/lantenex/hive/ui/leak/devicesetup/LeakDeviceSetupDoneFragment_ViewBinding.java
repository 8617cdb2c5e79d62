/*
 * Wires the done step's doneBtn view to onDoneClick and removes that listener in a single allowed
 * unbind.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceSetupDoneFragment_ViewBinding implements Unbinder {
  private LeakDeviceSetupDoneFragment target;

  private View doneButtonView;

  public LeakDeviceSetupDoneFragment_ViewBinding(final LeakDeviceSetupDoneFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException quoting onDoneClick if doneBtn is not in the source view.
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'onDoneClick'");
    doneButtonView = view;
    // Debouncing ignores repeat clicks until a posted re-enable runs, so a double tap calls
    // onDoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
