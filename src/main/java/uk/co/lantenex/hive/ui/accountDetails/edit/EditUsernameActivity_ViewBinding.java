/*
 * Binds the username editor's five views, including the TextInputLayout around the input, into the
 * activity's fields and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument constructor takes any root view. Every lookup is
 * required, so a layout missing one of these ids stops binding at that lookup.
 */
package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class EditUsernameActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private EditUsernameActivity activity;

    public EditUsernameActivity_ViewBinding(EditUsernameActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public EditUsernameActivity_ViewBinding(EditUsernameActivity activity, View source) {
        this.activity = activity;

        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
        // The text layout is bound by id and type like the other views, so the layout must contain
        // input_layout_name as a TextInputLayout.
        activity.mUsernameTextLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'mUsernameTextLayout'", TextInputLayout.class);
        activity.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit_input, "field 'mUsernameEditText'", TextInputEditText.class);
        activity.mClearText = Utils.findRequiredView(source, R.id.btn_clear_text, "field 'mClearText'");
    }

    @Override
    public void unbind() {
        EditUsernameActivity target = this.activity;
        if (target == null) {
            // Rejects a second unbind instead of nulling the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mToolbar = null;
        target.mViewSwitcher = null;
        target.mUsernameTextLayout = null;
        target.mUsernameEditText = null;
        target.mClearText = null;
    }
}
