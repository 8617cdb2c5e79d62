/*
 * Hosts the set-up pages in one container, builds the component pages reach through getComponent,
 * and keeps the title bar in step with whichever page last called setCurrentPage. Back pops the
 * fragment back stack or, on the first page, asks to stop; a confirmed stop hands over to the
 * flow's exitOnboarding.
 */
package uk.co.lantenex.hive.activehub.onboarding.getstarted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingModule;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * Sets up an Active Hub: a page at a time under a bar with the page's title, back and close. Closing (or going back
 * from the first page) asks before the set-up stops.
 */
public class ActiveHubOnboardingActivity extends AppCompatActivity implements OnboardingHost, ComponentProvider,
        ActiveHubDialogFragment.DialogActionListener {

    /**
     * Setting up a hub for a new home, or one that takes over the devices of the user's old hub.
     */
    public enum OnboardingJourney {
        INSTALL, MIGRATION
    }

    private static final String EXTRA_JOURNEY = "journey";

    private OnboardingComponent component;
    private OnboardingFlow flow;
    private OnboardingPage currentPage;
    private TextView titleView;
    private View backButton;
    private View closeButton;

    public static Intent createIntent(Context context, OnboardingJourney journey) {
        return new Intent(context, ActiveHubOnboardingActivity.class).putExtra(EXTRA_JOURNEY, journey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, which recreates saved pages, so the component exists if
        // they ask getComponent as they attach.
        component = Injector2.from(this).plus(new OnboardingModule(this));
        flow = component.flow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_hub_onboarding);
        titleView = findViewById(R.id.active_hub_onboarding_title);
        backButton = findViewById(R.id.active_hub_onboarding_back);
        closeButton = findViewById(R.id.active_hub_onboarding_close);
        backButton.setOnClickListener(v -> onBackPressed());
        closeButton.setOnClickListener(v -> askToStop());
        // Only on a fresh start: after recreation the fragment manager restores the pages itself,
        // and start would replace them with the first page.
        if (savedInstanceState == null) {
            flow.start();
        }
    }

    public OnboardingJourney getJourney() {
        OnboardingJourney journey = (OnboardingJourney) getIntent().getSerializableExtra(EXTRA_JOURNEY);
        // An intent without the extra runs the install journey.
        return journey != null ? journey : OnboardingJourney.INSTALL;
    }

    @Override
    public Object getComponent() {
        return component;
    }

    public OnboardingPage getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setCurrentPage(OnboardingPage page) {
        currentPage = page;
        titleView.setText(page.getTitleRes());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        backButton.setVisibility(page.showsBackButton() ? View.VISIBLE : View.INVISIBLE);
        closeButton.setVisibility(page.showsCloseButton() ? View.VISIBLE : View.INVISIBLE);
        // Pages without a Wi-Fi field close a keyboard left open by the page before.
        if (!page.hasWifiCredentialsInput()) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Pages whose back is disabled, standalone ones by default, ignore both the back key and
        // the back button; before any page registers, back still works.
        if (currentPage != null && !currentPage.isBackEnabled()) {
            return;
        }
        // start adds the first page without a back stack entry, so there the count is 0 and the
        // user is asked; on the scan page the count is 1 and the pop returns to the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            askToStop();
        }
    }

    private void askToStop() {
        // Showing a dialog commits a fragment transaction, which throws once state is saved, so
        // the request is dropped then.
        if (!getSupportFragmentManager().isStateSaved()) {
            ActiveHubDialogFragment.newInstance(ActiveHubDialogFragment.DialogType.CANCEL_SETUP)
                    .show(getSupportFragmentManager(), ActiveHubDialogFragment.TAG);
        }
    }

    @Override
    public void onDialogOptionSelected(ActiveHubDialogFragment.DialogType dialogType) {
        // Other dialog types reported here are ignored.
        if (dialogType == ActiveHubDialogFragment.DialogType.CANCEL_SETUP) {
            flow.exitOnboarding();
        }
    }
}
