/*
 * Wraps an okhttp Call in an RxJava Single that, on subscription, checks connectivity, runs the
 * call synchronously, undoes gzip encoding when the response says so, and turns the body into the
 * requested type. Nothing runs before subscription because all the work sits inside
 * Single.fromCallable. Every failure reaches the subscriber as an error: no network, an
 * IOException wrapped as CommunicationException, a non-2xx status as StatusCodeException, or an
 * unhandled content type as UnknownResponseException. JSON bodies are parsed with the Gson given
 * at construction.
 */
package uk.co.lantenex.hive.rest.v5.okhttp;

import com.google.gson.Gson;

import io.reactivex.Single;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.util.Locale;

import uk.co.lantenex.hive.core.exceptions.CommunicationException;
import uk.co.lantenex.hive.core.exceptions.NoConnectivityException;
import uk.co.lantenex.hive.core.exceptions.StatusCodeException;
import uk.co.lantenex.hive.rest.v5.responses.EmptyResponse;
import uk.co.lantenex.hive.v6sdk.network.ConnectivityGateway;
import uk.co.lantenex.hive.v6sdk.network.exceptions.UnknownResponseException;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * Factory to create an okhttp observable from an okhttp call.
 */
public class OkHttpObservableFactoryV5 {

    private static final String TAG = OkHttpRequestFactoryV5.class.getSimpleName();

    private final Gson mGson;
    private final ConnectivityGateway mConnectivityGateway;

    public OkHttpObservableFactoryV5 ( Gson gson, ConnectivityGateway connectivityGateway ) {
        mGson = gson;
        mConnectivityGateway = connectivityGateway;
    }

    public < T > Single< T > create ( Call call, final Class< T > callbackClass ) {
        return Single.fromCallable( () -> {
            // Checked first, so an offline device fails with NoConnectivityException before any
            // request is sent.
            if ( !mConnectivityGateway.isNetworkAvailable() ) {
                throw new NoConnectivityException();
            }

            Response response;

            try {
                // Blocks the subscribing thread; an okhttp Call can be executed only once, so
                // subscribing twice to the same Single fails on the second run.
                response = call.execute();
            } catch ( IOException e ) {
                AnalyticsLogger.logError( TAG, "Communication exception", e );
                throw new CommunicationException( e );
            }

            String contentEncoding = response.header( "Content-Encoding" );
            // Any Content-Encoding containing "gzip" triggers decompression; the replacement body
            // keeps the Content-Type and reports length -1 because the decompressed size is
            // unknown.
            boolean isGzipResponse = contentEncoding != null && contentEncoding.contains( "gzip" );
            if ( isGzipResponse ) {
                GzipSource decompressedResponse = new GzipSource( response.body().source() );
                Response unzippedResponse = response.newBuilder()
                        .body( new RealResponseBody( response.header( "Content-Type" ), -1L, Okio.buffer( decompressedResponse ) ) )
                        .build();

                response = unzippedResponse;
            }

            // Reads the whole body into memory and closes it; the guard keeps later messages from
            // showing null.
            String responseString = response.body().string();
            if ( responseString == null ) {
                responseString = "";
            }

            T parsedResponse;
            // Rejected only after the body is read, so the exception carries the server's error
            // text with the code; isSuccessful covers codes 200 to 299.
            if ( !response.isSuccessful() ) {
                StatusCodeException statusCodeException = new StatusCodeException( response.code(), responseString );
                AnalyticsLogger.logError( TAG, "Status code exception", statusCodeException );
                throw statusCodeException;
            }

            String contentType = response.header( "Content-Type" );
            // String callers get the raw text and EmptyResponse callers a new empty object
            // whatever the content type; only then is the type checked, and a value containing
            // "json", such as "application/json; charset=utf-8", goes to Gson.
            if ( String.class.equals( callbackClass ) ) {
                parsedResponse = ( T ) responseString;
            } else if ( EmptyResponse.class.equals( callbackClass ) ) {
                parsedResponse = ( T ) new EmptyResponse();
            } else if ( contentType != null && contentType.contains( "json" ) ) {
                parsedResponse = mGson.fromJson( responseString, callbackClass );
            } else {
                // The message holds the content type, the expected class name and the full body.
                UnknownResponseException unknownResponseException =
                        new UnknownResponseException( String.format( Locale.US, "Content-Type: %s, Callback: %s, Response body: %s", contentType, callbackClass.getSimpleName(), responseString ) );
                AnalyticsLogger.logError( TAG, "Unknown Response Exception", unknownResponseException );
                throw unknownResponseException;
            }

            return parsedResponse;
        }
        );
    }
}
