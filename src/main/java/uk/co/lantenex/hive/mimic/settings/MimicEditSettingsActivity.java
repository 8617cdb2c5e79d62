/*
 * Opens a screen for editing one mimic setting. createIntent stores the chosen SettingType's enum
 * name as the "settingToEdit" string extra, and onCreate reads it back with valueOf and puts the
 * fragment that constant builds into the single container layout. start and the activity must
 * agree on that key; a missing extra or an unknown name makes valueOf throw, so the screen cannot
 * open without a valid setting.
 */
package uk.co.lantenex.hive.mimic.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.mimic.settings.devices.MimicLightSelectionFragment;
import uk.co.lantenex.hive.mimic.settings.times.MimicTimeSettingFragment;

public class MimicEditSettingsActivity extends BaseActivity2 {

    public static void start(Context context, SettingType setting) {
        Intent intent = createIntent(context, setting);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, SettingType setting) {
        Intent intent = new Intent(context, MimicEditSettingsActivity.class);
        // name() is stored rather than the enum itself, so getSettingType can rebuild the constant
        // with valueOf.
        intent.putExtra("settingToEdit", setting.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_container);

        SettingType settingType = getSettingType();
        // This runs on every creation, including after a configuration change, so any restored
        // fragment in the container is replaced by a fresh one.
        getSupportFragmentManager().beginTransaction()
           .replace(R.id.hive_fragment_container, settingType.createFragment())
           .commit();
    }

    private SettingType getSettingType() {
        return SettingType.valueOf(getIntent().getStringExtra("settingToEdit"));
    }

    /**
     * Each constant supplies its own createFragment, so a new editable setting needs a new
     * constant with its own body.
     */
    public enum SettingType {
        DEVICES {
            @Override
            public Fragment createFragment() {
                return MimicLightSelectionFragment.newEditInstance();
            }
        }, TIMES {
            @Override
            public Fragment createFragment() {
                return MimicTimeSettingFragment.newEditingInstance();
            }
        };

        public abstract Fragment createFragment();
    }
}
