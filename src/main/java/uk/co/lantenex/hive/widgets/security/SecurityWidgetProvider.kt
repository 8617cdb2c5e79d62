/*
 * Receives the security widget's broadcasts and turns each into a WidgetCommand run by
 * WidgetCommandExecutor: updates fetch security data per widget, and custom actions launch the
 * app, open the security web page, start a mode counter, change the mode or stop an alarm. The
 * companion builds the intents that carry those actions back to this provider, storing the widget
 * id and mode as extras that onReceive reads out again, so each builder and its handler must use
 * the same extra keys.
 */
package uk.co.lantenex.hive.widgets.security

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import uk.co.lantenex.hive.widgets.LaunchAppCommand
import uk.co.lantenex.hive.widgets.WidgetCommandExecutor

/**
 * File-private keys; StopSecurityAlarmTask declares its own constant with the same value.
 */
private const val EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID"
private const val EXTRA_SECURITY_MODE = "EXTRA_SECURITY_MODE"

class SecurityWidgetProvider : AppWidgetProvider() {
    private val commandExecutor = WidgetCommandExecutor()

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // Each widget id gets its own GetSecurityDataCommand, so an update with three ids runs
        // three commands.
        appWidgetIds.forEach { requestUpdate(context, it) }
    }

    private fun requestUpdate(context: Context, appWidgetId: Int) {
        commandExecutor.execute(GetSecurityDataCommand(context, appWidgetId))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The base call must come first so standard widget broadcasts still reach onUpdate and the
        // other AppWidgetProvider callbacks.
        super.onReceive(context, intent)

        intent ?: return

        // Actions not listed here, including the standard ones handled by the base call, fall
        // through and do nothing more.
        when (intent.action) {
            ACTION_LAUNCH_APP -> launchApp(context)
            ACTION_CHANGE_SECURITY_MODE -> changeSecurityMode(context, intent)
            ACTION_VIEW_SECURITY_URL -> viewSecurityUrl(context)
            ACTION_START_COUNTER -> startCounter(context, intent)
            ACTION_STOP_SECURITY_ALARM -> stopSecurityAlarm(context, intent)
        }
    }

    private fun launchApp(context: Context) {
        commandExecutor.execute(LaunchAppCommand(context))
    }

    private fun viewSecurityUrl(context: Context) {
        commandExecutor.execute(ViewSecurityUrlCommand(context))
    }

    private fun startCounter(context: Context, intent: Intent) {
        val appWidgetId = intent.getAppWidgetId()
        val securityMode = intent.getSecurityMode()

        commandExecutor.execute(StartCounterCommand(context, appWidgetId, securityMode))
    }

    private fun changeSecurityMode(context: Context, intent: Intent) {
        val appWidgetId = intent.getAppWidgetId()
        val securityMode = intent.getSecurityMode()

        commandExecutor.execute(ChangeSecurityModeCommand(context, appWidgetId, securityMode))
    }

    private fun stopSecurityAlarm(context: Context, intent: Intent) {
        val appWidgetId = intent.getAppWidgetId()
        // The provider keeps no retriever, so one is built here for the command to find every
        // security widget.
        val widgetRetriever = SecurityWidgetRetriever(context, AppWidgetManager.getInstance(context))

        commandExecutor.execute(StopSecurityAlarmCommand(context, appWidgetId, widgetRetriever))
    }

    /**
     * A missing id extra yields 0.
     */
    private fun Intent.getAppWidgetId() = getIntExtra(EXTRA_APP_WIDGET_ID, 0)

    /**
     * A missing or non-SecurityMode extra makes the cast throw.
     */
    private fun Intent.getSecurityMode() = getSerializableExtra(EXTRA_SECURITY_MODE) as SecurityMode

    companion object {
        fun getLaunchAppIntent(context: Context): Intent {
            return Intent(context, SecurityWidgetProvider::class.java).apply {
                action = ACTION_LAUNCH_APP
            }
        }

        fun getStartCounterIntent(context: Context, appWidgetId: Int, securityMode: SecurityMode): Intent {
            return Intent(context, SecurityWidgetProvider::class.java).apply {
                action = ACTION_START_COUNTER
                // Setting the type to the mode name makes intents for different modes unequal
                // under Intent.filterEquals, which ignores extras.
                type = securityMode.toString()
                putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
                putExtra(EXTRA_SECURITY_MODE, securityMode)
            }
        }

        fun getViewSecurityUrlIntent(context: Context): Intent {
            return Intent(context, SecurityWidgetProvider::class.java).apply {
                action = ACTION_VIEW_SECURITY_URL
            }
        }

        fun getChangeSecurityModeIntent(context: Context,
                                        appWidgetId: Int,
                                        securityMode: SecurityMode): Intent {
            return Intent(context, SecurityWidgetProvider::class.java).apply {
                action = ACTION_CHANGE_SECURITY_MODE
                putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
                putExtra(EXTRA_SECURITY_MODE, securityMode)
            }
        }

        fun getStopSecurityAlarmIntent(context: Context, appWidgetId: Int): Intent {
            return Intent(context, SecurityWidgetProvider::class.java).apply {
                action = ACTION_STOP_SECURITY_ALARM
                putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
            }
        }
    }

}
