/*
 * Binds the flow alerts fragment's duration TextView and next Button fields, and routes flow timer
 * clicks to the fragment through a debouncing listener. The constructor calls the base binding
 * first and then fills the fragment's fields. unbind reverses this: it nulls those fields, clears
 * the click listener and finally clears the base binding.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class LeakSettingsFlowAlertsFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  private LeakSettingsFlowAlertsFragment target;

  private View flowTimerView;

  public LeakSettingsFlowAlertsFragment_ViewBinding(final LeakSettingsFlowAlertsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of the wrong type; the quoted text
    // names the field in that error.
    target.largeLeakDuration = Utils.findRequiredViewAsType(source, R.id.leak_time, "field 'largeLeakDuration'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.flow_timer, "method 'onFlowTimerClicked'");
    flowTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlowTimerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is set
    // to null, which blocks a second unbind.
    LeakSettingsFlowAlertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.largeLeakDuration = null;
    target.nextBtn = null;

    // The listener is removed so the view no longer holds a reference back to the fragment.
    flowTimerView.setOnClickListener(null);
    flowTimerView = null;

    super.unbind();
  }
}
