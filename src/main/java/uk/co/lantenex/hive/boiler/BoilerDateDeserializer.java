package uk.co.lantenex.hive.boiler;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.p;
import com.google.gson.t;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.lantenex.hive.utils.logging.Logger;

public class BoilerDateDeserializer implements k {

    private final DateFormat localeDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
    private final DateFormat defaultDateFormat = DateFormat.getDateTimeInstance();

    @Override
    public Object deserialize(com.google.gson.l json, Type anInterface, j context) throws p {
        return deserializeDate(json, anInterface, context);
    }

    public Date deserializeDate(final com.google.gson.l json, final Type type, final j context) throws
            p {
        String value = json.c();
        SimpleDateFormat sb = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sb.parse(value);
        } catch (ParseException e) {
            Logger.log(e);
            try {
                date = parseDate(json.c());
            } catch (t ex) {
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
            return com.google.gson.internal.bind.a.a_2.a(date, new ParsePosition(0));
        } catch (final ParseException e) {
            throw new t(date, e);
        }
    }

}
