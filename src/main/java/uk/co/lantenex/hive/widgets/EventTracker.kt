/*
 * Keeps a list of Event objects as one pretty-printed JSON string under a single key in a private
 * SharedPreferences file. trackEvent reads the whole list through getEvents, appends the new event
 * and rewrites the full string, so each call grows with the list size. clearEvents removes
 * everything in the file.
 */
package uk.co.lantenex.hive.widgets

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

private const val FILE_NAME = "WIDGET_EVENT_TRACKING"
private const val KEY_EVENTS = "NEW_WIDGET_EVENTS"

class EventTracker(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    fun trackEvent(event: Event) {
        val events = getEvents().toMutableList()
        events.add(event)
        val newEventsString = gson.toJson(events)
        sharedPreferences.edit().putString(KEY_EVENTS, newEventsString).apply()
    }

    fun getEvents(): List<Event> {
        val eventsString = sharedPreferences.getString(KEY_EVENTS, null)
        // The anonymous TypeToken subclass keeps the List<Event> element type at runtime, which
        // Gson needs to build Event objects rather than maps.
        val type = object : TypeToken<List<Event>>() {}.type
        // When nothing is stored, fromJson receives null and returns null, so an empty list comes
        // back.
        return gson.fromJson<List<Event>>(eventsString, type) ?: listOf()
    }

    fun clearEvents() {
        sharedPreferences.edit().clear().apply()
    }
}
