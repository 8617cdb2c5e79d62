/*
 * Fills HiveList's five view fields by looking up each id under a source view and casting it to
 * the field's type, and sets them back to null on unbind. The one-argument constructor uses the
 * list itself as the source.
 */
package uk.co.lantenex.hive.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;

public class HiveList_ViewBinding implements Unbinder {
  private HiveList target;

  @UiThread
  public HiveList_ViewBinding(HiveList target) {
    this(target, target);
  }

  @UiThread
  public HiveList_ViewBinding(HiveList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.empty, "field 'mEmpty'", SimpleMessageView.class);
    target.mNoNetwork = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.no_network, "field 'mNoNetwork'", SimpleMessageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.loading, "field 'mLoading'", LoadingDataView.class);
    target.mList = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiveList target = this.target;
    // target is cleared on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mEmpty = null;
    target.mNoNetwork = null;
    target.mLoading = null;
    target.mList = null;
  }
}
