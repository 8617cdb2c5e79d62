/*
 * Shows the onboarding welcome screen: a title, a description with one tappable phrase, and a
 * proceed button. The presenter comes from the activity's onboarding component when the fragment
 * attaches. Views are bound after inflation and released in onDestroyView, and both the phrase and
 * the button forward taps to the presenter.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.di.WelcomeModule;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * Fragment showing generic welcome screen.
 */
public class WelcomeFragment extends Fragment {

    /**
     * Presenter handling the view's user actions.
     */
    @Inject
    WelcomePresenter presenter;

    @BindView(R.id.onboarding_title)
    TextView mTitleView;

    @BindView(R.id.onboarding_description)
    TextView mDescriptionView;

    @BindView(R.id.onboarding_proceed_btn)
    Button mProceedView;

    private Unbinder unbinder;

    /**
     * Creates a new instance of {@link WelcomeFragment}.
     */
    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs at attach, before any view exists, so presenter is set by the time
        // onViewCreated or a click handler uses it.
        Injector2.getComponent(OnboardingComponent.class, getActivity())
                .plus(new WelcomeModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getContext());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View onboardingView = localInflater.inflate(R.layout.fragment_whitelabel_onboarding_generic, container, false);
        // The Unbinder is kept so onDestroyView can clear the bindings; each newly created view is
        // bound again here.
        this.unbinder = ButterKnife.bind(this, onboardingView);

        return onboardingView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView.setText(R.string.wlc_onboarding_welcome_title);
        mProceedView.setText(R.string.wlc_onboarding_welcome_proceed_btn);

        String description = getString(R.string.wlc_onboarding_welcome_description);
        String descriptionSpan = getString(R.string.wlc_onboarding_welcome_description_clickable_span);
        // The phrase must occur in the description: if indexOf returns -1, start becomes -1 and
        // setSpan throws. Only the first occurrence is linked; for example "terms" in "Read our
        // terms here" gives start 9 and end 14.
        int clickableStartIndex = description.indexOf(descriptionSpan);
        int clickableEndIndex = clickableStartIndex + descriptionSpan.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                presenter.onLinkClicked();
            }
        };

        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(clickableSpan, clickableStartIndex, clickableEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescriptionView.setText(spannableString);
        // Without LinkMovementMethod the span would not receive taps.
        mDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that LinkMovementMethod draws over the span while it is pressed.
        mDescriptionView.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.onboarding_proceed_btn)
    public void onProceedClick(View view) {
        presenter.onProceed();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onResumed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment stops holding the destroyed view.
        unbinder.unbind();
    }

}
