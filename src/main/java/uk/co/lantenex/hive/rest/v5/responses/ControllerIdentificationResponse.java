/*
 * A list of BaseDevice that is also a response, so a top-level JSON array of devices can be read
 * straight into it; the constants hold controller and thermostat type strings.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.device.BaseDevice;

public class ControllerIdentificationResponse extends ArrayList<BaseDevice> implements BaseResponse {
    private static final long serialVersionUID = 1L;

    public static final String HEATING_CONTROLLER_IDENTIFIER = "Heating_Controller";

    public static final String HEATING_CONTROLLER_IDENTIFIER_2 = "HeatingController";

    public static final String SINGLE_CHANNEL_IDENTIFIER = "HAHVACThermostat";

    public static final String DUAL_CHANNEL_IDENTIFIER = "HAHVACThermostatSLR2";

    public static final String GENERIC_THERMOSTAT = "GenericThermostat";
}
