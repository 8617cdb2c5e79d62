/*
 * Looks up ManageGroupsFragment's group list and introduction container in the fragment's layout,
 * throwing if either id is absent or has another type. unbind nulls both fields and works once; a
 * second call throws because the first cleared the target reference.
 */
package uk.co.lantenex.hive.devicesgrouping.managepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ManageGroupsFragment_ViewBinding implements Unbinder {
  private ManageGroupsFragment target;

  public ManageGroupsFragment_ViewBinding(ManageGroupsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mIntroductionContainer = Utils.findRequiredViewAsType(source, R.id.devices_group_introduction_container, "field 'mIntroductionContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ManageGroupsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIntroductionContainer = null;
  }
}
