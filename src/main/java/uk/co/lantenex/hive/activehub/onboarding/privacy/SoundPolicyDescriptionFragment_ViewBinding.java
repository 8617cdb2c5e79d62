/*
 * Finds SoundPolicyDescriptionFragment's body text, Next button and policy statement views by id
 * and assigns them to its fields, then nulls them on unbind. The constructor fails if any id is
 * missing or its view is not the expected class.
 */
package uk.co.lantenex.hive.activehub.onboarding.privacy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SoundPolicyDescriptionFragment_ViewBinding implements Unbinder {
    private SoundPolicyDescriptionFragment target;

    public SoundPolicyDescriptionFragment_ViewBinding(SoundPolicyDescriptionFragment target,
            View source) {
        this.target = target;

        target.mBody = Utils.findRequiredViewAsType(source, R.id.active_hub_privacy_policy_body, "field 'mBody'", TextView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mButtonNext'", Button.class);
        target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.policy_url_statement, "field 'mPrivacyPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        SoundPolicyDescriptionFragment target = this.target;
        // target is cleared by the first unbind, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBody = null;
        target.mButtonNext = null;
        target.mPrivacyPolicy = null;
    }
}
