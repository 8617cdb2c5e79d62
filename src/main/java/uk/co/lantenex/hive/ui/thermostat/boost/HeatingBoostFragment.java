/*
 * Shows the heating boost screen for the heating node that is selected when this fragment is
 * constructed, and keeps that screen in step with a HeatingBoostPresenter built for the same node.
 * Injection happens in onCreate, view binding and the boost controller are set up in
 * onViewCreated, and refreshState then fills the inside temperature, heating state and target
 * temperature from the presenter. The presenter receives EventBus events only between onResume and
 * onPause, and the ripple animation runs only between onStart and onStop. Temperature changes made
 * on the dial go back to the presenter through onTemperatureSet.
 */
package uk.co.lantenex.hive.ui.thermostat.boost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.base.boost.BoostActions;
import uk.co.lantenex.hive.ui.base.boost.BoostPresenter;
import uk.co.lantenex.hive.ui.thermostat.di.ThermostatModule;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class HeatingBoostFragment extends HiveBaseFragment implements HeatingBoostPresenter.BoostView, TempControlView.OnTemperatureSetListener {
    public static final String TAG = "uk.co.lantenex.hive.ui.thermostat.boost.HeatingBoostFragment";
    /**
     * Read once, when the fragment object is built, so this fragment stays bound to one node even
     * if the selection changes later. Field initialisers run in declaration order, so this must
     * stay above presenter, which takes it.
     */
    private final String nodeId = SelectedDeviceIdProvider.getInstance().getSelectedHeatingNodeId();
    /**
     * Built with the node id read above and this fragment as its view, and handed to the base
     * class through createPresenter.
     */
    private final HeatingBoostPresenter presenter = new HeatingBoostPresenter(nodeId, this);
    /**
     * Null until onViewCreated, so refreshState, which calls update on it, may only run after the
     * view has been created.
     */
    private BoostPresenter boostFeaturesController;
    @BindView(R.id.boost_timer) View mBoostTimerView;
    @BindView(R.id.heating_control_view) TempControlView mTempControlView;
    @BindView(R.id.boost_animation_view) RippleAnimationView mBoostAnimationView;
    @BindView(R.id.inside_temperature) DrawableTextView mInsideTemperature;
    @BindView(R.id.current_state) DrawableTextView mCurrentState;
    @javax.inject.Inject
    StringResolver stringResolver;
    @javax.inject.Inject
    AccessibilityHelper accessibilityAnnouncer;

    @Override
    protected BasePresenter createPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills stringResolver and accessibilityAnnouncer before onViewCreated, which passes both
        // to BoostPresenter and uses the announcer.
        Injector2.get(getActivity()).createHeatingBoostComponent(new FragmentModule(this), new ThermostatModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_heating_boost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        boostFeaturesController = new BoostPresenter(
                nodeId,
                DeviceFeatures.getBoostFeatures(),
                view,
                stringResolver,
                accessibilityAnnouncer);
        // When the boost ends, the overlay is hidden only if the host activity implements
        // FragmentHost; for any other host this does nothing.
        boostFeaturesController.setOnBoostFinished(() -> {
            if (getActivity() instanceof FragmentHost) {
                ((FragmentHost) getActivity()).setOverlayVisible(false);
            }
        });
        mTempControlView.setOnTemperatureSetListener(this);
        this.mBoostTimerView.setOnClickListener(v -> BoostActions.showBoostTimer(this.getFragmentManager(), nodeId));
        // Runs after binding and after boostFeaturesController exists, because refreshState uses
        // the bound views and that controller.
        refreshState();
        // A null bundle means this is a fresh creation and not a restore, so focus moves to the
        // dial only the first time.
        if (savedInstanceState == null) {
            this.accessibilityAnnouncer.requestAccessibilityFocus(mTempControlView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mBoostAnimationView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the presenter gets events only while
        // the fragment is in the foreground.
        EventBus.register(presenter);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBoostAnimationView.stop();
    }

    @Override
    public void refreshState() {
        // Float concatenation gives "21.5" for 21.5 and "20.0" for 20, followed by the degree
        // string.
        float temp = presenter.getInsideTemperature();
        String out = temp + getString(R.string.degree);
        mInsideTemperature.setText(out);
        mInsideTemperature.setContentDescription(getString(R.string.accessibility_heating_control_inside_temperature, temp));

        // Heating takes priority over frost protection, and the last branch covers every other
        // case. Each branch sets the text, the tint and a delayed accessibility announcement of
        // 3000.
        if (presenter.isHeating()) {
            mCurrentState.setText(R.string.heating_now);
            mCurrentState.setDrawableTintColor(R.color.hive_brand_orange_color);
            accessibilityAnnouncer.announceDelayed(mCurrentState, R.string.accessibility_heating_control_flame_on, 3000);
        } else if (presenter.isFrostProtect()) {
            mCurrentState.setText(R.string.frost_protect);
            mCurrentState.setDrawableTintColor(R.color.hive_brand_light_grey_color);
            accessibilityAnnouncer.announceDelayed(mCurrentState, R.string.accessibility_heating_control_frost_protection, 3000);
        } else {
            mCurrentState.setText(R.string.temp_reached);
            mCurrentState.setDrawableTintColor(R.color.hive_brand_light_grey_color);
            accessibilityAnnouncer.announceDelayed(mCurrentState, R.string.accessibility_heating_control_flame_off, 3000);
        }

        // The dial is reset to the presenter's target temperature on every refresh.
        mTempControlView.setTempControlValue(presenter.getTargetTemperature(), false);
        boostFeaturesController.update();
    }

    @Override
    public void onTemperatureSet(float newTemperature) {
        presenter.setTargetTemperature(newTemperature);
    }

    @Override
    public String getStatusMessage() {
        // Always the same fixed message, whatever the boost state.
        return "Heating boost is active.";
    }

    @Override
    public String getDeviceName() {
        // No device name is given for this screen.
        return null;
    }
}
