/*
 * Holds inside and outside temperature readings parsed from JSON, with temperatureUnit giving
 * their scale. Both readings extend BaseTemperature, which keeps the current value as the string
 * now. Inside adds averages for today, yesterday and last week, while outside adds a weather
 * object with its own now text. Only inside can be replaced, through setInside.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class TemperatureResponse implements BaseResponse {

    @Expose
    private String temperatureUnit;
    @Expose
    private InsideTemperature inside;
    @Expose
    private OutsideTemperature outside;

    public InsideTemperature getInside() {
        return inside;
    }

    public void setInside(InsideTemperature inside) {
        this.inside = inside;
    }

    public OutsideTemperature getOutside() {
        return outside;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    @Override
    public String toString() {
        // inside keeps Object's toString, so it prints as a class name and hash, while outside
        // prints as Weather: followed by its weather text, e.g. Weather: rain, or Outside: null
        // when outside is absent.
        return "Temperature Unit: " + temperatureUnit + " Inside: " + inside + " Outside: " + outside;
    }

    public static class InsideTemperature extends BaseTemperature {

        @Expose
        Averages averages;

        public Averages getAverages() {
            return averages;
        }

        public static class Averages {

            @Expose
            String today;
            @Expose
            String yesterday;
            @Expose
            String lastWeek;

            /* Getters */

            public String getToday() {
                return today;
            }

            public String getYesterday() {
                return yesterday;
            }

            public String getLastWeek() {
                return lastWeek;
            }
        }
    }

    public static class OutsideTemperature extends BaseTemperature {

        @Expose
        Weather weather;

        public Weather getWeather() {
            return weather;
        }

        @Override
        public String toString() {
            // Prints only the weather, not this reading's own now value, giving Weather: null when
            // weather is absent.
            return "Weather: " + weather;
        }

        public static class Weather {

            @Expose
            String now;

            public String getNow() {
                return now;
            }

            @Override
            public String toString() {
                return now;
            }
        }
    }

    public static class BaseTemperature {

        @Expose
        String now;

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }
    }
}
