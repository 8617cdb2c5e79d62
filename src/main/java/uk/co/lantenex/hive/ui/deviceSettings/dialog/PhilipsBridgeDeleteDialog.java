/*
 * Shows a fixed confirmation for removing a bridge and reports confirmation to the parent fragment
 * through HueBridgeRemoveListener. It reuses the delete-device layout, sets the title and message
 * from fixed string resources, and wires the buttons in onViewCreated once the views are bound.
 * The remove button calls onRemoveBridgeConfirmed without dismissing, and cancel dismisses. A
 * touch outside the dialog does not close it.
 */
package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.deviceSettings.HueBridgeRemoveListener;

public class PhilipsBridgeDeleteDialog extends android.support.v4.app.DialogFragment {

    @BindView(R.id.positive_button)
    TextView mRemoveButton;
    @BindView(R.id.negative_button)
    TextView mCancelButton;
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.message_text)
    TextView mMessageView;

    HueBridgeRemoveListener listener;
    private Unbinder unbinder;

    /**
     * Returns a new dialog whose arguments hold the given node id under "NODE_ID".
     */
    public static PhilipsBridgeDeleteDialog newInstance(String nodeId) {
        Bundle args = new Bundle();
        args.putString("NODE_ID", nodeId);

        PhilipsBridgeDeleteDialog fragment = new PhilipsBridgeDeleteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is applied before super.onCreateDialog builds the dialog, as in the other
        // delete dialog.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The parent fragment must implement HueBridgeRemoveListener, or this cast throws
        // ClassCastException. The dialog must therefore be shown from that fragment's child
        // fragment manager.
        listener = (HueBridgeRemoveListener) getParentFragment();

        mTitleView.setText(R.string.settings_dialog_remove_hue_bridge_title);
        mMessageView.setText(R.string.settings_dialog_remove_hue_bridge_message);

        mRemoveButton.setOnClickListener(view1 -> listener.onRemoveBridgeConfirmed());
        mCancelButton.setOnClickListener(view12 -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated. This must run at most once, since unbind
        // throws on a second call.
        unbinder.unbind();
    }
}
