package uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing;

import android.os.Bundle;
import android.support.design.widget.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class AnalyticsShareBottomSheetFragment extends d_2 {

    public static final String TAG = AnalyticsShareBottomSheetFragment.class.getSimpleName();

    @BindView(R.id.share_clips_button)
    Button mShareClipsButton;
    @BindView(R.id.no_thanks_button)
    Button mNoThanksButton;

    private AnalyticsShareListener listener;
    private Unbinder unbinder;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(o(), R.layout.fragment_analytics_sharing_bottom_sheet, null);
        unbinder = ButterKnife.bind(this, view);

        listener = (AnalyticsShareListener)m();

        mShareClipsButton.setOnClickListener(v -> {
            listener.onShareClips();
            b();
        });

        mNoThanksButton.setOnClickListener(v -> {
            listener.onNoThanks();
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
    public void b() {
        super.b();
        listener.onDismissed();
    }

    public interface AnalyticsShareListener {
        void onShareClips();
        void onNoThanks();
        void onDismissed();
    }
}
