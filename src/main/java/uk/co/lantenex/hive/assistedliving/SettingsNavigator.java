/*
 * Opens a settings screen by starting HiveActivity with extras that name the fragment class to
 * load and its title, show the back button and top bar, and turn the menu off.
 */
package uk.co.lantenex.hive.assistedliving;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import uk.co.lantenex.hive.ui.base.HiveActivity;

/**
 * Opens a settings screen ({@link SettingsScreens}) in the shell's single-screen activity.
 */
public class SettingsNavigator {

    private final Context context;

    @Inject
    public SettingsNavigator(Context context) {
        this.context = context;
    }

    public void navigate(Object screen) {
        // Throws ClassCastException if the argument is not a SettingsScreens.Screen.
        SettingsScreens.Screen settings = (SettingsScreens.Screen) screen;
        Intent intent = new Intent(context, HiveActivity.class);
        intent.putExtra("load_fragment", settings.fragmentClassName);
        // The screen holds a string resource id, which is resolved to text here because the extra
        // carries the text itself.
        intent.putExtra("fragment_title", context.getString(settings.title));
        intent.putExtra("fragment_back_button", true);
        intent.putExtra("fragment_show_top_bar", true);
        intent.putExtra("fragment_enable_menu", false);
        // The injected Context need not be an activity, and Android refuses startActivity from a
        // non-activity context without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
