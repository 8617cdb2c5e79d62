/*
 * Hosts DeviceSettingsFragment for one device name passed in the intent. It is started for a
 * result so the caller learns when the device was removed.
 */
package uk.co.lantenex.hive.ui.deviceSettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;

/**
 * The settings of one device (found by its name) or of the Philips Hue bridge: its details, renaming and removing.
 */
public class DeviceSettingsActivity extends AppCompatActivity {

    static final String EXTRA_NODE_NAME = "NODE_NAME";
    public static final int REQUEST_DEVICE_SETTINGS = 6000;

    public static void start(Activity activity, String nodeName) {
        Intent intent = new Intent(activity, DeviceSettingsActivity.class);
        intent.putExtra(EXTRA_NODE_NAME, nodeName);
        // The caller's onActivityResult sees REQUEST_DEVICE_SETTINGS (6000), with the fragment's
        // RESULT_DELETED (996) after a removal.
        activity.startActivityForResult(intent, REQUEST_DEVICE_SETTINGS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_empty_fragment);
        String nodeName = getIntent().getStringExtra(EXTRA_NODE_NAME);
        setTitle(nodeName);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hive_fragment_container, DeviceSettingsFragment.newInstance(nodeName),
                            DeviceSettingsFragment.TAG)
                    .commit();
        }
    }
}
