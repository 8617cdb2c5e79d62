/*
 * Connects the login fragment's @BindView fields to views found in the dialog's custom layout, and
 * clears them again. The constructor looks up each id in the source view and assigns the result to
 * the matching fragment field. unbind drops the fragment reference first and then nulls every
 * bound field, so the fragment no longer holds the views.
 */
package uk.co.lantenex.hive.camera.whitelabel.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LoginToCameraDialogFragment_ViewBinding implements Unbinder {
    private LoginToCameraDialogFragment target;

    public LoginToCameraDialogFragment_ViewBinding(LoginToCameraDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the source or
        // the view is of another type, so a layout change shows up at bind time.
        target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.switcher_wlc_login, "field 'mViewFlipper'", ViewFlipper.class);
        target.mExistingPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_existing_password, "field 'mExistingPasswordEditText'", EditText.class);
        target.mRememberExistingPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_save_existing_password, "field 'mRememberExistingPasswordCheckBox'", CheckBox.class);
        target.mNewPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_new_password, "field 'mNewPasswordInputLayout'", TextInputLayout.class);
        target.mConfirmNewPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_new_password_confirm, "field 'mConfirmNewPasswordInputLayout'", TextInputLayout.class);
        target.mRememberNewPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_save_new_password, "field 'mRememberNewPasswordCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        LoginToCameraDialogFragment target = this.target;
        // A second call to unbind throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // positiveButton is not among these fields, because the fragment assigns it in onStart.
        target.mViewFlipper = null;
        target.mExistingPasswordEditText = null;
        target.mRememberExistingPasswordCheckBox = null;
        target.mNewPasswordInputLayout = null;
        target.mConfirmNewPasswordInputLayout = null;
        target.mRememberNewPasswordCheckBox = null;
    }
}
