/*
 * Holds one node's last hold target temperatures: a cool and heat pair plus a separate dual-mode
 * pair, all serialized by Gson through @Expose. HeatingCoolModel creates one lazily per node, with
 * cool 26 and heat 21 for both pairs.
 */
package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

public class HoldTargetTemps {

    @Expose
    private float mCoolTemp;
    @Expose
    private float mHeatTemp;
    @Expose
    private float mDualModeCoolTemp;
    @Expose
    private float mDualModeHeatTemp;
    @Expose
    private String mNodeId;

    /**
     * The node id is fixed here and has no setter; the four temperatures stay 0 until set.
     */
    public HoldTargetTemps(final String nodeId) {
        mNodeId = nodeId;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public float getCoolTemp() {
        return mCoolTemp;
    }

    public void setCoolTemp(final float coolTemp) {
        mCoolTemp = coolTemp;
    }

    public float getHeatTemp() {
        return mHeatTemp;
    }

    public void setHeatTemp(final float heatTemp) {
        mHeatTemp = heatTemp;
    }

    public float getDualModeCoolTemp() {
        return mDualModeCoolTemp;
    }

    public void setDualModeCoolTemp(float dualModeCoolTemp) {
        mDualModeCoolTemp = dualModeCoolTemp;
    }

    public float getDualModeHeatTemp() {
        return mDualModeHeatTemp;
    }

    public void setDualModeHeatTemp(float dualModeHeatTemp) {
        mDualModeHeatTemp = dualModeHeatTemp;
    }
}
