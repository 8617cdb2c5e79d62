/*
 * Fills OnboardingErrorLayout's five view fields from its inflated children and clears them again
 * in unbind. No listeners are set here, so unbind only nulls fields, and it refuses to run a
 * second time.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * Whitelabel onboarding error layout butterknife view binder.
 */

public class OnboardingErrorLayout_ViewBinding implements Unbinder {

    private OnboardingErrorLayout target;

    public OnboardingErrorLayout_ViewBinding(OnboardingErrorLayout target) {
        // The layout inflates its children into itself, so it serves as both target and source.
        this(target, target);
    }

    public OnboardingErrorLayout_ViewBinding(OnboardingErrorLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, and the
        // quoted text names the field in that error.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.onboarding_icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_description, "field 'mDescriptionView'", TextView.class);
        target.mTryAgainButton = Utils.findRequiredViewAsType(source, R.id.onboarding_try_again_btn, "field 'mTryAgainButton'", Button.class);
        target.mExitButton = Utils.findRequiredViewAsType(source, R.id.onboarding_exit_btn, "field 'mExitButton'", TextView.class);
    }

    @Override
    public void unbind() {
        OnboardingErrorLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mIconView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mTryAgainButton = null;
        target.mExitButton = null;
    }

}
