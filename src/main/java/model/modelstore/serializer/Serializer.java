package model.modelstore.serializer;

/**
 * Converts objects to strings and back. PreferenceStore uses it to persist its data.
 */
public interface Serializer {
    /** Convert a serialised string back into an object of the given type */
    <T> T fromString(String string, Class<T> type);

    /** Serialise the given object into a string */
    <T> String toString(T data);
}
