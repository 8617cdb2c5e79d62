/*
 * Connects the name EditText of ActionRenameDialog by its view id and disconnects it again. The
 * constructor fails if the id is missing from the given view or is not an EditText. unbind sets
 * the field to null and throws if this binding was already cleared.
 */
package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ActionRenameDialog_ViewBinding implements Unbinder {

    private ActionRenameDialog target;

    public ActionRenameDialog_ViewBinding(ActionRenameDialog target, View source) {
        this.target = target;

        target.mNewName = Utils.findRequiredViewAsType(source, R.id.settings_rename_new_name, "field 'mNewName'", EditText.class);
    }

    @Override
    public void unbind() {
        ActionRenameDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNewName = null;
    }
}
