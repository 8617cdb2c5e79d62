/*
 * Wraps one Resources object and looks strings up by resource id; resolve and format are plain
 * aliases of the two getString overloads, so every call ends in Resources.getString.
 */
package uk.co.lantenex.hive.resources;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Inject;

/**
 * Resolves the app's string resources, plain or formatted with arguments, for classes that hold no context.
 */
public class StringResolver {

    private final Resources resources;

    @Inject
    public StringResolver(Context context) {
        this(context.getResources());
    }

    public StringResolver(Resources resources) {
        this.resources = resources;
    }

    public String getString(int resId) {
        return resources.getString(resId);
    }

    /**
     * The arguments fill the string's format placeholders as String.format does, so a resource
     * "%1$d rooms" with 3 gives "3 rooms".
     */
    public String getString(int resId, Object... formatArgs) {
        return resources.getString(resId, formatArgs);
    }

    public String resolve(int resId) {
        return getString(resId);
    }

    public String resolve(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public String format(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
