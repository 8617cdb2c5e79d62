/*
 * Backs the leak sensor settings screen. It loads the Wi-Fi module details for a node and passes
 * them to the view. It starts the change-Wi-Fi journey or opens the flow alerts screen through the
 * activity that the repository supplies. detachView cancels the load, and results for a detached
 * view are dropped.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.leak.LeakRepository;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingActivity;
import uk.co.lantenex.hive.ui.leak.settings.model.LeakSensorWifiInfo;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

/**
 * The leak sensor's settings: its Wi-Fi module details, and the ways on to its Wi-Fi and flow alert settings.
 */
public class LeakSensorSettingsPresenter extends BasePresenter<LeakSensorSettingsPresenter.ViewContract> {

    public interface ViewContract {
        void showDeviceInfo(LeakSensorWifiInfo deviceInfo);
    }

    private final LeakRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Package-private; code in other packages goes through create.
     */
    LeakSensorSettingsPresenter(LeakRepository repository) {
        this.repository = repository;
    }

    public static LeakSensorSettingsPresenter create(LeakRepository repository) {
        return new LeakSensorSettingsPresenter(repository);
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    public void loadDeviceInfo(String nodeId) {
        // Errors are swallowed, leaving the screen without device info.
        disposables.add(repository.getWifiInfo(nodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getView().showDeviceInfo(info);
                    }
                }, error -> { }));
    }

    public void openWifiSettings() {
        // These flags are static and shared with the set-up journey, so they are cleared before
        // the activity starts, to keep it from running as onboarding or within the set-up flow.
        WifiSetupFlags.isOnboarding = false;
        WifiSetupFlags.inSetupFlow = false;
        BaseActivity activity = repository.getActivity();
        // Opens the onboarding activity straight at the change-Wi-Fi fragment, with no extra
        // arguments.
        activity.startActivity(LeakOnboardingActivity.createIntent(activity, LeakSettingsChangeWifiFragment.class, null));
    }

    public void openFlowAlert() {
        BaseActivity activity = repository.getActivity();
        // Opens the flow alerts screen in the same activity under its fragment tag, without
        // arguments.
        activity.openFragment(LeakSettingsFlowAlertsFragment.FRAGMENT_TAG, activity.getString(R.string.leak_flow_alerts),
                false, true, true, false, null);
    }
}
