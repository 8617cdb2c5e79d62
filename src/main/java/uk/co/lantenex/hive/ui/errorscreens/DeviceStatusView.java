/*
 * Drives a device-status error screen: it binds its views onto a root the caller supplies, takes
 * presenter callbacks, and turns them into buttons, instructions and contact options. init must
 * run first, because it binds the views and stores the navigator, fragment manager, delete
 * listener and styling helper that later callbacks use; unbindViews releases most of them.
 * showNode stores the node, which the refresh, call and live-chat handlers read later to tag their
 * events and the chat title. Removal goes through a delete confirmation dialog whose wording
 * depends on the device type.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.livechat.LiveChatLauncher;
import uk.co.lantenex.hive.livechat.LiveChatRequest;
import uk.co.lantenex.hive.navigation.DashboardNavigator;
import uk.co.lantenex.hive.ui.manageDevices.DeleteDeviceDialogFragment;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

public class DeviceStatusView implements DeviceStatusPresenter.DeviceStatusCallbacks {

    @BindView(R.id.node_offline_title)
    protected TextView offlineTitle;

    @BindView(R.id.node_offline_instructions)
    protected TextView offlineInstructions;

    @BindView(R.id.offline_node_call_hive_hub_message)
    protected TextView callHiveHub;

    @BindView(R.id.refresh_button)
    protected Button refreshButton;

    @BindView(R.id.button_call_hive)
    protected ImageButton callMeButton;

    @BindView(R.id.node_offline_scroll_view)
    protected ScrollView scroll;

    @BindView(R.id.install_device_error_call_me_text)
    protected TextView callMeText;

    @BindView(R.id.install_device_error_call_me_hours)
    protected TextView callMeHours;

    @BindView(R.id.remove_button)
    protected Button removeButton;

    @BindView(R.id.node_offline_live_chat_button_holder)
    protected View sectionLiveChat;

    @BindView(R.id.node_offline_call_button_holder)
    protected View sectionCallHive;

    @BindView(R.id.start_livechat_button)
    protected View liveChatButton;

    private Context context;
    private DashboardNavigator navigator;
    private FragmentManager fragmentManager;
    private DeleteDeviceDialogFragment.DeleteConfirmListener deleteListener;
    private LinkifyHelper callback;
    /**
     * Set once in init, it decides how the hub message is styled and whether showCallHive swaps
     * the call text.
     */
    private Boolean isNodeOnline;
    /**
     * Stays null until showNode runs; the click handlers check it, so clicks before then still run
     * without node data.
     */
    private NodeModel node;
    private Unbinder unbinder;
    private LiveChatLauncher liveChatLauncher;

    public void init(
            FragmentActivity activity,
            FragmentManager fragmentManager,
            View rootView,
            DeleteDeviceDialogFragment.DeleteConfirmListener deleteListener,
            DashboardNavigator navigator,
            LinkifyHelper callback,
            boolean isNodeOnline
    ) {
        // Binding has to come first because showCallHiveHub below reads the bound callHiveHub
        // view.
        this.unbinder = ButterKnife.bind(this, rootView);
        this.liveChatLauncher = new LiveChatLauncher(activity);
        this.navigator = navigator;
        this.context = rootView.getContext();
        this.fragmentManager = fragmentManager;
        this.deleteListener = deleteListener;
        this.callback = callback;
        this.isNodeOnline = isNodeOnline;
        // At init time the hub message is styled only for an offline node.
        if (!isNodeOnline) {
            showCallHiveHub();
        }
    }

    /**
     * Unbinding nulls every bound view; callback, node and isNodeOnline are left as they are.
     */
    public void unbindViews() {
        this.unbinder.unbind();
        this.liveChatLauncher = null;
        this.navigator = null;
        this.context = null;
        this.fragmentManager = null;
        this.deleteListener = null;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }


    /**
     * The null check matters because the delayed post can fire after unbindViews has cleared
     * scroll.
     */
    private void scrollToBottom() {
        if (this.scroll != null) {
            scroll.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    @Override
    public void retry() {
        navigator.retry();
    }

    @Override
    public void setCallMeHours(String callMeHoursText) {
        // callMeHours is bound as optional, so a layout without it skips the text.
        if (callMeHours != null) {
            callMeHours.setText(callMeHoursText);
        }
    }

    @Override
    public void showError(ApiError error) {
        new EntitlementNavigator(context).showError(error);
    }

    private void showCallHiveHub() {
        // The hub message view is optional in the layout. When it is present, it is made clickable
        // and styled by the helper from init according to the stored online state.
        if (callHiveHub != null) {
            callHiveHub.setClickable(true);
            if (isNodeOnline) {
                callback.styleOnline(callHiveHub);
            } else {
                callback.styleOffline(callHiveHub);
            }
        }
    }

    /**
     * Camera shows remove and hides refresh; the light type shows both; every other type shows
     * refresh only.
     */
    private void updateButtons(DeviceType type) {
        if (type == DeviceType.CAMERA) {
            removeButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        } else if (type == DeviceType.PHILIPS_LIGHT) {
            removeButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNode(NodeModel node) {
        this.node = node;

        // When the node has no type, the buttons keep whatever visibility the layout gave them.
        if (node.hasType()) {
            updateButtons(node.getType());
        }

        offlineTitle.setText(node.getTitle());

        // Leak nodes get a centred clickable range in their instructions; other nodes render the
        // HTML instructions with ordinary tappable links.
        if (node.getType() == DeviceType.LEAK) {
            showLeakInstructions(node);
        } else {
            offlineInstructions.setText(Html.fromHtml(node.getInstructions()));
            offlineInstructions.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (node.getType() == DeviceType.PHILIPS_LIGHT) {
            setHueRemoveListener();
        } else {
            // Every type other than the light type comes here, and the flag only picks the camera
            // wording, so a leak node gets the generic delete text.
            setRemoveListener((node.getType() == DeviceType.CAMERA));
        }
    }

    private void showLeakInstructions(NodeModel node) {
        // The spans below need the rendered text to be at least 209 characters long, or setSpan
        // throws IndexOutOfBoundsException. A tap on that range posts a live chat event instead of
        // opening a link.
        SpannableString spannableString = new SpannableString(Html.fromHtml(node.getInstructions()));
        ClickableSpan liveChatClick = new ClickableSpan () {
            @Override
            public void onClick(View widget) {
                EventBus.post(new LeakEvents.LiveChatStartedEvent());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default drawing keeps the link colour, and only the underline is removed.
                ds.setUnderlineText(false);
            }
        };
        // Fixed character range of the live chat link within the leak instructions text
        spannableString.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                188,
                209,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                liveChatClick,
                188,
                209,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        offlineInstructions.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        offlineInstructions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setRemoveListener(final boolean isCamera) {
        // The dialog reports confirmation to the listener given at init; the camera flag only
        // switches the message string.
        removeButton.setOnClickListener(view -> DeleteDeviceDialogFragment.newInstance(deleteListener,
                R.string.manage_devices_delete_device_title,
                (isCamera ? R.string.manage_devices_delete_camera_device : R.string.manage_devices_delete_device))
                .show(fragmentManager, DeleteDeviceDialogFragment.TAG));
    }

    private void setHueRemoveListener() {
        removeButton.setOnClickListener(view -> DeleteDeviceDialogFragment.newInstance(deleteListener,
                R.string.settings_dialog_remove_hue_bridge_title,
                R.string.settings_dialog_remove_hue_bridge_message)
                .show(fragmentManager, DeleteDeviceDialogFragment.TAG));
    }

    private boolean hasNode() {
        return this.node != null;
    }

    public void setRefreshListener(View.OnClickListener onClickListener) {
        // The refresh event is posted only when a node has been shown, and before the caller's
        // listener; the caller's listener runs on every click.
        refreshButton.setOnClickListener(view -> {
            if (hasNode()) {
                EventBus.post(new ActionEvents.NodeRefreshEvent(node.getNodeId()));
            }
            onClickListener.onClick(refreshButton);
        });
    }

    public void setCallMeListener(View.OnClickListener onClickListener) {
        // Same order as refresh: the node name is posted if a node exists, then the caller's
        // listener always runs and receives the button, not the clicked view.
        callMeButton.setOnClickListener(view -> {
            if (hasNode()) {
                EventBus.post(new ActionEvents.CallHiveEvent(node.getNodeName()));
            }
            onClickListener.onClick(callMeButton);
        });
    }

    @Override
    public void hideContactOptions() {
        AnalyticsLogger.log("LIVECHAT", "Hiding all contact options");
        sectionLiveChat.setVisibility(View.GONE);
        sectionCallHive.setVisibility(View.GONE);
    }

    @Override
    public void showLiveChat(LiveChatRequest request) {
        AnalyticsLogger.log("LIVECHAT", "Show Live Chat");
        // The node title is applied at click time, so a node shown after this call is still used.
        liveChatButton.setOnClickListener(v -> {
            LiveChatRequest nodeRequest = withNodeName(request);
            liveChatLauncher.launch(nodeRequest);
        });
        sectionLiveChat.setVisibility(View.VISIBLE);
        // Scrolling is deferred by 200 ms, after the section is made visible, so scrolling to the
        // bottom reaches the newly shown contact section.
        scroll.postDelayed(() -> scrollToBottom(), 200L);
    }

    @Override
    public void showCallHive(boolean hideIcons) {
        AnalyticsLogger.log("LIVECHAT", "Show call hive");
        sectionCallHive.setVisibility(View.VISIBLE);
        if (callHiveHub != null) {
            callHiveHub.setVisibility(View.VISIBLE);
        }
        // For an online node the call text is replaced with a different string resource; an
        // offline node keeps the layout's text.
        if (isNodeOnline) {
            callMeText.setText(R.string.boiler_iq_offline_call_title);
        }
        // hideIcons hides the call text and the call button together but leaves the section and
        // the hub message visible.
        int visibility = hideIcons ? View.GONE : View.VISIBLE;
        callMeText.setVisibility(visibility);
        callMeButton.setVisibility(visibility);
        scroll.postDelayed(() -> scrollToBottom(), 200L);
    }

    private LiveChatRequest withNodeName(LiveChatRequest request) {
        if (node != null) {
            // Light-type nodes get a fixed prefix, so a title "Lounge" becomes "(HUE) Lounge";
            // other types use the bare title. When no node has been shown, the request is returned
            // unchanged.
            String nodePrefix = node.getType() == DeviceType.PHILIPS_LIGHT ? "(HUE) " : "";
            return new LiveChatRequest.LiveChatRequestBuilder(request).setTitle(nodePrefix + node.getTitle()).build();
        } else {
            return request;
        }
    }
}
