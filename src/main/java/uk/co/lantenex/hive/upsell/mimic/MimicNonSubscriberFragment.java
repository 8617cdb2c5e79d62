/*
 * Inflates the Mimic upsell layout and wires its subscribe button to open the purchase page URL in
 * whatever app views web links.
 */
package uk.co.lantenex.hive.upsell.mimic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * What Mimic does, and the way to the plan that has it.
 */
public class MimicNonSubscriberFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mimic_non_subscriber, container, false);
        view.findViewById(R.id.upsell_mimic_subscribe).setOnClickListener(v -> openPlans());
        return view;
    }

    private void openPlans() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.subscription_buy_url))));
        } catch (ActivityNotFoundException e) {
            Logger.logException("MimicUpsell", "No browser for the plans", e);
        }
    }
}
