/*
 * Shows a confirmation dialog whose title, body and button labels are chosen by a DialogType
 * passed in through the fragment arguments. newInstance stores the type in a Bundle. onCreateView
 * inflates and binds the layout, reads the type back, fills the texts and wires both buttons.
 * Cancel only dismisses. OK reports the type to a DialogActionListener and then dismisses. The
 * bound view fields are valid from onCreateView until onDestroyView unbinds them.
 */
package uk.co.lantenex.hive.activehub.dialog;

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

public class ActiveHubDialogFragment extends DialogFragment {

    public static final String TAG = ActiveHubDialogFragment.class.getSimpleName();

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.textBody)
    TextView mTextBodyView;

    @BindView(R.id.cancel_button)
    TextView mNegativeButton;

    @BindView(R.id.ok_button)
    TextView mPositiveButton;

    private Unbinder unbinder;

    /**
     * Null until onCreateView reads it from the arguments, which the framework keeps when it
     * recreates the fragment.
     */
    private DialogType dialogType;

    public static ActiveHubDialogFragment newInstance(DialogType dialogType) {
        ActiveHubDialogFragment frag = new ActiveHubDialogFragment();

        Bundle args = new Bundle();
        // Despite its name, this key carries the DialogType. It must match the key read in
        // onCreateView.
        args.putSerializable("key_text_body", dialogType);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_active_hub, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This must run before updateTexts, because a switch on a null enum throws
        // NullPointerException.
        dialogType = (DialogType) getArguments().getSerializable("key_text_body");

        updateTexts();

        mNegativeButton.setOnClickListener(v -> dismiss());
        mPositiveButton.setOnClickListener(v -> confirmSelection());

        return view;
    }

    private void updateTexts() {
        int title;
        int body;
        // These are the default labels. CANCEL_SETUP replaces both of them, and MIGRATION_WARNING
        // replaces only the positive one.
        int negativeButton = R.string.cancel;
        int positiveButton = R.string.uv_confirm;

        switch (dialogType) {
            case INCORRECT_SOUND:
                title = R.string.active_hub_incorrect_sound_dialog_title;
                body =  R.string.active_hub_incorrect_sound_dialog_body;
                break;
            case CORRECT_SOUND:
                title = R.string.active_hub_correct_sound_dialog_title;
                body = R.string.active_hub_correct_sound_dialog_body;
                break;
            case DELETE_SOUND:
                title = R.string.active_hub_delete_sound_dialog_title;
                body = R.string.active_hub_delete_sound_dialog_body;
                break;
            case CANCEL_SETUP:
                title = R.string.active_hub_cancel_setup_dialog_title;
                body = R.string.active_hub_cancel_setup_dialog_body;
                negativeButton = R.string.active_hub_cancel_setup_dialog_button_negative;
                positiveButton = R.string.active_hub_cancel_setup_dialog_button_positive;
                break;
            case MIGRATION_WARNING:
                title = R.string.active_hub_migration_warning_dialog_title;
                body = R.string.active_hub_migration_warning_dialog_body;
                positiveButton = R.string.active_hub_migration_warning_dialog_button_positive;
                // The negative label is still set below but never seen, so MIGRATION_WARNING shows
                // a single confirm button.
                mNegativeButton.setVisibility(View.GONE);
                break;
            default:
                // None of the five current constants reach this branch. A constant added to
                // DialogType without a case here fails as soon as the view is created.
                throw new IllegalArgumentException("not implemented: " + dialogType);
        }

        mTitleView.setText(title);
        mTextBodyView.setText(body);
        mNegativeButton.setText(negativeButton);
        mPositiveButton.setText(positiveButton);
    }

    /**
     * The listener casts throw ClassCastException if the receiver does not implement
     * DialogActionListener. If there is no target fragment, no listener is told anything and the
     * dialog just closes.
     */
    private void confirmSelection() {
        // Cancelling setup is reported to the hosting activity, everything else to the target fragment
        if (dialogType == DialogType.CANCEL_SETUP) {
            ((DialogActionListener) getActivity()).onDialogOptionSelected(dialogType);
        } else if (getTargetFragment() != null) {
            ((DialogActionListener) getTargetFragment()).onDialogOptionSelected(dialogType);
        }

        // The dialog is dismissed whether or not a listener was notified.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the four bound views. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Implemented by the activity, for CANCEL_SETUP, or by the target fragment, for every other
     * type. It receives the type whose OK button was pressed.
     */
    public interface DialogActionListener {
        void onDialogOptionSelected(DialogType dialogType);
    }

    public enum DialogType {
        INCORRECT_SOUND,
        CORRECT_SOUND,
        DELETE_SOUND,
        CANCEL_SETUP,
        MIGRATION_WARNING
    }

}
