/*
 * Finds the view switcher and password field of a SaveCameraPasswordDialogFragment in a given root
 * view and clears them on unbind. Only the root-view constructor exists, because the fragment
 * inflates its own dialog layout and passes that view in. Calling unbind a second time throws.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SaveCameraPasswordDialogFragment_ViewBinding implements Unbinder {

    private SaveCameraPasswordDialogFragment target;

    @UiThread
    public SaveCameraPasswordDialogFragment_ViewBinding(SaveCameraPasswordDialogFragment
        target, View source) {
        this.target = target;
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher_wlc_login,
            "field 'mViewSwitcher'", ViewSwitcher.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_password,
            "field 'mPasswordEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveCameraPasswordDialogFragment target = this.target;

        // A null target means unbind already ran once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so any repeated call reaches the guard above.
        this.target = null;
        target.mViewSwitcher = null;
        target.mPasswordEditText = null;
    }
}
