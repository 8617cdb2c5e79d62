/*
 * Declares file-private constants with the same task name and widget-id key values.
 */
package uk.co.lantenex.hive.widgets.security

private const val TASK_NAME = "SecurityAlarmStopRequest"

private const val EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID"
