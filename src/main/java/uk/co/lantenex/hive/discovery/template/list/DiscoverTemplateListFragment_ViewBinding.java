/*
 * Connects DiscoverTemplateListFragment's RecyclerView and empty view to the fragment layout by
 * id. The fragment keeps this Unbinder from ButterKnife.bind and calls unbind in onDestroyView,
 * and a second unbind throws IllegalStateException.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DiscoverTemplateListFragment_ViewBinding implements Unbinder {
  private DiscoverTemplateListFragment target;

  public DiscoverTemplateListFragment_ViewBinding(DiscoverTemplateListFragment target, View source) {
    this.target = target;

    target.mTemplatesRecyclerView = Utils.findRequiredViewAsType(source, R.id.templates_recycler_view, "field 'mTemplatesRecyclerView'", RecyclerView.class);
    // Looked up as a plain View with no type check, since the fragment only toggles its
    // visibility.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    DiscoverTemplateListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplatesRecyclerView = null;
    target.mEmptyView = null;
  }
}
