package uk.co.lantenex.hive.utils.titles;

import android.content.Context;

import uk.co.lantenex.hive.R;

/**
 * The titles of screens opened from others: the opening screen sets the title (the device's name) the opened one
 * shows; without one it shows its default.
 */
public enum ScreenTitle {

    MANAGE_DEVICES(R.string.manage_devices),
    DEVICE_DETAILS(R.string.device_details_title);

    private final int defaultTitleRes;
    /**
     * Set per constant, so it is shared app-wide and stays until it is set again.
     */
    private String title;

    ScreenTitle(int defaultTitleRes) {
        this.defaultTitleRes = defaultTitleRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle(Context context) {
        // A null or empty title falls back to the default string resource.
        return title != null && !title.isEmpty() ? title : context.getString(defaultTitleRes);
    }
}
