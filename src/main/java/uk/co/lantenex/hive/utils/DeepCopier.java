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
        // Keys are reused, not copied. A sorted map keeps its comparator, and other maps keep
        // their iteration order.
        if (original instanceof java.util.Map && original.getClass().getName().startsWith("java.util.")) {
            // a plain map's values keep their own classes
            java.util.Map<Object, Object> copy = original instanceof java.util.SortedMap
                    ? new java.util.TreeMap<>(((java.util.SortedMap<Object, Object>) original).comparator())
                    : new java.util.LinkedHashMap<>();
            ((java.util.Map<?, ?>) original).forEach((key, value) -> copy.put(key, copy(value)));
            return (T) copy;
        }
        // Everything else round-trips through JSON, so only what Gson serialises survives.
        // Transient fields come back at their defaults.
        return (T) mGson.fromJson(mGson.toJson(original), original.getClass());
    }
}
