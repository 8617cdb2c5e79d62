/*
 * Wires this fragment's four clickable views on top of the base light binding. The constructor
 * runs the base binding first. It then finds each required view and attaches a debouncing listener
 * that forwards to the matching fragment handler; both mode arrows forward to onArrowClick. The
 * views are kept in fields only so unbind can remove their listeners. unbind may run once: it
 * marks the binding cleared, detaches and drops the views, and then clears the base bindings.
 */
package uk.co.lantenex.hive.ui.light.white.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.light.BaseLightFragment_ViewBinding;

public class LightWhiteLightFragment_ViewBinding extends BaseLightFragment_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private LightWhiteLightFragment target;

  private View buttonModeLeftView;

  private View buttonModeRightView;

  private View lightToggleView;

  private View lightSwitcherMimicView;

  public LightWhiteLightFragment_ViewBinding(final LightWhiteLightFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the handler in that error.
    view = Utils.findRequiredView(source, R.id.button_mode_left, "method 'onArrowClick'");
    buttonModeLeftView = view;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap toggles only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_mode_right, "method 'onArrowClick'");
    buttonModeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_toggle, "method 'onLightClick'");
    lightToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_switcher_mimic, "method 'onMimicClick'");
    lightSwitcherMimicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMimicClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws instead of failing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    buttonModeLeftView.setOnClickListener(null);
    buttonModeLeftView = null;
    buttonModeRightView.setOnClickListener(null);
    buttonModeRightView = null;
    lightToggleView.setOnClickListener(null);
    lightToggleView = null;
    lightSwitcherMimicView.setOnClickListener(null);
    lightSwitcherMimicView = null;

    // The base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
