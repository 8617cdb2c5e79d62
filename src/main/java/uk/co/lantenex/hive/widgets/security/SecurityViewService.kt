/*
 * Receives widget update requests as intents and turns each one into a call on
 * SecurityViewController for the widget id it carries. The companion builders set the action
 * strings and extras that onHandleIntent expects, and each intent names this service explicitly.
 * onHandleIntent reads the action, pulls the typed extras back out and builds a new controller per
 * request. As an IntentService, it handles requests one at a time, off the main thread, in the
 * order they arrive.
 */
package uk.co.lantenex.hive.widgets.security

import android.app.IntentService
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import uk.co.lantenex.hive.widgets.ServiceStarterCompat

/**
 * These are private, so other files can only produce these actions through the companion builders.
 */
private const val ACTION_SHOW_SELECTED_SECURITY_MODE = "ACTION_SECURITY_MODE"
private const val ACTION_SHOW_NOT_LOGGED_IN = "ACTION_NOT_LOGGED_IN"
private const val ACTION_SHOW_NO_SECURITY_ENTITLEMENT = "ACTION_NO_SECURITY_ENTITLEMENT"
private const val ACTION_SHOW_SECURITY_ALARM = "ACTION_SHOW_SECURITY_ALARM"
private const val ACTION_SHOW_PROGRESS = "ACTION_SHOW_PROGRESS"
private const val ACTION_SHOW_COUNTER = "ACTION_SHOW_SECURITY_MODE_COUNTER"

/**
 * Extra keys shared by the builders and the getters below. Mode, timeline and alarm go in as
 * Serializable values and are read back with getSerializableExtra.
 */
private const val EXTRA_SECURITY_MODE = "EXTRA_SECURITY_MODE"
private const val EXTRA_TIMELINE = "EXTRA_TIMELINE"
private const val EXTRA_SECURITY_ALARM = "EXTRA_SECURITY_ALARM"
private const val EXTRA_COUNTER = "EXTRA_COUNTER"

class SecurityViewService : IntentService(SecurityViewService::class.java.name) {

    companion object {

        fun getShowUserNotLoggedInIntent(context: Context, appWidgetId: Int): Intent {
            return getIntent(context, appWidgetId, ACTION_SHOW_NOT_LOGGED_IN)
        }


        fun getShowNoSecurityEntitlementIntent(context: Context, appWidgetId: Int): Intent {
            return getIntent(context, appWidgetId, ACTION_SHOW_NO_SECURITY_ENTITLEMENT)
        }


        /**
         * Packs the mode and the latest timeline entry. showSelectedSecurityMode needs both, and a
         * missing one fails the cast in the getters.
         */
        fun getShowSelectedSecurityModeIntent(context: Context, appWidgetId: Int, securityMode: SecurityMode, timeline: Timeline): Intent {
            val intent = getIntent(context, appWidgetId, ACTION_SHOW_SELECTED_SECURITY_MODE)
            intent.apply {
                putExtra(EXTRA_SECURITY_MODE, securityMode)
                putExtra(EXTRA_TIMELINE, timeline)
            }
            return intent
        }

        fun getShowSecurityAlarmIntent(context: Context, appWidgetId: Int, securityAlarm: SecurityAlarm): Intent {
            val intent = getIntent(context, appWidgetId, ACTION_SHOW_SECURITY_ALARM)
            intent.apply {
                putExtra(EXTRA_SECURITY_ALARM, securityAlarm)
            }
            return intent
        }

        fun getShowProgressIntent(context: Context, appWidgetId: Int): Intent {
            return getIntent(context, appWidgetId, ACTION_SHOW_PROGRESS)
        }


        /**
         * The mode must be ASLEEP or AWAY, or the controller throws when the intent is handled.
         */
        fun getShowCounterIntent(context: Context, appWidgetId: Int, securityMode: SecurityMode, counter: Int): Intent {
            val intent = getIntent(context, appWidgetId, ACTION_SHOW_COUNTER)
            intent.apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra(EXTRA_SECURITY_MODE, securityMode)
                putExtra(EXTRA_COUNTER, counter)
            }

            return intent
        }

        /**
         * Common base for every builder: an explicit intent to this service with the widget id and
         * the action set.
         */
        private fun getIntent(context: Context, appWidgetId: Int, action: String): Intent {
            val intent = Intent(context, SecurityViewService::class.java)
            intent.apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                this.action = action
            }
            return intent
        }
    }


    /**
     * Runs once when the service is created, before any intent is handled.
     */
    override fun onCreate() {
        super.onCreate()
        ServiceStarterCompat.setupForegroundResponseService(this)
    }


    /**
     * A null intent is ignored, as is any action not listed. A missing widget id comes through as
     * INVALID_APPWIDGET_ID and is passed on unchanged.
     */
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        val appWidgetId = getAppWidgetId(intent)

        when (intent.action) {
            ACTION_SHOW_SELECTED_SECURITY_MODE -> showSelectedSecurityMode(appWidgetId, intent)
            ACTION_SHOW_SECURITY_ALARM -> showSecurityAlarm(appWidgetId, intent)
            ACTION_SHOW_NOT_LOGGED_IN -> showUserNotLoggedIn(appWidgetId)
            ACTION_SHOW_NO_SECURITY_ENTITLEMENT -> showNoSecurityEntitlement(appWidgetId)
            ACTION_SHOW_COUNTER -> showCounter(appWidgetId, intent)
            ACTION_SHOW_PROGRESS -> showProgress(appWidgetId)
        }
    }

    private fun showUserNotLoggedIn(appWidgetId: Int) {
        getSecurityViewController(appWidgetId).showUserNotLoggedIn()
    }

    private fun showNoSecurityEntitlement(appWidgetId: Int) {
        getSecurityViewController(appWidgetId).showNoSecurityEntitlement()
    }

    private fun showSelectedSecurityMode(appWidgetId: Int, intent: Intent) {
        val securityMode = getSecurityMode(intent)
        val timeline = getTimeline(intent)

        getSecurityViewController(appWidgetId).showSelectedSecurityMode(securityMode, timeline)
    }

    private fun showSecurityAlarm(appWidgetId: Int, intent: Intent) {
        val securityAlarm = getSecurityAlarm(intent)

        getSecurityViewController(appWidgetId).showSecurityAlarm(securityAlarm)

    }

    private fun showProgress(appWidgetId: Int) {
        getSecurityViewController(appWidgetId).showStopAlarmInProgress()
    }

    private fun showCounter(appWidgetId: Int, intent: Intent) {
        val securityMode = getSecurityMode(intent)
        val counter = getCounter(intent)

        getSecurityViewController(appWidgetId).showSecurityModeCounter(securityMode, counter)
    }


    /**
     * The cast throws if the extra is missing or holds another type.
     */
    private fun getSecurityMode(intent: Intent): SecurityMode {
        return intent.getSerializableExtra(EXTRA_SECURITY_MODE) as SecurityMode
    }

    private fun getTimeline(intent: Intent): Timeline {
        return intent.getSerializableExtra(EXTRA_TIMELINE) as Timeline
    }

    private fun getCounter(intent: Intent): Int {
        // Defaults to -1 when the extra is absent.
        return intent.getIntExtra(EXTRA_COUNTER, -1)
    }

    private fun getAppWidgetId(intent: Intent): Int {
        return intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    }


    private fun getSecurityAlarm(intent: Intent): SecurityAlarm {
        return intent.getSerializableExtra(EXTRA_SECURITY_ALARM) as SecurityAlarm
    }

    /**
     * Creates a new controller per request, with the manager from AppWidgetManager.getInstance for
     * this service's context.
     */
    private fun getSecurityViewController(appWidgetId: Int): SecurityViewController {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        return SecurityViewController(this, appWidgetManager, appWidgetId)
    }
}
