package uk.co.lantenex.hive.installdevices.partnerdevice;

/**
 * The makers whose devices Hive works with.
 */
public enum PartnerType {
    /**
     * Each value needs a matching Partner in InstallPartnerDevicePresenter to be offered.
     */
    PHILIPS
}
