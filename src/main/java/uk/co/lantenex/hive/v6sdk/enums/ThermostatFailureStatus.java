/*
 * Thermostat failure status values: failed, acknowledged or normal.
 */
package uk.co.lantenex.hive.v6sdk.enums;

public enum ThermostatFailureStatus {

	FAILURE,

	ACKNOWLEDGED,

	NORMAL
}
