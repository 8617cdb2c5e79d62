package uk.co.lantenex.hive.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import uk.co.lantenex.hive.locale.LocaleController;

/**
 * Features that depend on the market the app runs in.
 */
public final class FeatureFlags {

    /** France, Italy, Germany and Spain. */
    private static final List<String> FIGS_COUNTRIES = Arrays.asList("FR", "IT", "DE", "ES");

    /**
     * Empty until load() or init() runs. An empty country is in no market.
     */
    private static String country = "";

    private FeatureFlags() {}

    /** Takes the market from the device's default locale until the app's locale is known. */
    public static void load() {
        country = Locale.getDefault().getCountry();
    }

    public static void init(LocaleController localeController) {
        // Whichever of load() and init() ran last decides the market.
        country = localeController.getLocale().getCountry();
    }

    public static boolean isFigsMarket() {
        // Upper-cased so that "fr" matches too.
        return FIGS_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }
}
