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

public class PromotionDialogFragment extends android.support.v4.app.i implements PromotionContract.View {

    PromotionPresenter promotionPresenter;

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

    public static PromotionDialogFragment newInstance() {
        PromotionDialogFragment fragment = new PromotionDialogFragment();
        fragment.g(new Bundle());
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        ((HiveCamActivity) p()).getComponent().inject(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_promotion, container, false);
        unbinder = ButterKnife.bind(this, view);

        c().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mLearnMoreButton.setOnClickListener(view1 -> {
            promotionPresenter.onLearnMoreClicked();
            b();
        });

        return view;
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    @Override
    public void f() {
        super.f();
        // The dialog stays hidden until the presenter delivers a promotion.
        c().hide();
        promotionContract.attach(this);
    }

    @Override
    public void C_() {
        promotionContract.detach();
        super.C_();
    }

    @Override
    public void showPromotion(Promotion promotion) {
        bindPromotion(promotion);
        c().show();
    }

    private void bindPromotion(Promotion promotion) {
        mTitleTextView.setText(b(promotion.title()));

        String mainText = a(promotion.mainText()).toString();
        mMainTextView.setText(Html.fromHtml(mainText));

        mSubtitleTextView.setText(b(promotion.subtitle()));

        mPriceTextView.setText(
                a(promotion.priceFormat(), promotion.priceValue().toString()));

    }

}
