package uk.co.lantenex.hive.rest.v5.okhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Factory to build an instance of gson for REST v5 endpoints.
 */
public final class OkHttpGsonFactoryV5 {

    private OkHttpGsonFactoryV5 () {
    }

    public static Gson create () {
        return new GsonBuilder().create();
    }
}
