package uk.co.lantenex.hive.thirdparty.philips.api;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The parts of the Philips Hue REST API the app uses: discovery of bridges on the home network, creating a user once
 * the bridge's link button was pressed, reading the lights and setting a light's state. Every call takes the full
 * URL, since the bridge's address is only known after discovery.
 */
public interface HueBridgeApi {

    /** One bridge in the discovery answer. */
    class DiscoveredBridge {
        /**
         * Field names are the JSON keys of the discovery answer, which Gson matches by name;
         * renaming them breaks parsing.
         */
        public String id;
        public String internalipaddress;
    }

    /**
     * An empty list makes discoverBridge fail with NoBridgeFoundException.
     */
    @GET
    Single<List<DiscoveredBridge>> discover(@Url String discoveryUrl);

    /** Answers [{"success":{"username":..}}] or [{"error":{"type":101,..}}] while the link button is not pressed. */
    @POST
    Single<JsonElement> createUser(@Url String apiUrl, @Body Map<String, String> body);

    /** Answers {"1": {"name":.., "type":.., "state": {..}}, ..}, or an error list for an unknown user. */
    @GET
    Single<JsonElement> getLights(@Url String lightsUrl);

    /**
     * The answer is not inspected; PhilipsRepository.setState reads the lights afterwards.
     */
    @PUT
    Single<JsonElement> setState(@Url String stateUrl, @Body Map<String, Object> state);
}
