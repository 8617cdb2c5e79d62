package uk.co.lantenex.hive.servicealert.updatealert;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * An update the Hive platform asks for: of the app ({@link UpdateType}, with the store page and the lowest app version
 * that needs no update), or of the service ({@link Type}, with a page telling more).
 */
public class UpdateAlert {

    /** How strongly the app must be updated. */
    public enum UpdateType {
        /**
         * Gson reads these from the enum names, and an unknown value leaves the field null.
         */
        OPTIONAL, FORCED, UNSUPPORTED
    }

    /** What a coming service update will stop for a while. */
    public enum Type {
        ACTIONS, HUB, HEATING
    }

    @SerializedName("updateType")
    private UpdateType updateType;
    @SerializedName("type")
    private Type type;
    @SerializedName("minVersion")
    private String minVersion;
    @SerializedName("storeLink")
    private String storeLink;
    @SerializedName("link")
    private String link;

    public UpdateType getUpdateType() {
        return updateType;
    }

    public Type getType() {
        return type;
    }

    /** @return the lowest app version ("2.18.0") that needs no update, null when the alert is not about the app */
    public String getMinVersion() {
        return minVersion;
    }

    public Uri getStoreLink() {
        // Uri.parse throws on a null string, so call this only when the alert has a store link.
        return Uri.parse(storeLink);
    }

    public Uri getLink() {
        // Uri.parse throws on a null string, so call this only when the alert has a link.
        return Uri.parse(link);
    }
}
