/*
 * Wraps a data refresh for one widget as a WidgetCommand, whose run starts GetSecurityDataTask
 * through ServiceStarterCompat.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import uk.co.lantenex.hive.widgets.ServiceStarterCompat
import uk.co.lantenex.hive.widgets.WidgetCommand

class GetSecurityDataCommand(
    private val context: Context,
    private val appWidgetId: Int
) : WidgetCommand {
    override fun run() {
        ServiceStarterCompat.startService(context, GetSecurityDataTask.getIntent(context, appWidgetId))
    }
}
