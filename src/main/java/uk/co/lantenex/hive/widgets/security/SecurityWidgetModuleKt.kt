package uk.co.lantenex.hive.widgets.security

/**
 * Declares file-private key names for an avatar, activity text and activity time.
 */
private const val KEY_AVATAR = "avatar"

private const val KEY_ACTIVITY_TEXT = "text"

private const val KEY_ACTIVITY_TIME = "time"
