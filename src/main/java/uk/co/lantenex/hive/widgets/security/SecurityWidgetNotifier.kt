/*
 * Turns widget state changes into work for SecurityViewService: each method asks that service for
 * an intent aimed at one widget id, carrying the mode, timeline or alarm where given, and starts
 * it through ServiceStarterCompat. It keeps no state beyond the context, so its methods need no
 * particular call order.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import uk.co.lantenex.hive.widgets.ServiceStarterCompat

class SecurityWidgetNotifier(private val context: Context) {

    fun notifyUserNotLoggedIn(appWidgetId: Int) {
        val intent = SecurityViewService.getShowUserNotLoggedInIntent(context, appWidgetId)
        ServiceStarterCompat.startService(context, intent)
    }

    fun notifyNoSecurityEntitlement(appWidgetId: Int) {
        val intent = SecurityViewService.getShowNoSecurityEntitlementIntent(context, appWidgetId)
        ServiceStarterCompat.startService(context, intent)
    }

    fun notifySelectedSecurityMode(appWidgetId: Int,
                                   securityMode: SecurityMode,
                                   timeline: Timeline) {
        val intent = SecurityViewService.getShowSelectedSecurityModeIntent(
                context,
                appWidgetId,
                securityMode,
                timeline)
        ServiceStarterCompat.startService(context, intent)
    }

    /**
     * SecurityWidgetModule passes the same alarm object, holding its start time, for every widget
     * it notifies.
     */
    fun notifySecurityAlarm(appWidgetId: Int, securityAlarm: SecurityAlarm) {
        val intent = SecurityViewService.getShowSecurityAlarmIntent(
                context,
                appWidgetId,
                securityAlarm)
        ServiceStarterCompat.startService(context, intent)
    }

}
