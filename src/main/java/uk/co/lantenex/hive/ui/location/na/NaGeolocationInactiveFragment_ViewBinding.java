/*
 * Attaches one debouncing click listener that forwards dashboard button taps to
 * onDashboardClicked. The button view is kept in a field so unbind can detach the listener. unbind
 * may run only once: a second call throws because the target is already null.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NaGeolocationInactiveFragment_ViewBinding implements Unbinder {
  private NaGeolocationInactiveFragment target;

  private View dashboardButtonView;

  public NaGeolocationInactiveFragment_ViewBinding(final NaGeolocationInactiveFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_to_dashboard, naming the handler method in the message.
    view = Utils.findRequiredView(source, R.id.btn_to_dashboard, "method 'onDashboardClicked'");
    dashboardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashboardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws because the target was already cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dashboardButtonView.setOnClickListener(null);
    dashboardButtonView = null;
  }
}
