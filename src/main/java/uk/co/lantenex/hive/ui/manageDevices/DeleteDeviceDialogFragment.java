/*
 * Shows a two-button confirmation dialog whose title and message come from string resource ids
 * stored in its arguments. Remove closes the dialog and then calls onConfirm on a listener: the
 * one set in code, or else the parent fragment or host activity if either implements the
 * interface. Cancel only closes it, and each resume posts a DeleteDevice action event on the bus.
 */
package uk.co.lantenex.hive.ui.manageDevices;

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
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;

public class DeleteDeviceDialogFragment extends DialogFragment {
    public static final String TAG = DeleteDeviceDialogFragment.class.getName();

    @BindView(R.id.positive_button)
    TextView mRemove;

    @BindView(R.id.negative_button)
    TextView mCancel;

    @BindView(R.id.title_text)
    TextView mTitle;

    @BindView(R.id.message_text)
    TextView mMessage;

    private Unbinder unbinder;

    /**
     * Held only in memory, not in the arguments Bundle, so an instance the system recreates starts
     * with it null and the click handler falls back to the parent fragment or activity.
     */
    private DeleteConfirmListener confirmListener;

    /**
     * Must be used to create the dialog: getTitleText and getMessageText read the two int keys it
     * stores, and a bare constructor leaves getArguments null.
     */
    public static DeleteDeviceDialogFragment newInstance(DeleteConfirmListener listener, int titleStringRes, int
            messageStringRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_title_res", titleStringRes);
        bundle.putInt("arg_message_res", messageStringRes);
        DeleteDeviceDialogFragment fragment = new DeleteDeviceDialogFragment();
        fragment.setArguments(bundle);
        fragment.setConfirmListener(listener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super.onCreateDialog so the theme applies to the dialog being built; style 0
        // is DialogFragment.STYLE_NORMAL.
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

        mTitle.setText(getTitleText());
        mMessage.setText(getMessageText());

        // Close the dialog before handing the confirmation to the listener
        mRemove.setOnClickListener(v -> {
            DeleteConfirmListener listener = confirmListener;
            // An explicit listener wins; the parent fragment is tried before the activity.
            if (listener == null && getParentFragment() instanceof DeleteConfirmListener) {
                listener = (DeleteConfirmListener) getParentFragment();
            } else if (listener == null && getActivity() instanceof DeleteConfirmListener) {
                listener = (DeleteConfirmListener) getActivity();
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        mCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the event is posted again each time the dialog returns to the
        // foreground, not only when first shown.
        postDeleteDeviceEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public String getTitleText() {
        return getString(getArguments().getInt("arg_title_res"));
    }

    public String getMessageText() {
        return getString(getArguments().getInt("arg_message_res"));
    }

    private void postDeleteDeviceEvent() {
        EventBus.post(new ActionEvents.DeviceActionEvent("DeleteDevice"));
    }

    public void setConfirmListener(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
