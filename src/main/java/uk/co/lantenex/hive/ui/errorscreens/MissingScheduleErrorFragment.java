/*
 * Shows a missing-schedule error screen with a single button that asks the presenter to reboot the
 * hub. It also supplies fixed status and device-name strings to its view contract.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;

public class MissingScheduleErrorFragment extends HiveBaseFragment implements MissingScheduleErrorPresenter.MissingScheduleErrorView {

    public static final String CLASS_NAME = "uk.co.lantenex.hive.ui.errorscreens.MissingScheduleErrorFragment";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can override that method to supply another
        // presenter.
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_missing_schedule_error, null);
        Button button = (Button) root.findViewById(R.id.hubRebootBtn);
        // The click casts the inherited presenter field, so it relies on createPresenter having
        // returned a MissingScheduleErrorPresenter.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MissingScheduleErrorPresenter) presenter).rebootHub();
            }
        });
        return root;
    }

    protected MissingScheduleErrorPresenter newPresenter() {
        return new MissingScheduleErrorPresenter(this);
    }

    @Override
    public String getStatusMessage() {
        return "Missing schedule selected. ";
    }

    @Override
    public String getDeviceName() {
        return "MisssingSchedule";
    }
}
