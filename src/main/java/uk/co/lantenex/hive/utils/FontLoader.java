/*
 * Loads font resources through the support library and caches each one that loads, keyed by
 * resource id, so later calls for the same id return the same typeface without reading it again.
 */
package uk.co.lantenex.hive.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.SparseArray;

/**
 * Loads the app's font resources, each once.
 */
public final class FontLoader {

    /**
     * Holds only fonts that actually loaded; a failed load never gets an entry here.
     */
    private static final SparseArray<Typeface> FONTS = new SparseArray<>();

    private FontLoader() {
    }

    /**
     * @return the font, or the default typeface when it cannot be loaded
     */
    public static synchronized Typeface load(Context context, int fontResId) {
        Typeface typeface = FONTS.get(fontResId);
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, fontResId);
            } catch (RuntimeException notLoaded) {
                typeface = null;
            }
            // A failed load is not cached, so the next call tries again, while this caller gets
            // the default typeface.
            if (typeface == null) {
                return Typeface.DEFAULT;
            }
            FONTS.put(fontResId, typeface);
        }
        return typeface;
    }

    public static Typeface getFont(Context context, int fontResId) {
        return load(context, fontResId);
    }
}
