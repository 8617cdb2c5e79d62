package uk.co.lantenex.hive.ui.leak.entitlement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;

/**
 * The leak sensor's plan has ended: the sensor keeps no watch until the user renews it in the shop.
 */
public class LeakEntitlementRenewFragment extends Fragment {

    public static final String TAG = LeakEntitlementRenewFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leak_entitlement_renew, container, false);
        // The layout must contain renew_button, otherwise findViewById returns null and this
        // throws.
        view.findViewById(R.id.renew_button).setOnClickListener(
                v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.shop_url)))));
        return view;
    }
}
