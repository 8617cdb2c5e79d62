package uk.co.lantenex.hive.discovery;

/**
 * A screen with a title bar its fragments set the title of.
 */
public interface TitleHost {

    /**
     * Takes a string resource id; the other overload takes ready text.
     */
    void showTitle(int titleRes);

    void showTitle(String title);
}
