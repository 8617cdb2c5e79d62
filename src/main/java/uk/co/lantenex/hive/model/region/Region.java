package uk.co.lantenex.hive.model.region;

import java.util.Arrays;
import java.util.Locale;

/**
 * The market an account belongs to, from its country: support and contact details differ between them.
 */
public final class Region {

    private final String countryCode;

    private Region(String countryCode) {
        // Null becomes "", so every check is false; ROOT upper-casing makes "it" match "IT"
        // whatever the phone's locale.
        this.countryCode = countryCode == null ? "" : countryCode.toUpperCase(Locale.ROOT);
    }

    /** @param countryCode the ISO country of the account ("GB", "IT", "US"...) */
    public static Region of(String countryCode) {
        return new Region(countryCode);
    }

    public boolean isItaly() {
        return "IT".equals(countryCode);
    }

    public boolean isFrance() {
        return "FR".equals(countryCode);
    }

    public boolean isNorthAmerica() {
        // Both the US and Canada count.
        return Arrays.asList("US", "CA").contains(countryCode);
    }
}
