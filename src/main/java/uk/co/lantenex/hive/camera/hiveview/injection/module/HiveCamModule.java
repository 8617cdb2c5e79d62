package uk.co.lantenex.hive.camera.hiveview.injection.module;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.camera.hiveview.HiveCamPageContract;
import uk.co.lantenex.hive.camera.hiveview.HiveCamPagePresenter;
import uk.co.lantenex.hive.camera.hiveview.settings.HiveCamSettingsActivity;

/**
 * Bindings of a camera screen: the camera's node id from the screen's intent ("NODE_ID", or the settings'
 * camera id) and the camera page's presenter.
 */
@Module
public class HiveCamModule {

    private final Activity activity;

    public HiveCamModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @Named("nodeId")
    String provideNodeId() {
        // Screens opened for a camera pass "NODE_ID". The settings screen's camera id extra is
        // read only when "NODE_ID" is absent. The result is null when neither is set.
        String nodeId = activity.getIntent().getStringExtra("NODE_ID");
        return nodeId != null ? nodeId : activity.getIntent().getStringExtra(HiveCamSettingsActivity.cameraIdExtra);
    }

    @Provides
    @Named("cameraActivity")
    FragmentActivity provideActivity() {
        // The module's activity must be a FragmentActivity, or this cast throws
        // ClassCastException.
        return (FragmentActivity) activity;
    }

    @Provides
    HiveCamPageContract providePagePresenter(HiveCamPagePresenter presenter) {
        return presenter;
    }
}
