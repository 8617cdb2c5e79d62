package uk.co.lantenex.hive.rest.v5.requests;

import java.util.Map;

/**
 * Generic representation of the v5 REST request.
 *
 * @param <T> the response type of the request.
 */
public abstract class BaseRequest < T > {
    private String url;
    private Class< T > clazz;
    /**
     * May be null, which OkHttpRequestFactoryV5 treats like an empty map: no query string is
     * added.
     */
    private Map< String, String > parameters;

    public BaseRequest ( Class< T > clazz, String url, Map< String, String > parameters ) {
        this.url = url;
        this.clazz = clazz;
        this.parameters = parameters;
    }

    public String getUrl () {
        return url;
    }

    public Map< String, String > getQueryParameters () {
        return parameters;
    }

    public Class< ? > getResponseType () {
        return clazz;
    }

    /**
     * Decides whether the ApiSession cookie is attached.
     */
    public abstract boolean getUseApiSession ();
}
