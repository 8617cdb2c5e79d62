/*
 * Turns each ApiRequest into an OkHttp request, adding the camera headers and the bearer token
 * where the request calls for them, and enqueues it on the client from ApiEndpoints. On OkHttp's
 * thread the body is read and closed, then either parsed into the callback's response type or
 * turned into an error code. The outcome is posted to the main thread, and a null callback
 * receives nothing.
 */
package uk.co.lantenex.hive.v6sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.lantenex.hive.v65sdk.objects.HiveCamRequestHeader;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * Sends platform requests over http and hands the outcome to the request's callback on the main thread.
 */
public class CallbackHttpClient {

    private static final String TAG = "CallbackHttpClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Failure code of a request that got no answer. */
    public static final String ERROR_NO_RESPONSE = "NO_RESPONSE";
    /** Failure code of an answer that cannot be read as the callback's type. */
    public static final String ERROR_UNREADABLE_RESPONSE = "UNREADABLE_RESPONSE";

    private static CallbackHttpClient sInstance;

    private final Gson mGson = new Gson();
    /**
     * Bound to the main looper so both callbacks run on the UI thread, whichever OkHttp thread
     * finished the call.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public CallbackHttpClient() {
    }

    public static synchronized CallbackHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new CallbackHttpClient();
        }
        return sInstance;
    }

    public void send(ApiRequest request) {
        execute(request, request.getCallback());
    }

    public void execute(ApiRequest request) {
        execute(request, request.getCallback());
    }

    public void execute(ApiRequest request, final ResponseCallback<?> callback) {
        // Read on every call, so a client set through ApiEndpoints.configure takes effect from the
        // next request.
        OkHttpClient client = ApiEndpoints.getHttpClient();
        client.newCall(toHttpRequest(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AnalyticsLogger.logError(TAG, "No response from " + call.request().url(), e);
                deliverFailure(callback, ERROR_NO_RESPONSE, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A missing body counts as an empty string. Reading can still fail mid-stream,
                    // and that is reported as no response.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    AnalyticsLogger.logError(TAG, "No response from " + call.request().url(), e);
                    deliverFailure(callback, ERROR_NO_RESPONSE, e.getMessage());
                    return;
                } finally {
                    // Runs on both the read path and the failure path, releasing the connection.
                    response.close();
                }
                // A non-2xx status becomes the error code as text, so 404 gives "404", with the
                // raw body as the message. Such a body is never parsed.
                if (!response.isSuccessful()) {
                    AnalyticsLogger.error(TAG, response.code() + " from " + call.request().url());
                    deliverFailure(callback, String.valueOf(response.code()), body);
                    return;
                }
                Object parsed;
                try {
                    parsed = parse(body, callback);
                } catch (JsonSyntaxException e) {
                    AnalyticsLogger.logError(TAG, "Unreadable response from " + call.request().url(), e);
                    deliverFailure(callback, ERROR_UNREADABLE_RESPONSE, body);
                    return;
                }
                deliverSuccess(callback, parsed);
            }
        });
    }

    private Request toHttpRequest(ApiRequest request) {
        Request.Builder builder = new Request.Builder()
                .url(request.getUrl())
                .header("Accept", "application/json");

        if (request.isCameraService()) {
            for (Map.Entry<String, String> header : new HiveCamRequestHeader().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (!request.isAnonymous()) {
            String accessToken = new ServerPreferences().getAccessToken();
            if (!accessToken.isEmpty()) {
                builder.header("Authorization", "Bearer " + accessToken);
            }
        }

        RequestBody body = request.getBody() == null ? null : RequestBody.create(JSON, mGson.toJson(request.getBody()));
        // OkHttp rejects a POST or PUT with no body, so an empty JSON body is sent instead; GET
        // and DELETE keep null.
        if (body == null && ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod()))) {
            body = RequestBody.create(JSON, "");
        }
        return builder.method(request.getMethod(), body).build();
    }

    /**
     * No callback or a Void type gives null, and String gives the raw text. A blank body gives a
     * new ApiResponse when that is the type and null otherwise; anything else goes through Gson.
     * So an empty 204 answer for an ApiResponse callback succeeds instead of failing to parse.
     */
    private Object parse(String body, ResponseCallback<?> callback) {
        Class<?> type = callback == null ? null : callback.getResponseType();
        if (type == null || Void.class.equals(type)) {
            return null;
        }
        if (String.class.equals(type)) {
            return body;
        }
        if (body.trim().isEmpty()) {
            return ApiResponse.class.equals(type) ? new ApiResponse() : null;
        }
        return mGson.fromJson(body, type);
    }

    @SuppressWarnings("unchecked")
    private void deliverSuccess(final ResponseCallback<?> callback, final Object response) {
        if (callback != null) {
            mMainHandler.post(() -> ((ResponseCallback<Object>) callback).onSuccess(response));
        }
    }

    private void deliverFailure(final ResponseCallback<?> callback, final String errorCode, final String body) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onFailure(errorCode, body));
        }
    }
}
