/*
 * Builds the HTTP header map for one camera API request. It holds a token, the accept type, a
 * fresh random request id, the Android device id, a fixed device type and the creation time. Each
 * construction produces a new request id and timestamp, so a new instance is needed per request.
 */
package uk.co.lantenex.hive.v65sdk.objects;

import android.annotation.SuppressLint;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class HiveCamRequestHeader extends HashMap<String, String> {

    /**
     * Renders local time with a numeric zone offset, such as +0100, from the Z pattern letter.
     */
    public static final SimpleDateFormat HIVECAM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);

    @SuppressLint("HardwareIds")
    public HiveCamRequestHeader() {
        ServerPreferences serverPreferences = new ServerPreferences();
        // StringUtils.isBlank treats null, empty and whitespace-only tokens alike, and all of them
        // fall back to the default token.
        if (StringUtils.isBlank(serverPreferences.getJwtToken())) {
            put("X-JWT-TOKEN", serverPreferences.getDefaultJwtToken());
        } else {
            put("X-JWT-TOKEN", serverPreferences.getJwtToken());
        }
        put("Accept", "application/json");
        put("X-REQUEST-ID", UUID.randomUUID().toString());
        // Needs ApiEndpoints to hold a context before construction, because the ANDROID_ID lookup
        // goes through its content resolver.
        put("X-DEVICE-ID", Settings.Secure.getString(ApiEndpoints.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        put("X-DEVICE-TYPE", "mobile");
        put("X-CREATION-TIMESTAMP", HIVECAM_DATE_FORMAT.format(new Date()));
    }

}
