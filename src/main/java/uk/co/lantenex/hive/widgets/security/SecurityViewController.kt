/*
 * Renders the security home-screen widget for one widget id. It builds RemoteViews from a single
 * layout and pushes them through AppWidgetManager. Each public show method takes a fresh copy from
 * the header property, chooses which of the spinner, message, security-mode and alarm sections are
 * visible, fills in text and tap actions, then sends the whole view set with updateAppWidget. The
 * mode buttons are drawn by first resetting all three to their unselected look and then marking
 * the chosen one. Tap actions come from PendingIntentFactory and carry the widget id, so later
 * requests reach the same widget. No view state is kept between calls.
 */
package uk.co.lantenex.hive.widgets.security

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import uk.co.lantenex.hive.widgets.R

/**
 * Skeleton for alarms that did not start today: the full weekday name, then 24-hour hours and
 * minutes. It is passed through getBestDateTimePattern before use.
 */
@SuppressLint("SimpleDateFormat")
private const val DATE_TIME_FORMAT = "EEEE HH:mm"

/**
 * Skeleton for times on the current day, also localised through getBestDateTimePattern before
 * formatting.
 */
@SuppressLint("SimpleDateFormat")
private const val TIME_FORMAT = "HH:mm"

/**
 * Holds no view state of its own, so a new instance can be made for each update, as
 * SecurityViewService does.
 */
internal class SecurityViewController(private val context: Context,
                                      private val appWidgetManager: AppWidgetManager,
                                      private val appWidgetId: Int) {


    /**
     * Source of every tap action set here; it is built from the same context and shared by all
     * methods of this instance.
     */
    private val pendingIntentFactory = PendingIntentFactory(context)


    /**
     * Shows only the not-logged-in message, and tapping that message opens the app; the mode and
     * alarm sections are hidden.
     */
    fun showUserNotLoggedIn() {
        val header = header.apply {
            setViewVisibility(R.id.initial_spinner, View.GONE)
            setViewVisibility(R.id.message_layout, View.VISIBLE)
            setViewVisibility(R.id.discover_button, View.GONE)

            setViewVisibility(R.id.message, View.VISIBLE)
            setTextViewText(R.id.message, context.getString(R.string.notLoggedIn))
            setOnClickPendingIntent(R.id.message, pendingIntentFactory.launchAppIntent)

            setViewVisibility(R.id.security_mode_layout, View.GONE)
            setViewVisibility(R.id.alarm_layout, View.GONE)


        }
        appWidgetManager.updateAppWidget(appWidgetId, header)
    }


    /**
     * Shows the no-entitlement message with a visible discover button that opens the security URL
     * intent.
     */
    fun showNoSecurityEntitlement() {
        val header = header.apply {
            setViewVisibility(R.id.initial_spinner, View.GONE)
            setViewVisibility(R.id.message_layout, View.VISIBLE)
            setViewVisibility(R.id.discover_button, View.VISIBLE)
            setOnClickPendingIntent(R.id.discover_button, pendingIntentFactory.viewSecurityUrlIntent)

            setViewVisibility(R.id.message, View.VISIBLE)
            setTextViewText(R.id.message, context.getString(R.string.no_homeshield))
            // Ensure the text is not clickable
            setOnClickPendingIntent(R.id.message, null)


            setViewVisibility(R.id.security_mode_layout, View.GONE)
            setViewVisibility(R.id.alarm_layout, View.GONE)

        }
        appWidgetManager.updateAppWidget(appWidgetId, header)
    }

    /**
     * Shows the three mode buttons with the given mode highlighted and the latest timeline entry
     * below them. This is the only path that draws the mode buttons in full.
     */
    fun showSelectedSecurityMode(securityMode: SecurityMode, activityLog: Timeline) {
        val header = header.apply {
            setViewVisibility(R.id.initial_spinner, View.GONE)
            setViewVisibility(R.id.message_layout, View.GONE)
            setViewVisibility(R.id.discover_button, View.GONE)

            setViewVisibility(R.id.message, View.GONE)
            setViewVisibility(R.id.security_mode_layout, View.VISIBLE)
            setViewVisibility(R.id.alarm_layout, View.GONE)


            // Both helpers write into this same RemoteViews, so they must run before the single
            // updateAppWidget call below.
            setSecurityMode(this, securityMode)
            setActivityLog(this, activityLog)

        }

        appWidgetManager.updateAppWidget(appWidgetId, header)
    }


    /**
     * Replaces the mode buttons with the alarm panel. It shows when the alarm began, a stop button
     * bound to this widget id and an open-app button.
     */
    fun showSecurityAlarm(securityAlarm: SecurityAlarm) {
        val header = header.apply {
            setViewVisibility(R.id.initial_spinner, View.GONE)
            setViewVisibility(R.id.message_layout, View.GONE)
            setViewVisibility(R.id.discover_button, View.GONE)

            setViewVisibility(R.id.message, View.GONE)
            setViewVisibility(R.id.security_mode_layout, View.GONE)
            setViewVisibility(R.id.alarm_layout, View.VISIBLE)


            setTextViewText(R.id.alarm_start_time, getStartTimeText(securityAlarm))

            setOnClickPendingIntent(R.id.stop_alarm_button, pendingIntentFactory.getStopSecurityAlarmIntent(appWidgetId))
            setOnClickPendingIntent(R.id.open_app_button, pendingIntentFactory.launchAppIntent)

        }
        appWidgetManager.updateAppWidget(appWidgetId, header)
    }


    /**
     * Picks the skeleton by day: an alarm that started today shows only the time, and an earlier
     * one adds the weekday. startTime is used as epoch milliseconds, the unit both
     * DateUtils.isToday and Date take.
     */
    private fun getStartTimeText(securityAlarm: SecurityAlarm): String {
        val pattern = if (DateUtils.isToday(securityAlarm.startTime)) {
            TIME_FORMAT
        } else {
            DATE_TIME_FORMAT
        }
        // Lets the platform reorder and punctuate the skeleton for the current locale, then
        // formats with that resolved pattern.
        val best = DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern)
        val timeFormatter = SimpleDateFormat(best, Locale.getDefault())
        return timeFormatter.format(Date(securityAlarm.startTime))
    }


    /**
     * A getter, not a stored value: every read inflates a new RemoteViews from
     * security_widget_layout. Each show method therefore starts from the layout defaults, and only
     * the changes it applies, plus this header tap action, reach the widget.
     */
    private val header
        get() = RemoteViews(context.packageName, R.layout.security_widget_layout).apply {
            setOnClickPendingIntent(R.id.security_header, pendingIntentFactory.launchAppIntent)
        }


    /**
     * Fills the last-activity row with the entry's text and its time of day; no date is shown.
     */
    private fun setActivityLog(remoteViews: RemoteViews, activityLog: Timeline) {
        remoteViews.setTextViewText(R.id.last_activity_text, activityLog.text)
        remoteViews.setTextViewText(R.id.last_activity_time, getTimeText(activityLog))
    }

    private fun getTimeText(timeline: Timeline): String {
        val best = DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT)
        val timeFormatter = SimpleDateFormat(best, Locale.getDefault())
        return timeFormatter.format(Date(timeline.time))
    }

    /**
     * Resets all three buttons first, so a previously selected one loses its highlight. A mode
     * outside the three listed cases leaves every button unselected and tappable.
     */
    private fun setSecurityMode(remoteViews: RemoteViews, securityMode: SecurityMode) {
        deselectAsleepMode(remoteViews)
        deselectHomeMode(remoteViews)
        deselectAwayMode(remoteViews)


        when (securityMode) {
            SecurityMode.ASLEEP -> selectAsleepMode(remoteViews)
            SecurityMode.HOME -> selectHomeMode(remoteViews)
            SecurityMode.AWAY -> selectAwayMode(remoteViews)
            else -> {
            }
        }
    }

    /**
     * Highlights the asleep button and hides any countdown views. It also removes the button's tap
     * action, so tapping the current mode does nothing.
     */
    private fun selectAsleepMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.asleep_mode, R.drawable.security_mode_background_selected)

        remoteViews.setViewVisibility(R.id.asleep_mode_counter, View.GONE)
        remoteViews.setViewVisibility(R.id.asleep_mode_progress_bar, View.GONE)
        remoteViews.setInt(R.id.asleep_mode_progress_bar, "setProgress", 0)

        setBackground(remoteViews, R.id.asleep_mode_icon, R.drawable.asleep_mode_selected)
        remoteViews.setViewVisibility(R.id.asleep_mode_icon, View.VISIBLE)

        remoteViews.setOnClickPendingIntent(R.id.asleep_mode, null)
    }

    /**
     * Home has no countdown views, so only its background, icon and tap action change.
     */
    private fun selectHomeMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.home_mode, R.drawable.security_mode_background_selected)

        setBackground(remoteViews, R.id.home_mode_icon, R.drawable.home_mode_selected)

        remoteViews.setOnClickPendingIntent(R.id.home_mode, null)
    }

    private fun selectAwayMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.away_mode, R.drawable.security_mode_background_selected)

        remoteViews.setViewVisibility(R.id.away_mode_counter, View.GONE)
        remoteViews.setViewVisibility(R.id.away_mode_progress_bar, View.GONE)
        remoteViews.setInt(R.id.away_mode_progress_bar, "setProgress", 0)

        setBackground(remoteViews, R.id.away_mode_icon, R.drawable.away_mode_selected)
        remoteViews.setViewVisibility(R.id.away_mode_icon, View.VISIBLE)

        remoteViews.setOnClickPendingIntent(R.id.away_mode, null)
    }

    /**
     * Unselected asleep look: plain background, icon visible, countdown hidden. Tapping it sends
     * the start-counter intent for ASLEEP rather than changing the mode directly.
     */
    private fun deselectAsleepMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.asleep_mode, R.drawable.security_mode_background)

        remoteViews.setViewVisibility(R.id.asleep_mode_counter, View.GONE)
        remoteViews.setViewVisibility(R.id.asleep_mode_progress_bar, View.GONE)
        remoteViews.setInt(R.id.asleep_mode_progress_bar, "setProgress", 0)

        setBackground(remoteViews, R.id.asleep_mode_icon, R.drawable.asleep_mode)
        remoteViews.setViewVisibility(R.id.asleep_mode_icon, View.VISIBLE)

        remoteViews.setOnClickPendingIntent(R.id.asleep_mode, pendingIntentFactory.getStartCounterIntent(appWidgetId, SecurityMode.ASLEEP))
    }

    /**
     * Unlike asleep and away, tapping home sends the change-mode intent at once, with no
     * countdown.
     */
    private fun deselectHomeMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.home_mode, R.drawable.security_mode_background)

        setBackground(remoteViews, R.id.home_mode_icon, R.drawable.home_mode)

        remoteViews.setOnClickPendingIntent(R.id.home_mode, pendingIntentFactory.getChangeSecurityModeIntent(appWidgetId, SecurityMode.HOME))

    }

    /**
     * Same as deselectAsleepMode, but for the away button and the AWAY start-counter intent.
     */
    private fun deselectAwayMode(remoteViews: RemoteViews) {
        setBackground(remoteViews, R.id.away_mode, R.drawable.security_mode_background)

        remoteViews.setViewVisibility(R.id.away_mode_counter, View.GONE)
        remoteViews.setViewVisibility(R.id.away_mode_progress_bar, View.GONE)
        remoteViews.setInt(R.id.away_mode_progress_bar, "setProgress", 0)

        setBackground(remoteViews, R.id.away_mode_icon, R.drawable.away_mode)
        remoteViews.setViewVisibility(R.id.away_mode_icon, View.VISIBLE)

        remoteViews.setOnClickPendingIntent(R.id.away_mode, pendingIntentFactory.getStartCounterIntent(appWidgetId, SecurityMode.AWAY))
    }


    /**
     * RemoteViews records the method name, and the widget host calls View.setBackgroundResource
     * with this resource id when it applies the views.
     */
    private fun setBackground(remoteViews: RemoteViews, viewId: Int, resourceId: Int) {
        remoteViews.setInt(viewId, "setBackgroundResource", resourceId)
    }


    /**
     * Marks a stop-alarm request as pending. The button text is made transparent and the button
     * disabled so it cannot be tapped again, and a spinner is shown. Because header is a fresh
     * layout, only these three changes and the header tap action are sent.
     */
    fun showStopAlarmInProgress() {
        val header = header.apply {
            setInt(R.id.stop_alarm_button, "setTextColor", Color.TRANSPARENT)
            setBoolean(R.id.stop_alarm_button, "setEnabled", false)
            setViewVisibility(R.id.stop_alarm_spinner, View.VISIBLE)
        }
        appWidgetManager.updateAppWidget(appWidgetId, header)
    }

    /**
     * Only ASLEEP and AWAY have countdown views. Any other mode, HOME included, throws
     * IllegalArgumentException.
     */
    fun showSecurityModeCounter(securityMode: SecurityMode, count: Int) {
        when (securityMode) {
            SecurityMode.ASLEEP -> showAsleepModeCounter(count)
            SecurityMode.AWAY -> showAwayModeCounter(count)
            else -> throw IllegalArgumentException("No counter for $securityMode")
        }
    }

    /**
     * Draws one tick of the away countdown. The number replaces the icon, and the progress bar is
     * set to 60 minus count, so count 45 gives progress 15 and count 0 gives 60.
     */
    private fun showAwayModeCounter(count: Int) {
        val header = header.apply {

            setViewVisibility(R.id.away_mode_icon, View.GONE)

            setTextViewText(R.id.away_mode_counter, count.toString())
            setViewVisibility(R.id.away_mode_counter, View.VISIBLE)

            setInt(R.id.away_mode_progress_bar, "setProgress", 60 - count)
            setViewVisibility(R.id.away_mode_progress_bar, View.VISIBLE)

            // All three mode taps are cleared, so no mode can be changed while the countdown is
            // shown.
            setOnClickPendingIntent(R.id.asleep_mode, null)
            setOnClickPendingIntent(R.id.home_mode, null)
            setOnClickPendingIntent(R.id.away_mode, null)

        }
        appWidgetManager.updateAppWidget(appWidgetId, header)
    }

    /**
     * Same countdown drawing as showAwayModeCounter, but for the asleep button.
     */
    private fun showAsleepModeCounter(count: Int) {
        val header = header.apply {

            setViewVisibility(R.id.asleep_mode_icon, View.GONE)

            setTextViewText(R.id.asleep_mode_counter, count.toString())
            setViewVisibility(R.id.asleep_mode_counter, View.VISIBLE)

            setInt(R.id.asleep_mode_progress_bar, "setProgress", 60 - count)
            setViewVisibility(R.id.asleep_mode_progress_bar, View.VISIBLE)

            /*Ensure there are no callbacks*/
            setOnClickPendingIntent(R.id.asleep_mode, null)
            setOnClickPendingIntent(R.id.home_mode, null)
            setOnClickPendingIntent(R.id.away_mode, null)

        }
        appWidgetManager.updateAppWidget(appWidgetId, header)

    }
}
