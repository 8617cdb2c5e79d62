/*
 * Binds the retry button and join-another text of the no-connection layout to the fragment, and
 * nulls them on unbind.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class WifiNoConnectionFragment_ViewBinding implements Unbinder {
  private WifiNoConnectionFragment target;

  public WifiNoConnectionFragment_ViewBinding(WifiNoConnectionFragment target, View source) {
    this.target = target;

    // Fails immediately if retryBtn is missing or is not a Button.
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'mRetryButton'", Button.class);
    target.mJoinAnotherNetwork = Utils.findRequiredViewAsType(source, R.id.text_join_another, "field 'mJoinAnotherNetwork'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiNoConnectionFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetryButton = null;
    target.mJoinAnotherNetwork = null;
  }
}
