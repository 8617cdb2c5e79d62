/*
 * Binds the fragment's exit button from its inflated view, and clears that reference again on
 * unbind.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * The view binding ButterKnife's processor writes for {@link ObsoleteAndroidDeviceFragment} (the slice lacks it).
 */
public class ObsoleteAndroidDeviceFragment_ViewBinding implements Unbinder {
  private ObsoleteAndroidDeviceFragment target;

  public ObsoleteAndroidDeviceFragment_ViewBinding(ObsoleteAndroidDeviceFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a Button with this id; the quoted field name appears in that
    // error.
    target.mExitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'mExitButton'", Button.class);
  }

  @Override
  public void unbind() {
    ObsoleteAndroidDeviceFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExitButton = null;
  }
}
