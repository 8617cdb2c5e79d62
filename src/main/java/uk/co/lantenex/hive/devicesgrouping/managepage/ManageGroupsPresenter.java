package uk.co.lantenex.hive.devicesgrouping.managepage;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.devicesgrouping.featuretour.GroupFeatureTourActivity;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;

/**
 * The user's light groups: opening one shows its settings, "create new" the feature tour that leads to the details
 * of a new group. Groups come with the lighting plan that also brings Mimic; without it, the first group leads to the
 * plan's offer.
 */
public class ManageGroupsPresenter {

    public interface ManageGroupsView {
        void showGroups(List<DeviceGroup> groups, boolean subscribed);

        void openSettings();

        void openDetails();
    }

    private final DeviceGroupRepository repository;
    private final MimicRepository mimicRepository;
    private final SelectedDeviceIdProvider selection;
    private final FragmentActivity activity;
    private ManageGroupsView view;

    @Inject
    public ManageGroupsPresenter(DeviceGroupRepository repository, MimicRepository mimicRepository, SelectedDeviceIdProvider selection,
                                 FragmentActivity activity) {
        this.repository = repository;
        this.mimicRepository = mimicRepository;
        this.selection = selection;
        this.activity = activity;
    }

    public void attachView(ManageGroupsView view) {
        this.view = view;
        // The subscribed flag is Mimic's availability, because groups come with the same lighting
        // plan as Mimic.
        view.showGroups(repository.getGroups(), mimicRepository.isAvailable());
    }

    public void detachView() {
        view = null;
    }

    public void openGroup(DeviceGroup group) {
        // The selection is stored even with no view attached. Only opening the settings needs a
        // view.
        selection.setSelectedGroupId(group.getId());
        if (view != null) {
            view.openSettings();
        }
    }

    public void createGroup() {
        // This does nothing while no view is attached, so a tap that arrives after detachView does
        // not start the feature tour.
        if (view != null) {
            GroupFeatureTourActivity.launch(activity);
        }
    }
}
