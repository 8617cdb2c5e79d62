/*
 * Finds the five quick-settings controls of a LiveStreamSettingsFragment in a given root view,
 * stores them in its fields and nulls them again on unbind. The fragment calls ButterKnife.bind in
 * onViewCreated and keeps the returned unbinder, then releases it in onDestroyView. unbind works
 * once per binding, and a second call throws.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingRadioGroupPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;

public class LiveStreamSettingsFragment_ViewBinding implements Unbinder {

    /**
     * Holds the bound fragment until unbind; null marks the bindings as cleared.
     */
    private LiveStreamSettingsFragment target;

    @UiThread
    public LiveStreamSettingsFragment_ViewBinding(LiveStreamSettingsFragment
                                                                 target, View source) {
        this.target = target;
        // Each view is found by ID and cast to the field's type; if it is missing or has another
        // type, ButterKnife throws, and the quoted field name appears in the message.
        target.mBrightnessPref = Utils.findRequiredViewAsType(source, R.id.brightness_pref,
                "field 'mBrightnessPref'", BlockingSeekBarPreferenceLayout.class);
        target.mActivityZonePref = Utils.findRequiredViewAsType(source, R.id.activity_zones_pref,
                "field 'mActivityZonePref'", TextViewPreferenceLayout.class);
        target.mWrdPref = Utils.findRequiredViewAsType(source, R.id.wdr_pref, "field 'mWrdPref'",
                BlockingSwitchPreferenceLayout.class);
        target.mLdcPref = Utils.findRequiredViewAsType(source, R.id.ldc_pref, "field 'mLdcPref'",
                BlockingSwitchPreferenceLayout.class);
        target.mRotateImagePref = Utils.findRequiredViewAsType(source, R.id.rotate_image_pref,
                "field 'mRotateImagePref'", BlockingRadioGroupPreferenceLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveStreamSettingsFragment target = this.target;

        // A repeated unbind is rejected instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before the fields, so the guard above catches any later call.
        this.target = null;
        target.mBrightnessPref = null;
        target.mActivityZonePref = null;
        target.mWrdPref = null;
        target.mLdcPref = null;
        target.mRotateImagePref = null;
    }
}
