/*
 * Shows a confirmation dialog whose title and message are string resource ids, and tells the
 * parent fragment when the user confirms. newInstance stores both ids in the arguments.
 * onViewCreated binds the views, reads the ids back, sets the text, takes the parent fragment as a
 * DeleteActionListener and then wires the buttons. The remove button dismisses the dialog and then
 * calls onDeleteConfirmed, while cancel only dismisses. A touch outside the dialog does not close
 * it.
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
import uk.co.lantenex.hive.ui.deviceSettings.DeleteActionListener;

public class ActionDeleteDialog extends android.support.v4.app.DialogFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated. If only one side changes,
     * Bundle.getInt finds no entry and returns 0 instead of the resource id.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";

    @BindView(R.id.positive_button)
    TextView mRemoveButton;
    @BindView(R.id.negative_button)
    TextView mCancelButton;
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.message_text)
    TextView mMessageView;

    private DeleteActionListener listener;
    private Unbinder unbinder;

    /**
     * Both parameters are string resource ids, not text, because onViewCreated passes them to
     * TextView.setText(int).
     */
    public static ActionDeleteDialog newInstance(int title, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);

        ActionDeleteDialog fragment = new ActionDeleteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is set before super.onCreateDialog so that the dialog the superclass builds
        // uses it.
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

        int title = getArguments().getInt(ARG_TITLE);
        int message = getArguments().getInt(ARG_MESSAGE);

        mTitleView.setText(title);
        mMessageView.setText(message);

        // The parent fragment must implement DeleteActionListener, or this cast throws
        // ClassCastException. The dialog therefore has to be shown through the child fragment
        // manager of such a fragment.
        listener = (DeleteActionListener) getParentFragment();
        setupClickListeners();
    }

    private void setupClickListeners() {
        mRemoveButton.setOnClickListener(view -> {
            // The dialog is dismissed before the listener runs, so the listener acts with the
            // dialog already on its way out.
            dismiss();
            listener.onDeleteConfirmed();
        });
        mCancelButton.setOnClickListener(view -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated. An Unbinder may be used only once, so this
        // call pairs with that single bind.
        unbinder.unbind();
    }
}
