/*
 * Fetches weather data by building a query URL on the weather endpoint and passing it to
 * GenericController.getFile.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.WeatherEntity;

public class WeatherController {

    private static WeatherController instance;

    public static WeatherController getInstance() {
        if (instance == null)
            instance = new WeatherController();
        return instance;
    }

    private WeatherController() {
    }

    public void getWeather(SearchField searchField, String searchFieldValue, ResponseCallback<WeatherEntity> responseCallback) {
        // The SearchField constant's name becomes the query key, so postcode with value V gives
        // the endpoint URL plus "?postcode=V".
        GenericController.getInstance().getFile(ApiEndpoints.getWeatherUrl() + "?" + searchField.name() + "=" + searchFieldValue, responseCallback);
    }

    public enum SearchField {postcode}
}
