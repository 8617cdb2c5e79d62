/*
 * Runs a headless JavaScript task named by TASK_NAME to stop the alarm; getIntent stores the
 * widget id as an extra, and getData hands all of the intent's extras to JavaScript as a map.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import uk.co.lantenex.hive.widgets.HeadlessJsTask

private const val TASK_NAME = "SecurityAlarmStopRequest"
private const val EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID"

class StopSecurityAlarmTask : HeadlessJsTask() {

    override fun getData(intent: Intent?): WritableMap {
        // The widget id reaches JavaScript under the key EXTRA_APP_WIDGET_ID.
        return Arguments.fromBundle(intent?.extras)
    }

    override fun getTaskName() = TASK_NAME

    companion object {

        fun getIntent(context: Context, appWidgetId: Int): Intent {
            return Intent(context, StopSecurityAlarmTask::class.java).apply {
                putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
            }
        }

    }
}
