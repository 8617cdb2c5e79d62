/*
 * Maps a weather icon name to a drawable resource id. The part of the name after its first
 * underscore gets a "weather_" prefix and is compared against a fixed set of names; the first
 * match returns its drawable, and a null or unmatched name returns -1.
 */
package uk.co.lantenex.hive.widgets.information;

import uk.co.lantenex.hive.widgets.R;

public class WeatherIconMapper {

    public WeatherIconMapper() {
    }

    public int getWeatherResourceID(String iconName) {
        if (iconName != null) {
            // Drops everything up to and including the first underscore, e.g.
            // "day_sunny_intervals" becomes "weather_sunny_intervals"; with no underscore indexOf
            // gives -1, so the whole name is kept, while "light_snow" loses "light_" and becomes
            // "weather_snow", which matches nothing.
            String iconNameWithPrefix = "weather_" + iconName.substring(iconName.indexOf("_") + 1);
            // Both "mist" and "fog" resolve to the same fog drawable.
            if (iconNameWithPrefix.equals("weather_mist")) {
                return R.drawable.weather_fog;
            }
            if (iconNameWithPrefix.equals("weather_sunny")) {
                return R.drawable.weather_sunny;
            }
            // Exact equality is used, so "light_snow_showers" and "light_snow" are separate
            // entries and the order of these checks does not change the result.
            if (iconNameWithPrefix.equals("weather_light_snow_showers")) {
                return R.drawable.weather_light_snow_showers;
            }
            if (iconNameWithPrefix.equals("weather_sleet_showers")) {
                return R.drawable.weather_sleet_showers;
            }
            if (iconNameWithPrefix.equals("weather_sunny_intervals")) {
                return R.drawable.weather_sunny_intervals;
            }
            if (iconNameWithPrefix.equals("weather_light_rain_showers")) {
                return R.drawable.weather_light_rain_showers;
            }
            if (iconNameWithPrefix.equals("weather_light_snow")) {
                return R.drawable.weather_light_snow;
            }
            if (iconNameWithPrefix.equals("weather_cloudy_with_sleet")) {
                return R.drawable.weather_cloudy_with_sleet;
            }
            if (iconNameWithPrefix.equals("weather_white_cloud")) {
                return R.drawable.weather_white_cloud;
            }
            if (iconNameWithPrefix.equals("weather_black_low_cloud")) {
                return R.drawable.weather_black_low_cloud;
            }
            if (iconNameWithPrefix.equals("weather_cloudy_with_light_rain")) {
                return R.drawable.weather_cloudy_with_light_rain;
            }
            if (iconNameWithPrefix.equals("weather_heavy_snow_showers")) {
                return R.drawable.weather_heavy_snow_showers;
            }
            if (iconNameWithPrefix.equals("weather_heavy_rain_showers")) {
                return R.drawable.weather_heavy_rain_showers;
            }
            if (iconNameWithPrefix.equals("weather_thundery_showers")) {
                return R.drawable.weather_thundery_showers;
            }
            if (iconNameWithPrefix.equals("weather_thunderstorms")) {
                return R.drawable.weather_thunderstorms;
            }
            if (iconNameWithPrefix.equals("weather_cloudy_with_heavy_snow")) {
                return R.drawable.weather_cloudy_with_heavy_snow;
            }
            if (iconNameWithPrefix.equals("weather_cloudy_with_heavy_rain")) {
                return R.drawable.weather_cloudy_with_heavy_rain;
            }
            if (iconNameWithPrefix.equals("weather_fog")) {
                return R.drawable.weather_fog;
            }
        }
        // Reached for a null name or any name outside the list above.
        return -1;
    }
}
