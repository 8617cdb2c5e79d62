/*
 * Holds the current locale, taken from the device configuration when the controller is built, and
 * lets callers replace it.
 */
package uk.co.lantenex.hive.locale;

import android.content.Context;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

/**
 * Keeps the locale the app shows its content in, following the device's configuration.
 */
@Singleton
public class LocaleController {

    private Locale locale;

    @Inject
    public LocaleController(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public Single<Locale> setLocale(Locale newLocale) {
        // The new locale is stored only when the returned Single is subscribed, and again on each
        // subscription; until then getLocale returns the old value.
        return Single.fromCallable(() -> {
            locale = newLocale;
            return newLocale;
        });
    }
}
