/*
 * Binds the OK button of HeatingIntroFragment both to its ok field and to its onOkClicked handler.
 * unbind clears the field and detaches the listener from the button.
 */
package uk.co.lantenex.hive.ui.thermostat.intro;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HeatingIntroFragment_ViewBinding implements Unbinder {
  private HeatingIntroFragment target;

  /**
   * Keeps the button here so that unbind can remove the listener after the target field has been
   * cleared.
   */
  private View okView;

  public HeatingIntroFragment_ViewBinding(final HeatingIntroFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'ok' and method 'onOkClicked'");
    target.ok = view;
    okView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a fast double tap
    // calls onOkClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HeatingIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;

    // Removing the listener drops the listener's reference to the fragment.
    okView.setOnClickListener(null);
    okView = null;
  }
}
