/*
 * Posts a device reservation to the server. submitReservation wraps the three values in a
 * ReserveDeviceObject and builds a POST to the configured API URL plus "nodes/reservation/" with
 * the given callback. It then hands the request to the shared CallbackHttpClient, which delivers
 * the response to responseCallback.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import uk.co.lantenex.hive.v65sdk.parsers.ReserveDeviceObject;
import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class ReserveDeviceController {

    private static ReserveDeviceController instance;
    private static final String TAG = "ReserveDeviceController";

    public static ReserveDeviceController getInstance() {
        if (instance == null) {
            instance = new ReserveDeviceController();
        }
        return instance;
    }

    public void submitReservation(final String zseconf, final String eseconf, final String batteryType, final ResponseCallback<?> responseCallback) {
        ReserveDeviceObject reserveDeviceObj = new ReserveDeviceObject(zseconf, eseconf, batteryType);
        RequestBuilder requestBuilder = new RequestBuilder();
                // The path is appended straight to getApiUrl() with no separator added.
                requestBuilder.post().url(new ServerPreferences().getApiUrl() + "nodes/reservation/").body(reserveDeviceObj).callback(responseCallback);

        CallbackHttpClient.getInstance().execute(requestBuilder.build());
    }


}
