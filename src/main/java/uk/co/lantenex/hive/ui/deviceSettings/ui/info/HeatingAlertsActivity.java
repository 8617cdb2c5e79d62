/*
 * Hosts HeatingAlertsSettingsFragment in one container and can be started from any Context.
 * createIntent adds FLAG_ACTIVITY_NEW_TASK, so start also works with a context that is not an
 * activity. onCreate sets the empty-container layout and replaces its content with a new alerts
 * fragment. A back press goes first to the current fragment when it is a LeakOnboardingStep, and
 * gets the default handling only if that step does not consume it.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import uk.co.lantenex.hive.ui.thermostat.settings.HeatingAlertsSettingsFragment;

public class HeatingAlertsActivity extends BaseActivity2 {

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HeatingAlertsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        super.injectComponent(component);
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_empty_fragment);

        // This runs on every onCreate, so the container always receives a new alerts fragment.
        showAlertsFragment();
    }

    private void showAlertsFragment() {
        HeatingAlertsSettingsFragment alertsFragment = HeatingAlertsSettingsFragment.newInstance();
        // The fragment is tagged with its simple class name, so it can be looked up by tag as well
        // as by container id.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, alertsFragment, HeatingAlertsSettingsFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
        boolean handled = false;
        // The fragment shown in the container decides whether it consumes the back press. Any
        // other fragment type leaves handled false, and the activity then takes its default back
        // action.
        if (fragment instanceof LeakOnboardingStep) {
            handled = ((LeakOnboardingStep) fragment).handleBackPressed();
        }

        if (!handled) {
            super.onBackPressed();
        }
    }
}
