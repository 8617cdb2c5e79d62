/*
 * Contract for keeping one user id: read it (null when absent), store it, clear it.
 */
package co.uk.galvivo.reactnativepushnotification

interface UserIdStorage {
    fun getUserId(): String?
    fun setUserId(userId: String)
    fun clear()
}
