/*
 * Provides the listener for the no-subscription dialog. Its middle button opens the
 * more-information page and its right button the purchase page, both as URLs from string
 * resources, viewed through the activity the module was built with.
 */
package uk.co.lantenex.hive.upsell.hiveactions.di;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Offers the subscription a Hive action needs (text messages): more about it, or the page where it is bought.
 */
@Module
public class HiveActionsUpsellModule {

    private static final String TAG = "HiveActionsUpsell";

    private final Activity activity;

    public HiveActionsUpsellModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    NoSubscriptionDialogFragment.SubscriptionListener provideSubscriptionListener() {
        return new NoSubscriptionDialogFragment.SubscriptionListener() {
            @Override
            public void onMiddleButtonClick(String requestId) {
                // requestId only reaches the debug log; it does not change the page opened.
                open(R.string.subscription_more_info_url, requestId);
            }

            @Override
            public void onRightButtonClick(String requestId) {
                open(R.string.subscription_buy_url, requestId);
            }
        };
    }

    private void open(int urlRes, String requestId) {
        Logger.debug(TAG, "Upsell for request " + requestId);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(urlRes))));
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
