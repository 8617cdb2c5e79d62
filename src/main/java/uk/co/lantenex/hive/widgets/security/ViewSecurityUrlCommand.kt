/*
 * Opens HIVE_SECURITY_URL with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets it start from a
 * non-activity context such as a broadcast receiver's.
 */
package uk.co.lantenex.hive.widgets.security

import android.content.Context
import android.content.Intent
import android.net.Uri
import uk.co.lantenex.hive.widgets.WidgetCommand

class ViewSecurityUrlCommand(private val context: Context) : WidgetCommand {

    override fun run() {
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(HIVE_SECURITY_URL)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(this)
        }
    }

}
