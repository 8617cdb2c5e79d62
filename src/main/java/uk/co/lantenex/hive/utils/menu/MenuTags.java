/*
 * Each constant carries its title's string resource, which getTitle returns. MenuDataSource lists
 * the constants in declaration order, so reordering them reorders the signed-out menu.
 */
package uk.co.lantenex.hive.utils.menu;

import uk.co.lantenex.hive.R;

/**
 * The entries of the menu a signed-out user sees.
 */
public enum MenuTags implements MenuTag {
    ABOUT_HIVE(R.string.login_menu_about_hive),
    QUICK_TOUR(R.string.login_menu_quick_tour),
    FORGOT_PASSWORD(R.string.login_menu_forgot_password),
    CREATE_ACCOUNT(R.string.login_menu_create_account),
    HELP(R.string.login_menu_help);

    private final int title;

    MenuTags(int title) {
        this.title = title;
    }

    @Override
    public int getTitle() {
        return title;
    }
}
