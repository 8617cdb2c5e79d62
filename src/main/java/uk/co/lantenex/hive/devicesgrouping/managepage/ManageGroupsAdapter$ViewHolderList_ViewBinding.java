/*
 * Assigns a group row holder's name and status text views from its item view, and clears them on
 * unbind. Each lookup throws when the id is missing or the view is not a TextView. A second unbind
 * throws because the target has already been cleared.
 */
package uk.co.lantenex.hive.devicesgrouping.managepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ManageGroupsAdapter$ViewHolderList_ViewBinding implements Unbinder {
  private ManageGroupsAdapter.ViewHolderList target;

  public ManageGroupsAdapter$ViewHolderList_ViewBinding(ManageGroupsAdapter.ViewHolderList target, View source) {
    this.target = target;

    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mGroupStatus = Utils.findRequiredViewAsType(source, R.id.group_status, "field 'mGroupStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageGroupsAdapter.ViewHolderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupName = null;
    target.mGroupStatus = null;
  }
}
