/*
 * Shows the closing screen of onboarding on a generic layout: an icon, a title, a description and
 * a proceed button. The description depends on whether the camera was onboarded or reconnected.
 * One of the two factory methods stores that reason as an int in the arguments, and it is read
 * back when the view is created. The fragment gets its CongratulationsPresenter through a
 * subcomponent of the hosting activity's OnboardingComponent and forwards the proceed click to it.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.injection.CongratulationsModule;

public class CongratulationsFragment extends Fragment {

    /**
     * Values stored under the "reason" argument key; getDescriptionResId maps each one to a
     * description string.
     */
    private static final int REASON_ONBOARDED = 0;
    private static final int REASON_RECONNECTED = 1;

    @BindView(R.id.onboarding_icon) AppCompatImageView mIconView;
    @BindView(R.id.onboarding_title) TextView mTitleView;
    @BindView(R.id.onboarding_description) TextView mDescriptionView;
    @BindView(R.id.onboarding_proceed_btn) Button mProceedView;

    @Inject CongratulationsPresenter presenter;
    /**
     * Holds the bindings made in onCreateView; they are released in onDestroyView so the views are
     * not held once the view is gone.
     */
    private Unbinder unbinder;

    public static CongratulationsFragment newOnboardedInstance() {
        return newInstance(REASON_ONBOARDED);
    }

    public static CongratulationsFragment newReconnectedInstance() {
        return newInstance(REASON_RECONNECTED);
    }

    /**
     * Arguments survive fragment recreation, so the reason is still there if the system rebuilds
     * this fragment from saved state.
     */
    private static CongratulationsFragment newInstance(final int reason) {
        final CongratulationsFragment fragment = new CongratulationsFragment();
        final Bundle args = new Bundle();
        args.putInt("reason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The component is looked up from the hosting activity, so that activity must provide an
        // OnboardingComponent; presenter is set before onCreateView runs.
        Injector2.getComponent(OnboardingComponent.class, getActivity())
                .congratulationsComponent(new CongratulationsModule())
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        final View layout = inflater.inflate(R.layout.fragment_whitelabel_onboarding_generic, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_wlc_onboarding_congrats));
        mTitleView.setText(getString(R.string.wlc_onboarding_congratulations_title));
        // Picks the description from the reason argument; for example, newReconnectedInstance
        // stores 1, which maps to the reconnected description.
        mDescriptionView.setText(getString(getDescriptionResId()));

        mProceedView.setText(getString(R.string.wlc_onboarding_congratulations_proceed_btn));
        // A proceed tap does nothing here beyond calling the presenter.
        mProceedView.setOnClickListener(view1 -> presenter.onProceedClicked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private int getDescriptionResId() {
        // The arguments must have been set by one of the factory methods; a missing "reason" key
        // reads as 0, which is REASON_ONBOARDED.
        final int reason = getArguments().getInt("reason");
        switch (reason) {
            case REASON_ONBOARDED:
                return R.string.wlc_onboarding_congratulations_onboarded_description;
            case REASON_RECONNECTED:
                return R.string.wlc_onboarding_congratulations_reconnected_description;
        }
        // Any reason other than the two constants ends up here, so a new reason needs its own case
        // and string.
        throw new IllegalArgumentException("Cannot handle: " + reason);
    }
}
