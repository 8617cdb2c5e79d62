/*
 * Derives the camera service HTTP client from the shared SDK client by adding an interceptor that
 * puts the camera request headers on every request.
 */
package uk.co.lantenex.hive.camera.hiveview;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import uk.co.lantenex.hive.v65sdk.objects.HiveCamRequestHeader;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * The http client of the camera services: the SDK's client sending the camera request headers.
 */
public final class HiveCamHttpClient {

    private HiveCamHttpClient() {
    }

    public static OkHttpClient create() {
        return ApiEndpoints.getHttpClient().newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // A new header map is built for each request, so its values are read at send time.
            // Null values are skipped, and header() replaces any header of the same name.
            for (Map.Entry<String, String> header : new HiveCamRequestHeader().entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        }).build();
    }
}
