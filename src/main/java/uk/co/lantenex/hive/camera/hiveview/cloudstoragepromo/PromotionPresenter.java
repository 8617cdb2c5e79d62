package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Opens the cloud storage plans page when the user wants to know more about the offer.
 */
public class PromotionPresenter {

    private final Context context;

    @Inject
    public PromotionPresenter(Context context) {
        this.context = context;
    }

    public void onLearnMoreClicked() {
        // A Context that is not an Activity can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK, so the flag must stay.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.promotion_cloud_storage_url)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
