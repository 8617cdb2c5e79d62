/*
 * Fills and later clears the start-again button field of CameraNotRespondingFragment. unbind works
 * once only, because the target is nulled on the first call and checked on the next.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraNotRespondingFragment_ViewBinding implements Unbinder {
    private CameraNotRespondingFragment target;

    public CameraNotRespondingFragment_ViewBinding(CameraNotRespondingFragment target, View source) {
        this.target = target;

        // The call throws if start_again_button is missing from the layout or is not a Button.
        target.mStartAgainButton = Utils.findRequiredViewAsType(source, R.id.start_again_button, "field 'mStartAgainButton'", Button.class);
    }

    @Override
    public void unbind() {
        CameraNotRespondingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartAgainButton = null;
    }
}
