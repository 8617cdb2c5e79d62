/*
 * Binds the dialog's logo view. The constructor looks up R.id.logo_image_view in the inflated root
 * and assigns it to mSplashView. unbind() nulls both that field and its own target.
 */
package uk.co.lantenex.hive.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LogoutSplashDialog_ViewBinding implements Unbinder {
  private LogoutSplashDialog target;

  public LogoutSplashDialog_ViewBinding(LogoutSplashDialog target, View source) {
    this.target = target;

    target.mSplashView = Utils.findRequiredViewAsType(source, R.id.logo_image_view, "field 'mSplashView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LogoutSplashDialog target = this.target;
    // Clearing target first marks the binding as released, so a repeated unbind fails here instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashView = null;
  }
}
