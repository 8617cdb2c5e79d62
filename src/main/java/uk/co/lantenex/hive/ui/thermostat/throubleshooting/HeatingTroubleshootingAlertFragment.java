/*
 * Shows heating alert guides and launches guided troubleshooting for the presenter's node. Between
 * onStart and onStop the presenter calls showAlert with an alert type, a time and account info.
 * Each type builds a ReminderGuide with a formatted message and buttons, then passes it to
 * scheduleGuide, which records it in pendingGuide. The buttons start troubleshooting, dismiss the
 * alert, or remind later. Troubleshooting opens DynamicTroubleshootingActivity for a result, and
 * onActivityResult finishes the pending guide. The inProgress flag blocks repeated starts, and
 * while the remind-later snackbar is showing, new guides are dropped.
 */
package uk.co.lantenex.hive.ui.thermostat.throubleshooting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.account.AccountSupportInfo;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.troubleshooting.DynamicTroubleshootingActivity;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingAlert;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingGraph;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.thermostat.throubleshooting.module.HeatingTroubleshootingModule;

public class HeatingTroubleshootingAlertFragment extends Fragment implements HeatingTroubleshootingPresenter.TroubleshootingView {

    /**
     * Request code that links startActivityForResult in openTroubleshooting to the check in
     * onActivityResult.
     */
    private static final int TROUBLESHOOT_REQUEST = 21;

    @javax.inject.Inject
    HeatingTroubleshootingPresenter presenter;
    @javax.inject.Inject
    SnackbarHelper snackbarHelper;

    /**
     * Set by startTroubleshooting and cleared in onActivityResult and by both buttons of the
     * troubleshooting error dialog; while it is true, further start requests are ignored.
     */
    private boolean inProgress;
    /**
     * An empty FrameLayout created hidden; it is passed to each guide as its container and serves
     * as the anchor of the reminder snackbar.
     */
    private ViewGroup rootContainer;
    /**
     * These formatters are reused across calls, so formatTime and formatRelativeDay set the time
     * zone before every format.
     */
    private final SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("hh:mma", Locale.getDefault());
    private final SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    /**
     * The guide currently shown, or empty; finishGuide clears it.
     */
    private Optional<ReminderGuide> pendingGuide = Optional.empty();
    /**
     * Null until the first remind-later; isSnackbarShowing checks it.
     */
    private Snackbar reminderSnackbar;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that presenter and snackbarHelper are set before
        // any later callback.
        Injector.get(getActivity())
                .plus(new FragmentModule(this), new HeatingTroubleshootingModule())
                .inject(this);
        super.onAttach(context);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootContainer = new FrameLayout(getContext());
        rootContainer.setVisibility(android.view.View.GONE);
        return rootContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful troubleshooting run hides the pending guide, without animation, and
        // refreshes DeviceFeatures; any other result leaves the guide in place.
        if (requestCode == TROUBLESHOOT_REQUEST && resultCode == Activity.RESULT_OK) {
            if (pendingGuide.isPresent()) {
                finishGuide(pendingGuide.get(), false);
            }
            DeviceFeatures.getDeviceFeatureInterface().refresh(true);
        }
        // Cleared for every result, including a cancelled run, so troubleshooting can be started
        // again.
        inProgress = false;
    }

    @Override
    public void openTroubleshooting(TroubleshootingGraph graph) {
        // Hides the loading snackbar before switching to the troubleshooting activity.
        showProgress(false);
        Intent intent = new Intent(getActivity(), DynamicTroubleshootingActivity.class);
        // The graph and the node id travel as extras under these keys, and the result comes back
        // tagged with TROUBLESHOOT_REQUEST.
        intent.putExtra("TROUBLESHOOTING_GRAPH", graph);
        intent.putExtra("NODE_ID", presenter.getNodeId());
        startActivityForResult(intent, TROUBLESHOOT_REQUEST);
    }

    @Override
    public void showProgress(boolean isProgressNeeded) {
        if (isProgressNeeded) {
            snackbarHelper.show(getView(), R.string.loading,
                    SnackbarHelper.SnackbarType.PROGRESS, SnackbarHelper.SnackbarDuration.INDEFINITE);
        } else {
            snackbarHelper.hide();
        }
    }

    @Override
    public void showTroubleshootingError(Throwable e) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.connection_error_title)
                .setMessage(R.string.connection_error_message)
                .setPositiveButton(R.string.try_again, (DialogInterface dialog1, int which) -> {
                    // Clearing inProgress first lets the retry pass the guard in
                    // startTroubleshooting; the cancel path clears it too, so later taps still
                    // work.
                    inProgress = false;
                    startTroubleshooting(TroubleshootingAlert.HEATING_ALERT);
                })
                .setNegativeButton(R.string.cancel, (DialogInterface dialog12, int which) -> {
                    dialog12.dismiss();
                    inProgress = false;
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showAlert(HeatingTroubleshootingPresenter.AlertType type, final Date pipeClosedTime,
                  final AccountSupportInfo info) {
        // Each type maps to one guide builder, and any other value is ignored.
        switch (type) {
            case HEATING_ON:
                showHeatingOnGuide(pipeClosedTime, info);
                break;
            case HEATING_OFF:
                showHeatingOffGuide(pipeClosedTime, info);
                break;
            case TIMEOUT:
                showTimeoutGuide(pipeClosedTime, info);
                break;
            case REMINDER:
                showReminderGuide(pipeClosedTime, info);
                break;
            case DISMISS:
                showDismissGuide(pipeClosedTime, info);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideGuide() {
        // Hides the pending guide with animation and empties pendingGuide; if no guide is pending,
        // nothing happens.
        if (pendingGuide.isPresent()) {
            finishGuide(pendingGuide.get(), true);
        }
    }

    @Override
    public void showDismissError(final Throwable e) {
        // Try again simply calls dismissAlert on the presenter again; unlike the troubleshooting
        // error dialog, it resets no flag.
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.connection_error_title)
                .setMessage(R.string.connection_error_message)
                .setPositiveButton(R.string.try_again, (DialogInterface dialog1, int which) ->
                        presenter.dismissAlert())
                .setNegativeButton(R.string.cancel, (dialog12, which) ->
                        dialog12.dismiss())
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void startTroubleshooting(final TroubleshootingAlert alert) {
        // Guards against double starts, such as two quick taps on Yes, until the flag is cleared.
        if (!inProgress) {
            inProgress = true;
            presenter.startTroubleshooting(alert);
        }
    }

    private void showHeatingOnGuide(final Date pipeClosedTime, final AccountSupportInfo info) {
        // The alert time is formatted in the time zone of the account's location.
        String message = getString(R.string.heating_alerts_guide_dynamic_troubleshooting,
                formatTime(pipeClosedTime, info));
        final ReminderGuide reminderGuide = new ReminderGuide();
        reminderGuide.setContainer(rootContainer).setMessage(message)
                .setSecondaryButton(R.string.leak_sensor_troubleshooting_low_flow_remind, v -> remindLater(reminderGuide))
                .setPrimaryButton(R.string.yes, v ->
                        startTroubleshooting(TroubleshootingAlert.HEATING_ALERT));
        scheduleGuide(reminderGuide);
    }

    private void showHeatingOffGuide(final Date pipeClosedTime, final AccountSupportInfo info) {
        String message = getString(R.string.heating_alerts_guide_dynamic_troubleshooting_heating_off,
                formatTime(pipeClosedTime, info));
        final ReminderGuide reminderGuide = new ReminderGuide();
        // This guide has a single button: OK asks the presenter to dismiss the alert.
        reminderGuide.setContainer(rootContainer)
                .setMessage(message)
                .setPrimaryButton(R.string.ok, v -> presenter.dismissAlert());
        scheduleGuide(reminderGuide);
    }

    private void showTimeoutGuide(final Date pipeClosedTime, final AccountSupportInfo info) {
        // The timeout message takes two arguments: the clock time and a relative day, which is
        // today, yesterday or a prefixed weekday name.
        String message = getString(R.string.heating_alerts_guide_alert_timeout,
                formatTime(pipeClosedTime, info), formatRelativeDay(pipeClosedTime, info));
        final ReminderGuide reminderGuide = new ReminderGuide();
        reminderGuide.setContainer(rootContainer)
                .setMessage(message)
                .setPrimaryButton(R.string.ok, v -> presenter.dismissAlert());
        scheduleGuide(reminderGuide);
    }

    private void showReminderGuide(final Date pipeClosedTime, final AccountSupportInfo info) {
        String message = getString(R.string.heating_alerts_guide_dynamic_troubleshooting,
                formatTime(pipeClosedTime, info));
        final ReminderGuide reminderGuide = new ReminderGuide();
        // Uses the same buttons as the heating-on guide, but the message is preceded by a bold
        // reminder title.
        reminderGuide.setContainer(rootContainer).setMessage(buildReminderText(message))
                .setSecondaryButton(R.string.leak_sensor_troubleshooting_low_flow_remind, v -> remindLater(reminderGuide))
                .setPrimaryButton(R.string.yes, v ->
                        startTroubleshooting(TroubleshootingAlert.HEATING_ALERT));
        scheduleGuide(reminderGuide);
    }

    private void showDismissGuide(final Date pipeClosedTime, final AccountSupportInfo info) {
        String message = getString(R.string.heating_alerts_guide_dynamic_troubleshooting,
                formatTime(pipeClosedTime, info));
        final ReminderGuide reminderGuide = new ReminderGuide();
        // Here the secondary button dismisses the alert instead of deferring it.
        reminderGuide.setContainer(rootContainer).setMessage(message)
                .setSecondaryButton(R.string.heating_alerts_dismiss, v -> dismissAlert())
                .setPrimaryButton(R.string.yes, v ->
                        startTroubleshooting(TroubleshootingAlert.HEATING_ALERT));
        scheduleGuide(reminderGuide);
    }

    private String formatTime(Date pipeClosedTime, AccountSupportInfo info) {
        String ianaTimezone = info.getLocation().getTimeZoneId();
        // TimeZone.getTimeZone returns GMT for an unrecognized zone ID rather than failing.
        TimeZone timeZone = TimeZone.getTimeZone(ianaTimezone);
        boolean is24HrTimeFormat = DateFormat.is24HourFormat(getContext());
        // For example, 18:05 in the account's zone formats as 18:05 with the 24-hour setting and
        // as 06:05PM otherwise; the AM/PM marker follows the default locale.
        SimpleDateFormat timeFormat = is24HrTimeFormat ? time24Format : amPmTimeFormat;
        timeFormat.setTimeZone(timeZone);
        return timeFormat.format(pipeClosedTime);
    }

    private String formatRelativeDay(Date pipeClosedTime, AccountSupportInfo info) {
        // Today and yesterday are judged by DateUtils in the device's default time zone, while the
        // weekday name below uses the zone of the account's location.
        if (DateUtils.isToday(pipeClosedTime.getTime())) {
            return getString(R.string.heating_alerts_time_today);
        } else if (isYesterday(pipeClosedTime)) {
            return getString(R.string.heating_alerts_time_yesterday);
        }

        String ianaTimezone = info.getLocation().getTimeZoneId();
        TimeZone timeZone = TimeZone.getTimeZone(ianaTimezone);
        dayNameFormat.setTimeZone(timeZone);
        // For example, a time three days back gives the day prefix, a space and a weekday name
        // such as Monday.
        return getString(R.string.heating_alerts_time_day_prefix) + " " + dayNameFormat.format(pipeClosedTime);
    }

    public boolean isYesterday(Date date) {
        // A date counts as yesterday when adding 24 hours lands on today; for example, 23:00
        // yesterday plus one day is 23:00 today, so the result is true.
        return DateUtils.isToday(date.getTime() + TimeUnit.DAYS.toMillis(1));
    }

    // Skipped while the reminder snackbar is up; animates only when no guide was pending
    private void scheduleGuide(final ReminderGuide reminderGuide) {
        // A guide built while the snackbar is showing is dropped rather than queued, so nothing
        // shows it again after the snackbar goes away.
        if (!isSnackbarShowing()) {
            reminderGuide.show(!pendingGuide.isPresent());
            pendingGuide = Optional.of(reminderGuide);
        }
    }

    private void dismissAlert() {
        presenter.dismissAlert();
    }

    private SpannableString buildReminderText(final String message) {
        String title = getString(R.string.heating_alerts_reminder_title);
        // For example, the title "Reminder" yields "Reminder\n" followed by the message, with only
        // indexes 0 to 8 in bold.
        String fullMessage = title + "\n" + message;
        final SpannableString string = new SpannableString(fullMessage);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    private void remindLater(final ReminderGuide reminderGuide) {
        // The guide is hidden first and the snackbar shown next; while that snackbar is up,
        // scheduleGuide drops any new guide.
        finishGuide(reminderGuide, true);
        showRemindMeSnackbar();
        presenter.remindLater();
    }

    private void finishGuide(final ReminderGuide reminderGuide,
                             final boolean animated) {
        reminderGuide.hide(animated);
        // Emptying pendingGuide makes the next scheduled guide show with animation.
        this.pendingGuide = Optional.empty();
    }

    private void showRemindMeSnackbar() {
        // 8000 is a custom duration in milliseconds.
        reminderSnackbar = Snackbar.make(rootContainer, getString(R.string.heating_alerts_remind_me_dt),
                8000);
        final android.view.View snackbarView = reminderSnackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.leak_sensor_snackbar_background));
        // The snackbar's own text view is restyled to allow up to six lines of 20sp white text.
        final TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(6);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        // The action only closes the snackbar early.
        reminderSnackbar.setAction(getString(R.string.dismiss), view -> reminderSnackbar.dismiss());
        reminderSnackbar.setActionTextColor(Color.WHITE);
        reminderSnackbar.show();
    }

    private boolean isSnackbarShowing() {
        // Returns false before any remind-later, because the snackbar is created only there.
        return reminderSnackbar != null && reminderSnackbar.isShown();
    }
}
