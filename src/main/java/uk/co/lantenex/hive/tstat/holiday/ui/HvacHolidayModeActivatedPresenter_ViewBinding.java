/*
 * Connects the cancel button in a view hierarchy to the presenter's deactivate through a
 * debouncing click listener. unbind detaches the listener and clears the stored references so the
 * binding can be released.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HvacHolidayModeActivatedPresenter_ViewBinding implements Unbinder {
    private HvacHolidayModeActivatedPresenter target;

    private View cancelHolidayModeView;

    public HvacHolidayModeActivatedPresenter_ViewBinding(final HvacHolidayModeActivatedPresenter target,
                                                         View source) {
        this.target = target;

        View view;
        // Throws if the view has no cancelHolidayMode child, and the message names deactivate.
        view = Utils.findRequiredView(source, R.id.cancelHolidayMode, "method 'deactivate'");
        cancelHolidayModeView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so deactivate is not started
        // several times by one tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deactivate();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelHolidayModeView.setOnClickListener(null);
        cancelHolidayModeView = null;
    }
}
