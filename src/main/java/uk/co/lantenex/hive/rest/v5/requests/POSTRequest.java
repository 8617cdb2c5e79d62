package uk.co.lantenex.hive.rest.v5.requests;

import java.util.Map;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Generic representation of the REST post request.
 *
 * @param <T> the type of object to be returned by this call.
 */
public class POSTRequest < T > extends BaseRequest< T > {

    /**
     * Defaults to true; setting false leaves out the ApiSession cookie.
     */
    private boolean useApiSession = true;

    public POSTRequest (final Class< T > clazz, String url, Map<String, String> parameters) {
        super( clazz, url, parameters );

        // Parameters are logged unless they hold a "password" key. Null parameters are never
        // logged.
        if (parameters != null && !parameters.containsKey( "password" )) {
            Logger.log("PostRequest<" + clazz + ">", " " + url + " " + parameters );
        }
    }

    @Override
    public boolean getUseApiSession () {
        return useApiSession;
    }

    public void setUseApiSession (boolean useApiSession) {
        this.useApiSession = useApiSession;
    }
}
