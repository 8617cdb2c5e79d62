/*
 * Fills OnboardingProgressLayout's icon, title and description fields from its inflated children
 * and clears them in unbind, which may run only once.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * Whitelabel onboarding progress layout butterknife view binder.
 */
public class OnboardingProgressLayout_ViewBinding implements Unbinder {

    private OnboardingProgressLayout target;

    public OnboardingProgressLayout_ViewBinding(OnboardingProgressLayout target) {
        // The layout holds its own inflated children, so it is both target and source.
        this(target, target);
    }

    public OnboardingProgressLayout_ViewBinding(OnboardingProgressLayout target, View source) {
        this.target = target;

        // A missing view or a wrong type makes the lookup throw, and the quoted text names the
        // field in that error.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.onboarding_icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_description, "field 'mDescriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        OnboardingProgressLayout target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
    }

}
