/*
 * Routes clicks on the get-started screen's connectBtn and leak_started_not_flashing views to
 * LeakGetStartedFragment's onConnectClicked and onLightNotFlashingClicked, through debouncing
 * listeners.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakGetStartedFragment_ViewBinding implements Unbinder {
    private LeakGetStartedFragment target;
    /**
     * Kept so unbind can remove the listener set on it.
     */
    private View connectBtnView;
    private View notFlashingView;

    public LeakGetStartedFragment_ViewBinding(LeakGetStartedFragment target, View source) {
        this.target = target;

        View view;
        // The view is found in the inflated source, and the lookup fails with the quoted method
        // name if the id is absent.
        view = Utils.findRequiredView(source, R.id.connectBtn, "method 'onConnectClicked'");
        connectBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.leak_started_not_flashing, "method 'onLightNotFlashingClicked'");
        notFlashingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLightNotFlashingClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a second unbind, which would otherwise dereference the view fields after
        // they are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        connectBtnView.setOnClickListener(null);
        connectBtnView = null;
        notFlashingView.setOnClickListener(null);
        notFlashingView = null;
    }
}
