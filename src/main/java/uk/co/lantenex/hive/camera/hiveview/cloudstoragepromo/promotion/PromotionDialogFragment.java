/*
 * Shows a promotion in a dialog that starts hidden and appears only when showPromotion is called
 * with content. Dependencies come from the host activity's component in onAttach. Views are bound
 * in onCreateView and released in onDestroyView. Between onStart and onStop the fragment is
 * attached as the view of the injected contract. The learn-more button reports to the presenter
 * and then closes the dialog.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.HiveCamActivity;
import uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.PromotionPresenter;

public class PromotionDialogFragment extends android.support.v4.app.DialogFragment implements PromotionContract.View {

    @javax.inject.Inject
    PromotionPresenter promotionPresenter;

    @javax.inject.Inject
    PromotionContract promotionContract;

    @BindView(R.id.promotion_title)
    TextView mTitleTextView;
    @BindView(R.id.promotion_main_text)
    TextView mMainTextView;
    @BindView(R.id.promotion_subtitle_text)
    TextView mSubtitleTextView;
    @BindView(R.id.promotion_price_text)
    TextView mPriceTextView;
    @BindView(R.id.learn_more_button)
    Button mLearnMoreButton;

    private Unbinder unbinder;

    /**
     * The arguments bundle is always empty, and nothing shown here reads it.
     */
    public static PromotionDialogFragment newInstance() {
        PromotionDialogFragment fragment = new PromotionDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection goes through the host activity's component, so the host must be the activity
        // type cast on the next line or this throws ClassCastException; the injected fields are
        // ready before any view callback runs.
        super.onAttach(context);
        ((HiveCamActivity) getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_promotion, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The presenter is notified first, and the dialog is dismissed after it.
        mLearnMoreButton.setOnClickListener(view1 -> {
            promotionPresenter.onLearnMoreClicked();
            dismiss();
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog stays hidden until the presenter delivers a promotion.
        getDialog().hide();
        // Hiding comes before attaching, so a promotion delivered while attaching still leaves the
        // dialog shown.
        promotionContract.attach(this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop means the contract no longer holds this view once the
        // fragment stops.
        promotionContract.detach();
        super.onStop();
    }

    @Override
    public void showPromotion(Promotion promotion) {
        bindPromotion(promotion);
        getDialog().show();
    }

    private void bindPromotion(Promotion promotion) {
        // Each promotion field is a string resource id that is resolved against this fragment's
        // resources.
        mTitleTextView.setText(getString(promotion.title()));

        // The resource text is flattened to a plain string and then parsed as HTML, so markup in
        // it is turned into styled spans.
        String mainText = getText(promotion.mainText()).toString();
        mMainTextView.setText(Html.fromHtml(mainText));

        mSubtitleTextView.setText(getString(promotion.subtitle()));

        // The price is passed as the format's only argument; for example, a format of "%1$s/month"
        // with a price of 3.99 gives "3.99/month".
        mPriceTextView.setText(
                getString(promotion.priceFormat(), promotion.priceValue().toString()));

    }

}
