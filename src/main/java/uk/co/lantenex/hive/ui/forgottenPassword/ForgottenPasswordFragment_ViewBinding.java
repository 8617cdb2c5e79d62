/*
 * Fills the fragment's two view fields from the inflated layout and clears them again on unbind;
 * lookup fails if either view is missing or has the wrong type.
 */
package uk.co.lantenex.hive.ui.forgottenPassword;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ForgottenPasswordFragment_ViewBinding implements Unbinder {
  private ForgottenPasswordFragment target;

  public ForgottenPasswordFragment_ViewBinding(ForgottenPasswordFragment target, View source) {
    this.target = target;

    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.forgotten_password_email, "field 'mEmailText'", EditText.class);
    target.mEmailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_forgotten_password, "field 'mEmailTextInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ForgottenPasswordFragment target = this.target;
    // A second unbind reaches this check and throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailText = null;
    target.mEmailTextInputLayout = null;
  }
}
