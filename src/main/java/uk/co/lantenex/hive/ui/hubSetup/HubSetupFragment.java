/*
 * Lets the user enter a hub id and connect, working with HubSetupPresenter through the
 * HubSetupView callbacks. The presenter is injected in onAttach, before any view exists. It is
 * attached to the view in onStart and detached in onStop. The callbacks setHubSetupState,
 * setConnectEnabled and enableHubImage wire and toggle the controls. The hub image is disabled
 * when setHubSetupState runs and stays disabled until enableHubImage is called.
 */
package uk.co.lantenex.hive.ui.hubSetup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.graph.AppGraph;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.hubSetup.model.HubSetupModule;
import uk.co.lantenex.hive.ui.views.HubIdEditText;

public class HubSetupFragment extends HiveBaseFragment implements HubSetupPresenter.HubSetupView {

    public static final String TAG = HubSetupFragment.class.getName();

    /**
     * Set by injection in onAttach and null before that.
     */
    @javax.inject.Inject
    HubSetupPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.hubIdText) HubIdEditText mHubIdEditText;

    @BindView(R.id.connectBtn) Button mHubConnectBtn;

    @BindView(R.id.hubImg) ImageView mHubImg;

    @BindView(R.id.hub_setup_need_help) View mNeedHelp;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public Activity getHostActivity() {
        return super.getHiveActivity();
    }

    protected HubSetupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppGraph injector = Injector2.from(getActivity());
        // Extends the activity's graph with this fragment's module and the hub setup module, then
        // injects this fragment's fields, including presenter.
        injector.plus(new FragmentModule(this), new HubSetupModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.hub_settings, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Detaching happens before super.onStop, mirroring onStart, where attaching happens after
        // super.onStart.
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setHubSetupState(boolean isFirstHub) {
        // For a first hub the help link sends its clicks to the presenter; otherwise it is hidden
        // but keeps its layout space and gets no listener.
        if (isFirstHub) {
            mNeedHelp.setOnClickListener((View v) -> HubSetupFragment.this.presenter.onNeedHelpClicked());
        } else {
            mNeedHelp.setVisibility(View.INVISIBLE);
        }
        // Disable the hub image
        mHubImg.setEnabled(false);

        // Setup the connect button handler
        mHubConnectBtn.setOnClickListener((view) -> {
            // The button is disabled before the presenter is called, so further taps cannot start
            // another connect. It stays disabled until setConnectEnabled(true) is called.
            setConnectEnabled(false);
            presenter.onConnectClicked(mHubIdEditText.getText());
        });
    }

    @Override
    public void setConnectEnabled(boolean enabled) {
        mHubConnectBtn.setEnabled(enabled);
    }

    @Override
    public void enableHubImage() {
        mHubImg.setEnabled(true);
    }

    @Override
    public String getStatusMessage() {
        return "Hub setup selected";
    }

    @Override
    public String getScreenName() {
        return "HubSetup";
    }
}
