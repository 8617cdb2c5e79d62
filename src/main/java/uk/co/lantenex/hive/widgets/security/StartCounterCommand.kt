/*
 * Wraps the start of SecurityModeCounterService for one widget and chosen mode as a command, so
 * the work happens only when the executor calls run.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import uk.co.lantenex.hive.widgets.ServiceStarterCompat
import uk.co.lantenex.hive.widgets.WidgetCommand

class StartCounterCommand(private val context: Context, private val appWidgetId: Int, private val securityMode: SecurityMode) : WidgetCommand {

    override fun run() {
        ServiceStarterCompat.startService(
            context,
            SecurityModeCounterService.getIntent(context, appWidgetId, securityMode))
    }

}
