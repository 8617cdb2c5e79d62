/*
 * Drives the My actions screen. attachView stores the view and search term and loads the actions;
 * detachView disposes pending work and drops the view. Callbacks check that a view is still
 * attached before touching it, since repository results can arrive after detaching. Selecting an
 * action reads it, checks its template against the template repository, then primes the editor and
 * starts the actions activity. Opening templates first checks the home's current nodes for the
 * device kind and, when that check fails and a view is attached, offers to add one.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.support.v4.app.FragmentActivity;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import model.HeatingModel;
import model.V6Model;

import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.HiveActionsActivity;
import uk.co.lantenex.hive.hiveactions.data.HiveActionsRepository;
import uk.co.lantenex.hive.hiveactions.data.TemplateRepository;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.personalise.MyActionItemModel;
import uk.co.lantenex.hive.navigation.InstallDevicesNavigator;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * My actions: the user's Hive actions (those whose name holds the search term, when there is one), opening one,
 * removing one, and finding more among the templates. An action made from a template this app no longer has can
 * only be removed.
 */
public class MyActionsPresenter {

    private static final String TAG = MyActionsPresenter.class.getSimpleName();

    /**
     * What My actions shows.
     */
    public interface ActionsView {
        void showActions(List<MyActionItemModel> actions);

        void showAddDeviceAction(AddDeviceType deviceType);

        void setFiltersVisible(boolean isVisible);

        void showNoTemplateAssociated(String templateName);

        void showNoTemplateAvailable(String templateName);

        void showUpdateAppDialog();

        void showProgress();

        void hideProgress();
    }

    private final FragmentActivity activity;
    private final HiveActionsRepository repository;
    private final TemplateRepository templates;
    private final HiveActionEditor editor;
    /**
     * Holds every pending repository call; detachView clears it so no result reaches a detached
     * view, and it stays reusable for the next attach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ActionsView view;
    /**
     * Empty means no filter; a present but empty string also shows every action.
     */
    private Optional<String> searchTerm = Optional.empty();

    @Inject
    public MyActionsPresenter(FragmentActivity activity, HiveActionsRepository repository, TemplateRepository templates,
                              HiveActionEditor editor) {
        this.activity = activity;
        this.repository = repository;
        this.templates = templates;
        this.editor = editor;
    }

    /**
     * The term is replaced on every attach, so reattaching with an empty Optional clears an
     * earlier filter.
     */
    public void attachView(ActionsView view, Optional<String> searchTerm) {
        this.view = view;
        this.searchTerm = searchTerm;
        loadActions();
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    private void loadActions() {
        disposables.add(repository.getActions().subscribe(actions -> {
            // Filters before mapping, so only matching actions become rows.
            List<MyActionItemModel> shown = Stream.of(actions)
                    .filter(this::matchesSearch)
                    .map(MyActionItemModel::new)
                    .toList();
            if (view != null) {
                view.showActions(shown);
                // Visibility follows the unfiltered list: a search that matches nothing still
                // keeps the filters when the user has any action at all.
                view.setFiltersVisible(!actions.isEmpty());
            }
        }, error -> {
            Logger.logException(TAG, "Could not read the actions", error);
            if (view != null) {
                // A failed read shows as an empty list with the filters hidden; the error is only
                // logged.
                view.showActions(java.util.Collections.<MyActionItemModel>emptyList());
                view.setFiltersVisible(false);
            }
        }));
    }

    private boolean matchesSearch(HiveAction action) {
        if (!searchTerm.isPresent() || searchTerm.get().isEmpty()) {
            return true;
        }
        // Case-insensitive substring match in the default locale, e.g. the term "Lamp" matches
        // "Hall lamp on". A null name counts as empty, so it is hidden whenever a non-empty term
        // is set.
        String name = action.getName() == null ? "" : action.getName().toLowerCase(Locale.getDefault());
        return name.contains(searchTerm.get().toLowerCase(Locale.getDefault()));
    }

    /**
     * Opens the action. One made from a template the app does not have any more can only be removed (also when the
     * templates cannot be read); one with steps this version cannot edit asks for the app to be updated.
     */
    public void selectAction(String actionId) {
        disposables.add(repository.getAction(actionId).subscribe(found -> {
            // An id that no longer resolves, or a view detached during the read, ends the
            // selection with nothing shown.
            if (!found.isPresent() || view == null) {
                return;
            }
            HiveAction action = found.get();
            // An action not made from a template skips the template check.
            if (action.getTemplateId() == null) {
                open(action);
                return;
            }
            // find runs only after the template read succeeds.
            disposables.add(templates.getTemplates().subscribe(all -> {
                if (view == null) {
                    return;
                }
                // No matching template: the view is given the action's id.
                if (templates.find(action.getTemplateId()) == null) {
                    view.showNoTemplateAssociated(action.getId());
                } else {
                    open(action);
                }
            }, error -> {
                if (view != null) {
                    view.showNoTemplateAvailable(action.getId());
                }
            }));
        }, error -> Logger.logException(TAG, "Could not read action " + actionId, error)));
    }

    private void open(HiveAction action) {
        // editor.start receives the action before the actions activity is launched.
        if (action.isComplete()) {
            editor.start(action);
            HiveActionsActivity.startHiveActions(activity);
        } else if (view != null) {
            view.showUpdateAppDialog();
        }
    }

    public void removeAction(String actionId) {
        if (view != null) {
            // Progress shows before the call and is hidden on both success and failure; success
            // reloads the whole list rather than dropping one row.
            view.showProgress();
        }
        disposables.add(repository.remove(actionId).subscribe(() -> {
            if (view != null) {
                view.hideProgress();
            }
            // The reload reapplies the current search term.
            loadActions();
        }, error -> {
            Logger.logException(TAG, "Could not remove action " + actionId, error);
            if (view != null) {
                view.hideProgress();
            }
        }));
    }

    /**
     * Opens the templates of the kind; for a kind of device the home lacks, offers to add one first.
     */
    public void openTemplates(AddDeviceType deviceType) {
        // With no view attached, the offer to add a device cannot be shown, so the template list
        // opens even for a missing device.
        if (!hasDevice(deviceType) && view != null) {
            view.showAddDeviceAction(deviceType);
            return;
        }
        // Also reached for ALL_TEMPLATES, since hasDevice returns true for it.
        activity.startActivity(DiscoverTemplateListActivity.createIntent(activity, deviceType));
    }

    /**
     * @return false if the kind is a device the home does not have
     */
    static boolean hasDevice(AddDeviceType type) {
        // Each device kind maps to one or more node types; the home has the kind when any current
        // node matches any of them.
        NodeTypes[] kinds;
        switch (type) {
            case DEVICE_THERMOSTAT_UK:
                // UK thermostats are judged by the heating model's PMZ list, not by node types.
                return !HeatingModel.getInstance().getPMZs().isEmpty();
            case DEVICE_HOT_WATER:
                kinds = new NodeTypes[]{NodeTypes.HOT_WATER_NODE_TYPE};
                break;
            case DEVICE_PLUG:
                kinds = new NodeTypes[]{NodeTypes.ACTIVE_PLUG};
                break;
            case DEVICE_LIGHT:
                // Any of the three light types counts, e.g. a home with only a colour light still
                // has DEVICE_LIGHT.
                kinds = new NodeTypes[]{NodeTypes.LIGHT_WHITE, NodeTypes.LIGHT_TUNABLE, NodeTypes.LIGHT_COLOUR};
                break;
            case DEVICE_MOTION_SENSOR:
                kinds = new NodeTypes[]{NodeTypes.MOTION_SENSOR};
                break;
            case DEVICE_CONTACT_SENSOR:
                kinds = new NodeTypes[]{NodeTypes.CONTACT_SENSOR};
                break;
            case DEVICE_HIVECAM:
                kinds = new NodeTypes[]{NodeTypes.CAMERA};
                break;
            default:
                // Kinds not listed, such as ALL_TEMPLATES, need no device.
                return true;
        }
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        // With no node data loaded, the kind counts as missing.
        if (nodes != null) {
            for (NodeEntity.Node node : nodes.getNodes()) {
                for (NodeTypes kind : kinds) {
                    if (node.isOfType(kind)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void discoverAllActions() {
        // ALL_TEMPLATES hits the default case of hasDevice, so this never offers adding a device.
        openTemplates(AddDeviceType.ALL_TEMPLATES);
    }

    /**
     * The user chose to add the kind of device the templates need: the shell's screen for installing devices.
     */
    public void addDevice(AddDeviceType deviceType) {
        Logger.log(TAG, "Add a device for " + deviceType);
        // A host that is not an InstallDevicesNavigator only logs the request.
        if (activity instanceof InstallDevicesNavigator) {
            ((InstallDevicesNavigator) activity).showInstallDevices();
        }
    }
}
