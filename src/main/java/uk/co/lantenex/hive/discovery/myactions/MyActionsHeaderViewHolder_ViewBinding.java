/*
 * Binds the header holder's counter TextView by id and fails if it is missing or not a TextView;
 * unbind nulls it again.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class MyActionsHeaderViewHolder_ViewBinding implements Unbinder {
  private MyActionsHeaderViewHolder target;

  public MyActionsHeaderViewHolder_ViewBinding(MyActionsHeaderViewHolder target, View source) {
    this.target = target;

    target.mCounterView = Utils.findRequiredViewAsType(source, R.id.counter_text, "field 'mCounterView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyActionsHeaderViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCounterView = null;
  }
}
