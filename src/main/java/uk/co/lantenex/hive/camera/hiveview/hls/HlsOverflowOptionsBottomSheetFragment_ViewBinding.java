/*
 * Finds the four action views of HlsOverflowOptionsBottomSheetFragment in its layout and assigns
 * them to the matching fields. unbind clears them again and drops the target.
 */
package uk.co.lantenex.hive.camera.hiveview.hls;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HlsOverflowOptionsBottomSheetFragment_ViewBinding implements Unbinder {
    private HlsOverflowOptionsBottomSheetFragment target;

    public HlsOverflowOptionsBottomSheetFragment_ViewBinding(HlsOverflowOptionsBottomSheetFragment target, View source) {
        this.target = target;

        // A missing id fails here at bind time, and the quoted field name appears in the error;
        // the views are kept as plain View, so no type check is made.
        target.mDownloadButton = Utils.findRequiredView(source, R.id.fragment_hivecam_overflow_download, "field 'mDownloadButton'");
        target.mRenameButton = Utils.findRequiredView(source, R.id.fragment_hivecam_overflow_rename, "field 'mRenameButton'");
        target.mDeleteButton = Utils.findRequiredView(source, R.id.fragment_hivecam_overflow_delete, "field 'mDeleteButton'");
        target.mCancelButton = Utils.findRequiredView(source, R.id.fragment_hivecam_overflow_cancel, "field 'mCancelButton'");
    }

    @Override
    public void unbind() {
        HlsOverflowOptionsBottomSheetFragment target = this.target;
        // The target is cleared straight after this check, so calling unbind twice throws rather
        // than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadButton = null;
        target.mRenameButton = null;
        target.mDeleteButton = null;
        target.mCancelButton = null;
    }
}
