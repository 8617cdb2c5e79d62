package uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the dashboard layout: its index and its filled slots.
 */
public class DashboardPage {

    /**
     * This is an Integer, so a page read without an index stays null, and DashboardConfig.getPage
     * skips it.
     */
    private Integer index;
    private List<DashboardSlot> slots = new ArrayList<>();

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<DashboardSlot> getSlots() {
        // The same null guard as DashboardConfig.getPages, for a null slots value in the JSON.
        if (slots == null) {
            slots = new ArrayList<>();
        }
        return slots;
    }
}
