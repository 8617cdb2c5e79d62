/*
 * Supplies large-icon bitmaps for push notifications whose data bundle carries both "incidentId"
 * and "homeId", as isAlNotification checks. getAlIcon maps the bundle's "type" string to a
 * drawable resource, loads it, and draws it into a square bitmap 64dp on each side. getAlIcon does
 * not check isAlNotification itself, and any unknown or missing type falls back to the exclamation
 * icon.
 */
package co.uk.galvivo.reactnativepushnotification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import com.dieam.reactnativepushnotification.R

class AlIconProvider(private val context: Context) {

    companion object {
        private const val LARGE_ICON_SIZE_DP = 64
        private const val TYPE_FRONT_DOOR_OPEN_DAY = "FRONT_DOOR_OPEN_DAY"
        private const val TYPE_FRONT_DOOR_OPEN_DAY_SHARED = "FRONT_DOOR_OPEN_DAY_SHARED"
        private const val TYPE_FRONT_DOOR_OPEN_NIGHT = "FRONT_DOOR_OPEN_NIGHT"
        private const val TYPE_FRONT_DOOR_OPEN_NIGHT_SHARED = "FRONT_DOOR_OPEN_NIGHT_SHARED"
        private const val TYPE_NIGHT_ACTIVITY = "AL_NIGHT_ACTIVITY"
        private const val TYPE_NIGHT_ACTIVITY_SHARED = "AL_NIGHT_ACTIVITY_SHARED"
        private const val TYPE_WAKEUP_ROUTINE = "AL_WAKEUP_ROUTINE"
        private const val TYPE_WAKEUP_ROUTINE_SHARED = "AL_WAKEUP_ROUTINE_SHARED"
        private const val TYPE_NO_RECENT_ACTIVITY = "NO_RECENT_ACTIVITY"
        private const val TYPE_NO_RECENT_ACTIVITY_SHARED = "NO_RECENT_ACTIVITY_SHARED"
    }

    /**
     * 64dp is converted to pixels using the display density and truncated to an int; at density
     * 3.0 this gives 192 px.
     */
    private val largeIconSize: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        LARGE_ICON_SIZE_DP.toFloat(),
        context.resources.displayMetrics
    ).toInt()

    fun isAlNotification(notificationData: Bundle): Boolean {
        return notificationData.containsKey("incidentId") && notificationData.containsKey("homeId")
    }

    fun getAlIcon(notificationData: Bundle): Bitmap {
        val icon = getAlDrawableResId(notificationData)
        // The non-null assertion turns a null drawable into a NullPointerException instead of
        // returning a fallback.
        val drawable = ContextCompat.getDrawable(context, icon)!!
        return vectorDrawableToBitmap(drawable)
    }

    private fun getAlDrawableResId(notificationData: Bundle): Int {
        // Each plain type and its _SHARED variant share one icon; any other string, including the
        // empty string for a missing type, gets the exclamation icon.
        return when (extractType(notificationData)) {
            TYPE_FRONT_DOOR_OPEN_DAY,
            TYPE_FRONT_DOOR_OPEN_DAY_SHARED,
            TYPE_FRONT_DOOR_OPEN_NIGHT,
            TYPE_FRONT_DOOR_OPEN_NIGHT_SHARED -> R.drawable.ic_al_door_front
            TYPE_NIGHT_ACTIVITY,
            TYPE_NIGHT_ACTIVITY_SHARED -> R.drawable.ic_al_night_vision
            TYPE_WAKEUP_ROUTINE,
            TYPE_WAKEUP_ROUTINE_SHARED -> R.drawable.ic_al_sunrise
            TYPE_NO_RECENT_ACTIVITY,
            TYPE_NO_RECENT_ACTIVITY_SHARED -> R.drawable.ic_al_no_recent_activity
            else -> R.drawable.ic_al_exclamation
        }
    }

    private fun extractType(notificationData: Bundle): String {
        // A missing or null "type" becomes an empty string, so getAlDrawableResId falls through to
        // its else branch.
        return notificationData.getString("type") ?: ""
    }

    private fun vectorDrawableToBitmap(rawDrawable: Drawable): Bitmap {
        // Below Lollipop the drawable is wrapped and mutated so the instance drawn here has its
        // own state rather than one shared with other users of the same resource.
        val drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.wrap(rawDrawable).mutate()
        } else rawDrawable

        val bitmap = Bitmap.createBitmap(largeIconSize, largeIconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // With 192 px the bounds are 32, 64, 160, 192, giving a 128 by 128 icon centred
        // horizontally and touching the bottom edge, with the top third left empty.
        drawable.setBounds(largeIconSize/6, largeIconSize/3, largeIconSize * 5/6, largeIconSize)
        drawable.draw(canvas)

        return bitmap
    }
}
