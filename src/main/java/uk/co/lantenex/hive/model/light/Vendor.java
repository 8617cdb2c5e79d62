/*
 * Light manufacturers a light can report; LightColour returns HIVE.
 */
package uk.co.lantenex.hive.model.light;

public enum Vendor {

    HIVE, PHILIPS
}
