/*
 * Connects WelcomeFragment's view fields and proceed button to an inflated view, and undoes that
 * in unbind. The constructor looks up each required view and wires the button's click to
 * onProceedClick. unbind clears the fields and the listener, and may run only once per instance.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * Welcome screen fragment butterknife view binder.
 */

public class WelcomeFragment_ViewBinding implements Unbinder {

    private WelcomeFragment target;

    private View view2131363189;

    public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
        this.target = target;

        View view;
        // A view that is absent or of another type makes the lookup throw, and the quoted text
        // names the field in that error.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_description, "field 'mDescriptionView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.onboarding_proceed_btn, "field 'mProceedView' and method 'onProceedClick'");
        target.mProceedView = Utils.castView(view, R.id.onboarding_proceed_btn, "field 'mProceedView'", Button.class);
        // The button is kept so unbind can remove its click listener.
        view2131363189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProceedClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeFragment target = this.target;
        // A second unbind throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mProceedView = null;

        view2131363189.setOnClickListener(null);
        view2131363189 = null;
    }

}
