/*
 * Shows a confirmation dialog for deleting a device group. It inflates the layout, binds its four
 * text views, fills them from string resources and wires the two buttons. Cancel only dismisses.
 * Confirm notifies the target fragment through OnDeleteConfirmedListener and then dismisses.
 */
package uk.co.lantenex.hive.devicesgrouping;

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

public class DeleteDeviceGroupDialog extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.textBody)
    TextView mTextBodyView;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    @BindView(R.id.ok_button)
    TextView mPositiveButton;

    public static DeleteDeviceGroupDialog newInstance() {
        return new DeleteDeviceGroupDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_delete_group, container, false);
        // The Unbinder kept here is released in onDestroyView, so the bound views are usable only
        // between these two callbacks.
        unbinder = ButterKnife.bind(this, view);
        bindTexts();
        mCancelButton.setOnClickListener(v -> dismiss());
        mPositiveButton.setOnClickListener(v -> onConfirmClicked());
        return view;
    }

    private void bindTexts() {
        mTitleView.setText(R.string.delete_group_dialog_title);
        mTextBodyView.setText(R.string.delete_group_dialog_message);
        mCancelButton.setText(R.string.button_label_cancel);
        mPositiveButton.setText(R.string.button_label_delete);
    }

    private void onConfirmClicked() {
        // With no target fragment set, confirming only dismisses. A target must implement
        // OnDeleteConfirmedListener, because it is cast without a check.
        if (getTargetFragment() != null) {
            ((OnDeleteConfirmedListener) getTargetFragment()).onDeleteConfirmed();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Implemented by the fragment set as this dialog's target, which acts on a confirmed deletion.
     */
    public interface OnDeleteConfirmedListener {
        void onDeleteConfirmed();
    }
}
