/*
 * ButterKnife binding for the alert notification fragment, built on the base fragment's binding.
 * The constructor assigns the three checkboxes, the text row, its divider and the next button.
 * unbind sets them back to null before running the base unbind.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class LeakSettingsAlertNotificationFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private LeakSettingsAlertNotificationFragment target;

    public LeakSettingsAlertNotificationFragment_ViewBinding(LeakSettingsAlertNotificationFragment target, View source) {
        super(target, source);

        this.target = target;

        target.pushCheckbox = Utils.findRequiredViewAsType(source, R.id.cbPush, "field 'pushCheckbox'", CheckBox.class);
        target.emailCheckbox = Utils.findRequiredViewAsType(source, R.id.cbEmail, "field 'emailCheckbox'", CheckBox.class);
        // The text row and divider are found as plain views with no type check, unlike the typed
        // lookups for the checkboxes and the button.
        target.mTextContainer = Utils.findRequiredView(source, R.id.text_container, "field 'mTextContainer'");
        target.mTextContainerDivider = Utils.findRequiredView(source, R.id.text_container_divider, "field 'mTextContainerDivider'");
        target.textCheckbox = Utils.findRequiredViewAsType(source, R.id.cbText, "field 'textCheckbox'", CheckBox.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    }

    @Override
    public void unbind() {
        LeakSettingsAlertNotificationFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pushCheckbox = null;
        target.emailCheckbox = null;
        target.mTextContainer = null;
        target.mTextContainerDivider = null;
        target.textCheckbox = null;
        target.nextBtn = null;

        // The base bindings are released after this class's fields.
        super.unbind();
    }
}
