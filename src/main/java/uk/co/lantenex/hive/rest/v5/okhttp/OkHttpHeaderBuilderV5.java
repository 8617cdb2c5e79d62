/*
 * Builds okhttp Headers through chained calls that each add one header and return the same
 * builder, then build() creates the result.
 */
package uk.co.lantenex.hive.rest.v5.okhttp;

import okhttp3.Headers;

class OkHttpHeaderBuilderV5 {

    /**
     * Entries are appended, never replaced, so calling a method twice yields a duplicate header.
     */
    private final Headers.Builder mHeaders;

    private OkHttpHeaderBuilderV5 () {
        mHeaders = new Headers.Builder();
    }

    static OkHttpHeaderBuilderV5 builder () {
        return new OkHttpHeaderBuilderV5();
    }

    OkHttpHeaderBuilderV5 apiSessionCookie ( String apiSession ) {
        // The session value is sent as a cookie named ApiSession, e.g. "abc" becomes
        // "ApiSession=abc".
        mHeaders.add( "Cookie", "ApiSession=" + apiSession );
        return this;
    }

    OkHttpHeaderBuilderV5 formContentType () {
        mHeaders.add( "Content-Type", "application/x-www-form-urlencoded" );
        return this;
    }

    OkHttpHeaderBuilderV5 keepAliveConnection () {
        mHeaders.add( "Connection", "keep-alive" );
        return this;
    }

    Headers build () {
        return mHeaders.build();
    }
}
