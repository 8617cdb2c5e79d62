package uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model;

/**
 * A slot of a dashboard page and the circle (device or action id) in it.
 */
public class DashboardSlot {

    /**
     * The slot's position within its page, paired with the id of the circle placed there.
     */
    private int slotIndex;
    private String circleId;

    public DashboardSlot(int slotIndex, String circleId) {
        this.slotIndex = slotIndex;
        this.circleId = circleId;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getCircleId() {
        return circleId;
    }
}
