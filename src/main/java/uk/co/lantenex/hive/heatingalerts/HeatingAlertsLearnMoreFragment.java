/*
 * Shows the temperature alerts learn more screen, configured by two boolean arguments that
 * newInstance stores in the fragment's bundle. onCreateView reads the setup option to show or hide
 * the set up now button, and the close listener reads the exit flag at click time to choose
 * between a back press and navigator.close(). Injection works as in the introduction screen, and
 * resuming likewise marks heating alerts as shown.
 */
package uk.co.lantenex.hive.heatingalerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.heatingalerts.di.AlertsComponent;
import uk.co.lantenex.hive.heatingalerts.di.AlertsModule;
import uk.co.lantenex.hive.model.HiveAppStatusModel;

/**
 * Temperature Alerts learn more screen.
 */

public class HeatingAlertsLearnMoreFragment extends BaseFragment<AlertsComponent> {
    public static final String CLASS_NAME = HeatingAlertsLearnMoreFragment.class.getCanonicalName();
    /**
     * Bundle keys are private, so newInstance is the only way to supply these options; a fragment
     * built with the plain constructor has no arguments at all.
     */
    private static final String INCLUDE_SETUP_OPTION_KEY = "INCLUDE_SETUP_OPTION_KEY";
    private static final String EXIT_ON_CLOSE_KEY = "EXIT_ON_CLOSE_KEY";

    @BindView(R.id.hive_toolbar_text_view_title)
    TextView mTitle;
    @BindView(R.id.hive_toolbar_button_next)
    View mClose;
    @BindView(R.id.setup_now)
    Button mSetupNow;

    @javax.inject.Inject
    AlertsNavigator navigator;

    @Override
    protected void attachView(final AlertsComponent presenter) {
        presenter.inject(this);
    }

    @Override
    protected AlertsComponent getPresenter() {
        return createPresenter();
    }

    /**
     * Stores both flags in a new Bundle set as the fragment arguments, so the values survive the
     * fragment being recreated by the framework.
     */
    public static HeatingAlertsLearnMoreFragment newInstance(final boolean isIncludeSetupOption,
                                                             final boolean isExitOnClose) {
        Bundle bundle = new Bundle();

        bundle.putBoolean(INCLUDE_SETUP_OPTION_KEY, isIncludeSetupOption);
        bundle.putBoolean(EXIT_ON_CLOSE_KEY, isExitOnClose);

        HeatingAlertsLearnMoreFragment fragment = new HeatingAlertsLearnMoreFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    protected AlertsComponent createPresenter() {
        return Injector2.from(getActivity()).plus(new FragmentModule(this), new AlertsModule());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_heating_alerts_learn_more, null);

        ButterKnife.bind(this, view);

        mTitle.setText(getString(R.string.learn_more));
        mClose.setOnClickListener(closeListener);
        mSetupNow.setOnClickListener(v -> navigator.setupNow());

        // A fragment with no arguments shows the button; with arguments the stored flag decides,
        // e.g. newInstance(false, true) hides it by setting visibility to GONE, which also removes
        // its space from the layout.
        boolean isIncludeSetup = getArguments() == null || getArguments().getBoolean(INCLUDE_SETUP_OPTION_KEY);
        mSetupNow.setVisibility(isIncludeSetup ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HiveAppStatusModel.getInstance().setHeatingAlertsShown();
    }

    /**
     * The listener is a field built at construction, but it reads the arguments only when clicked,
     * so it sees the bundle set by newInstance.
     */
    private View.OnClickListener closeListener = v -> {
        // Tracing the cases: newInstance(x, false) gives true and triggers a back press;
        // newInstance(x, true) gives false and calls navigator.close(); with no arguments it is
        // false and also calls navigator.close().
        boolean isExitOnClose = getArguments() != null && !getArguments().getBoolean(EXIT_ON_CLOSE_KEY);

        if (isExitOnClose) {
            getActivity().onBackPressed();
        } else {
            navigator.close();
        }
    };
}
