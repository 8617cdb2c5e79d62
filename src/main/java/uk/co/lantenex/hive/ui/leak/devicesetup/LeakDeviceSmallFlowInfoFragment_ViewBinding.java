/*
 * Binds the small flow alert's next_button to LeakDeviceSmallFlowInfoFragment.onNextClick through
 * a debouncing listener, and keeps the view so unbind can clear it.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceSmallFlowInfoFragment_ViewBinding implements Unbinder {
    private LeakDeviceSmallFlowInfoFragment target;
    private View nextButtonView;

    public LeakDeviceSmallFlowInfoFragment_ViewBinding(LeakDeviceSmallFlowInfoFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming onNextClick if the inflated layout has no next_button.
        view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });

    }

    @Override
    public void unbind() {
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
