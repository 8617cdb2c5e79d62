/*
 * Screen for creating a light group. onCreate lists every light in the model as a checkbox tagged
 * with the light's id. The next button collects the name and the ticked ids and sends them through
 * DeviceGroupRepository.createGroup. The activity finishes once the platform accepts the group,
 * shows an error on the name field otherwise, and disposes a pending request in onDestroy.
 */
package uk.co.lantenex.hive.devicesgrouping.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Creates a light group: its name and the lights it holds.
 */
public class DeviceGroupDetailsActivity extends AppCompatActivity {

    /**
     * Built directly, not injected, over the shared NodeController.
     */
    private final DeviceGroupRepository repository = new DeviceGroupRepository(NodeController.getInstance());
    private final List<CheckBox> lightBoxes = new ArrayList<>();
    private EditText name;
    private Disposable saving;

    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceGroupDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_details);
        name = findViewById(R.id.edit_name);
        LinearLayout lights = findViewById(R.id.group_lights);
        for (NodeEntity.Node light : repository.getLightNodes()) {
            CheckBox box = new CheckBox(this);
            box.setText(light.getName());
            // The id travels on the tag so that save can read it back from each ticked box.
            box.setTag(light.getId());
            lights.addView(box);
            lightBoxes.add(box);
        }
        findViewById(R.id.hive_toolbar_button_back).setOnClickListener(v -> finish());
        findViewById(R.id.hive_toolbar_button_next).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty.
        String groupName = name.getText().toString().trim();
        List<String> lightIds = new ArrayList<>();
        for (CheckBox box : lightBoxes) {
            if (box.isChecked()) {
                lightIds.add((String) box.getTag());
            }
        }
        // Both checks stop before any request is made, and both messages are shown on the name
        // field.
        if (groupName.isEmpty()) {
            name.setError(getString(R.string.group_name_missing));
            return;
        }
        if (lightIds.isEmpty()) {
            name.setError(getString(R.string.group_lights_missing));
            return;
        }
        // finish runs on the main thread once the group is stored; a failure keeps the screen open
        // with an error.
        saving = repository.createGroup(groupName, lightIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, error -> name.setError(getString(R.string.error_saving)));
    }

    @Override
    protected void onDestroy() {
        if (saving != null) {
            // Disposing stops a late result from reaching a destroyed activity.
            saving.dispose();
        }
        super.onDestroy();
    }
}
