/*
 * Lists the five security modes that widget requests carry between components.
 */
package uk.co.lantenex.hive.widgets.security

enum class SecurityMode {
    ASLEEP, HOME, AWAY, SOS, OFF
}
