/*
 * Lets JavaScript push security states to every home-screen security widget: each React method
 * asks SecurityWidgetRetriever for all widget ids, hands each id to SecurityWidgetNotifier, then
 * resolves its promise with true. hasWidgetInstances only reports whether any such widget exists.
 */
package uk.co.lantenex.hive.widgets.security

import android.appwidget.AppWidgetManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import java.net.URI

@ReactModule(name = MODULE_NAME)
class SecurityWidgetModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Lazy, so AppWidgetManager is looked up on first use rather than when React builds the
     * module.
     */
    private val widgetRetriever: SecurityWidgetRetriever by lazy {
        SecurityWidgetRetriever(reactContext, AppWidgetManager.getInstance(reactContext))
    }

    private val widgetNotifier: SecurityWidgetNotifier = SecurityWidgetNotifier(reactContext)

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun showUserNotLoggedIn(promise: Promise) {
        // With no widgets the loop does nothing and the promise still resolves true.
        widgetRetriever.getAllWidgetIds()
                .forEach(widgetNotifier::notifyUserNotLoggedIn)

        promise.resolve(true)
    }

    @ReactMethod
    fun showNoSecurityEntitlement(promise: Promise) {
        widgetRetriever.getAllWidgetIds()
                .forEach(widgetNotifier::notifyNoSecurityEntitlement)

        promise.resolve(true)
    }

    @ReactMethod
    fun showSelectedSecurityMode(securityModeName: String, promise: Promise) {
        widgetRetriever.getAllWidgetIds()
                .forEach {
                    // The mode name is converted once per widget, so with zero widgets an invalid
                    // name is never checked.
                    widgetNotifier.notifySelectedSecurityMode(
                            it,
                            securityModeName.toSecurityMode(),
                            null.toActivityLog())
                }

        promise.resolve(true)
    }

    @ReactMethod
    fun showSecurityAlarm(startTime: Double, promise: Promise) {
        // JavaScript numbers arrive as Double; toLong drops the fraction, so 1500.9 becomes 1500.
        val securityAlarm = SecurityAlarm(startTime.toLong())

        widgetRetriever.getAllWidgetIds()
                .forEach { widgetNotifier.notifySecurityAlarm(it, securityAlarm) }

        promise.resolve(true)
    }

    @ReactMethod
    fun hasWidgetInstances(promise: Promise) {
        promise.resolve(widgetRetriever.hasWidgetInstances())
    }

    // The map's contents are ignored; an empty timeline is returned.
    private fun ReadableMap?.toActivityLog(): Timeline {
        return Timeline(URI(""), "", 0)
    }

    /**
     * Upper-cases the name before valueOf, so "x" would match a constant X; a name with no
     * matching constant makes valueOf throw IllegalArgumentException, and the promise is not
     * resolved.
     */
    private fun String.toSecurityMode(): SecurityMode = SecurityMode.valueOf(toUpperCase())

}

const val MODULE_NAME = "SecurityWidget"
