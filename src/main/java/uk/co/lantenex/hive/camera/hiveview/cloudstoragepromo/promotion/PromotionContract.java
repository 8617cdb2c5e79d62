/*
 * Pushes one fixed cloud storage offer to a view as soon as the view attaches, reading the price
 * text from resources. Detach drops the view reference.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion;

import android.content.Context;

import java.math.BigDecimal;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Offers 30-day cloud storage of the recordings to camera users without it; the price is the app's configured one.
 */
public class PromotionContract {

    public interface View {
        void showPromotion(Promotion promotion);
    }

    private final Context context;
    private View view;

    @Inject
    public PromotionContract(Context context) {
        this.context = context;
    }

    public void attach(View view) {
        this.view = view;
        // The price resource must be a plain decimal string such as 4.99. Otherwise new BigDecimal
        // throws NumberFormatException while attaching.
        view.showPromotion(new Promotion(R.string.promotion_cloud_storage_title,
                R.string.promotion_cloud_storage_main_text, R.string.promotion_cloud_storage_subtitle,
                R.string.promotion_cloud_storage_price_format,
                new BigDecimal(context.getString(R.string.promotion_cloud_storage_price))));
    }

    public void detach() {
        view = null;
    }
}
