package uk.co.lantenex.hive.camera.hiveview.hls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEvent;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment;
import uk.co.lantenex.hive.utils.logging.Logger;

public class HlsOverflowOptionsBottomSheetFragment extends android.support.design.widget.d_2 {
    public static final String TAG = HlsOverflowOptionsBottomSheetFragment.class.getName();

    @BindView(R.id.fragment_hivecam_overflow_download)
    View mDownloadButton;

    @BindView(R.id.fragment_hivecam_overflow_rename)
    View mRenameButton;

    @BindView(R.id.fragment_hivecam_overflow_delete)
    View mDeleteButton;

    @BindView(R.id.fragment_hivecam_overflow_cancel)
    View mCancelButton;

    private Unbinder unbinder;

    public HlsOverflowOptionsBottomSheetFragment() {
    }

    public static HlsOverflowOptionsBottomSheetFragment newInstance(HiveCamEvent hiveCamEvent) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_EVENT", hiveCamEvent);
        HlsOverflowOptionsBottomSheetFragment f = new HlsOverflowOptionsBottomSheetFragment();
        f.g(args);
        return f;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(o(), R.layout.fragment_hivecam_overflow_options, container);
        unbinder = ButterKnife.bind(this, rootView);
        HiveCamEvent event = k().getParcelable("ARG_EVENT");

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "download: " + event.getId());
                c().dismiss();
                downloadEvent(event);
            }
        });
        mRenameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "rename: " + event.getId());
                renameEvent(event.getId());
                c().dismiss();
            }
        });
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "delete: " + event.getId());
                c().dismiss();
                deleteEvent(event.getId());
            }
        });
        mCancelButton.setOnClickListener(view -> c().dismiss());
        c().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void downloadEvent(HiveCamEvent eventItem) {
        ((HiveCamEventsFragment) u()).downloadEvent(eventItem);
    }

    private void deleteEvent(String eventId) {
        ((HiveCamEventsFragment) u()).deleteEvent(eventId);
    }

    private void renameEvent(String eventId) {
        ((HiveCamEventsFragment) u()).renameEvent(eventId);
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

}
