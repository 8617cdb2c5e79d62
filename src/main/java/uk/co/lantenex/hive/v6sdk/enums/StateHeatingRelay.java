/*
 * Heating relay states, with UNKNOWN also used when no state text is given.
 */
package uk.co.lantenex.hive.v6sdk.enums;

public enum StateHeatingRelay {
	OFF,
	ON,
	UNKNOWN
}
