/*
 * Connects DiscoverTemplateListActivity's title field and back button to the toolbar views, and
 * looks them up in the window's decor view when no source view is given. Back-button clicks go
 * through a DebouncingOnClickListener to onUpClick. unbind clears the field and removes that
 * listener, and it throws if called a second time.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DiscoverTemplateListActivity_ViewBinding implements Unbinder {
  private DiscoverTemplateListActivity target;

  private View backButtonView;

  public DiscoverTemplateListActivity_ViewBinding(DiscoverTemplateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscoverTemplateListActivity_ViewBinding(final DiscoverTemplateListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_back, "method 'onUpClick'");
    // Kept so that unbind can detach the click listener, which holds a reference to the activity
    // through target.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverTemplateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
