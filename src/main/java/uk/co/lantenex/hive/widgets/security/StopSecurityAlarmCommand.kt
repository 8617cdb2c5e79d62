/*
 * Handles an alarm-stop tap: it first shows progress on every security widget through
 * SecurityViewService, then starts StopSecurityAlarmTask with the tapped widget's id.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import uk.co.lantenex.hive.widgets.ServiceStarterCompat
import uk.co.lantenex.hive.widgets.WidgetCommand

class StopSecurityAlarmCommand(private val context: Context,
                               private val appWidgetId: Int,
                               private val widgetRetriever: SecurityWidgetRetriever
) : WidgetCommand {

    override fun run() {
        // Progress comes first, so widgets change before the stop request starts; it covers all
        // widgets, not just appWidgetId.
        showProgress()
        stopSecurityAlarm()
    }

    private fun showProgress() {
        widgetRetriever.getAllWidgetIds()
                .map { SecurityViewService.getShowProgressIntent(context, it) }
                .forEach { ServiceStarterCompat.startService(context, it) }
    }

    private fun stopSecurityAlarm() {
        ServiceStarterCompat.startService(
            context,
            StopSecurityAlarmTask.getIntent(context, appWidgetId))
    }

}
