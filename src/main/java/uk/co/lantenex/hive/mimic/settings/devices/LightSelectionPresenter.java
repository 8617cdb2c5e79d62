/*
 * Builds the light selection from the device tree cached in V6Model, marks the lights Mimic
 * already switches, and saves the user's choice to the Mimic device through MimicRepository.
 * Loading runs synchronously in attachView. Only saving is asynchronous; its result arrives on the
 * main thread, where isEditing and the host activity decide between the times step and closing.
 */
package uk.co.lantenex.hive.mimic.settings.devices;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import model.V6Model;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.TypedHiveAction;
import uk.co.lantenex.hive.mimic.MimicRepository;
import uk.co.lantenex.hive.mimic.onboarding.MimicOnboardingActivity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Chooses the lights and light groups Mimic switches. Setting Mimic up goes on to its times; editing ends here.
 */
public class LightSelectionPresenter {

    public interface LightSelectionView {
        void showLights(LightSelectionDisplayModel displayModel);

        void setSaveEnabled(boolean enabled);

        void showLoadError(Throwable t);

        void showSaveError(Throwable t);

        /**
         * True when Mimic's settings are being edited rather than set up; onNext then closes the
         * activity instead of showing the times.
         */
        boolean isEditing();
    }

    private final MimicRepository mimic;
    private final FragmentActivity activity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LightSelectionView view;

    @Inject
    public LightSelectionPresenter(MimicRepository mimic, FragmentActivity activity) {
        this.mimic = mimic;
        this.activity = activity;
    }

    public void attachView(LightSelectionView view) {
        this.view = view;
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        if (nodes == null) {
            // Without a cached device tree nothing is listed, and the save button is not touched.
            view.showLoadError(new IllegalStateException("No devices loaded"));
            return;
        }
        List<ActionLabels> lights = new ArrayList<>();
        // White, tunable and colour lights come first, then light groups. Each keeps its node id
        // so it can be matched with Mimic's stored ids.
        for (NodeEntity.Node node : NodeUtils.findNodesOfTypes(nodes, NodeTypes.LIGHT_WHITE.getNodeTypeValue(),
                NodeTypes.LIGHT_TUNABLE.getNodeTypeValue(), NodeTypes.LIGHT_COLOUR.getNodeTypeValue())) {
            lights.add(new TypedHiveAction(node.getId(), node.getName(), TypedHiveAction.Type.LIGHT));
        }
        for (NodeEntity.Node group : NodeUtils.findNodesOfType(nodes, NodeTypes.DEVICE_GROUPS.getNodeTypeValue())) {
            lights.add(new TypedHiveAction(group.getId(), group.getName(), TypedHiveAction.Type.LIGHT_GROUP));
        }
        List<String> chosen = mimic.getLightIds();
        List<ActionLabels> selected = new ArrayList<>();
        // Only stored ids that match a listed light are ticked. With stored ids ["a","x"] and
        // lights a and b, only a is ticked, and x is dropped at the next save because onNext
        // writes just the selection.
        for (ActionLabels light : lights) {
            if (chosen.contains(light.getId())) {
                selected.add(light);
            }
        }
        view.showLights(new LightSelectionDisplayModel(lights, selected));
        // Saving needs at least one selected light, both here and in onSelectionChanged.
        view.setSaveEnabled(!selected.isEmpty());
    }

    public void detachView() {
        // Disposing the pending save means a save that finishes after detaching neither navigates
        // nor reports an error.
        disposables.clear();
        view = null;
    }

    public void onSelectionChanged(List<ActionLabels> selection) {
        if (view != null) {
            view.setSaveEnabled(!selection.isEmpty());
        }
    }

    public void onNext(List<ActionLabels> selection) {
        List<String> ids = new ArrayList<>();
        for (ActionLabels light : selection) {
            ids.add(light.getId());
        }
        // setLights replaces the whole list on the Mimic device. It fails with an error when the
        // user's plan has no Mimic device.
        disposables.add(mimic.setLights(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view == null) {
                        return;
                    }
                    // Only setup inside MimicOnboardingActivity moves on to the times; edits, or
                    // any other host activity, close the screen.
                    if (!view.isEditing() && activity instanceof MimicOnboardingActivity) {
                        ((MimicOnboardingActivity) activity).showTimes();
                    } else {
                        activity.finish();
                    }
                }, error -> {
                    if (view != null) {
                        view.showSaveError(error);
                    }
                }));
    }

    public void onBack() {
        activity.onBackPressed();
    }
}
