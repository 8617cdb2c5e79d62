/*
 * Carries three nullable notification switches, each mapped by Gson from a camel-case JSON key
 * onto an m-prefixed field. The fields are Boolean rather than boolean, so a key missing from the
 * JSON stays null, which keeps "not sent" distinct from false.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemNotificationSettingsJson implements Serializable {

    @SerializedName("batteryLevel")
    @Expose
    private Boolean mBatteryLevel;
    @SerializedName("connectionStatus")
    @Expose
    private Boolean mConnectionStatus;
    @SerializedName("overheating")
    @Expose
    private Boolean mOverheating;

    public Boolean getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(Boolean batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public Boolean getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(Boolean connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

    public Boolean getOverheating() {
        return mOverheating;
    }

    public void setOverheating(Boolean overheating) {
        mOverheating = overheating;
    }
}
