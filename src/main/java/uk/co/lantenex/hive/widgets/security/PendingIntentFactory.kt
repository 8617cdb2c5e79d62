/*
 * Turns the widget intents built by SecurityWidgetProvider into broadcast PendingIntents for the
 * widget's buttons. Every one goes through getPendingIntent with request code 0 and
 * FLAG_UPDATE_CURRENT, so intents that Android treats as equal share one PendingIntent, and the
 * latest extras win.
 */
package uk.co.lantenex.hive.widgets.security

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

class PendingIntentFactory constructor(private val context: Context) {
    /**
     * This getter builds a new PendingIntent on every read instead of caching one.
     */
    val launchAppIntent: PendingIntent get() {
        return getPendingIntent(SecurityWidgetProvider.getLaunchAppIntent(context))
    }

    val viewSecurityUrlIntent: PendingIntent get() {
        return getPendingIntent(SecurityWidgetProvider.getViewSecurityUrlIntent(context))
    }

    fun getChangeSecurityModeIntent(appWidgetId: Int, securityMode: SecurityMode): PendingIntent {
        val changeSecurityModeIntent = SecurityWidgetProvider.getChangeSecurityModeIntent(context, appWidgetId, securityMode)
        // Extras are ignored when intents are matched, so without a distinct type the HOME and
        // AWAY buttons would both send whichever mode was built last.
        changeSecurityModeIntent.type = securityMode.toString() // flags don't trigger different PendingIntent otherwise
        return getPendingIntent(changeSecurityModeIntent)

    }

    fun getStartCounterIntent(appWidgetId: Int, securityMode: SecurityMode): PendingIntent {
        return getPendingIntent(SecurityWidgetProvider.getStartCounterIntent(context, appWidgetId, securityMode))
    }

    fun getStopSecurityAlarmIntent(appWidgetId: Int): PendingIntent {
        return getPendingIntent(SecurityWidgetProvider.getStopSecurityAlarmIntent(context, appWidgetId))
    }

    private fun getPendingIntent(intent: Intent): PendingIntent {
        // API 31 and later require an explicit mutability flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

    }
}
