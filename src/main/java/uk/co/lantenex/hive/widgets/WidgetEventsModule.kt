/*
 * Exposes the event tracker to React Native under the name "EventTracker". getEvents resolves its
 * promise with an array holding one map of id, timestamp and status per stored event, in stored
 * order. clearEvents empties the store and resolves true.
 */
package uk.co.lantenex.hive.widgets

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule

/**
 * The annotation and getName both use this constant, so the registered name and the reported name
 * stay equal.
 */
const val MODULE_NAME = "EventTracker"

@ReactModule(name = MODULE_NAME)
class WidgetEventsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val eventTracker = EventTracker(reactContext)

    @ReactMethod
    fun getEvents(promise: Promise) {
        val events = eventTracker.getEvents()
        val eventsArray = WritableNativeArray()
        for (event in events) {
            val eventMap = WritableNativeMap()
            eventMap.putString("id", event.id.toString())
            // Bridge maps have no long type, so the millisecond timestamp goes out as a double,
            // which holds such values exactly below 2^53.
            eventMap.putDouble("timestamp", event.timestamp.toDouble())
            eventMap.putString("status", event.status.value)
            eventsArray.pushMap(eventMap)
        }
        promise.resolve(eventsArray)
    }

    @ReactMethod
    fun clearEvents(promise: Promise) {
        eventTracker.clearEvents()
        promise.resolve(true)
    }

    override fun getName(): String = MODULE_NAME
}
