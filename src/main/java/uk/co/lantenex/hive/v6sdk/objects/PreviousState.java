/*
 * Holds a mode and a target heat temperature as fields that Gson maps.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class PreviousState {
    @Expose
    public String mode;
    @Expose
    public float targetHeatTemperature;


}
