/*
 * Wires the flush screen's nextBtn to LeakDeviceSetupFlushFragment.onNextClick through a
 * debouncing listener, and keeps the view so unbind can detach it.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceSetupFlushFragment_ViewBinding implements Unbinder {
    private LeakDeviceSetupFlushFragment target;
    private View nextBtnView;

    public LeakDeviceSetupFlushFragment_ViewBinding(LeakDeviceSetupFlushFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.nextBtn, "method 'onNextClick'");
        nextBtnView = view;
        // The debouncing listener drops clicks that arrive in rapid succession, so a double tap
        // calls onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of touching the view field that is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
