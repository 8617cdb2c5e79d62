/*
 * Narrows the shared WidgetRetriever to SecurityWidgetProvider, so both the module and the
 * stop-alarm flow can ask whether any security widget exists and list their ids.
 */
package uk.co.lantenex.hive.widgets.security

import android.appwidget.AppWidgetManager
import android.content.Context
import uk.co.lantenex.hive.widgets.WidgetRetriever

class SecurityWidgetRetriever(context: Context, appWidgetManager: AppWidgetManager) {

    private val widgetRetriever = WidgetRetriever(context, appWidgetManager)

    fun hasWidgetInstances(): Boolean {
        return widgetRetriever.hasWidgetInstances(SecurityWidgetProvider::class.java)
    }

    fun getAllWidgetIds(): List<Int> {
        return widgetRetriever.getAllWidgetIds(SecurityWidgetProvider::class.java)
    }

}
