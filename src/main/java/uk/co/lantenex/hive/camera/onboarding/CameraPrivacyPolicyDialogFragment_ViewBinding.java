/*
 * Binds the privacy-policy dialog fragment's message text and accept button from an inflated view
 * in the constructor, and clears both fields in unbind. Construction must come first, and unbind
 * may run only once because it nulls its own target.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraPrivacyPolicyDialogFragment_ViewBinding implements Unbinder {
    private CameraPrivacyPolicyDialogFragment target;

    public CameraPrivacyPolicyDialogFragment_ViewBinding(CameraPrivacyPolicyDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is of
        // another class, and names the quoted field in the message.
        target.mPrivacyMessage = Utils.findRequiredViewAsType(source, R.id.hivecam_privacy_message, "field 'mPrivacyMessage'", TextView.class);
        target.mPrivacyAcceptButton = Utils.findRequiredViewAsType(source, R.id.hivecam_privacy_accept, "field 'mPrivacyAcceptButton'", Button.class);
    }

    @Override
    public void unbind() {
        CameraPrivacyPolicyDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrivacyMessage = null;
        target.mPrivacyAcceptButton = null;
    }
}
