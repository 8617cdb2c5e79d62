/*
 * Backs the camera settings overview. Camera data and actions come through the repository. They
 * run on the io scheduler and report to the view on the ui scheduler, and every subscription goes
 * into one composite, so stop cancels them all. Screens and dialogs open from the injected
 * fragment: context() is its activity, and open starts activities through the fragment. Renaming
 * and the memory-card view each take two steps: a request fills a dialog, then a dialog button or
 * the reply reports back to the view.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.settings.device_info.DeviceInfoActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.EventSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.GeneralSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.TimeSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CameraWifiSettingsActivity;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The settings overview: the camera's name, the settings screens, renaming the camera, its memory card, and
 * removing the camera.
 */
public class ProductDetailsPresenter {

    /**
     * A decimal divisor: megabyte counts are divided by 1000.0, so 2500 MB shows as 2.5, not as
     * 2.44.
     */
    private static final double MB_PER_GB = 1000.0;

    /**
     * setCameraName is called both when the camera loads and after a rename succeeds.
     */
    public interface ProductDetailsViewContract {

        void setCameraName(String name);

        void showRemoveError(Throwable error);

        void onCameraRemoved();

        void showGenericError();

        void showRemoveProgress();
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    /**
     * The activity of this fragment is the context for intents and dialogs, so those calls need
     * the fragment to be attached.
     */
    private final Fragment fragment;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProductDetailsViewContract view;

    @Inject
    public ProductDetailsPresenter(CameraRepository repository, SchedulerProvider schedulers, Fragment fragment) {
        this.repository = repository;
        this.schedulers = schedulers;
        this.fragment = fragment;
    }

    public void attachView(ProductDetailsViewContract view) {
        this.view = view;
    }

    /**
     * The selected camera is loaded only to show its name; a failure shows the generic error.
     */
    public void start() {
        disposables.add(repository.getSelectedCamera()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(camera -> view.setCameraName(camera.name), error -> view.showGenericError()));
    }

    /**
     * Cancels every pending request, including a rename or removal still running, so their results
     * no longer reach the view.
     */
    public void stop() {
        disposables.clear();
    }

    public void openGeneralSettings() {
        open(GeneralSettingsActivity.createIntent(context()));
    }

    public void openNetworkSettings() {
        open(CameraWifiSettingsActivity.newIntent(context()));
    }

    public void openTimeSettings() {
        open(TimeSettingsActivity.newIntent(context()));
    }

    public void openEventSettings() {
        open(EventSettingsActivity.createIntent(context()));
    }

    public void openDeviceInfo() {
        open(DeviceInfoActivity.createIntent(context()));
    }

    /**
     * Asks for the camera's new name and gives it to the camera (an empty name changes nothing).
     */
    public void openRenameCamera() {
        // The field is created first and filled with the current name once the camera loads, so
        // the dialog opens already showing that name.
        EditText nameView = new EditText(context());
        nameView.setId(R.id.wlc_rename_camera_name);
        nameView.setSingleLine();
        disposables.add(repository.getSelectedCamera()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(camera -> {
                    nameView.setText(camera.name);
                    new AlertDialog.Builder(context())
                            .setTitle(R.string.wlc_camera_settings_rename_title)
                            .setView(nameView)
                            .setPositiveButton(R.string.wlc_save, (dialog, which) -> rename(nameView.getText().toString().trim()))
                            .setNegativeButton(R.string.wlc_cancel, (dialog, which) -> dialog.dismiss())
                            .show();
                }, error -> view.showGenericError()));
    }

    private void rename(String name) {
        // TextUtils.isEmpty is true for null or for zero length; after the trim, blank input lands
        // here and no request is sent.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        disposables.add(repository.rename(name)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.setCameraName(name), error -> view.showGenericError()));
    }

    /**
     * Shows how full the camera's memory card is.
     */
    public void openSdCardSettings() {
        // Each tap sends a new request, and the dialog appears only when the camera answers.
        disposables.add(repository.api().flatMap(CameraApi::sdCard)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(this::showSdCard, error -> view.showGenericError()));
    }

    /**
     * Reads the integer fields freeMb and totalMb; for example 12000 and 32000 become 12.0 and
     * 32.0, the message's two arguments, free first.
     */
    private void showSdCard(JsonObject card) {
        new AlertDialog.Builder(context())
                .setTitle(R.string.wlc_camera_settings_sdcard_title)
                .setMessage(context().getString(R.string.wlc_camera_settings_sdcard_message,
                        card.get("freeMb").getAsInt() / MB_PER_GB, card.get("totalMb").getAsInt() / MB_PER_GB))
                .setPositiveButton(R.string.wlc_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Progress shows first; success and failure both go to the view, and a failure passes its
     * error along.
     */
    public void deleteCamera() {
        view.showRemoveProgress();
        disposables.add(repository.removeCamera()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> view.onCameraRemoved(), error -> view.showRemoveError(error)));
    }

    /**
     * getActivity is null when the fragment is not attached to an activity.
     */
    private Context context() {
        return fragment.getActivity();
    }

    private void open(Intent intent) {
        fragment.startActivity(intent);
    }
}
