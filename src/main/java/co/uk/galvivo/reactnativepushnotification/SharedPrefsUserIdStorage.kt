/*
 * Implements UserIdStorage on a private SharedPreferences file holding one "userId" entry; writes
 * use apply, so they reach disk asynchronously while later reads see them at once.
 */
package co.uk.galvivo.reactnativepushnotification

import android.content.Context
import android.content.SharedPreferences

private const val NAME_USER_ID_PREFERENCES = "USER_ID_PREFERENCES"
private const val KEY_USER_ID = "userId"

class SharedPrefsUserIdStorage(context: Context): UserIdStorage {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NAME_USER_ID_PREFERENCES, Context.MODE_PRIVATE)

    override fun getUserId(): String? {
        return sharedPreferences.getString(KEY_USER_ID, null)
    }

    override fun setUserId(userId: String) {
        sharedPreferences.edit().putString(KEY_USER_ID, userId).apply()
    }

    override fun clear() {
        // This removes every key in the preferences file, not only the user id.
        sharedPreferences.edit().clear().apply()
    }
}
