/*
 * Connects CongratulationsFragment's four view fields to their views by id in the constructor and
 * clears them again in unbind. Each lookup is required, so a layout missing one of the ids makes
 * the constructor throw instead of leaving a field null.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CongratulationsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    private CongratulationsFragment target;

    @UiThread
    public CongratulationsFragment_ViewBinding(CongratulationsFragment target, View source) {
        this.target = target;

        target.mIconView = Utils.findRequiredViewAsType(source, R.id.onboarding_icon, "field 'mIconView'", AppCompatImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_description, "field 'mDescriptionView'", TextView.class);
        target.mProceedView = Utils.findRequiredViewAsType(source, R.id.onboarding_proceed_btn, "field 'mProceedView'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CongratulationsFragment target = this.target;
        // A second call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without keeping the old views
        // referenced.
        target.mIconView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mProceedView = null;
    }
}
