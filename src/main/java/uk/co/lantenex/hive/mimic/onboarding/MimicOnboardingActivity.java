/*
 * Hosts Mimic's setup in one fragment container. It builds the onboarding component that its
 * fragments get through getComponent, opens on light selection, and swaps to time setting when
 * showTimes is called, keeping light selection on the back stack.
 */
package uk.co.lantenex.hive.mimic.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.mimic.settings.devices.MimicLightSelectionFragment;
import uk.co.lantenex.hive.mimic.settings.times.MimicTimeSettingFragment;

/**
 * Sets Mimic up: first the lights it switches, then its times; saving the times turns Mimic on.
 */
public class MimicOnboardingActivity extends AppCompatActivity implements ComponentProvider {

    private OnboardingComponent component;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MimicOnboardingActivity.class));
    }

    @Override
    public Object getComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component is built before super.onCreate, so it already exists when the framework
        // recreates saved fragments during that call.
        component = Injector2.from(this).plus(new MimicOnboardingModule(this), new MimicModule());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_container);
        // This runs only on a fresh start. After recreation the fragment manager restores
        // whichever screen was showing, and replacing it would send the user back to light
        // selection.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, MimicLightSelectionFragment.newInstance())
                    .commit();
        }
    }

    public void showTimes() {
        // Adding the transaction to the back stack lets Back from the times return to light
        // selection instead of leaving setup.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, MimicTimeSettingFragment.newInstance())
                .addToBackStack(MimicTimeSettingFragment.TAG)
                .commit();
    }
}
