/*
 * Serializable value that holds one alarm's start time as a Long.
 */
package uk.co.lantenex.hive.widgets.security

import java.io.Serializable

data class SecurityAlarm(val startTime: Long) : Serializable
