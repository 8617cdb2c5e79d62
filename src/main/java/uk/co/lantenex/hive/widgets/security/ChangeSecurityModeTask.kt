/*
 * Builds the intent that starts this headless task and passes the intent's extras to the base
 * class as a map, under the task name SecurityModeChangeRequest.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import uk.co.lantenex.hive.widgets.HeadlessJsTask

private const val EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID"
private const val EXTRA_SECURITY_MODE = "EXTRA_SECURITY_MODE"
private const val TASK_NAME = "SecurityModeChangeRequest"

class ChangeSecurityModeTask : HeadlessJsTask() {
    companion object {
        fun getIntent(context: Context, appWidgetId: Int, securityMode: SecurityMode): Intent {
            return Intent(context, ChangeSecurityModeTask::class.java).apply {
                putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
                // The mode is sent as its enum name, for example AWAY, so the map holds a plain
                // string.
                putExtra(EXTRA_SECURITY_MODE, securityMode.toString())
            }
        }
    }

    override fun getData(intent: Intent?): WritableMap = Arguments.fromBundle(intent?.extras)

    override fun getTaskName(): String = TASK_NAME
}
