/*
 * Shows the grouping introduction layout with a back arrow and a shop button. On attach it asks
 * the host activity's UpsellGroupingComponent to inject the tip manager. onCreateView binds the
 * views through ButterKnife and wires the shop button to open the shop URL through that manager.
 * It wires the back arrow to the activity's back handling. The host activity must provide that
 * component, and onDestroyView releases the view bindings.
 */
package uk.co.lantenex.hive.devicesgrouping.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingComponent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.upsell.mimic.MimicNonSubscriberFragment;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import javax.inject.Inject;

public class UpsellGroupingFragment extends android.support.v4.app.Fragment {

    /**
     * Fully qualified class name of MimicNonSubscriberFragment.
     */
    public static final String MIMIC_FRAGMENT_NAME = MimicNonSubscriberFragment.class.getName();

    private Unbinder unbinder;

    /**
     * Set in onAttach. Here it is used only to open the shop link.
     */
    @Inject
    ContextualTipManager urlLauncher;

    /**
     * Binds the back arrow of the toolbar.
     */
    @BindView(R.id.hive_toolbar_button_back)
    ImageView mBackArrow;

    /**
     * Binds the shop button.
     * Once the Button is clicked it redirects to the shop page.
     */
    @BindView(R.id.web_shop)
    Button mWebShop;

    public static UpsellGroupingFragment newInstance() {
        return new UpsellGroupingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, so the field is already set when onCreateView wires the
        // click listeners that use it.
        Injector2.getComponent(UpsellGroupingComponent.class, getActivity()).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.view_device_grouping_introduction, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // The URL is read from the string resource each time the button is clicked.
        mWebShop.setOnClickListener(v -> urlLauncher.openUrl(getString(R.string.shop_url)));
        mBackArrow.setOnClickListener(v -> getActivity().onBackPressed());
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields. Calling it a second time throws
        // IllegalStateException, because the binding has already dropped its target.
        unbinder.unbind();
        super.onDestroyView();
    }

}
