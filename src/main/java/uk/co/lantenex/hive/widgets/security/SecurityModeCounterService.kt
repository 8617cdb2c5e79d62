/*
 * Foreground service that counts down before it changes a widget's security mode. Each start
 * cancels any countdown already running, then launches a coroutine on the shared SupervisorJob.
 * The coroutine sends SecurityViewService one counter update per second and, if it is not
 * cancelled, starts ChangeSecurityModeTask and stops the service. Destroying the service cancels
 * the job, and with it any countdown.
 */
package uk.co.lantenex.hive.widgets.security

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uk.co.lantenex.hive.widgets.ServiceStarterCompat

private const val EXTRA_SECURITY_MODE = "EXTRA_SECURITY_MODE"
private const val MAX_COUNTER_VALUE = 60
private const val UPDATE_DELAY_IN_MILLIS = 1000L

class SecurityModeCounterService : Service() {
    companion object {
        fun getIntent(
            context: Context,
            appWidgetId: Int,
            securityMode: SecurityMode
        ): Intent {
            return Intent(context, SecurityModeCounterService::class.java).apply {
                // Stored under a literal key rather than a constant, and getAppWidgetId reads the
                // same literal.
                putExtra("appWidgetId", appWidgetId)
                // Stored as a Serializable enum rather than a string, so getSecurityMode casts it
                // back.
                putExtra(EXTRA_SECURITY_MODE, securityMode)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Parent of every countdown; cancelChildren stops the countdowns without cancelling the job
     * itself, so later starts can still launch on it.
     */
    private var job: CompletableJob = SupervisorJob()

    override fun onCreate() {
        super.onCreate()
        ServiceStarterCompat.setupForegroundRequestService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent starts no countdown.
        if (intent != null) {
            if (job.isActive) {
                job.cancelChildren()
            }
            // Counts down once per second, then applies the mode unless a newer request cancelled it
            GlobalScope.launch(job) {
                val appWidgetId = getAppWidgetId(intent)
                val securityMode = getSecurityMode(intent)

                var counter = MAX_COUNTER_VALUE

                // The counter shows 59, 58 and so on down to 0, so 60 updates are sent and the
                // mode is applied about 60 seconds after the request.
                while (counter > 0 && isActive) {
                    counter -= 1
                    updateCounter(appWidgetId, counter, securityMode)
                    delay(UPDATE_DELAY_IN_MILLIS)
                }

                if (this.isActive) {
                    changeSecurityMode(appWidgetId, securityMode)
                    // stopSelf with a start id stops the service only if no later start has
                    // arrived.
                    stopSelf(startId)
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private fun updateCounter(
        appWidgetId: Int,
        counter: Int,
        securityMode: SecurityMode
    ) {
        ServiceStarterCompat.startService(
            this,
            SecurityViewService.getShowCounterIntent(this, appWidgetId, securityMode, counter)
        )
    }


    /**
     * A missing id reads as 0.
     */
    private fun getAppWidgetId(intent: Intent) = intent.getIntExtra("appWidgetId", 0)

    /**
     * The intent must carry the mode, because a missing extra makes the non-null cast throw.
     */
    private fun getSecurityMode(intent: Intent) =
        intent.getSerializableExtra(EXTRA_SECURITY_MODE) as SecurityMode

    private fun changeSecurityMode(appWidgetId: Int, securityMode: SecurityMode) {
        ServiceStarterCompat.startService(
            this,
            ChangeSecurityModeTask.getIntent(this, appWidgetId, securityMode)
        )
    }
}
