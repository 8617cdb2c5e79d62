/*
 * Shows the temperature alerts introduction screen, whose close, learn more and set up now
 * controls each hand off to the injected AlertsNavigator. attachView injects that navigator from
 * the AlertsComponent that getPresenter builds, and this has to happen before a control is tapped,
 * because every listener dereferences navigator. Each time the screen resumes, it records in the
 * shared app status model that heating alerts have been shown.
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
 * Temperature Alerts introduction screen.
 */

public class HeatingAlertsIntroductionFragment extends BaseFragment<AlertsComponent> {
    /**
     * The canonical class name is exposed as a constant, giving other code a fixed string for this
     * fragment type, for example as a tag.
     */
    public static final String CLASS_NAME = HeatingAlertsIntroductionFragment.class.getCanonicalName();

    @BindView(R.id.hive_toolbar_text_view_title)
    TextView mTitle;
    @BindView(R.id.hive_toolbar_button_next)
    View mClose;
    @BindView(R.id.setup_now)
    Button mSetupNow;
    @BindView(R.id.learn_more)
    TextView mLearnMore;

    @javax.inject.Inject
    AlertsNavigator navigator;

    @Override
    protected void attachView(final AlertsComponent presenter) {
        presenter.inject(this);
    }

    @Override
    protected AlertsComponent getPresenter() {
        // Builds a new component on every call rather than caching one, so each call yields a
        // fresh injection graph.
        return createPresenter();
    }

    protected AlertsComponent createPresenter() {
        return Injector2.from(getActivity()).plus(new FragmentModule(this), new AlertsModule());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with a null root attaches nothing here and ignores any layout parameters the
        // container would supply; the returned view is attached by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_heating_alerts_introduction, null);

        ButterKnife.bind(this, view);

        mTitle.setText(getString(R.string.new_feature));
        // The view bound to mClose is the toolbar's next button, reused here as the close control.
        mClose.setOnClickListener(v -> navigator.close());
        mLearnMore.setOnClickListener(v -> navigator.learnMore(true, true));
        mSetupNow.setOnClickListener(v -> navigator.setupNow());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown flag is set on every resume, not only the first, so returning to this screen
        // sets it again.
        HiveAppStatusModel.getInstance().setHeatingAlertsShown();
    }

}
