/*
 * Builds the template list for one filter and opens the action editor on a chosen template.
 * attachView stores the view and filter, then reload pairs the templates with the home's devices
 * and turns them into items through matches and the device check. The devices of that load are
 * kept and later fill the new action in onTemplateSelected. detachView cancels any load in
 * progress and drops the view.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.model.ActionTemplate;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.HiveActionsActivity;
import uk.co.lantenex.hive.hiveactions.data.Devices;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.data.TemplateRepository;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Lists the action templates of the template service that match the filter, each enabled when the home has the
 * devices it needs; choosing an enabled one opens the actions screen on a new action made from it, its steps
 * set to the first devices they can use.
 */
public class DiscoverTemplatePresenter {

    private static final String TAG = DiscoverTemplatePresenter.class.getSimpleName();

    public interface DiscoverTemplateView {
        void showTitle(AddDeviceType addDeviceType);

        void showTemplates(List<TemplateItem> templates);
    }

    private final TemplateRepository templateRepository;
    private final DevicesRepository devicesRepository;
    private final HiveActionEditor editor;
    private final FragmentActivity activity;
    /**
     * Null when detached; reload and both load callbacks check it.
     */
    private DiscoverTemplateView view;
    /**
     * Set by attachView; it must not be null when items runs, because switching on a null enum
     * throws.
     */
    private AddDeviceType filter;
    /**
     * The devices of the last successful zip, read by onTemplateSelected; Devices.none() until
     * then.
     */
    private Devices devices = Devices.none();
    /**
     * Starts disposed, so the first dispose in reload, or a detachView before any load, has
     * nothing to cancel.
     */
    private Disposable loading = Disposables.disposed();

    @Inject
    public DiscoverTemplatePresenter(TemplateRepository templateRepository, DevicesRepository devicesRepository,
                                     HiveActionEditor editor, FragmentActivity activity) {
        this.templateRepository = templateRepository;
        this.devicesRepository = devicesRepository;
        this.editor = editor;
        this.activity = activity;
    }

    public void attachView(DiscoverTemplateView view, AddDeviceType filter) {
        this.view = view;
        this.filter = filter;
        view.showTitle(filter);
        reload();
    }

    public void detachView() {
        loading.dispose();
        view = null;
    }

    /** Reads the templates and the home's devices again. */
    public void reload() {
        if (view == null) {
            return;
        }
        // Cancels the previous load so an older result cannot replace a newer one.
        loading.dispose();
        devicesRepository.refresh();
        // A device read failure becomes Devices.none(), so templates still show, checked against
        // no devices; only a template failure reaches the error branch.
        loading = Single.zip(templateRepository.getTemplates(),
                devicesRepository.getDevices().onErrorReturnItem(Devices.none()), this::items)
                .subscribe(items -> {
                    if (view != null) {
                        view.showTemplates(items);
                    }
                }, error -> {
                    Logger.log(TAG, "Templates unavailable: " + error);
                    // Shows an empty list instead of keeping the old templates.
                    if (view != null) {
                        view.showTemplates(Collections.emptyList());
                    }
                });
    }

    public void onTemplateSelected(TemplateItem item) {
        if (!item.isEnabled()) {
            return;
        }
        HiveAction action = item.getTemplate().newAction();
        // Relies on the devices kept by the load that produced this item.
        devices.fill(action);
        editor.start(action);
        HiveActionsActivity.startHiveActions(activity);
    }

    private List<TemplateItem> items(List<ActionTemplate> templates, Devices devices) {
        // Stored here, inside the zip, for onTemplateSelected to read later.
        this.devices = devices;
        List<TemplateItem> items = new ArrayList<>();
        for (ActionTemplate template : templates) {
            if (matches(template, filter)) {
                // Starts true, so a template with no steps is enabled; otherwise every step type
                // must pass devices.has. For example, a motion-sensor when with a light then is
                // enabled only if has is true for both MOTION_SENSOR and LIGHT.
                boolean enabled = true;
                for (TemplateType type : template.getTypes()) {
                    enabled &= devices.has(type);
                }
                items.add(new TemplateItem(template, enabled));
            }
        }
        return items;
    }

    /** @return true if the template belongs to the category, uses the device, or is of the kind filtered */
    static boolean matches(ActionTemplate template, AddDeviceType filter) {
        // Categories are compared as exact, case-sensitive strings; a template with several step
        // types can match several device filters.
        List<TemplateType> types = template.getTypes();
        switch (filter) {
            case CATEGORY_COMFORT:
                return template.getCategories().contains("COMFORT");
            case CATEGORY_EFFICIENCY:
                return template.getCategories().contains("EFFICIENCY");
            case CATEGORY_REASSURANCE:
                return template.getCategories().contains("REASSURANCE");
            case QUICK_ACTION:
                return template.isQuickAction();
            case BUILD_YOUR_OWN_TEMPLATES:
                return template.getCategories().contains(ActionTemplate.CATEGORY_BUILD_YOUR_OWN);
            case DEVICE_CONTACT_SENSOR:
                return types.contains(TemplateType.CONTACT_SENSOR);
            case DEVICE_MOTION_SENSOR:
                return types.contains(TemplateType.MOTION_SENSOR);
            case DEVICE_HIVECAM:
                // Takes a camera either as the trigger or as the mode-setting then step.
                return types.contains(TemplateType.HIVE_CAM) || types.contains(TemplateType.HIVE_CAM_MODE);
            case DEVICE_HOT_WATER:
                return types.contains(TemplateType.HOT_WATER);
            case DEVICE_LIGHT:
                return types.contains(TemplateType.LIGHT);
            case DEVICE_PLUG:
                return types.contains(TemplateType.PLUG);
            case DEVICE_THERMOSTAT_UK:
                return types.contains(TemplateType.HEATING) || types.contains(TemplateType.HUMIDITY);
            case DEVICE_THERMOSTAT_US:
                return types.contains(TemplateType.THERMOSTAT);
            // Reached only by ALL_TEMPLATES, which keeps every template except quick actions
            // (those with no when).
            default:
                return !template.isQuickAction();
        }
    }
}
