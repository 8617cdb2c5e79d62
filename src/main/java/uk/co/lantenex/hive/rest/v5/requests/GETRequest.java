package uk.co.lantenex.hive.rest.v5.requests;

/**
 * Generic representation of the REST get request.
 *
 * @param <T> the response type associated with this call.
 */
public class GETRequest < T > extends BaseRequest < T > {

    public GETRequest ( final Class< T > clazz, final String url ) {
        // GET requests never carry separate query parameters; any must already be in the URL.
        super( clazz, url, null );
    }

    @Override
    public boolean getUseApiSession () {
        return true;
    }
}
