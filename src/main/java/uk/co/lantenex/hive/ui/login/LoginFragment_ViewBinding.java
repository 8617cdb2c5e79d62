/*
 * Fills the fragment's eleven view fields from its inflated root by id and clears them on unbind.
 * Every lookup is required, so a missing id or a view of the wrong type fails here rather than
 * leaving a null field.
 */
package uk.co.lantenex.hive.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * source is the root view passed in by the fragment from onCreateView. Unlike the activity
     * binding, there is no constructor that finds the root itself.
     */
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        target.mHiveLogo = Utils.findRequiredViewAsType(source, R.id.image_view_hive_logo, "field 'mHiveLogo'", ImageView.class);
        target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.edit_text_login_username, "field 'mUsernameField'", EditText.class);
        target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.edit_text_login_password, "field 'mPasswordField'", EditText.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.button_login_submit, "field 'mLoginButton'", Button.class);
        target.mTourButton = Utils.findRequiredViewAsType(source, R.id.button_tour, "field 'mTourButton'", Button.class);
        target.mHelpButton = Utils.findRequiredViewAsType(source, R.id.button_help, "field 'mHelpButton'", Button.class);
        target.mAboutHiveButton = Utils.findRequiredViewAsType(source, R.id.button_about_hive, "field 'mAboutHiveButton'", Button.class);
        target.mForgetPasswordView = Utils.findRequiredViewAsType(source, R.id.text_view_forgot_password, "field 'mForgetPasswordView'", TextView.class);
        target.mCreateAccountView = Utils.findRequiredViewAsType(source, R.id.text_view_create_account, "field 'mCreateAccountView'", TextView.class);
        // The snackbar anchor and the edit-text holder are plain Views, so they use the untyped
        // lookup.
        target.mSnackbarView = Utils.findRequiredView(source, R.id.snackbar_view, "field 'mSnackbarView'");
        target.mEditTextHolder = Utils.findRequiredView(source, R.id.editText_holder, "field 'mEditTextHolder'");
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // Nulling target before the fields makes a second unbind throw instead of repeating. After
        // this the fragment's view fields are all null until it binds a new view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHiveLogo = null;
        target.mUsernameField = null;
        target.mPasswordField = null;
        target.mLoginButton = null;
        target.mTourButton = null;
        target.mHelpButton = null;
        target.mAboutHiveButton = null;
        target.mForgetPasswordView = null;
        target.mCreateAccountView = null;
        target.mSnackbarView = null;
        target.mEditTextHolder = null;
    }
}
