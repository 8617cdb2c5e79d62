/*
 * Finds each view in the inflated layout by id and stores it in the fragment's package-visible
 * field, stopping with an error if a required view is missing. unbind sets the same fields back to
 * null.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class AccountDetailsFragment_ViewBinding implements Unbinder
{
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    private AccountDetailsFragment target;

    public AccountDetailsFragment_ViewBinding(AccountDetailsFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given class, and names the field
        // from the quoted text in the message.
        target.subscriptionContainer = Utils.findRequiredViewAsType(source, R.id.subscriptions_container, "field 'subscriptionContainer'", LinearLayout.class);
        target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscriptions_table, "field 'subscriptionLayout'", LinearLayout.class);
        target.userDetailsLayout = Utils.findRequiredViewAsType(source, R.id.user_details_table, "field 'userDetailsLayout'", LinearLayout.class);
        target.versionNameView = Utils.findRequiredViewAsType(source, R.id.hiveTextVersion, "field 'versionNameView'", TextView.class);
        target.subText = Utils.findRequiredViewAsType(source, R.id.subText, "field 'subText'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountDetailsFragment target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding on to a discarded view
        // hierarchy.
        target.subscriptionContainer = null;
        target.subscriptionLayout = null;
        target.userDetailsLayout = null;
        target.versionNameView = null;
        target.subText = null;
    }
}
