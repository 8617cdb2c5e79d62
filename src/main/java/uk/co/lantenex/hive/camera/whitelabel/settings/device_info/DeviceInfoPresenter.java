/*
 * Loads the camera's info once on each start, through the repository's api, and shows its
 * connection status, details and addresses. The request runs on the io scheduler and reports on
 * the ui scheduler. Its single subscription is kept in loading so that stop can cancel it.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.device_info;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera's device information, as the camera tells it; a camera that does not answer shows as offline.
 */
public class DeviceInfoPresenter {

    public interface DeviceInfoView {

        void showAddresses(String address, String gateway);

        void showDeviceDetails(String model, String serial, String firmware);

        void showConnectionStatus(boolean online);

        void showLoadError();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private DeviceInfoView view;
    private Disposable loading;

    @Inject
    public DeviceInfoPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void attachView(DeviceInfoView view) {
        this.view = view;
    }

    public void start() {
        loading = repository.api().flatMap(CameraApi::info)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> {
                    // The online flag comes from the camera's own reply; the error path sets it to
                    // false.
                    view.showConnectionStatus(info.online);
                    view.showDeviceDetails(info.model, info.serial, info.firmware);
                    view.showAddresses(info.address, info.gateway);
                }, error -> {
                    view.showConnectionStatus(false);
                    view.showLoadError();
                });
    }

    public void stop() {
        // Disposing a finished or already disposed subscription does nothing, so stop may be
        // called more than once.
        if (loading != null) {
            loading.dispose();
        }
    }
}
