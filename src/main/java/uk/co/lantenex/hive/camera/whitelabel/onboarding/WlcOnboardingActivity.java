/*
 * Runs the white-label camera onboarding flow. It builds an OnboardingComponent from the app
 * component and uses it to inject the OnboardingNavigator. It sets up a toolbar with an up button,
 * then tells the navigator to start either reonboarding or normal onboarding, depending on the
 * intent action. The up button and back both open a confirmation dialog, and only its OK button
 * calls exitOnboarding on the navigator.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingPresenterModule;

public class WlcOnboardingActivity extends BaseActivity {

    /**
     * Stays null until bindToPresenter has run; onCreate calls it straight after super.onCreate.
     */
    @Inject OnboardingNavigator presenter;

    @Override
    protected void attachView(Object component) {
        // The cast throws ClassCastException if the object handed in is anything other than an
        // OnboardingComponent.
        bindToPresenter((OnboardingComponent) component);
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    /**
     * The intent carries no action, so onCreate takes the startOnboarding branch for it.
     */
    public static Intent createIntent(@NonNull final Context context) {
        return new Intent(context, WlcOnboardingActivity.class);
    }

    protected OnboardingComponent buildPresenter() {
        // The activity is passed into OnboardingPresenterModule when the onboarding subcomponent
        // is built from the app component.
        return Injector2.from(this).appComponent()
                .onboardingComponent(new OnboardingPresenterModule(this));
    }

    protected void bindToPresenter(@NonNull final OnboardingComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_whitelabel_camera_onboarding);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // the layout must contain R.id.toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_onboarding_action_bar_title);
        // Only the exact action "action_reonboard" selects reonboarding; calling equals on the
        // literal means a null or any other action falls through to normal onboarding.
        if ("action_reonboard".equals(getIntent().getAction())) {
            presenter.startReonboarding();
        } else {
            presenter.startOnboarding();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow does not navigate by itself; it is consumed here and shows the same leave
        // dialog as back.
        if (item.getItemId() == android.R.id.home) {
            showLeaveDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        // Cancel, or tapping outside the dialog (setCancelable is true), only dismisses it, and
        // onboarding carries on.
        new AlertDialog.Builder(this)
                .setTitle(R.string.wlc_onboarding_leave_confirmation)
                .setNegativeButton(R.string.wlc_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.wlc_ok, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.exitOnboarding();
                })
                .setCancelable(true)
                .show();
    }
}
