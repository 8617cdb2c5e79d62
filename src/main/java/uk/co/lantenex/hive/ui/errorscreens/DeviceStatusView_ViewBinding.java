/*
 * Fills each bound view field of DeviceStatusView by id from the root given to init, and nulls
 * them all on unbind. The hub message and call-me hours views are looked up as optional and may
 * stay null, which is why DeviceStatusView checks them before use. Every other lookup is required
 * and fails at bind time if the id is absent or the view has another type.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DeviceStatusView_ViewBinding implements Unbinder {
  private DeviceStatusView target;

  public DeviceStatusView_ViewBinding(DeviceStatusView target, View source) {
    this.target = target;

    target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.node_offline_title, "field 'offlineTitle'", TextView.class);
    target.offlineInstructions = Utils.findRequiredViewAsType(source, R.id.node_offline_instructions, "field 'offlineInstructions'", TextView.class);
    // This is an optional lookup: a layout without this id leaves callHiveHub null instead of
    // throwing.
    target.callHiveHub = Utils.findOptionalViewAsType(source, R.id.offline_node_call_hive_hub_message, "field 'callHiveHub'", TextView.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", Button.class);
    target.callMeButton = Utils.findRequiredViewAsType(source, R.id.button_call_hive, "field 'callMeButton'", ImageButton.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.node_offline_scroll_view, "field 'scroll'", ScrollView.class);
    target.callMeText = Utils.findRequiredViewAsType(source, R.id.install_device_error_call_me_text, "field 'callMeText'", TextView.class);
    target.callMeHours = Utils.findOptionalViewAsType(source, R.id.install_device_error_call_me_hours, "field 'callMeHours'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_button, "field 'removeButton'", Button.class);
    // These three are bound as plain View, so any view type carrying the id is accepted.
    target.sectionLiveChat = Utils.findRequiredView(source, R.id.node_offline_live_chat_button_holder, "field 'sectionLiveChat'");
    target.sectionCallHive = Utils.findRequiredView(source, R.id.node_offline_call_button_holder, "field 'sectionCallHive'");
    target.liveChatButton = Utils.findRequiredView(source, R.id.start_livechat_button, "field 'liveChatButton'");
  }

  @Override
  public void unbind() {
    DeviceStatusView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offlineTitle = null;
    target.offlineInstructions = null;
    target.callHiveHub = null;
    target.refreshButton = null;
    target.callMeButton = null;
    target.scroll = null;
    target.callMeText = null;
    target.callMeHours = null;
    target.removeButton = null;
    target.sectionLiveChat = null;
    target.sectionCallHive = null;
    target.liveChatButton = null;
  }
}
