/*
 * Shows the high water flow alert settings for a leak sensor: the large leak duration in minutes,
 * a flow_timer view that opens a time picker, and a next button used only in the Wi-Fi setup flow.
 * Dependencies come from a LeakComponent built from the activity's injector plus FragmentModule
 * and LeakModule. The injected presenter is attached in onStart and detached in onStop, and feeds
 * data back through the showLeakSensor and onLeakSensorLoaded view callbacks. The static
 * WifiSetupFlags.inSetupFlow flag decides whether the next button exists, whether showLeakSensor
 * writes the text, and whether the host shows a back arrow.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.ui.leak.di.LeakComponent;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import javax.inject.Inject;

public class LeakDeviceFlowAlertsFragment extends BaseFragment implements LeakDeviceFlowAlertsPresenter.FlowAlertsView, BackPressListener {

    public static final String className = LeakDeviceFlowAlertsFragment.class.getName();

    @BindView(R.id.nextBtn)
    Button mNextButton;

    @BindView(R.id.leak_time)
    TextView mLargeLeakDuration;

    @Override
    protected void injectComponent(Object component) {
        // The base class passes the component as Object; it must be the LeakComponent returned by
        // buildComponent, or this cast throws ClassCastException.
        inject((LeakComponent) component);
    }

    @Override
    protected Object buildComponent() {
        return createComponent();
    }

    public static LeakDeviceFlowAlertsFragment newInstance() {
        return new LeakDeviceFlowAlertsFragment();
    }

    protected LeakComponent createComponent() {
        // Builds a child component from the activity's injector, adding this fragment's module and
        // a new LeakModule.
        return Injector2.from(getActivity()).plus(
                new FragmentModule(this),
                new LeakModule()
        );
    }

    protected void inject(LeakComponent component) {
        component.inject(this);
    }

    @Inject
    LeakDeviceFlowAlertsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing container with attachToRoot false lets the root get layout params from the
        // container without adding it, since the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_leak_device_flow_alerts, container, false);

        // Fields must be bound before the visibility code below, which reads mNextButton.
        ButterKnife.bind(this, view);

        // Outside the setup flow the next button is removed from layout. Inside it, the button
        // starts dimmed and unclickable because setNextButtonEnabled(true) disables it, and it
        // stays so until onLeakSensorLoaded passes false.
        if (!WifiSetupFlags.inSetupFlow) {
            mNextButton.setVisibility(View.GONE);
        } else {
            setNextButtonEnabled(true);
        }

        // Registration hands a HostActivity this fragment as a BackPressListener; in any other
        // activity it is skipped without error.
        registerHost();

        return view;
    }

    // true dims the next button and makes it unclickable, false restores it
    private void setNextButtonEnabled(boolean state) {
        if (state) {
            mNextButton.setAlpha(0.4f);
            mNextButton.setClickable(false);
        } else {
            mNextButton.setAlpha(1.0f);
            mNextButton.setClickable(true);
        }
    }

    @OnClick(R.id.nextBtn)
    void onNextClick() {
        presenter.onNextClicked();
    }

    @OnClick(R.id.flow_timer)
    void onFlowTimerClick() {
        showFlowTimePicker();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching on every start and detaching before super.onStop means presenter callbacks
        // reach this view only while the fragment is started.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    public void showFlowTimePicker() {
        LeakFlowTimeSetupFragment fragment = LeakFlowTimeSetupFragment.newInstance();
        // getActivity() must be non-null here, so this only works while the fragment is attached.
        fragment.show(getActivity().getSupportFragmentManager(), LeakFlowTimeSetupFragment.TAG);
    }

    /**
     * Takes whole minutes already divided from seconds by the callers; for example 900 seconds
     * gives 15 and then "15 min", while 90 seconds truncates to "1 min".
     */
    private String formatMinutes(int minutes) {
        return minutes + " min";
    }

    private void registerHost() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).register(this);
        }
    }




    @Override
    public void showLeakSensor(final LeakSensor leakSensor) {
        // In the setup flow this callback leaves the text alone, so there only onLeakSensorLoaded
        // fills it in.
        if(!WifiSetupFlags.inSetupFlow) {
            // duration is held in seconds
            mLargeLeakDuration.setText(formatMinutes(leakSensor.getLargeLeakDurationSeconds() / 60));
        }
    }

    @Override
    public void onLeakSensorLoaded(final LeakSensor leakSensor) {
        mLargeLeakDuration.setText(formatMinutes(leakSensor.getLargeLeakDurationSeconds() / 60));
        // Passing false undims the next button and makes it clickable again, ending the state set
        // in onCreateView.
        setNextButtonEnabled(false);
    }

    /**
     * Toolbar options read by the host: no close, help or skip button, and a back arrow only when
     * not in the setup flow.
     */
    @Override
    public boolean showsCloseButton() {
        return false;
    }

    @Override
    public boolean showsBackArrow() {
        return !WifiSetupFlags.inSetupFlow;
    }

    @Override
    public boolean showsHelpButton() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.leak_high_water_flow_title;
    }

    @Override
    public boolean showsSkipButton() {
        return false;
    }
}
