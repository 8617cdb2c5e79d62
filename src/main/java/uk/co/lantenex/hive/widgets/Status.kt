/*
 * Outcome of an event, with the lowercase string that WidgetEventsModule sends to JavaScript as
 * "status".
 */
package uk.co.lantenex.hive.widgets

enum class Status(val value: String) {
    Success("success"),
    Failure("fail")
}
