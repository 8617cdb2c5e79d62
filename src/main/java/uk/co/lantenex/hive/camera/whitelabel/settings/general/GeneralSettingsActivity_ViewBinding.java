/*
 * Looks up the views of the general settings screen and stores them in the fields of a
 * GeneralSettingsActivity, then clears those fields again in unbind. The one-argument constructor
 * searches the activity's window, and the two-argument constructor searches any given root view.
 * Both must run on the UI thread after the layout has been set. Each binding can be released only
 * once: a second unbind throws.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;

public class GeneralSettingsActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind runs; null means the bindings are already cleared,
     * which is what unbind checks for.
     */
    private GeneralSettingsActivity target;

    @UiThread
    public GeneralSettingsActivity_ViewBinding(GeneralSettingsActivity target) {
        // The decor view is the root of the whole window, so every view set through setContentView
        // can be found from it; calling this before the layout is set makes the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeneralSettingsActivity_ViewBinding(GeneralSettingsActivity target, View source) {
        this.target = target;
        // Each lookup finds a view by resource ID and casts it to the field's type; if the view is
        // missing or has another type, ButterKnife throws, and the quoted field name appears in
        // the error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVideoResolutionPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout_video_resolution, "field 'mVideoResolutionPreferenceLayout'", BlockingSeekBarPreferenceLayout.class);
        target.mSpeakerPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout_speaker, "field 'mSpeakerPreferenceLayout'", BlockingSeekBarPreferenceLayout.class);
        target.mMicPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout_mic, "field 'mMicPreferenceLayout'", BlockingSeekBarPreferenceLayout.class);
        target.mNightVisionPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_night_vision, "field 'mNightVisionPreferenceLayout'", BlockingSwitchPreferenceLayout.class);
        target.mDisplayDatePreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_display_date, "field 'mDisplayDatePreferenceLayout'", BlockingSwitchPreferenceLayout.class);
        target.mImageEncryptionPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_image_encryption, "field 'mImageEncryptionPreferenceLayout'", BlockingSwitchPreferenceLayout.class);
        target.mSaveCameraPasswordPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_save_camera_password, "field 'mSaveCameraPasswordPreferenceLayout'", BlockingSwitchPreferenceLayout.class);
        // This row is looked up under a switch_layout ID but is cast to TextViewPreferenceLayout,
        // so the layout must put that type under this ID.
        target.mChangeCameraPasswordPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_change_camera_password, "field 'mChangeCameraPasswordPreferenceLayout'", TextViewPreferenceLayout.class);
        target.mStatusLedPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_status_led, "field 'mStatusLedPreferenceLayout'", BlockingSwitchPreferenceLayout.class);
        target.mFirmwarePreferenceLayout = Utils.findRequiredViewAsType(source, R.id.layout_firmware, "field 'mFirmwarePreferenceLayout'", TextViewPreferenceLayout.class);
        // Bound as a plain View, so no type check is made here.
        target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields means any later unbind call fails at the guard
        // above.
        this.target = null;

        // Nulling every field drops the activity's references to its views once the binding is
        // released.
        target.mToolbar = null;
        target.mVideoResolutionPreferenceLayout = null;
        target.mSpeakerPreferenceLayout = null;
        target.mMicPreferenceLayout = null;
        target.mNightVisionPreferenceLayout = null;
        target.mDisplayDatePreferenceLayout = null;
        target.mImageEncryptionPreferenceLayout = null;
        target.mSaveCameraPasswordPreferenceLayout = null;
        target.mChangeCameraPasswordPreferenceLayout = null;
        target.mStatusLedPreferenceLayout = null;
        target.mFirmwarePreferenceLayout = null;
        target.mBlockingSnackBarView = null;
    }
}
