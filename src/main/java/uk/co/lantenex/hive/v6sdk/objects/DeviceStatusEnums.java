/*
 * Two states telling whether a device is ready to use.
 */
package uk.co.lantenex.hive.v6sdk.objects;

public enum DeviceStatusEnums {

	ReadyToUse,

	NotReadyToUse
}
