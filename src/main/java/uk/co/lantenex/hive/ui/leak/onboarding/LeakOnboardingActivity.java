/*
 * Hosts one step fragment at a time for the leak sensor journeys, starting from the fragment class
 * and arguments named in its intent. Later steps replace the current one and go on the back stack,
 * so back returns to the previous step. The step on show registers through setBackPressListener,
 * which stores it and sets the title. On back, that registered step is asked first, then a
 * LeakOnboardingStep's own handler, and only then the default back behaviour.
 */
package uk.co.lantenex.hive.ui.leak.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;

/**
 * Hosts the leak sensor's set-up journeys (fitting the sensor, its Wi-Fi set-up, changing its Wi-Fi): one step at a
 * time, each step replacing the one before. The step on show registers itself for the back presses and the title.
 */
public class LeakOnboardingActivity extends AppCompatActivity implements HostActivity {

    /**
     * Intent extras read in onCreate: the first step's class name and its argument bundle.
     */
    static final String EXTRA_STEP = "leak_step";
    static final String EXTRA_STEP_ARGS = "leak_step_args";

    private BackPressListener screen;

    /**
     * The step is passed as a class and instantiated by name in onCreate; args may be null.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> step, Bundle args) {
        Intent intent = new Intent(context, LeakOnboardingActivity.class);
        intent.putExtra(EXTRA_STEP, step.getName());
        intent.putExtra(EXTRA_STEP_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_container);
        // Only on a fresh start: after recreation the fragment manager restores the step on show,
        // and adding the first step again would replace it.
        if (savedInstanceState == null) {
            Fragment first = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_STEP),
                    getIntent().getBundleExtra(EXTRA_STEP_ARGS));
            // The first step is not put on the back stack, so back from it falls through to the
            // default behaviour.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, first)
                    .commit();
        }
    }

    @Override
    public void setBackPressListener(BackPressListener listener) {
        screen = listener;
        int title = listener.getTitleResId();
        // A title of 0 leaves the current title in place.
        if (title != 0) {
            setTitle(title);
        }
    }

    public void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, step)
                .addToBackStack(step.getClass().getName())
                .commit();
    }

    public Fragment getCurrentStep() {
        return getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }

    @Override
    public void onBackPressed() {
        Fragment step = getCurrentStep();
        // The registered listener is asked only while it is the fragment on show, so a
        // registration left by a replaced step is passed over.
        if (screen != null && screen == step && screen.onBackPressed()) {
            return;
        }
        if (step instanceof LeakOnboardingStep && ((LeakOnboardingStep) step).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
