/*
 * Converts objects to strings in three steps: Gson JSON, then UTF-8 bytes, then Base64. Reading
 * reverses the same steps. Null input gives null in both directions. Which fields appear depends
 * on the Gson passed in.
 */
package model.modelstore.serializer;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class JsonSerializer implements Serializer {
    private static final String ENCODING_UTF_8 = "UTF-8";
    private final Gson mGson;

    public JsonSerializer(Gson gson) {
        mGson = gson;
    }

    @Override
    public <T> T fromString(String dataAsString, Class<T> dataClass) {
        T object = null;

        if (dataAsString != null) {
            // Base64.decode throws IllegalArgumentException if the stored string is not valid
            // Base64.
            byte[] data = Base64.decode(dataAsString, Base64.DEFAULT);
            dataAsString = toString(data);
            object = mGson.fromJson(dataAsString, dataClass);
        }

        return object;
    }

    @Override
    public <T> String toString(T data) {
        String asString = null;

        if (data != null) {
            asString = mGson.toJson(data);
            byte[] buffer = toByteArray(asString);
            // DEFAULT flags insert line breaks in long output; decoding with DEFAULT accepts them.
            asString = Base64.encodeToString(buffer, Base64.DEFAULT);
        }

        return asString;
    }

    private static byte[] toByteArray(String data) {
        try {
            return data.getBytes(ENCODING_UTF_8);
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static String toString(byte[] data) {
        try {
            return new String(data, ENCODING_UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
