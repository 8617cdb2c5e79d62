/*
 * Fills a SettingViewConfigurator's title and content fields from a source view by id and nulls
 * them on unbind; ButterKnife's required lookups throw when an id is missing or, for title, when
 * the view is not a TextView.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.configurator;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SettingViewConfigurator_ViewBinding implements Unbinder {
  private SettingViewConfigurator target;

  public SettingViewConfigurator_ViewBinding(SettingViewConfigurator target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    SettingViewConfigurator target = this.target;
    // target is cleared below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
  }
}
