/*
 * Shows a small frameless dialog holding save and cancel buttons, placed over a source view whose
 * position and size the caller supplies. show() packs a SourceViewInfo into the arguments and sets
 * the calling fragment as the target. onCreateView reads that info back and moves the dialog
 * window before the layout is inflated. onViewCreated binds the buttons through ButterKnife, and
 * onDestroyView releases that binding. A tap on save dismisses the dialog and then calls onSave on
 * the target fragment, which has to implement SaveListener.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;

import uk.co.lantenex.hive.R;

/**
 * Displays a button for downloading a photo when in Moments mode.
 */

public class DownloadMomentsPhotoDialogFragment extends DialogFragment {

    public static final String TAG = DownloadMomentsPhotoDialogFragment.class.getName();

    @BindView(R.id.save_image_button)
    TextView mSaveImageButton;
    @BindView(R.id.cancel_button)
    TextView mCancel;

    private Unbinder unbinder;

    /**
     * Builds a configured fragment and returns it without displaying it. The SourceViewInfo goes
     * into the arguments Bundle as a Serializable, so it survives re-creation of the fragment, and
     * the parent is stored as the target fragment for the save callback. The request code given
     * with the target is 0.
     */
    public static DownloadMomentsPhotoDialogFragment show(
        Fragment parent, SourceViewInfo sourceViewInfo
    ) {

        DownloadMomentsPhotoDialogFragment fragment = new DownloadMomentsPhotoDialogFragment();

		// Pass the position and size of the source view
        Bundle args = new Bundle();
        args.putSerializable("SOURCE_VIEW_INFO_ARG", sourceViewInfo);
        fragment.setArguments(args);

		// Set the parent as the target fragment
        fragment.setTargetFragment(parent, 0);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle is called before super.onCreateDialog, which builds the dialog from the style
        // and theme in effect at that moment. With no frame, only the inflated layout is drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Base_Theme_AppCompat_Light_Dialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the window does not close it, so the save and cancel buttons are the
        // on-screen ways to leave.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {

        Bundle arguments = getArguments();
        // Expects the arguments written by show(). Without them, getArguments() returns null and
        // this line throws.
        SourceViewInfo sourceViewInfo = (SourceViewInfo) arguments.
            getSerializable("SOURCE_VIEW_INFO_ARG");
        // Positioning uses getDialog(), so it relies on the dialog already being created at this
        // point. DialogFragment creates it while it obtains the layout inflater, which happens
        // before onCreateView runs.
        positionWindow(sourceViewInfo);
        View view = inflater.inflate(R.layout.fragment_downlod_moments_photo, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The dialog is dismissed first, and then the target fragment is cast to SaveListener. A
        // target that does not implement the interface causes a ClassCastException.
        mSaveImageButton.setOnClickListener(button -> {
            dismiss();
            ((SaveListener) getTargetFragment()).onSave();
        });

        mCancel.setOnClickListener(button -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Gravity LEFT|TOP makes layoutParams.x and y offsets from the top-left corner, so the source
     * values must be in the same coordinate space as the window.
     */
    private void positionWindow(SourceViewInfo sourceViewInfo) {

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Centres the button horizontally on the source view. For example, x=100, width=200 and a
        // button width of 120px give 100+100-60=140. width/2 is integer division, and the float
        // result is truncated by the cast.
        layoutParams.x = (int) (
            sourceViewInfo.getX() +
            (sourceViewInfo.getWidth() / 2) -
            (getResources()
                .getDimension(R.dimen.hivecam_moments_mode_save_photo_button_width) /
            2));
        // Places the dialog so that its bottom edge sits at the vertical centre of the source
        // view, because the whole button height is subtracted. For example, y=300, height=400 and
        // a button height of 80px give 300+200-80=420.
        layoutParams.y = (int) (
            sourceViewInfo.getY() +
            (sourceViewInfo.getHeight() / 2) -
            getResources()
                .getDimension(R.dimen.hivecam_moments_mode_save_photo_button_height));

        window.setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Resizes the window to wrap its content, overriding the size that the dialog theme
        // applied.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface SaveListener {
        void onSave();
    }

    /**
     * Serializable so that it can be stored in the arguments Bundle. It holds four plain ints and
     * is not changed after construction.
     */
    public static class SourceViewInfo implements Serializable {

        private int x;
        private int y;
        private int width;
        private int height;

        public SourceViewInfo(int x, int y, int width, int height) {

            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
