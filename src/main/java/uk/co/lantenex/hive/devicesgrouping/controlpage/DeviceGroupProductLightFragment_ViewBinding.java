/*
 * Binds the control page's views into the fragment's fields and clears them again. The constructor
 * looks up each view by id in the given root. A missing view, or one of the wrong class, fails at
 * once with the field name in the message. unbind nulls every field and the target, so the
 * fragment holds no views afterwards, and a second unbind throws.
 */
package uk.co.lantenex.hive.devicesgrouping.controlpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.LightBulbColour;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.ui.views.LightBulbTone;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

/** ButterKnife's binding of the light group's control page (the one the slice does not hold). */
public class DeviceGroupProductLightFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private DeviceGroupProductLightFragment target;

    public DeviceGroupProductLightFragment_ViewBinding(DeviceGroupProductLightFragment target, View source) {
        this.target = target;

        // The toggle is bound as a plain View, so its class is not checked; every other field is
        // checked against the class passed with it.
        target.mToggleButton = Utils.findRequiredView(source, R.id.light_toggle, "field 'mToggleButton'");
        // The dimmer, tone and colour views take the app's custom view classes, so a layout that
        // puts another widget under these ids fails here.
        target.mLightBulbDimmer = Utils.findRequiredViewAsType(source, R.id.light_dimmer, "field 'mLightBulbDimmer'", LightBulbDimmer.class);
        target.mLightBulbTone = Utils.findRequiredViewAsType(source, R.id.light_tone, "field 'mLightBulbTone'", LightBulbTone.class);
        target.mLightBulbColour = Utils.findRequiredViewAsType(source, R.id.light_colour, "field 'mLightBulbColour'", LightBulbColour.class);
        target.mOnOffToggle = Utils.findRequiredViewAsType(source, R.id.light_status_icon, "field 'mOnOffToggle'", ImageView.class);
        target.mOnOffToggleText = Utils.findRequiredViewAsType(source, R.id.light_status_text, "field 'mOnOffToggleText'", TextView.class);
        target.mToneButton = Utils.findRequiredViewAsType(source, R.id.group_light_tone_button, "field 'mToneButton'", DrawableTextView.class);
        target.mColourButton = Utils.findRequiredViewAsType(source, R.id.group_light_colour_button, "field 'mColourButton'", DrawableTextView.class);
        target.mDimmerButton = Utils.findRequiredViewAsType(source, R.id.group_light_dimmer_button, "field 'mDimmerButton'", DrawableTextView.class);
        target.mWhiteButton = Utils.findRequiredViewAsType(source, R.id.group_light_white_button, "field 'mWhiteButton'", DrawableTextView.class);
        target.mModeLeft = Utils.findRequiredViewAsType(source, R.id.button_mode_left, "field 'mModeLeft'", ImageView.class);
        target.mModeRight = Utils.findRequiredViewAsType(source, R.id.button_mode_right, "field 'mModeRight'", ImageView.class);
        target.mMode = Utils.findRequiredViewAsType(source, R.id.button_mode_status, "field 'mMode'", TextView.class);
        target.mModeDetails = Utils.findRequiredViewAsType(source, R.id.button_mode_status_subhead, "field 'mModeDetails'", TextView.class);
        target.mToggleButtonOutline = Utils.findRequiredViewAsType(source, R.id.light_toggle_outline, "field 'mToggleButtonOutline'", FrameLayout.class);
        target.mToneStatusText = Utils.findRequiredViewAsType(source, R.id.light_tone_status_text, "field 'mToneStatusText'", TextView.class);
        target.mMimicButton = Utils.findRequiredViewAsType(source, R.id.group_light_mimic_button, "field 'mMimicButton'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceGroupProductLightFragment target = this.target;
        // Unbinding twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first; the fields are then cleared through the local copy.
        this.target = null;

        // Each field set in the constructor is nulled here, so a field added to one list must be
        // added to the other.
        target.mToggleButton = null;
        target.mLightBulbDimmer = null;
        target.mLightBulbTone = null;
        target.mLightBulbColour = null;
        target.mOnOffToggle = null;
        target.mOnOffToggleText = null;
        target.mToneButton = null;
        target.mColourButton = null;
        target.mDimmerButton = null;
        target.mWhiteButton = null;
        target.mModeLeft = null;
        target.mModeRight = null;
        target.mMode = null;
        target.mModeDetails = null;
        target.mToggleButtonOutline = null;
        target.mToneStatusText = null;
        target.mMimicButton = null;
    }
}
