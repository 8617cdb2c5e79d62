/*
 * Wires the connect button, hub image, hub id field and help link of HubSetupFragment by id under
 * the source view, after the base binding has run, and nulls them again on unbind.
 */
package uk.co.lantenex.hive.ui.hubSetup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.HubIdEditText;

public class HubSetupFragment_ViewBinding extends HiveBaseFragment_ViewBinding {

    private HubSetupFragment fragment;

    public HubSetupFragment_ViewBinding(HubSetupFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        // Each required lookup throws if the id is missing under source or the view is not of the
        // given class, and names the quoted field in the message.
        fragment.mHubConnectBtn = Utils.findRequiredViewAsType(source, R.id.connectBtn, "field 'mHubConnectBtn'", Button.class);
        fragment.mHubImg = Utils.findRequiredViewAsType(source, R.id.hubImg, "field 'mHubImg'", ImageView.class);
        fragment.mHubIdEditText =
          Utils.findRequiredViewAsType(source, R.id.hubIdText, "field 'mHubIdEditText'", HubIdEditText.class);
        fragment.mNeedHelp = Utils.findRequiredView(source, R.id.hub_setup_need_help, "field 'mNeedHelp'");
    }

    @Override
    public void unbind() {
        // A null fragment marks the bindings as already cleared, so a repeated unbind throws
        // IllegalStateException rather than running twice.
        HubSetupFragment frag = this.fragment;
        if (frag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        frag.mHubConnectBtn = null;
        frag.mHubImg = null;
        frag.mHubIdEditText = null;
        frag.mNeedHelp = null;
        // The base class fields are cleared after this class's four.
        super.unbind();
    }

}
