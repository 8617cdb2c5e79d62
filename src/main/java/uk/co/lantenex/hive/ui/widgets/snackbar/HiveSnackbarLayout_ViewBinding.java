/*
 * Binds HiveSnackbarLayout's message field to the R.id.message_view child on construction, and
 * clears it on unbind. The single-argument constructor searches the layout itself.
 */
package uk.co.lantenex.hive.ui.widgets.snackbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveSnackbarLayout_ViewBinding implements Unbinder {
  private HiveSnackbarLayout layout;

  public HiveSnackbarLayout_ViewBinding(HiveSnackbarLayout layout) {
    this(layout, layout);
  }

  public HiveSnackbarLayout_ViewBinding(HiveSnackbarLayout layout, View view) {
    this.layout = layout;

    // findRequiredViewAsType throws if the view is missing or is not a TextView. The quoted field
    // name appears in that error.
    layout.mMessageView = Utils.findRequiredViewAsType(view, R.id.message_view, "field 'mMessageView'", TextView.class);
  }

  @Override public void unbind() {
    HiveSnackbarLayout target = this.layout;
    // A second unbind throws, because the first call sets the layout reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.layout = null;

    target.mMessageView = null;
  }
}
