/*
 * Gson deserializer that turns a JSON string into a Date by trying several formats in turn. First
 * comes a fixed "MMM dd, yyyy HH:mm:ss" pattern in the device locale. Next the device's default
 * medium date-time format, then the same in US locale, and last ISO 8601. Each failure is logged.
 * If every format fails, the result is null rather than an exception.
 */
package uk.co.lantenex.hive.boiler;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.lantenex.hive.utils.logging.Logger;

public class BoilerDateDeserializer implements JsonDeserializer {

    /**
     * The two shared DateFormat instances are not thread-safe, which is why parseDate is
     * synchronized.
     */
    private final DateFormat localeDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
    private final DateFormat defaultDateFormat = DateFormat.getDateTimeInstance();

    @Override
    public Object deserialize(JsonElement json, Type anInterface, JsonDeserializationContext context) throws JsonParseException {
        return deserializeDate(json, anInterface, context);
    }

    public Date deserializeDate(final JsonElement json, final Type type, final JsonDeserializationContext context) throws
            JsonParseException {
        String value = json.getAsString();
        // Created per call, so this formatter needs no locking. Month abbreviations follow the
        // default locale, so on a non-English device an English value like "Jan 05, ..." fails
        // here and falls through to parseDate.
        SimpleDateFormat sb = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sb.parse(value);
        } catch (ParseException e) {
            Logger.log(e);
            try {
                date = parseDate(json.getAsString());
            } catch (JsonSyntaxException ex) {
                Logger.log(ex);
            }
        }

        return date;
    }

    private synchronized Date parseDate(String date) {
        try {
            return defaultDateFormat.parse(date);
        } catch (final ParseException e) {
            Logger.log(e);
        }
        try {
            return localeDateFormat.parse(date);
        } catch (final ParseException e) {
            Logger.log(e);
        }
        try {
            // The last resort. Its ParseException becomes a JsonSyntaxException carrying the raw
            // string.
            return ISO8601Utils.parse(date, new ParsePosition(0));
        } catch (final ParseException e) {
            throw new JsonSyntaxException(date, e);
        }
    }

}
