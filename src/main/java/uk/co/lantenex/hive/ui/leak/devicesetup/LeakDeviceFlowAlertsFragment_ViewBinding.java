/*
 * Binds the flow alerts fragment to its layout: it looks up the duration text and next button into
 * the fragment's fields and routes clicks on nextBtn and flow_timer to onNextClick and
 * onFlowTimerClick. The constructor does all binding at once, and unbind reverses it exactly once.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceFlowAlertsFragment_ViewBinding implements Unbinder {
  private LeakDeviceFlowAlertsFragment target;

  private View flowTimerView;

  private View nextButtonView;

  public LeakDeviceFlowAlertsFragment_ViewBinding(final LeakDeviceFlowAlertsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field or method if the id is
    // absent from the source view.
    target.mLargeLeakDuration = Utils.findRequiredViewAsType(source, R.id.leak_time, "field 'mLargeLeakDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'mNextButton' and method 'onNextClick'");
    target.mNextButton = Utils.castView(view, R.id.nextBtn, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener ignores further debounced clicks until a re-enable posted to the
    // main thread runs, so a quick double tap fires onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    // The flow timer view goes into no fragment field; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.flow_timer, "method 'onFlowTimerClick'");
    flowTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlowTimerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled;
    // a second unbind finds null and throws.
    LeakDeviceFlowAlertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLargeLeakDuration = null;
    target.mNextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    flowTimerView.setOnClickListener(null);
    flowTimerView = null;
  }
}
