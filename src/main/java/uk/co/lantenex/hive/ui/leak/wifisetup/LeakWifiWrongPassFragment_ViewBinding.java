/*
 * Binds the retry button, the join-another view and the SSID text view of the wrong-password
 * layout to LeakWifiWrongPassFragment, and clears them on unbind. Each lookup uses a required-view
 * helper, so the constructor fails at once if the layout lacks one of these ids. unbind throws if
 * it is called twice.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakWifiWrongPassFragment_ViewBinding implements Unbinder {
    private LeakWifiWrongPassFragment target;

    public LeakWifiWrongPassFragment_ViewBinding(LeakWifiWrongPassFragment target, View source) {
        this.target = target;
        target.mRetryButton = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton'");
        target.joinAnotherButton = Utils.findRequiredView(source, R.id.text_join_another, "field 'joinAnotherButton'");
        // The typed lookup also checks the view is a TextView, so a layout with another widget
        // under this id fails at bind time, not on setText.
        target.mSsidName = Utils.findRequiredViewAsType(source, R.id.ssid_textview, "field 'mSsidName'", TextView.class);
    }

    @Override
    public void unbind() {
        LeakWifiWrongPassFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRetryButton = null;
        target.joinAnotherButton = null;
        target.mSsidName = null;
    }
}
