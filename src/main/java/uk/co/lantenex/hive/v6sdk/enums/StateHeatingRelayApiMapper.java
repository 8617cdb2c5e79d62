/*
 * Converts a relay state string from the API into StateHeatingRelay by exact, case-sensitive
 * matching.
 */
package uk.co.lantenex.hive.v6sdk.enums;

public class StateHeatingRelayApiMapper {

	private static final String ON = "ON";
	private static final String OFF = "OFF";
	private static final String UNKNOWN = "UNKNOWN";

	public StateHeatingRelay toStateHeatingRelay(String input) {

		if (ON.equals(input)) {
			return StateHeatingRelay.ON;
		}
		if (OFF.equals(input)) {
			return StateHeatingRelay.OFF;
		}
		// An empty string also maps to UNKNOWN; a null input passes both equals checks above and
		// then throws NullPointerException on isEmpty.
		if (UNKNOWN.equals(input) || input.isEmpty()) {
			return StateHeatingRelay.UNKNOWN;
		}
		// Any other text, for example "on" in lower case, is rejected.
		throw new IllegalArgumentException("Unknown value: " + input);
	}

}
