/*
 * Bottom sheet that asks whether to share clips and reports the answer to the fragment that set it
 * as target. Each button reports its choice and then dismisses. Because dismiss also reports
 * onDismissed, one press gives two listener calls in order: the choice, then onDismissed. The
 * binder is kept so the views can be released in onDestroyView.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class AnalyticsShareBottomSheetFragment extends BottomSheetDialogFragment {

    public static final String TAG = AnalyticsShareBottomSheetFragment.class.getSimpleName();

    @BindView(R.id.share_clips_button)
    Button mShareClipsButton;
    @BindView(R.id.no_thanks_button)
    Button mNoThanksButton;

    private AnalyticsShareListener listener;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view, so the sheet's dialog supplies the container.
        View view = View.inflate(getContext(), R.layout.fragment_analytics_sharing_bottom_sheet, null);
        unbinder = ButterKnife.bind(this, view);

        // The cast throws ClassCastException if the target fragment does not implement
        // AnalyticsShareListener.
        listener = (AnalyticsShareListener)getTargetFragment();

        mShareClipsButton.setOnClickListener(v -> {
            listener.onShareClips();
            dismiss();
        });

        mNoThanksButton.setOnClickListener(v -> {
            listener.onNoThanks();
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
    public void dismiss() {
        // onDismissed is reported only for dismissals that go through this method.
        super.dismiss();
        listener.onDismissed();
    }

    public interface AnalyticsShareListener {
        void onShareClips();
        void onNoThanks();
        void onDismissed();
    }
}
