package uk.co.lantenex.hive.widgets;

/**
 * Build settings of the widgets (an Android Gradle build would generate this class).
 */
public final class BuildConfig {

    /** Whether the information widget may be added and updated. */
    public static final boolean FEATURE_WIDGETS = true;
}
