/*
 * Fills each bound view field of the settings fragment by looking up its view id in the given root
 * view, and unbind clears all of those fields. Every lookup is required: a missing id makes the
 * constructor throw, as does a view of the wrong type in the typed lookups, and the message names
 * the field.
 */
package uk.co.lantenex.hive.ui.thermostat.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HeatingAlertsSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; once it is null, the bindings count as cleared.
     */
    private HeatingAlertsSettingsFragment target;

    /**
     * The fragment's view fields have package access, which lets this class in the same package
     * assign them directly.
     */
    public HeatingAlertsSettingsFragment_ViewBinding(HeatingAlertsSettingsFragment target, View source) {
        this.target = target;

        target.mBackButton = Utils.findRequiredView(source, R.id.hive_toolbar_button_back,
                "field 'mBackButton'");
        target.mAlertSwitch = Utils.findRequiredViewAsType(source, R.id.alert_switch,
                "field 'mAlertSwitch'", SwitchCompat.class);
        target.mPushCheckBox = Utils.findRequiredViewAsType(source, R.id.push_check_box,
                "field 'mPushCheckBox'", CheckBox.class);
        target.mEmailCheckBox = Utils.findRequiredViewAsType(source, R.id.email_check_box,
                "field 'mEmailCheckBox'", CheckBox.class);
        target.mSmsCheckBox = Utils.findRequiredViewAsType(source, R.id.sms_check_box,
                "field 'mSmsCheckBox'", CheckBox.class);
        target.mTermsTextView = Utils.findRequiredViewAsType(source, R.id.terms_text_view,
                "field 'mTermsTextView'", TextView.class);
        target.mSaveButton = Utils.findRequiredView(source, R.id.hive_toolbar_button_next,
                "field 'mSaveButton'");
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mMainContent = Utils.findRequiredView(source, R.id.content, "field 'mMainContent'");
        target.mLearnMoreButton = Utils.findRequiredView(source, R.id.learn_more_button, "field" + " 'mLearnMoreButton'");
        target.mFeatureView = Utils.findRequiredView(source, R.id.feature_content,
                "field 'mFeatureView'");
        target.mExpandableContent = Utils.findRequiredView(source, R.id.expandable_content,
                "field 'mExpandableContent'");
        target.mSmsContent = Utils.findRequiredView(source, R.id.sms_content,
                "field 'mSmsContent'");
    }

    @Override
    public void unbind() {
        HeatingAlertsSettingsFragment target = this.target;
        // A second call to unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        // Nulling the fields drops the fragment's references to a destroyed view hierarchy, since
        // the fragment can outlive its view.
        target.mBackButton = null;
        target.mAlertSwitch = null;
        target.mPushCheckBox = null;
        target.mEmailCheckBox = null;
        target.mSmsCheckBox = null;
        target.mTermsTextView = null;
        target.mSaveButton = null;
        target.mProgressBar = null;
        target.mMainContent = null;
        target.mLearnMoreButton = null;
        target.mFeatureView = null;
        target.mExpandableContent = null;
        target.mSmsContent = null;
    }
}
