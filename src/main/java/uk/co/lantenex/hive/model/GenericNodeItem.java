/*
 * Mutable holder for the descriptive details of one node: name, type, zone, model flags, battery,
 * power, connection, versions, network addresses and hub type. Only the id is fixed at
 * construction. Every other field starts at its Java default or, for battery level and signal
 * strength, at the -1 sentinel, and is filled in piecemeal through setters. Three getters derive
 * values rather than returning a field: the connection name as an Optional, a colon-separated
 * address built from a 16-character manufacturer device id, and a signal strength that reads as
 * full for an Ethernet connection.
 */
package uk.co.lantenex.hive.model;

import com.annimon.stream.Optional;

import uk.co.lantenex.hive.ui.deviceSettings.connection.ConnectionType;

/**
 * No equals or hashCode is defined, so two items with the same id are still distinct objects in
 * collections.
 */
public class GenericNodeItem {

   /**
    * The only final field; it is set once by the constructor and has no setter.
    */
   private final String id;
   private String name;
   private String nodeType;

   private String zoneName;

   /**
    * These model flags are independent booleans, so nothing stops more than one from being true at
    * once.
    */
   private boolean isSLT1;
   private boolean isSLT2;
   private boolean isSLT3;
   private boolean isSLT3b;
   private boolean isSLT4;

   private boolean isPresent;

   private boolean isUsingBatteries;
   private String batteryState;
   /**
    * Reads as -1 until setBatteryLevel is called; since the setter accepts any float, -1 alone
    * cannot tell an unset value from an explicit -1.
    */
   private float batteryLevel = FLOAT_NOT_SET;

   private String parentName;
   private String powerSupply;

   /**
    * Null until setConnection is called; the derived getters treat null like UNKNOWN or a
    * non-wired connection.
    */
   private ConnectionType connection;

   private String softwareVersion;
   private String hardwareVersion;
   /**
    * Uptime, like the version fields, is stored as a string as received, with no parsing here.
    */
   private String uptime;
   private String internalIpAddress;

   private boolean isRebooting;

   private boolean isDualChannel;
   private String boundId;
   private String model;
   private String manufacturer;
   private String manufacturerDeviceId;
   /**
    * Raw stored value; getSignalStrength overrides it for wired connections, while toString prints
    * this field as stored.
    */
   private float signalStrength = FLOAT_NOT_SET;
   private String hardwareIdentifier;
   private String macAddress;

   private String receiverSoftwareVersion;

   /**
    * Receiver flags, like the model flags, are set one by one and not checked against each other.
    */
   private boolean isReceiverSLR1;
   private boolean isReceiverSLR2;
   private boolean isReceiverSLR1b;
   private boolean isReceiverSLR2b;

   private String hubSoftwareVersion;

   private boolean isHubNano2;
   private boolean isHubActiveHub;

   private boolean isControlModeExists;

   /**
    * Sentinel meaning a float field has not been given a value yet.
    */
   private static final float FLOAT_NOT_SET = -1f;
   private static final float FULL_SIGNAL_STRENGTH = 100f;

   /**
    * All other fields keep defaults: null strings, false flags, null connection and -1 for the two
    * floats.
    */
   public GenericNodeItem(final String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public void setName(final String name) {
      this.name = name;
   }

   public String getNodeType() {
      return nodeType;
   }

   public void setNodeType(final String nodeType) {
      this.nodeType = nodeType;
   }

   public boolean isSLT1() {
      return isSLT1;
   }

   public void setIsSLT1(final boolean isSLT1) {
      this.isSLT1 = isSLT1;
   }

   public boolean isSLT2() {
      return isSLT2;
   }

   public void setIsSLT2(final boolean isSLT2) {
      this.isSLT2 = isSLT2;
   }

   public boolean isSLT3() {
      return isSLT3;
   }

   public void setIsSLT3(final boolean isSLT3) {
      this.isSLT3 = isSLT3;
   }

   public boolean isSLT4() {
      return isSLT4;
   }

   public void setIsSLT4(final boolean isSLT4) {
      this.isSLT4 = isSLT4;
   }

   public String getZoneName() {
      return zoneName;
   }

   public void setZoneName(final String zoneName) {
      this.zoneName = zoneName;
   }

   public boolean isPresent() {
      return isPresent;
   }

   public void setIsPresent(final boolean isPresent) {
      this.isPresent = isPresent;
   }

   public boolean isUsingBatteries() {
      return isUsingBatteries;
   }

   public void setIsUsingBatteries(final boolean isUsingBatteries) {
      this.isUsingBatteries = isUsingBatteries;
   }

   public String getBatteryState() {
      return batteryState;
   }

   public void setBatteryState(final String batteryState) {
      this.batteryState = batteryState;
   }

   public float getBatteryLevel() {
      return batteryLevel;
   }

   public void setBatteryLevel(final float batteryLevel) {
      this.batteryLevel = batteryLevel;
   }

   public String getParentName() {
      return parentName;
   }

   public void setParentName(final String parentName) {
      this.parentName = parentName;
   }

   public String getPowerSupply() {
      return powerSupply;
   }

   public void setPowerSupply(final String powerSupply) {
      this.powerSupply = powerSupply;
   }

   public ConnectionType getConnection() {
      return connection;
   }

   public Optional<String> getConnectionAsString() {
      // Empty for a null or UNKNOWN connection; otherwise the enum constant's name, for example
      // ETHERNET gives "ETHERNET".
      return connection != null && connection != ConnectionType.UNKNOWN ? Optional.of(connection.name()) : Optional.empty();
   }

   public void setConnection(final ConnectionType connection) {
      this.connection = connection;
   }

   public String getSoftwareVersion() {
      return softwareVersion;
   }

   public void setSoftwareVersion(final String softwareVersion) {
      this.softwareVersion = softwareVersion;
   }

   public String getUptime() {
      return uptime;
   }

   public void setUptime(final String uptime) {
      this.uptime = uptime;
   }

   public String getInternalIpAddress() {
      return internalIpAddress;
   }

   public void setInternalIpAddress(final String internalIpAddress) {
      this.internalIpAddress = internalIpAddress;
   }

   public boolean isRebooting() {
      return isRebooting;
   }

   public void setIsRebooting(final boolean isRebooting) {
      this.isRebooting = isRebooting;
   }

   public boolean isDualChannel() {
      return isDualChannel;
   }

   /**
    * Setter names do not all follow the setIs prefix used elsewhere; this one and
    * setControlModeExists drop it.
    */
   public void setDualChannel(final boolean isDualChannel) {
      this.isDualChannel = isDualChannel;
   }

   public String getBoundId() {
      return boundId;
   }

   public void setBoundId(final String boundId) {
      this.boundId = boundId;
   }

   public String getModel() {
      return model;
   }

   public void setModel(final String model) {
      this.model = model;
   }

   public String getManufacturer() {
      return manufacturer;
   }

   public void setManufacturer(final String manufacturer) {
      this.manufacturer = manufacturer;
   }

   public String getManufacturerDeviceId() {
      return manufacturerDeviceId;
   }

   public void setManufacturerDeviceId(final String manufacturerDeviceId) {
      this.manufacturerDeviceId = manufacturerDeviceId;
   }

   public String getManufacturerDeviceIdAsMacAddress() {
      // For a 16-character id, drops the first four characters and joins the rest as colon-separated pairs
      if (manufacturerDeviceId != null && manufacturerDeviceId.length() == 16) {
         // The regex appends a colon after every two characters not at the end; for example
         // 0123456789abcdef becomes 456789ABCDEF and then 45:67:89:AB:CD:EF. Characters are not
         // checked to be hex.
         return manufacturerDeviceId.substring(4).toUpperCase().replaceAll("(..)(?!$)", "$1:");
      }
      // Null, or any length other than 16, yields null rather than a partial result.
      return null;
   }

   public void setMacAddress(final String macAddress) {
      this.macAddress = macAddress;
   }

   /**
    * Stored independently of getManufacturerDeviceIdAsMacAddress; the two are not reconciled.
    */
   public String getMacAddress() {
      return macAddress;
   }

   public void setSignalStrength(final float signalStrength) {
      this.signalStrength = signalStrength;
   }

   public float getSignalStrength() {
      // Example: with connection ETHERNET and a stored 42 this returns 100; with any other
      // connection, including null, it returns 42, or -1 if never set.
      return isConnectionWired() ? FULL_SIGNAL_STRENGTH : signalStrength;
   }

   public String getHardwareVersion() {
      return hardwareVersion;
   }

   public void setHardwareVersion(final String hardwareVersion) {
      this.hardwareVersion = hardwareVersion;
   }

   public void setHardwareIdentifier(final String hardwareIdentifier) {
      this.hardwareIdentifier = hardwareIdentifier;
   }

   public String getHardwareIdentifier() {
      return hardwareIdentifier;
   }

   public boolean isConnectionWired() {
      // Only ETHERNET counts as wired; a null connection compares unequal and so reads as not
      // wired.
      return connection == ConnectionType.ETHERNET;
   }

   public String getReceiverSoftwareVersion() {
      return receiverSoftwareVersion;
   }

   public void setReceiverSoftwareVersion(final String receiverSoftwareVersion) {
      this.receiverSoftwareVersion = receiverSoftwareVersion;
   }

   public boolean isSLT3b() {
      return isSLT3b;
   }

   public void setIsSLT3b(final boolean isSLT3b) {
      this.isSLT3b = isSLT3b;
   }

   public boolean isReceiverSLR1b() {
      return isReceiverSLR1b;
   }

   /**
    * The receiver setters and getters are interleaved rather than paired, but each touches only
    * its own flag.
    */
   public void setIsReceiverSLR1(final boolean isReceiverSLR1) {
      this.isReceiverSLR1 = isReceiverSLR1;
   }

   public void setIsReceiverSLR2(final boolean isReceiverSLR2) {
      this.isReceiverSLR2 = isReceiverSLR2;
   }

   public void setIsReceiverSLR1b(final boolean isReceiverSLR1b) {
      this.isReceiverSLR1b = isReceiverSLR1b;
   }

   public boolean isReceiverSLR2b() {
      return isReceiverSLR2b;
   }

   public boolean isReceiverSLR1() {
      return isReceiverSLR1;
   }

   public boolean isReceiverSLR2() {
      return isReceiverSLR2;
   }

   public void setIsReceiverSLR2b(final boolean isReceiverSLR2b) {
      this.isReceiverSLR2b = isReceiverSLR2b;
   }

   public boolean isHubNano2() {
      return isHubNano2;
   }

   public void setIsHubNano2(final boolean isHubNano2) {
      this.isHubNano2 = isHubNano2;
   }

   public boolean isHubActiveHub() {
      return isHubActiveHub;
   }

   public void setIsHubActiveHub(final boolean isHubActiveHub) {
      this.isHubActiveHub = isHubActiveHub;
   }

   public String getHubSoftwareVersion() {
      return hubSoftwareVersion;
   }

   public void setHubSoftwareVersion(final String hubSoftwareVersion) {
      this.hubSoftwareVersion = hubSoftwareVersion;
   }

   public boolean isControlModeExists() {
      return isControlModeExists;
   }

   public void setControlModeExists(final boolean isControlModeExists) {
      this.isControlModeExists = isControlModeExists;
   }

   @Override
   public String toString() {
      // Lists every field, including addresses and the raw signal strength, so for a wired node
      // the printed value can differ from getSignalStrength().
      return "GenericNodeItem{" +
              "id='" + id + '\'' +
              ", name='" + name + '\'' +
              ", nodeType='" + nodeType + '\'' +
              ", zoneName='" + zoneName + '\'' +
              ", isSLT1=" + isSLT1 +
              ", isSLT2=" + isSLT2 +
              ", isSLT3=" + isSLT3 +
              ", isSLT3b=" + isSLT3b +
              ", isSLT4=" + isSLT4 +
              ", isPresent=" + isPresent +
              ", isUsingBatteries=" + isUsingBatteries +
              ", batteryState='" + batteryState + '\'' +
              ", batteryLevel=" + batteryLevel +
              ", parentName='" + parentName + '\'' +
              ", powerSupply='" + powerSupply + '\'' +
              ", connection=" + connection +
              ", softwareVersion='" + softwareVersion + '\'' +
              ", hardwareVersion='" + hardwareVersion + '\'' +
              ", uptime='" + uptime + '\'' +
              ", internalIpAddress='" + internalIpAddress + '\'' +
              ", isRebooting=" + isRebooting +
              ", isDualChannel=" + isDualChannel +
              ", boundId='" + boundId + '\'' +
              ", model='" + model + '\'' +
              ", manufacturer='" + manufacturer + '\'' +
              ", manufacturerDeviceId='" + manufacturerDeviceId + '\'' +
              ", signalStrength=" + signalStrength +
              ", hardwareIdentifier='" + hardwareIdentifier + '\'' +
              ", macAddress='" + macAddress + '\'' +
              ", receiverSoftwareVersion='" + receiverSoftwareVersion + '\'' +
              ", isReceiverSLR1=" + isReceiverSLR1 +
              ", isReceiverSLR2=" + isReceiverSLR2 +
              ", isReceiverSLR1b=" + isReceiverSLR1b +
              ", isReceiverSLR2b=" + isReceiverSLR2b +
              ", hubSoftwareVersion='" + hubSoftwareVersion + '\'' +
              ", isHubNano2=" + isHubNano2 +
              ", isHubActiveHub=" + isHubActiveHub +
              ", isControlModeExists=" + isControlModeExists +
              '}';
   }
}
