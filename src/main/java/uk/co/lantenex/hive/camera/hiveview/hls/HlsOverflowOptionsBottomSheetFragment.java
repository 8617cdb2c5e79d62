/*
 * Shows a bottom sheet of actions (download, rename, delete and cancel) for one HiveCamEvent
 * carried in the arguments bundle. Each action logs the event id, dismisses the sheet and hands
 * the event or its id to the parent fragment, which must be a HiveCamEventsFragment. Cancel only
 * dismisses. Views are bound in onCreateView and released in onDestroyView.
 */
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

public class HlsOverflowOptionsBottomSheetFragment extends android.support.design.widget.BottomSheetDialogFragment {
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

    /**
     * The event is put into the arguments as a Parcelable, so it is restored with the fragment
     * rather than held in a field.
     */
    public static HlsOverflowOptionsBottomSheetFragment newInstance(HiveCamEvent hiveCamEvent) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_EVENT", hiveCamEvent);
        HlsOverflowOptionsBottomSheetFragment f = new HlsOverflowOptionsBottomSheetFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_hivecam_overflow_options, container);
        unbinder = ButterKnife.bind(this, rootView);
        // This local is captured by all three click listeners below, so every action works on the
        // same event.
        HiveCamEvent event = getArguments().getParcelable("ARG_EVENT");

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "download: " + event.getId());
                getDialog().dismiss();
                // Download dismisses first and then delegates, passing the whole event rather than
                // just its id.
                downloadEvent(event);
            }
        });
        mRenameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "rename: " + event.getId());
                // Rename delegates before dismissing, the reverse of the order used by download
                // and delete.
                renameEvent(event.getId());
                getDialog().dismiss();
            }
        });
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "delete: " + event.getId());
                getDialog().dismiss();
                deleteEvent(event.getId());
            }
        });
        mCancelButton.setOnClickListener(view -> getDialog().dismiss());
        // The no-title feature must be requested before the dialog's content is set, so it happens
        // here during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    /**
     * Each delegate casts the parent, so the sheet must be shown as a child of a
     * HiveCamEventsFragment or the click throws.
     */
    private void downloadEvent(HiveCamEvent eventItem) {
        ((HiveCamEventsFragment) getParentFragment()).downloadEvent(eventItem);
    }

    private void deleteEvent(String eventId) {
        ((HiveCamEventsFragment) getParentFragment()).deleteEvent(eventId);
    }

    private void renameEvent(String eventId) {
        ((HiveCamEventsFragment) getParentFragment()).renameEvent(eventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        unbinder.unbind();
    }

}
