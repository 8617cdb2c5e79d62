/*
 * Wraps one setting value string read from JSON.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class SettingsResponse implements BaseResponse {

    @Expose
    private String value;

    /* Getters */

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints value=null when the reply had no value.
        return "value=" + value;
    }
}
