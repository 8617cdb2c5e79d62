/*
 * Binds the dialog's message and its two buttons as TextView, plus the top and content panels as
 * plain views, from the inflated base layout. unbind nulls all five fields so the dialog holds no
 * views after onDestroyView.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraSettingsWillBeRemovedDialog_ViewBinding implements Unbinder {
    private CameraSettingsWillBeRemovedDialog target;

    public CameraSettingsWillBeRemovedDialog_ViewBinding(CameraSettingsWillBeRemovedDialog target, View source) {
        this.target = target;

        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.negativeBtn, "field 'mCancelButton'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positiveBtn, "field 'mPositiveButton'", TextView.class);
        // Plain findRequiredView is enough for the panels, because their fields are declared as
        // View and need no cast.
        target.mTopPanel = Utils.findRequiredView(source, R.id.topPanel, "field 'mTopPanel'");
        target.mContentPanel = Utils.findRequiredView(source, R.id.contentPanel, "field 'mContentPanel'");
    }

    @Override
    public void unbind() {
        CameraSettingsWillBeRemovedDialog target = this.target;
        // Clearing this.target before the fields makes a repeated unbind fail fast instead of
        // touching the dialog again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageView = null;
        target.mCancelButton = null;
        target.mPositiveButton = null;
        target.mTopPanel = null;
        target.mContentPanel = null;
    }
}
