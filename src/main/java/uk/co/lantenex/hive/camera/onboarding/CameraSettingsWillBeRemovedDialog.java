/*
 * Shows a two-button confirmation dialog built on a shared base dialog layout, with the texts of
 * the change-Wi-Fi alert strings. onCreateView inflates and binds the layout, and setupViews fills
 * in the message and button texts. The negative button only dismisses. The positive button first
 * notifies the target fragment through ConfirmListener, then dismisses. onDestroyView releases the
 * binding.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class CameraSettingsWillBeRemovedDialog extends DialogFragment {

    public static final String TAG = CameraSettingsWillBeRemovedDialog.class.getName();

    @BindView(R.id.topPanel)
    View mTopPanel;

    @BindView(R.id.contentPanel)
    View mContentPanel;


    @BindView(R.id.message)
    TextView mMessageView;

    @BindView(R.id.negativeBtn)
    TextView mCancelButton;

    @BindView(R.id.positiveBtn)
    TextView mPositiveButton;
    private Unbinder unbinder;

    public static CameraSettingsWillBeRemovedDialog newInstance() {
        return new CameraSettingsWillBeRemovedDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();

        mCancelButton.setOnClickListener(v -> dismiss());
        mPositiveButton.setOnClickListener(v -> onPositiveClicked());

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, which reads the chosen theme when it
        // builds the dialog; a style of 0 is STYLE_NORMAL.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void setupViews() {
        mMessageView.setText(R.string.hivecam_change_wifi_alert_dialog);
        mMessageView.setVisibility(View.VISIBLE);

        mCancelButton.setText(R.string.hivecam_change_wifi_alert_dialog_negative);
        mCancelButton.setVisibility(View.VISIBLE);

        mPositiveButton.setText(R.string.hivecam_change_wifi_alert_dialog_positive);
        mPositiveButton.setVisibility(View.VISIBLE);

        // The base layout's title panel is hidden, so only the message and the two buttons show.
        mTopPanel.setVisibility(View.GONE);

        mContentPanel.setVisibility(View.VISIBLE);
    }

    private void onPositiveClicked() {
        // Inform the parent
        if (getTargetFragment() != null) {
            ((ConfirmListener) getTargetFragment()).onConfirm();
        }

        dismiss();
    }

    public interface ConfirmListener {

        void onConfirm();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
