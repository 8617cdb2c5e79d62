/*
 * Settings activity for a camera, whose content shows one settings screen in a fragment container.
 * launch starts it with a screen name and a camera id as intent extras. On first creation onCreate
 * binds the views and passes the screen name to the injected controller's showScreen. Back presses
 * go to whichever settings fragment the container holds, and setTitle writes into the toolbar text
 * view.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.component.HiveCamSettingsComponent;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.module.HiveCamSettingsModule;
import uk.co.lantenex.hive.errors.ErrorMessages;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;

public class HiveCamSettingsActivity extends BaseActivity {

    private static String screenSelectExtra = "ARG_SCREEN_SELECT";
    public static String cameraIdExtra = "ARG_CAMERA_ID";

    @BindView(R.id.hive_toolbar_text_view_title) TextView mTitle;
    @BindView(R.id.layout_root) View mRootLayout;
    private Unbinder unbinder;

    @Inject ErrorMessages errorHandler;
    @Inject CameraSettingsController controller;

    @Override
    protected void injectComponent(Object component) {
        inject((HiveCamSettingsComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    /**
     * Both extras are written even when null; a null screen means onCreate skips showScreen.
     */
    public static void launch(Context context, String screen, String cameraId) {
        Intent intent = new Intent(context, HiveCamSettingsActivity.class);
        intent.putExtra(screenSelectExtra, screen);
        intent.putExtra(cameraIdExtra, cameraId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hivecam_settings_activity);
        unbinder = ButterKnife.bind(this);

        // On recreation savedInstanceState is non-null, so the screen is selected only on first
        // creation.
        if (savedInstanceState == null && getIntent().getStringExtra(screenSelectExtra) != null) {
            controller.showScreen(getIntent().getStringExtra(screenSelectExtra));
        }
    }

    @Override
    public void onBackPressed() {
        // The container must hold a HiveCamSettingsBaseFragment; super.onBackPressed is never
        // called, so the fragment alone decides what back does.
        HiveCamSettingsBaseFragment fragment = (HiveCamSettingsBaseFragment) getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
        fragment.handleBackPressed();
    }

    @Override
    public void setTitle(int resToTitle) {
        // Puts the text into the toolbar TextView bound in onCreate, so a call before binding
        // would find mTitle null.
        mTitle.setText(resToTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected HiveCamSettingsComponent buildComponent() {
        return Injector2.from((Context) this)
                .hiveCamSettingsComponent(new HiveCamSettingsModule(), new ActivityModule(this), new HiveCamModule(this));
    }

    protected void inject(HiveCamSettingsComponent component) {
        component.inject(this);
    }
}
