/*
 * Read-only model for a weather payload, with a description, an icon string and a temperature made
 * of a unit and a value. Because no setters exist, fields are filled only by Gson's
 * deserialisation, and a missing temperature or value reads back as null.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class WeatherEntity {

    @Expose
    private Weather weather;

    public Weather getWeather() {
        return weather;
    }

    public static class Temperature {

        @Expose
        private String unit;
        @Expose
        private Double value;

        public String getUnit() {
            return unit;
        }

        public Double getValue() {
            return value;
        }
    }

    public static class Weather {

        @Expose
        private Temperature temperature;
        @Expose
        private String icon;
        @Expose
        private String description;

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public Temperature getTemperature() {
            return temperature;
        }
    }
}
