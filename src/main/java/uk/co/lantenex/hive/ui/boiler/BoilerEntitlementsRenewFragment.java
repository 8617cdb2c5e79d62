/*
 * Shows a fixed prompt to renew a boiler entitlement, with a call button whose taps go to the
 * presenter. Injection happens in onCreate, binding in onCreateView, and the texts and click
 * listener are set in onViewCreated once bound views exist. The presenter is attached from onStart
 * to onStop. While attached it can call showRenewDialog with an ApiError, and that error is handed
 * to EntitlementNavigator.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.ui.boiler.injection.BoilerModule;
import uk.co.lantenex.hive.utils.EntitlementNavigator;

public class BoilerEntitlementsRenewFragment extends Fragment implements
        BoilerEntitlementsRenewPresenter.BoilerEntitlementsRenewView {

    public static final String className = BoilerEntitlementsRenewFragment.class.getName();

    /**
     * These fields are bound by ButterKnife and are valid only between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.renew_title_text) TextView mTitleTextView;
    @BindView(R.id.renew_main_text) TextView mSubtitleTextView;
    @BindView(R.id.renew_call_button) ImageButton mCallButton;

    @javax.inject.Inject
    BoilerEntitlementsRenewPresenter presenter;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is injected before super.onCreate, as in the other boiler fragments.
        Injector2.from(getActivity())
                .plus(new FragmentModule(this), new BoilerModule())
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_dashboard_renew_entitlement, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lambda reads the presenter field at click time, not when the listener is set.
        // Setting this here, after binding, means every recreated view gets its listener and texts
        // again.
        mCallButton.setOnClickListener(v -> presenter.onCallButtonClicked());
        mTitleTextView.setText(R.string.boiler_entitlement_renew_heading);
        mSubtitleTextView.setText(R.string.boiler_entitlement_renew_subheading);
    }

    @Override
    public void onDestroyView() {
        // Here super.onDestroyView runs first and the bindings are cleared afterwards.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        // The presenter is detached before super.onStop, which reverses the order used in onStart.
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showRenewDialog(ApiError error) {
        // A new navigator is built from the current context on each call. What is shown for the
        // error is decided there.
        new EntitlementNavigator(getContext()).show(error);
    }

}
