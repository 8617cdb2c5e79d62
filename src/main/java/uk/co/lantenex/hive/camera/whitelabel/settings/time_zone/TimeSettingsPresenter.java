/*
 * Keeps the camera's time zone and summer time flag, as the camera last reported them, in timeZone
 * and dst. Each new choice is compared with these, so an unchanged choice sends nothing. start
 * reads the camera's settings and fills the view. selectTimeZone and toggleSummerTime each send
 * one change and store what the camera replies. The zone list is built once, in the constructor,
 * from the platform's zone IDs.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.time_zone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SpinnerItem;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * The camera's time zone and summer time, in the set-up's time zone step and in the camera's time settings. A
 * change is saved on the camera at once; choosing a zone turns summer time on where the zone has one.
 */
public class TimeSettingsPresenter {

    /**
     * What the two screens show. The set-up step and the settings screen name their parts differently; each
     * implements its own and the other's fall through to them.
     */
    public interface TimeSettingsView {

        void showTimeZones(SpinnerItem[] timeZones);

        default void showSelectedTimeZone(SpinnerItem item) {
            showTimeZone(item);
        }

        default void showTimeZone(SpinnerItem item) {
        }

        default void showDst(Boolean value) {
            setSummerTimeChecked(value);
        }

        default void setDst(boolean value) {
            setSummerTimeChecked(value);
        }

        /**
         * Both summer time paths end here by default, so a view that implements only this method
         * still gets every summer time update.
         */
        default void setSummerTimeChecked(Boolean checked) {
        }

        default void showDefaultDst() {
            setSummerTimeChecked(true);
        }

        default void setSummerTimeEnabled(boolean enabled) {
        }

        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void showLoadError() {
            showTimeZoneError();
        }

        default void showTimeZoneError() {
        }

        default void enableTimeZoneSpinner() {
        }

        default void enableSummerTimeSwitch() {
        }

        /**
         * Both save errors end in showSaveError unless a view overrides them.
         */
        default void showTimeZoneErrorAndEnable() {
            showSaveError();
        }

        default void showSummerTimeErrorAndEnable() {
            showSaveError();
        }

        default void showSaveError() {
        }
    }

    private final CameraRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Zone items in sorted ID order; each item's number is its index in this list.
     */
    private final List<SpinnerItem> timeZones = new ArrayList<>();
    private TimeSettingsView view;
    /**
     * Last zone the camera reported; a choice equal to it is not sent.
     */
    private String timeZone;
    /**
     * Last summer time flag the camera reported. It stays null until the camera sends one, and
     * while it is null a toggle is always sent.
     */
    private Boolean dst;

    @Inject
    public TimeSettingsPresenter(CameraRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
        // Keeps only IDs with a slash that are not under Etc/ or SystemV/. For example,
        // Europe/London is kept, while UTC and Etc/GMT+1 are left out. Sorting first makes each
        // item's index follow alphabetical order.
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        for (String id : ids) {
            if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                timeZones.add(new SpinnerItem(timeZones.size(), id));
            }
        }
    }

    public void attachView(TimeSettingsView view) {
        this.view = view;
    }

    public void start() {
        view.showLoading();
        disposables.add(repository.api().flatMap(CameraApi::settings)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(this::showSettings, error -> {
                    view.hideLoading();
                    view.showLoadError();
                }));
    }

    private void showSettings(CameraSettings settings) {
        view.hideLoading();
        timeZone = settings.timeZone;
        dst = settings.dst;
        // A camera that sends no flag gets the view's default; the interface's default
        // implementation checks the switch.
        if (dst == null) {
            view.showDefaultDst();
        } else {
            view.showDst(dst);
        }
        view.showTimeZones(timeZones.toArray(new SpinnerItem[0]));
        // A camera zone missing from the list leaves the spinner without a selection and the
        // switch's enabled state as it was.
        SpinnerItem zone = find(timeZone);
        if (zone != null) {
            view.showSelectedTimeZone(zone);
            // The switch is enabled only where the platform says the zone has summer time.
            view.setSummerTimeEnabled(TimeZone.getTimeZone(zone.name).useDaylightTime());
        }
        view.enableTimeZoneSpinner();
    }

    private SpinnerItem find(String id) {
        for (SpinnerItem zone : timeZones) {
            if (zone.name.equals(id)) {
                return zone;
            }
        }
        return null;
    }

    public void stop() {
        disposables.clear();
    }

    public void onTimeZoneSelected(SpinnerItem item) {
        selectTimeZone(item);
    }

    public void selectTimeZone(SpinnerItem item) {
        // Choosing the stored zone sends nothing and only re-enables the spinner.
        if (item.name.equals(timeZone)) {
            view.enableTimeZoneSpinner();
            return;
        }
        // Summer time is turned on with the zone wherever the zone has it, and off otherwise. The
        // view is set from this computed value, while the fields take the camera's reply.
        boolean summerTime = TimeZone.getTimeZone(item.name).useDaylightTime();
        CameraSettings change = new CameraSettings();
        change.timeZone = item.name;
        change.dst = summerTime;
        disposables.add(repository.api().flatMap(api -> api.updateSettings(change))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> {
                    timeZone = settings.timeZone;
                    dst = settings.dst;
                    view.setDst(summerTime);
                    view.setSummerTimeEnabled(summerTime);
                    view.enableTimeZoneSpinner();
                }, error -> view.showTimeZoneErrorAndEnable()));
    }

    public void onDstChanged(boolean on) {
        toggleSummerTime(on);
    }

    public void toggleSummerTime(boolean on) {
        // dst is unboxed only after the null check, so an unknown flag always leads to a request.
        if (dst != null && dst == on) {
            view.enableSummerTimeSwitch();
            return;
        }
        CameraSettings change = new CameraSettings();
        change.dst = on;
        disposables.add(repository.api().flatMap(api -> api.updateSettings(change))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(settings -> {
                    dst = settings.dst;
                    view.enableSummerTimeSwitch();
                }, error -> view.showSummerTimeErrorAndEnable()));
    }
}
