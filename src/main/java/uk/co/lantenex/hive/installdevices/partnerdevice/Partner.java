package uk.co.lantenex.hive.installdevices.partnerdevice;

/**
 * A partner whose devices can be set up with Hive, as the list offers it.
 */
public class Partner {

    /**
     * Immutable; the resource ids are resolved only when the row is bound.
     */
    private final PartnerType type;
    private final int titleRes;
    private final int iconRes;

    public Partner(PartnerType type, int titleRes, int iconRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public PartnerType getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
