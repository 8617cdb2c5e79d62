package uk.co.lantenex.hive.v65sdk.parsers.features.enableActionsV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * Reported object for V1 of the enable actions feature
 */
public class EnableActionsV1 {

    /**
     * Boxed Boolean: null means the attribute was absent, which is distinct from false.
     */
    @Expose
    @SerializedName(value = "enabled")
    public ReportedObject<Boolean> mEnabled;

    /**
     * Gets current enabledState
     *
     * @return Actual and targetState of enabled
     */
    public ReportedObject<Boolean> getEnabled() {
        return mEnabled;
    }

    /**
     * Sets the enabled state for the device from a reported object
     *
     * @param enabled New state of enabled
     */
    public void setEnabled(ReportedObject<Boolean> enabled) {
        this.mEnabled = enabled;
    }

    /**
     * Sets the enabled state for the device. This method should be used for boolean enabled values
     *
     * @param enabled New state of enabled
     */
    public void setEnabled(Boolean enabled){
        // A new ReportedObject is made on each call, so only the target is set and any earlier
        // reported state is dropped.
        ReportedObject<Boolean> enab = new ReportedObject<Boolean>();
        enab.setTargetValue(enabled);
        this.mEnabled = enab;
    }
}
