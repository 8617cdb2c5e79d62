package uk.co.lantenex.hive.rest.v5.requests;

import java.util.Map;

/**
 * An HTTP put or delete request.
 *
 * @param <T> the class of object to be returned by the call.
 */
public class PUTorDELETERequest< T > extends BaseRequest< T > {
    public enum HttpMethod {
        PUT,
        DELETE
    }

    /**
     * Only PUT is checked for; any other value, null included, is sent as DELETE.
     */
    HttpMethod method;

    /**
     * Parameters go into the query string; the request body is always empty.
     */
    public PUTorDELETERequest ( final Class< T > clazz, String url, HttpMethod method, Map< String, String > parameters ) {
        super( clazz, url, parameters );

        this.method = method;
    }

    public HttpMethod getMethod () {
        return method;
    }

    @Override
    public boolean getUseApiSession () {
        return true;
    }
}
