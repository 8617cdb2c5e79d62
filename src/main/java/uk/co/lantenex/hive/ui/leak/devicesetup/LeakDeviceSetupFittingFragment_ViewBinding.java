/*
 * Connects the fitting screen's layout to LeakDeviceSetupFittingFragment. The constructor finds
 * the done and need-help views in the inflated source and routes their clicks to onDoneClick and
 * onNeedHelpClick. It keeps each view so that unbind can remove its listener later. unbind may run
 * only once; after it, the views and the target are dropped.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakDeviceSetupFittingFragment_ViewBinding implements Unbinder {
    private LeakDeviceSetupFittingFragment target;
    private View doneBtnView;
    private View needHelpView;

    public LeakDeviceSetupFittingFragment_ViewBinding(LeakDeviceSetupFittingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted text names the
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.doneBtn, "method 'onDoneClick'");
        doneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.need_help, "method 'onNeedHelpClick'");
        needHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeedHelpClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
        needHelpView.setOnClickListener(null);
        needHelpView = null;
    }
}
