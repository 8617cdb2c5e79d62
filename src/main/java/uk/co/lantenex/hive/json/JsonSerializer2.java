package uk.co.lantenex.hive.json;

import com.google.gson.Gson;

/**
 * Turns objects into JSON and back (for what the app keeps in its preferences).
 */
public class JsonSerializer2 {

    /**
     * One instance for every call; Gson is thread-safe once built.
     */
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
