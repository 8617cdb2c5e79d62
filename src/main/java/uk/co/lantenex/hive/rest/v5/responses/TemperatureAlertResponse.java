package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

/**
 * A v5 too hot or too cold alert: whether it is on and the temperature it goes off at.
 */
public class TemperatureAlertResponse implements BaseResponse {

    @Expose
    private boolean enabled;

    /**
     * The temperature as the server sends it; no unit is converted here.
     */
    @Expose
    private double temperature;
}
