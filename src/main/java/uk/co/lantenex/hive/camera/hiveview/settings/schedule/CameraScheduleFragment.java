/*
 * Lists the camera's weekly notification schedule as one text line per day. The schedule is the
 * NotificationSchedule held by the host CameraScheduleActivity; this fragment does not load it. It
 * redraws on start, when the activity reports a schedule change and on camera updates. It is the
 * activity's listener only between onStart and onStop. With no schedule, or a schedule with no
 * days, it shows a single "always" line.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.settings.HiveCamSettingsBaseFragment;
import uk.co.lantenex.hive.camera.hiveview.settings.NotificationSchedule;
import uk.co.lantenex.hive.v6sdk.objects.SyntheticDeviceConfiguration;

/**
 * The week of the camera's notification schedule: for each day, the times the camera changes mode.
 */
public class CameraScheduleFragment extends HiveCamSettingsBaseFragment implements CameraScheduleActivity.ScheduleChangeListener {

    public static final String TAG = CameraScheduleFragment.class.getName();

    private LinearLayout daysView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hivecam_schedule, container, false);
        daysView = view.findViewById(R.id.hivecam_schedule_days);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((CameraScheduleActivity) getActivity()).setScheduleChangeListener(this);
        showSchedule();
    }

    @Override
    public void onStop() {
        ((CameraScheduleActivity) getActivity()).setScheduleChangeListener(null);
        super.onStop();
    }

    @Override
    public void onScheduleChanged() {
        showSchedule();
    }

    @Override
    protected void onCameraUpdated() {
        showSchedule();
    }

    private void showSchedule() {
        NotificationSchedule schedule = ((CameraScheduleActivity) getActivity()).getSchedule();
        // Each redraw starts from an empty list, so repeated calls do not stack lines.
        daysView.removeAllViews();
        if (schedule == null || schedule.getDays().isEmpty()) {
            addLine(getString(R.string.hivecam_schedule_always));
            return;
        }
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        for (SyntheticDeviceConfiguration.ScheduleDay day : schedule.getDays()) {
            // getWeekdays is 1-based with entry 0 empty, matching Calendar.SUNDAY = 1. The day
            // index is wrapped into 0..6 and shifted by one, so index 0 gives entry 1 (Sunday), 6
            // gives Saturday and 7 wraps back to Sunday.
            StringBuilder line = new StringBuilder(weekdays[day.getDayIndex() % 7 + 1]);
            for (SyntheticDeviceConfiguration.ScheduleItem item : day.getTransitions()) {
                // Each transition adds its time and its action's state, separated from the
                // previous entry by two spaces.
                line.append("  ").append(item.getTime()).append(' ').append(item.getAction().getState());
            }
            addLine(line.toString());
        }
    }

    private void addLine(String text) {
        TextView line = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.hivecam_schedule_day, daysView, false);
        line.setText(text);
        daysView.addView(line);
    }
}
