/*
 * Enumerates heating and cooling modes, each paired with the exact string it is written as, and
 * maps such a string back to its constant.
 */
package uk.co.lantenex.hive.v6sdk.enums;

/**
 * Represents each mode supported by the heating zone.
 */
public enum ActiveHeatCoolMode {
	AUTO("AUTO"),
	OFF("OFF"),
	BOOST("BOOST"),
	HEAT("HEAT"),
	COOL("COOL"),
	HEAT_OR_COOL("HEAT_OR_COOL"),
	PRECOOL("PRECOOL"),
	FAN_ONLY("FAN_ONLY"),
	DRY("DRY"),
	SLEEP("SLEEP");

	private final String value;

	ActiveHeatCoolMode(final String val) {
		this.value = val;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Scans the constants in order with case-sensitive equals, so null or a near miss such as
	 * "auto" throws.
	 */
	public static ActiveHeatCoolMode fromSerializedName(String serializedName) {
		for (ActiveHeatCoolMode enumResult : values())
			if (enumResult.value.equals(serializedName))
				return enumResult;
		throw new IllegalArgumentException("Unknown serialized name: " + serializedName);
	}

}
