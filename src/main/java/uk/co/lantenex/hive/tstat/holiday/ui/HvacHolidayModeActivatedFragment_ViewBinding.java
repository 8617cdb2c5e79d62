/*
 * Connects the cancel button in the inflated layout to the fragment's deactivateHolidayMode
 * through a debouncing click listener. unbind removes that listener and drops both references.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HvacHolidayModeActivatedFragment_ViewBinding implements Unbinder {
    private HvacHolidayModeActivatedFragment target;

    private View cancelHolidayModeView;

    public HvacHolidayModeActivatedFragment_ViewBinding(final HvacHolidayModeActivatedFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no cancelHolidayMode view, and the description
        // names the bound method.
        view = Utils.findRequiredView(source, R.id.cancelHolidayMode, "method 'deactivateHolidayMode'");
        cancelHolidayModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deactivateHolidayMode();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops clicks reaching a fragment whose view is gone.
        cancelHolidayModeView.setOnClickListener(null);
        cancelHolidayModeView = null;
    }
}
