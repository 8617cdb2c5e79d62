/*
 * Shows the large-leak duration on the flow alerts settings screen and reports taps on the flow
 * timer as an event. Dependencies are injected in onCreate, the base fragment obtains its
 * presenter through createPresenter, and the layout is bound in onCreateView. Each resume calls
 * refreshState, which reads the duration text from that presenter into the bound TextView.
 */
package uk.co.lantenex.hive.ui.leak.settings;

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
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.FlowAlertsState;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import javax.inject.Inject;

public class LeakSettingsFlowAlertsFragment extends HiveBaseFragment implements FlowAlertsPresenter.FlowAlertsView {

    public static final String FRAGMENT_TAG = LeakSettingsFlowAlertsFragment.class.getName();

    @Inject
    FlowAlertsState state;

    @BindView(R.id.leak_time)
    TextView largeLeakDuration;
    @BindView(R.id.nextBtn)
    Button nextBtn;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept protected and separate from createPresenter so a subclass can return a different
     * FlowAlertsPresenter; the injected state is passed straight into it.
     */
    protected FlowAlertsPresenter newPresenter() {
        return new FlowAlertsPresenter(this, state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so state is already set when the base
        // fragment's creation steps run and later build the presenter from it.
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.fragment_leak_device_flow_alerts, null);
        ButterKnife.bind(this, layout);
        // The next button keeps its layout space but is hidden; nothing in this class makes it
        // visible again.
        nextBtn.setVisibility(View.INVISIBLE);
        return layout;
    }

    /**
     * Both status message and device name return null, so this screen gives the base fragment
     * neither value.
     */
    @Override
    public String getStatusMessage() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @OnClick(R.id.flow_timer)
    public void onFlowTimerClicked() {
        // The click only posts an event on the app's event bus; whatever listens for
        // FlowTimerEvent decides what happens next.
        EventBus.post(new LeakEvents.FlowTimerEvent());
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // The cast assumes the base class's presenter field holds the FlowAlertsPresenter returned
        // by createPresenter; the duration text is read again on each refresh.
        largeLeakDuration.setText(((FlowAlertsPresenter) presenter).getLeakDuration());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the duration whenever the user comes back to this
        // fragment.
        refreshState();
    }
}
