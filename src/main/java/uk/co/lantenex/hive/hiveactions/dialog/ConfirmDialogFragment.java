/*
 * Two-button confirmation dialog. Its title, optional body and confirm label are string resource
 * ids kept in the arguments, so they survive recreation. If the target fragment implements
 * ConfirmListener, confirming calls onConfirmed with the request code set in newInstance. Both
 * buttons dismiss the dialog.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class ConfirmDialogFragment extends DialogFragment {
    public static final String TAG = ConfirmDialogFragment.class.getName();

    @BindView(R.id.text_title) TextView mTitleView;
    @BindView(R.id.text_body) TextView mBodyView;
    @BindView(R.id.button_cancel) Button mCancelButton;
    @BindView(R.id.button_confirm) Button mConfirmButton;

    private static final String TITLE_RES_ID = "title_res_id";
    private static final String BODY_RES_ID = "body_res_id";
    private static final String CONFIRM_RES_ID = "confirm_res_id";

    private Unbinder unbinder;

    private ConfirmListener listener;

    public static ConfirmDialogFragment newInstance(int requestCode, Fragment target,
                                                    int titleResId, int bodyResId,
                                                    int confirmResId) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTargetFragment(target, requestCode);

        Bundle args = new Bundle();
        args.putInt(TITLE_RES_ID, titleResId);
        // -1 means no body: the key is left out, so onViewCreated hides the body view instead of
        // loading a resource.
        if (bodyResId != -1) {
            args.putInt(BODY_RES_ID, bodyResId);
        }
        args.putInt(CONFIRM_RES_ID, confirmResId);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTargetFragment() == null) {
            dismiss();
        }
        // A target that doesn't implement ConfirmListener leaves listener null, and confirming
        // then just dismisses.
        if (getTargetFragment() instanceof ConfirmListener) {
            listener = (ConfirmListener) getTargetFragment();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the Dialog from it. Outside touches
        // don't close the dialog, so the buttons or back must be used.
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_hive_actions_confirm, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();

        mTitleView.setText(args.getInt(TITLE_RES_ID));
        // Whether the key is present, not its value, decides if the body is shown.
        if (args.containsKey(BODY_RES_ID)) {
            mBodyView.setText(args.getInt(BODY_RES_ID));
        } else {
            mBodyView.setVisibility(View.GONE);
        }
        mConfirmButton.setText(args.getInt(CONFIRM_RES_ID));
        mCancelButton.setOnClickListener(view1 -> {
            dismiss();
        });

        mConfirmButton.setOnClickListener(view1 -> {
            confirm();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment doesn't hold views from a destroyed layout.
        unbinder.unbind();
    }

    /**
     * Reports first, then dismisses. With no listener, confirm behaves like cancel.
     */
    private void confirm() {
        if (listener != null) {
            listener.onConfirmed(getTargetRequestCode());
        }
        dismiss();
    }

    /**
     * Implemented by the target fragment. requestCode lets one fragment tell several confirmation
     * dialogs apart.
     */
    public interface ConfirmListener {
        void onConfirmed(int requestCode);
    }

}
