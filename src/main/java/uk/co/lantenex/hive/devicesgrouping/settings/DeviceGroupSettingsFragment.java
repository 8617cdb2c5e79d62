/*
 * Shows and edits one light group. On each start it reads the selected group id and loads that
 * group, filling the name field and a newline-separated list of light names. Saving a trimmed,
 * non-empty name or confirming deletion runs a repository call and finishes the activity on
 * success. Every subscription goes into one CompositeDisposable that is cleared in onStop, so
 * results arriving after the screen stops are dropped.
 */
package uk.co.lantenex.hive.devicesgrouping.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.DeleteDeviceGroupDialog;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * A light group's settings: its name, its lights, and deleting it (after {@link DeleteDeviceGroupDialog} asks).
 */
public class DeviceGroupSettingsFragment extends Fragment implements DeleteDeviceGroupDialog.OnDeleteConfirmedListener {

    /**
     * Each fragment instance builds its own repository over the NodeController singleton.
     */
    private final DeviceGroupRepository repository = new DeviceGroupRepository(NodeController.getInstance());
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText name;
    private TextView lights;
    /**
     * Set in onStart and used by both rename and delete, so those act on the group loaded at the
     * last start.
     */
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_group_settings, container, false);
        name = view.findViewById(R.id.edit_name);
        lights = view.findViewById(R.id.group_lights);
        view.findViewById(R.id.hive_toolbar_button_back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.hive_toolbar_button_next).setOnClickListener(v -> saveName());
        view.findViewById(R.id.delete_group).setOnClickListener(v -> askToDelete());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start rather than once, so returning to this screen picks up a changed
        // selection; a load error closes the screen.
        groupId = SelectedDeviceIdProvider.getInstance().getCurrentGroupId();
        disposables.add(repository.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> getActivity().finish()));
    }

    @Override
    public void onStop() {
        // clear() disposes the running calls but leaves the container usable, so onStart can add
        // new ones when the screen comes back.
        disposables.clear();
        super.onStop();
    }

    private void show(DeviceGroup group) {
        name.setText(group.getName());
        StringBuilder names = new StringBuilder();
        // Lights whose node can no longer be found are skipped. For ids a, b and c where b has no
        // node, the text is a's name, a newline, then c's name.
        for (String lightId : group.getLights()) {
            NodeEntity.Node light = NodeUtils.findNode(lightId);
            if (light != null) {
                // The separator goes only before the second and later names, so the text never
                // starts with a blank line.
                names.append(names.length() > 0 ? "\n" : "").append(light.getName());
            }
        }
        lights.setText(names.toString());
    }

    private void saveName() {
        String newName = name.getText().toString().trim();
        // A blank or whitespace-only name gets an inline error and nothing is sent.
        if (newName.isEmpty()) {
            name.setError(getString(R.string.group_name_missing));
            return;
        }
        disposables.add(repository.rename(groupId, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getActivity().finish(), error -> name.setError(getString(R.string.error_saving))));
    }

    private void askToDelete() {
        DeleteDeviceGroupDialog dialog = DeleteDeviceGroupDialog.newInstance();
        // Makes this fragment the dialog's target; the fragment implements the dialog's
        // OnDeleteConfirmedListener.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), DeleteDeviceGroupDialog.class.getName());
    }

    @Override
    public void onDeleteConfirmed() {
        // Deletes the group loaded at the last start. Success closes the screen; a failure puts an
        // error on the name field and keeps the screen open.
        disposables.add(repository.delete(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getActivity().finish(), error -> name.setError(getString(R.string.error_saving))));
    }
}
