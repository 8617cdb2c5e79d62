/*
 * Binds the dialog's two TextView fields by view id and clears them again on unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has a different type.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DownloadMomentsPhotoDialogFragment_ViewBinding implements Unbinder {

    private DownloadMomentsPhotoDialogFragment target;

    public DownloadMomentsPhotoDialogFragment_ViewBinding(
        DownloadMomentsPhotoDialogFragment target, View source) {

        this.target = target;

        target.mSaveImageButton = Utils.findRequiredViewAsType(source,
            R.id.save_image_button, "field 'mSaveImageButton'", TextView.class);
        target.mCancel = Utils.findRequiredViewAsType(source,
            R.id.cancel_button, "field 'mCancel'", TextView.class);
    }

    @Override
    public void unbind() {

        // A second unbind finds target already null and throws IllegalStateException. After a
        // successful unbind, both fields on the fragment are null.
        DownloadMomentsPhotoDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mSaveImageButton = null;
        target.mCancel = null;
    }
}
