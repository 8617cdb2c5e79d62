package uk.co.lantenex.hive.utils;

import com.google.gson.Gson;

/**
 * Copies an object with everything it holds, so the copy can be changed without changing the original.
 */
public class DeepCopier {

    private final Gson mGson = new Gson();

    @SuppressWarnings("unchecked")
    public <T> T copy(T original) {
        if (original == null) {
            return null;
        }
        return (T) mGson.fromJson(mGson.toJson(original), original.getClass());
    }
}
