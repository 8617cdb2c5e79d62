package uk.co.lantenex.hive.heatingalerts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Moves between the heating alerts screens inside the activity that shows them: the introduction, learn more and
 * the alert notification settings.
 */
public class AlertsNavigator {

    private final FragmentActivity activity;

    @Inject
    public AlertsNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the heating alerts.
     */
    public void close() {
        // Finishing the activity drops every heating alerts screen on its back stack.
        activity.finish();
    }

    /**
     * Both flags go to the screen unchanged.
     */
    public void learnMore(boolean includeSetupOption, boolean exitOnClose) {
        show(HeatingAlertsLearnMoreFragment.newInstance(includeSetupOption, exitOnClose),
                HeatingAlertsLearnMoreFragment.CLASS_NAME);
    }

    /**
     * Same as learnMore.
     */
    public void openLearnMore(boolean includeSetupOption, boolean exitOnClose) {
        learnMore(includeSetupOption, exitOnClose);
    }

    /**
     * Opens the settings of how the alerts reach the user.
     */
    public void setupNow() {
        show(HeatingAlertsNotificationFragment.newInstance(), HeatingAlertsNotificationFragment.className);
    }

    private void show(Fragment fragment, String tag) {
        // Each screen replaces the one shown and goes on the back stack under its tag, so back
        // returns to the previous screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
