/*
 * Holds the dashboard's UI state: the last view type (circles or list), the last page index
 * viewed, the current dashboard config and a temporarily saved config. It also holds a list of
 * newly found device ids. equals and hashCode compare only the first four values. The id list
 * appears only in toString and has no accessor here.
 */
package uk.co.lantenex.hive.ui.dashboard;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.api.beekeeper.clients.attributes.model.DashboardConfig;

public class Dashboard {

    /**
     * These values are stored in mLastViewType, which starts on the circles view.
     */
    public static final int VIEW_TYPE_CIRCLES_VIEW = 0;
    public static final int VIEW_TYPE_LIST_VIEW = 1;

    private int mLastViewType = VIEW_TYPE_CIRCLES_VIEW;
    /**
     * Starts at 0, the first page, until a caller sets it.
     */
    private int mLastPageIndexViewed;
    private DashboardConfig mModelDashboardConfig;
    private DashboardConfig mTemporarySavedDashboardConfig;
    /**
     * Not part of equals or hashCode, so two dashboards that differ only here are equal.
     */
    private List<String> mNewlyFoundDevicesIds = new ArrayList<>();

    public int getLastViewType() {
        return mLastViewType;
    }

    public void setLastViewType(int mLastViewType) {
        this.mLastViewType = mLastViewType;
    }

    public int getLastPageIndexViewed() {
        return mLastPageIndexViewed;
    }

    public void setLastPageIndexViewed(int mLastPageIndexViewed) {
        this.mLastPageIndexViewed = mLastPageIndexViewed;
    }

    public DashboardConfig getModelDashboardConfig() {
        return mModelDashboardConfig;
    }

    public void setModelDashboardConfig(DashboardConfig mModelDashboardConfig) {
        this.mModelDashboardConfig = mModelDashboardConfig;
    }

    public DashboardConfig getTemporarySavedDashboardConfig() {
        return mTemporarySavedDashboardConfig;
    }

    public void setTemporarySavedDashboardConfig(DashboardConfig mTemporarySavedDashboardConfig) {
        this.mTemporarySavedDashboardConfig = mTemporarySavedDashboardConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Dashboard dashboard = (Dashboard) o;

        if (mLastViewType != dashboard.mLastViewType) return false;
        if (mLastPageIndexViewed != dashboard.mLastPageIndexViewed) return false;
        // Null-safe: two null configs count as equal, while a null config and a non-null one
        // differ.
        if (mModelDashboardConfig != null ? !mModelDashboardConfig.equals(dashboard.mModelDashboardConfig) : dashboard.mModelDashboardConfig != null)
            return false;
        // The same null-safe rule for the temporary config; its result is the final answer.
        return mTemporarySavedDashboardConfig != null ? mTemporarySavedDashboardConfig.equals(dashboard.mTemporarySavedDashboardConfig) : dashboard.mTemporarySavedDashboardConfig == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31, and a null config adds 0. List view 1, page 2,
        // both configs null: 1, then 31+2=33, then 1023, then 31713.
        int result = mLastViewType;
        result = 31 * result + mLastPageIndexViewed;
        result = 31 * result + (mModelDashboardConfig != null ? mModelDashboardConfig.hashCode() : 0);
        result = 31 * result + (mTemporarySavedDashboardConfig != null ? mTemporarySavedDashboardConfig.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals, this includes the newly found device ids.
        return "Dashboard{" +
                "mLastViewType=" + mLastViewType +
                ", mLastPageIndexViewed=" + mLastPageIndexViewed +
                ", mModelDashboardConfig=" + mModelDashboardConfig +
                ", mTemporarySavedDashboardConfig=" + mTemporarySavedDashboardConfig +
                ", mNewlyFoundDevicesIds=" + mNewlyFoundDevicesIds +
                '}';
    }
}
