/*
 * Shows one dialog whose title and body are chosen by a DialogType kept in the arguments bundle:
 * download errors, storage or limit messages, and photo-access or system-setting prompts.
 * newInstance stores the type. onCreateView takes the target fragment as the ActionListener, binds
 * the views with ButterKnife, reads the type back and fills the texts. The OK button calls the
 * listener only for the permission-related types and then dismisses, while cancel only dismisses.
 * The bindings made in onCreateView are released in onDestroyView.
 */
package uk.co.lantenex.hive.camera.hiveview.hls;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class HlsEventOperationDialogFragment extends DialogFragment {
    public static final String TAG = HlsEventOperationDialogFragment.class.getName();

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.textBody)
    TextView mTextBodyView;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    @BindView(R.id.ok_button)
    TextView mPositiveButton;

    /**
     * Holds the binding made in onCreateView so onDestroyView can clear the view fields.
     */
    private Unbinder unbinder;

    public enum DialogType {
        DOWNLOAD_ERROR,
        INSUFFICIENT_STORAGE,
        DOWNLOAD_LIMIT_REACHED,
        PHOTOS_ACCESS_EXPLANATION,
        MOMENTS_PHOTO_ACCESS_EXPLANATION,
        SYSTEM_SETTING_TO_BE_SHOWN,
    }

    private DialogType dialogType;

    private ActionListener listener;

    /**
     * Callbacks sent to the target fragment when OK is pressed on a permission-related dialog.
     */
    public interface ActionListener {
        void onPhotosAccessRequested();
        void onSystemSettingsRequested();
    }

    public HlsEventOperationDialogFragment() {
    }

    public static HlsEventOperationDialogFragment newInstance(DialogType dialogType) {
        HlsEventOperationDialogFragment fragment = new HlsEventOperationDialogFragment();
        Bundle args = new Bundle();
        // The type is stored as a Serializable under the same key that onCreateView reads back.
        args.putSerializable("DIALOG_TYPE", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The target fragment set by the caller receives the callbacks; if it does not
            // implement ActionListener the cast fails here, before anything is inflated.
            listener = (ActionListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement StoragePermissionListener");
        }

        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_fragment_hivecam_hls_download, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // bindDialogContent and onPositiveClicked both read this field, so it must be set before
        // either runs.
        dialogType = (DialogType) getArguments().getSerializable("DIALOG_TYPE");
        bindDialogContent();

        mCancelButton.setOnClickListener(view -> dismiss());
        mPositiveButton.setOnClickListener(view -> onPositiveClicked());

        return rootView;
    }

    /**
     * Picks title and body string resources for the current type. The cancel button is made
     * visible only for the two photo-access explanations; for the other types it keeps whatever
     * visibility the layout gives it.
     */
    private void bindDialogContent() {
        int title;
        int text;
        switch (dialogType) {
            case DOWNLOAD_ERROR:
                title = R.string.hivecam_hls_download_error_title;
                text = R.string.hivecam_hls_download_error_text;
                break;
            case INSUFFICIENT_STORAGE:
                title = R.string.hivecam_hls_download_insufficient_storage_title;
                text = R.string.hivecam_hls_download_insufficient_storage_text;
                break;
            case DOWNLOAD_LIMIT_REACHED:
                title = R.string.hivecam_hls_download_limit_reached_title;
                text = R.string.hivecam_hls_download_limit_reached_text;
                break;
            case PHOTOS_ACCESS_EXPLANATION:
                title = R.string.hivecam_hls_download_photos_explanation_title;
                text = R.string.hivecam_hls_download_photos_explanation_text;
                mCancelButton.setVisibility(View.VISIBLE);
                break;
            case MOMENTS_PHOTO_ACCESS_EXPLANATION:
                title = R.string.hivecam_hls_moments_photos_explanation_title;
                text = R.string.hivecam_hls_moments_photos_explanation_text;
                mCancelButton.setVisibility(View.VISIBLE);
                break;
            case SYSTEM_SETTING_TO_BE_SHOWN:
                title = R.string.hivecam_hls_download_system_permission_redirect_title;
                text = R.string.hivecam_hls_download_system_permission_redirect_text;
                break;
            // All six constants have a case, so this is reached only by a constant that lacks one.
            default:
                throw new IllegalArgumentException("not implemented: " + dialogType);
        }

        mTitleView.setText(title);
        mTextBodyView.setText(text);
        // Button labels are the same for every type; only the title and body vary.
        mCancelButton.setText(R.string.hivecam_hls_download_dialog_cancel);
        mPositiveButton.setText(R.string.hivecam_hls_download_dialog_ok);
    }

    private void onPositiveClicked() {
        // For example, MOMENTS_PHOTO_ACCESS_EXPLANATION asks the listener for photo access, while
        // DOWNLOAD_ERROR notifies nobody and only closes the dialog.
        if (dialogType == DialogType.PHOTOS_ACCESS_EXPLANATION || dialogType == DialogType.MOMENTS_PHOTO_ACCESS_EXPLANATION) {
            listener.onPhotosAccessRequested();
        }

        if (dialogType == DialogType.SYSTEM_SETTING_TO_BE_SHOWN) {
            listener.onSystemSettingsRequested();
        }
        // Runs after any listener call, so OK closes the dialog for every type.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, so the fragment keeps no references
        // to destroyed views.
        unbinder.unbind();
    }

}
