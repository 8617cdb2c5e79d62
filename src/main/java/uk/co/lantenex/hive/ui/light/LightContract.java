package uk.co.lantenex.hive.ui.light;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.devicesgrouping.NodeCalls;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.mimic.Brand;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.colour.LightColourSchedule;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.tunable.LightTunableSchedule;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.model.light.white.LightWhiteSchedule;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightTunableController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightWhiteController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;

/**
 * What the light pages (white, tunable, colour) share: the light shown, and adding it to Mimic (holiday lighting).
 * Changes go to the platform (a Hive light) or to the Hue bridge (a Philips light); once saved, the light's
 * "updated" event tells the page to show the new state.
 */
public abstract class LightContract {

    public interface LightView {
        void showActivateMimicDialog();

        void showAddToMimicDialog();

        void showMimicConfirmDialog();

        void showUpgradeHubDialog();

        void showPhilipsDialog();

        void openMimicOnboarding();

        void openUpsellMimic();

        void showSaveError(Throwable exception);

        void showErrorMessage(Throwable exception);

        void setMimicSwitcherVisible(boolean visible);

        void disableEnabled();

        void hideModeSwitcher();

        void setMimicType(Brand brand);

        void enableBusy();

        void disableBusy();

        /** @return the name the page is reported under */
        String getScreenName();

        default String getModeName() {
            return getScreenName();
        }

        default String getAnalyticsName() {
            return getScreenName();
        }
    }

    protected final MimicRepository mimic;
    private final EntitlementNavigator hubUpgrade;
    /**
     * Holds the page's pending saves. Clearing it on unbind disposes them, so no result reaches a
     * page that has gone.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected LightView view;

    protected LightContract(MimicRepository mimic, EntitlementNavigator hubUpgrade) {
        this.mimic = mimic;
        this.hubUpgrade = hubUpgrade;
        // Every presenter made rebuilds the status model's lights from the platform's current
        // nodes.
        loadLights();
    }

    /** Puts the home's Hive lights, with their schedules, from the platform's model into the app's status model. */
    private static void loadLights() {
        java.util.Map<String, LightWhite> whites = new java.util.LinkedHashMap<>();
        for (NodeEntity.Node node : LightWhiteController.getInstance().findLightWhites()) {
            whites.put(node.getId(), new LightWhite(node, new LightWhiteSchedule(schedulerOf(node))));
        }
        java.util.Map<String, LightTunable> tunables = new java.util.LinkedHashMap<>();
        for (NodeEntity.Node node : LightTunableController.getInstance().findLightTunables()) {
            tunables.put(node.getId(), new LightTunable(node, new LightTunableSchedule(schedulerOf(node))));
        }
        java.util.Map<String, LightColour> colours = new java.util.LinkedHashMap<>();
        for (NodeEntity.Node node : LightColourController.getInstance().findLightColours()) {
            colours.put(node.getId(), new LightColour(node, new LightColourSchedule(schedulerOf(node))));
        }
        HiveAppStatusModel.getInstance().setLightWhites(whites);
        HiveAppStatusModel.getInstance().setLightTunables(tunables);
        HiveAppStatusModel.getInstance().setLightColours(colours);
    }

    /**
     * Returns the scheduler node whose consumer is the light's id, or null when none matches. The
     * white controller's scheduler list is searched for all three kinds of light.
     */
    private static NodeEntity.Node schedulerOf(NodeEntity.Node light) {
        for (NodeEntity.Node scheduler : LightWhiteController.getInstance().getLightControlSchedulerNodes()) {
            if (light.getId().equals(SyntheticControlSchedulerController.getInstance().getConsumer(scheduler))) {
                return scheduler;
            }
        }
        return null;
    }

    /** @return the light shown, null when it cannot be found */
    public abstract BaseLight getLight();

    /** Reads the light shown again and binds the page to it. */
    protected abstract void attachView(LightView view);

    /** A refresh ended: the lights are read again from the refreshed nodes, and the page's light with them. */
    public void reload(LightView view) {
        // The model is rebuilt first, so attachView reads the refreshed light rather than the old
        // one.
        loadLights();
        attachView(view);
    }

    /**
     * The view is kept even when no light is found, so later calls still reach it; the switchers
     * are set only when there is a light.
     */
    protected void bindView(LightView view) {
        this.view = view;
        BaseLight light = getLight();
        if (light == null) {
            return;
        }
        view.setMimicSwitcherVisible(light.supportsMimic());
        // Philips lights get the Philips Mimic type; every other vendor gets the Hive one.
        view.setMimicType(light.getVendor() == Vendor.PHILIPS ? Brand.PHILIPS : Brand.HIVE);
        if (!light.hasScheduleSupport()) {
            view.hideModeSwitcher();
        }
    }

    protected void unbindView() {
        disposables.clear();
        view = null;
    }

    /**
     * The Mimic switcher was tapped: Mimic needs a hub that runs it and a plan that includes it; then it is set up,
     * the light is added to it, and it is turned on. Tapping a light Mimic already switches turns Mimic off.
     */
    protected void onMimicSelected() {
        BaseLight light = getLight();
        if (view == null || light == null) {
            return;
        }
        // The checks run in this order: hub, plan, set-up, membership, active. The first one that
        // fails decides what the page shows.
        if (!mimic.isHubSupported()) {
            view.showUpgradeHubDialog();
        } else if (!mimic.isAvailable()) {
            view.openUpsellMimic();
        } else if (!mimic.isSetUp()) {
            // Setting up Mimic from a Philips light goes through the Philips dialog instead of
            // onboarding.
            if (light.getVendor() == Vendor.PHILIPS) {
                view.showPhilipsDialog();
            } else {
                view.openMimicOnboarding();
            }
        } else if (!mimic.contains(light.getId())) {
            if (mimic.isActive()) {
                view.showAddToMimicDialog();
            } else {
                view.showMimicConfirmDialog();
            }
        } else if (!mimic.isActive()) {
            view.showActivateMimicDialog();
        } else {
            // The light is already in Mimic and Mimic is on, so the tap turns Mimic off.
            saveMimic(mimic.setActive(false));
        }
    }

    public void activateMimic() {
        saveMimic(mimic.setActive(true));
    }

    public void addToMimic() {
        // The dialogs that lead here are shown only after onMimicSelected found a light.
        saveMimic(mimic.addLight(getLight().getId()));
    }

    public void confirmMimic() {
        // defer creates the setActive call only once the add has completed, so a failed add never
        // turns Mimic on.
        saveMimic(mimic.addLight(getLight().getId()).andThen(Completable.defer(() -> mimic.setActive(true))));
    }

    public void upgradeHub() {
        hubUpgrade.navigate();
    }

    /**
     * Results arrive on the main thread. Success needs no page update; an error is shown only
     * while a page is bound.
     */
    private void saveMimic(Completable change) {
        disposables.add(change.observeOn(AndroidSchedulers.mainThread()).subscribe(() -> { }, error -> {
            if (view != null) {
                view.showSaveError(error);
            }
        }));
    }

    /**
     * Saves a change; when done, the change is applied to the shown light and the event tells the page.
     */
    protected void save(Completable change, Runnable applyToLight, Object updatedEvent) {
        // The shown light changes only after the change was accepted, and on the main thread,
        // before the event is posted. Errors go to showErrorMessage, unlike Mimic's showSaveError.
        disposables.add(change.observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            applyToLight.run();
            EventBus.post(updatedEvent);
        }, error -> {
            if (view != null) {
                view.showErrorMessage(error);
            }
        }));
    }

    /**
     * Wraps a callback-style node call so it can be passed to save.
     */
    protected static Completable request(NodeCalls.Request request) {
        return NodeCalls.call(request);
    }

    /** Reads whether a schedule entry switches the light on. */
    protected interface OnState<E> {
        boolean isOn(E entry);
    }

    /**
     * @return the schedule's next event as {"true"/"false" (switches on), its start "HH:mm", its end "HH:mm"}
     */
    @SuppressWarnings("unchecked")
    protected static <E extends ScheduleEntry> String[] nextScheduleEvent(WeeklySchedule<E> schedule, OnState<E> onState) {
        // No schedule, or one with no data, gives {"false", "00:00", "00:00"}; for example when no
        // light is found.
        if (schedule == null || !schedule.hasData()) {
            return new String[]{"false", "00:00", "00:00"};
        }
        // The event ends where the entry after it starts, which may fall on a later day. For
        // example, on at 07:00 and the next entry at 22:00 gives {"true", "07:00", "22:00"}.
        ScheduleIndex next = ScheduleHelper.getNextScheduleItem(schedule);
        ScheduleIndex after = ScheduleHelper.getNextToNextScheduleItem(schedule);
        ArrayList<E> nextDay = schedule.get(next.getDay());
        ArrayList<E> afterDay = schedule.get(after.getDay());
        E entry = nextDay.get(next.getIndex());
        return new String[]{String.valueOf(onState.isOn(entry)), entry.getTime24hr(),
                afterDay.get(after.getIndex()).getTime24hr()};
    }
}
