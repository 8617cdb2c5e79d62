/*
 * Runs the sound privacy policy step of hub onboarding, routing its actions through an injected
 * presenter and an OnboardingFlow navigator. A tap on Next goes to the presenter. The presenter
 * can call back showInstallPolicy or showMigrationPolicy to choose the body text, or call
 * showDialog or goToNextStep. Any option picked in the dialog also moves to the next step. Tapping
 * the policy statement opens a URL taken from a string resource.
 */
package uk.co.lantenex.hive.activehub.onboarding.privacy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.privacy.di.PrivacyModule;
import uk.co.lantenex.hive.injection.Injector;

public class SoundPolicyDescriptionFragment extends Fragment implements
        ActiveHubDialogFragment.DialogActionListener,
        OnboardingPage,
        SoundPolicyPresenter.SoundPolicyView {

    @Inject
    SoundPolicyPresenter presenter;

    /**
     * This object handles navigation for the page: opening the policy URL, showing the dialog with
     * this fragment as its listener, and advancing the flow.
     */
    @Inject
    OnboardingFlow navigator;

    @BindView(R.id.active_hub_privacy_policy_body)
    TextView mBody;

    @BindView(R.id.button_next)
    Button mButtonNext;

    @BindView(R.id.policy_url_statement)
    TextView mPrivacyPolicy;

    public static Fragment newInstance() {
        return new SoundPolicyDescriptionFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The activity's onboarding component is extended with a PrivacyModule, and that component
        // fills both @Inject fields before the views are created.
        Injector.getComponent(OnboardingComponent.class, getActivity())
                .plus(new PrivacyModule())
                .inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sound_policy_description, container, false);
        // Binding must come first, because mButtonNext and mPrivacyPolicy are null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, view);
        mButtonNext.setOnClickListener(v -> presenter.onNextClicked());
        mPrivacyPolicy.setOnClickListener(v -> openPrivacyPolicy());
        registerHostListener();
        return view;
    }

    private void openPrivacyPolicy() {
        // getString needs the fragment attached, which holds while its views are on screen to be
        // tapped.
        String url = getString(R.string.sound_privacy_policy_url);
        navigator.openUrl(url);
    }

    @Override
    public void onDialogOptionSelected(ActiveHubDialogFragment.DialogType dialogType) {
        goToNextStep();
    }

    // Tells the hosting activity, if it tracks onboarding pages, that this page is shown.
    private void registerHostListener() {
        Object activity = getActivity();
        if (activity instanceof OnboardingHost) {
            ((OnboardingHost) activity).setCurrentPage(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Unlike the other onboarding pages shown, super.onStop runs here before the presenter is
        // detached.
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void showInstallPolicy() {
        // Both policy variants write into the same body view, so the later of the two calls
        // decides the text shown.
        mBody.setText(R.string.active_hub_privacy_policy_body_install);
    }

    @Override
    public void showMigrationPolicy() {
        mBody.setText(R.string.active_hub_privacy_policy_body_migration);
    }

    @Override
    public void showDialog() {
        navigator.showDialog(this);
    }

    @Override
    public void goToNextStep() {
        navigator.goToNextStep();
    }

    /**
     * The OnboardingPage values for this page are the get-started title, a back button and no
     * close button.
     */
    @Override
    public int getTitleResId() {
        return R.string.active_hub_get_started;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }
}
