/*
 * Reads the "userId" string from a notification bundle as an Option, giving None when it is absent
 * or null.
 */
package co.uk.galvivo.reactnativepushnotification

import android.os.Bundle
import arrow.core.None
import arrow.core.Option

private const val KEY_USER_ID = "userId"

class PushNotificationDataRetriever {

    fun getUserId(bundle: Bundle): Option<String> {
        return bundle.getString(KEY_USER_ID)?.let { Option(it) } ?: None
    }
}
