/*
 * Counts a user as signed in only when the stored user id is neither null nor empty.
 */
package co.uk.galvivo.reactnativepushnotification

class UserSignInChecker(private val userIdStorage: UserIdStorage) {

    fun isUserSignedIn(): Boolean {
        val userId = userIdStorage.getUserId()
        return userId != null && userId.isNotEmpty()
    }

}
