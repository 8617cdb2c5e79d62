/*
 * Holds the web address ViewSecurityUrlCommand opens; internal, so only this Kotlin module sees
 * it.
 */
package uk.co.lantenex.hive.widgets.security

internal const val HIVE_SECURITY_URL = "https://www.vendor.example//smart-home-security/homeshield"
