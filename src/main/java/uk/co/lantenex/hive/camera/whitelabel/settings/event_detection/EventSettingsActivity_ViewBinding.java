/*
 * Connects EventSettingsActivity's annotated fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view; the two-argument form
 * resolves each id under source and fails with an error if a view is missing or cannot be cast to
 * the field's type. unbind nulls all seven fields and the stored target, so calling it twice
 * throws.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.event_detection;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;

public class EventSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null marks that unbind has already run.
     */
    private EventSettingsActivity target;

    public EventSettingsActivity_ViewBinding(EventSettingsActivity target) {
        // Uses the whole window hierarchy, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public EventSettingsActivity_ViewBinding(EventSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
        // quoted field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEventAlertEnabledSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_event_alert, "field 'mEventAlertEnabledSwitchLayout'", BlockingSwitchPreferenceLayout.class);
        target.mMotionEnabledSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_motion_detection, "field 'mMotionEnabledSwitchLayout'", BlockingSwitchPreferenceLayout.class);
        // The two sliders and three switches are typed to their blocking layouts, so a layout with
        // a plain widget at these ids fails here.
        target.mMotionSensitivitySeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout_motion_detection, "field 'mMotionSensitivitySeekBarLayout'", BlockingSeekBarPreferenceLayout.class);
        target.mAudioEnabledSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_audio_detection, "field 'mAudioEnabledSwitchLayout'", BlockingSwitchPreferenceLayout.class);
        target.mAudioSensitivitySeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout_audio_detection, "field 'mAudioSensitivitySeekBarLayout'", BlockingSeekBarPreferenceLayout.class);
        // Kept as a plain View; only its presence is required.
        target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    }

    @Override
    public void unbind() {
        EventSettingsActivity target = this.target;
        // Stops a second unbind from going unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropped before the fields are cleared so this binding no longer holds the activity.
        this.target = null;

        target.mToolbar = null;
        target.mEventAlertEnabledSwitchLayout = null;
        target.mMotionEnabledSwitchLayout = null;
        target.mMotionSensitivitySeekBarLayout = null;
        target.mAudioEnabledSwitchLayout = null;
        target.mAudioSensitivitySeekBarLayout = null;
        target.mBlockingSnackBarView = null;
    }
}
