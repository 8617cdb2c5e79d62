/*
 * Holds a status plus a random UUID and the creation time in epoch milliseconds.
 */
package uk.co.lantenex.hive.widgets

import java.util.UUID

class Event(val status: Status) {
    val id: UUID = UUID.randomUUID()
    val timestamp: Long = System.currentTimeMillis()
}
