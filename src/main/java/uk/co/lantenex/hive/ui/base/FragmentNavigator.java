package uk.co.lantenex.hive.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import uk.co.lantenex.hive.R;

/**
 * Shows a {@link BaseActivity}'s screens in its fragment container ({@code R.id.hive_fragment_container}).
 */
public class FragmentNavigator {

    private final BaseActivity activity;

    FragmentNavigator(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the fragment of the given class.
     *
     * @param fragmentName    the fragment's class name (its TAG)
     * @param args            the fragment's arguments
     * @param target          the fragment that gets the new one's results, or {@code null}
     * @param title           the title shown with it, or {@code null} to keep the current one
     * @param rebuild         build a new fragment even if one of its class is already shown
     * @param showTrashButton whether the screen offers deleting what it shows
     * @param enableMenu      whether the host's menu is available on this screen
     * @param clearBackStack  drop the screens the user came through first
     * @param addToBackStack  let the back button return to the current screen
     */
    public void showFragmentByName(String fragmentName, Bundle args, Fragment target, String title, boolean rebuild,
                                   boolean showTrashButton, boolean enableMenu, boolean clearBackStack,
                                   boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // With rebuild a new instance is always made; otherwise an existing fragment under this
        // tag is reused and the args are not applied to it.
        Fragment fragment = rebuild ? null : manager.findFragmentByTag(fragmentName);
        if (fragment == null) {
            // The class name doubles as the tag, so a later lookup by name finds this fragment.
            fragment = Fragment.instantiate(activity, fragmentName, args);
        }
        if (target != null) {
            // The target gets request code 0.
            fragment.setTargetFragment(target, 0);
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; it is skipped after state is
        // saved, because popping immediately then throws.
        if (clearBackStack && !manager.isStateSaved()) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (title != null) {
            activity.setTitle(title);
        }
        // Menu and trash state are applied even when showFragment below then shows nothing.
        activity.setMenuEnabled(enableMenu);
        activity.setTrashButtonVisible(showTrashButton);
        showFragment(fragment, fragmentName, addToBackStack);
    }

    /**
     * Replaces the screen on show with the fragment.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Nothing is committed after state is saved or when this fragment already fills the
        // container; onFragmentShown is not called then.
        if (manager.isStateSaved() || fragment == manager.findFragmentById(R.id.hive_fragment_container)) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.hive_fragment_container, fragment, tag);
        if (addToBackStack) {
            // The back stack entry is named by the tag.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        // commit() is asynchronous, so the activity is told before the fragment is actually in
        // place.
        activity.onFragmentShown(fragment);
    }

    /**
     * Shows the fragment on top of the current one, which stays underneath.
     */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Unlike showFragment there is no same-fragment check, so adding an instance twice is left
        // to the caller.
        if (manager.isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .add(R.id.hive_fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        activity.onFragmentShown(fragment);
    }
}
