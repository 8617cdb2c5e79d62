/*
 * Holds an avatar URI, text and time; Serializable so it fits in a Bundle.
 */
package uk.co.lantenex.hive.widgets.security

import java.io.Serializable
import java.net.URI

data class Timeline(val avatar: URI, val text: String, val time: Long) : Serializable
