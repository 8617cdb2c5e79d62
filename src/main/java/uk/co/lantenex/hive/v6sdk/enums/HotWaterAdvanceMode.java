/*
 * The three states a hot water advance can take.
 */
package uk.co.lantenex.hive.v6sdk.enums;

public enum HotWaterAdvanceMode {
	INACTIVE, ON, OFF
}
