package uk.co.lantenex.hive.utils.menu;

/**
 * Tags a view of the sign-in screen's menu with the entry it stands for.
 */
public interface MenuTag {

    /** @return the string resource of the entry's title */
    int getTitle();
}
