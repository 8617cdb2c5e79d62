package uk.co.lantenex.hive.datasource;

/**
 * Where a list's data comes from: the network, which may be away.
 */
public interface DataSource {
    /**
     * The answer can change between calls, so check it per request.
     */
    boolean isNetworkAvailable();
}
