/*
 * Turns a BaseRequest into an okhttp Request by setting URL, headers and method on one
 * Request.Builder held in a field, then building it. That builder is reused, and each create call
 * overwrites its URL, headers and method before building. Parameters go into the query string for
 * GET, PUT and DELETE and into a form body for POST.
 */
package uk.co.lantenex.hive.rest.v5.okhttp;

import com.annimon.stream.Stream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

import uk.co.lantenex.hive.rest.v5.requests.BaseRequest;
import uk.co.lantenex.hive.rest.v5.requests.GETRequest;
import uk.co.lantenex.hive.rest.v5.requests.POSTRequest;
import uk.co.lantenex.hive.rest.v5.requests.PUTorDELETERequest;
import uk.co.lantenex.hive.rest.v5.responses.LoginResponse;

/**
 * Converts to an okhttp request from generic representation.
 */
public class OkHttpRequestFactoryV5 {

    private final LoginResponse mLoginResponse;
    private final Request.Builder mRequest;

    public OkHttpRequestFactoryV5 ( LoginResponse loginResponse ) {
        mLoginResponse = loginResponse;
        mRequest = new Request.Builder();
    }

    public Request create ( BaseRequest< ? > request ) {
        // POST passes null here so its parameters appear only in the form body built by method(),
        // not in the URL as well.
        url( request.getUrl(), request instanceof POSTRequest ? null : request.getQueryParameters() )
                .headers( mLoginResponse, request.getUseApiSession() )
                .method( request );

        return mRequest.build();
    }

    private OkHttpRequestFactoryV5 url ( String url, Map< String, String > queryParameters ) {
        // Null or empty parameters use the URL text as given; otherwise HttpUrl.get parses it,
        // throwing IllegalArgumentException if it is not a valid http or https URL, and each entry
        // is appended encoded, e.g. {a=1} on ".../x" gives ".../x?a=1".
        if ( ( queryParameters == null ) || queryParameters.isEmpty() ) {
            mRequest.url( url );
        } else {
            HttpUrl.Builder httpUrlBuilder = HttpUrl.get( url )
                    .newBuilder();

            Stream.of( queryParameters )
                    .forEach( ( entry ) -> httpUrlBuilder.addQueryParameter( entry.getKey(), entry.getValue() ) );

            mRequest.url( httpUrlBuilder.build() );
        }

        return this;
    }

    private OkHttpRequestFactoryV5 method ( BaseRequest< ? > request ) {
        if ( request instanceof GETRequest ) {
            mRequest.get();
        } else if ( request instanceof POSTRequest ) {
            // A post sends its parameters as a form, the other requests that carry a body an empty one
            FormBody.Builder form = new FormBody.Builder();
            if ( request.getQueryParameters() != null ) {
                Stream.of( request.getQueryParameters() )
                        .forEach( ( entry ) -> form.add( entry.getKey(), entry.getValue() ) );
            }
            mRequest.post( form.build() );
        } else if ( request instanceof PUTorDELETERequest ) {
            // PUT and DELETE both send an empty body with no media type.
            if ( PUTorDELETERequest.HttpMethod.PUT.equals( ( ( PUTorDELETERequest ) request ).getMethod() ) ) {
                mRequest.put( RequestBody.create( null, "" ) );
            } else {
                mRequest.delete( RequestBody.create( null, "" ) );
            }
        } else {
            // Any other BaseRequest subclass is rejected here.
            throw new IllegalArgumentException( "Unsupported request type: " + request );
        }
        return this;
    }

    private OkHttpRequestFactoryV5 headers ( LoginResponse loginResponse, boolean useApiSession ) {
        // The form content type is sent on every request, GET included.
        OkHttpHeaderBuilderV5 builder = OkHttpHeaderBuilderV5.builder()
                .keepAliveConnection()
                .formContentType();

        // The cookie needs both a login response and a request that opts in; POST can opt out
        // through setUseApiSession(false).
        if ( ( loginResponse != null ) && useApiSession ) {
            builder.apiSessionCookie( loginResponse.getApiSession() );
        }

        // Replaces every header on the shared builder, so headers from the previous create do not
        // carry over.
        mRequest.headers( builder.build() );

        return this;
    }
}
