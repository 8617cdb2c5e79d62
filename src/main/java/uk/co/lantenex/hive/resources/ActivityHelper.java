package uk.co.lantenex.hive.resources;

import android.content.res.Resources;

/**
 * Resolves strings from the resources of the screen at hand (its configuration, its locale).
 */
public class ActivityHelper extends StringResolver {

    /**
     * Strings follow this screen's configuration and locale.
     */
    public ActivityHelper(Resources resources) {
        super(resources);
    }
}
