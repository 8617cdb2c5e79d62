/*
 * Connects the choose step's nextBtn and need_help views to onNextClick and onNeedHelpClick,
 * keeping both views so unbind can detach their listeners.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceSetupChooseFragment_ViewBinding implements Unbinder {
  private LeakDeviceSetupChooseFragment target;

  private View nextButtonView;

  private View needHelpView;

  public LeakDeviceSetupChooseFragment_ViewBinding(final LeakDeviceSetupChooseFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting the handler name when the id is
    // missing, so the layout must contain both views.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'onNextClick'");
    nextButtonView = view;
    // The debouncing listener skips further clicks until its posted re-enable runs, preventing a
    // double advance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.need_help, "method 'onNeedHelpClick'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeedHelpClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding is one-shot: a second call sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}
