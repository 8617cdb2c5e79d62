/*
 * Looks up the header, body and setup button of CameraGetStartedFragment in the inflated layout,
 * checking each one's type. unbind nulls the same three fields and can run only once.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraGetStartedFragment_ViewBinding implements Unbinder {
  private CameraGetStartedFragment target;

  public CameraGetStartedFragment_ViewBinding(CameraGetStartedFragment target, View source) {
    this.target = target;

    target.mGetStartedHeader = Utils.findRequiredViewAsType(source, R.id.get_started_header, "field 'mGetStartedHeader'", TextView.class);
    target.mGetStartedBody = Utils.findRequiredViewAsType(source, R.id.get_started_body, "field 'mGetStartedBody'", TextView.class);
    target.mObscuraSetupButton = Utils.findRequiredViewAsType(source, R.id.obscura_setup_button, "field 'mObscuraSetupButton'", Button.class);
  }

  @Override
  public void unbind() {
    CameraGetStartedFragment target = this.target;
    // target is cleared before the fields are nulled, so calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetStartedHeader = null;
    target.mGetStartedBody = null;
    target.mObscuraSetupButton = null;
  }
}
