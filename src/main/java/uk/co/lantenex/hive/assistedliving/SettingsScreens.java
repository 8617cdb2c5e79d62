package uk.co.lantenex.hive.assistedliving;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.accountDetails.ManageAccountDetailsFragment;

/**
 * The settings screens the assisted living part leads to.
 */
public final class SettingsScreens {

    private SettingsScreens() {
    }

    /** @return the account's settings: the account details */
    public static Screen settings() {
        return new Screen(ManageAccountDetailsFragment.TAG, R.string.ad_manage_details);
    }

    /** A screen of the shell, shown by its fragment's class name. */
    public static final class Screen {
        /**
         * Read by the shell to pick the fragment to show; title is a string resource id for the
         * screen's heading.
         */
        final String fragmentClassName;
        final int title;

        Screen(String fragmentClassName, int title) {
            this.fragmentClassName = fragmentClassName;
            this.title = title;
        }
    }
}
