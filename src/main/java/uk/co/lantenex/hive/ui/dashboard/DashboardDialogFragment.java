/*
 * Shows a modal dialog with a message, an optional title, a positive button and an optional
 * negative button, all texts coming from string resource ids. The factory methods store those ids
 * and two show flags in the fragment arguments, and the getters read them back when the view is
 * built, so the settings survive fragment recreation. Each button dismisses the dialog and reports
 * the request code to the target fragment, which must implement DialogActionListener.
 */
package uk.co.lantenex.hive.ui.dashboard;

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

public class DashboardDialogFragment extends android.support.v4.app.DialogFragment {

    public static final String CLASS_NAME = DashboardDialogFragment.class.getName();
    private static final String ARG_TITLE_RES = "arg_title_res";
    private static final String ARG_MESSAGE_RES = "arg_message_res";
    private static final String ARG_SHOW_NEGATIVE_BTN = "arg_show_negative_btn";
    private static final String ARG_SHOW_TITLE = "arg_show_title";

    @BindView(R.id.message_text)
    TextView mMessage;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.negativeBtn)
    TextView mNegativeButton;
    @BindView(R.id.positiveBtn)
    TextView mPositiveButton;

    private Unbinder unbinder;
    private DialogActionListener listener;
    private int requestCode;

    /**
     * Both flags are set true, so this dialog shows the title and the negative button.
     */
    public static DashboardDialogFragment newInstance(android.support.v4.app.Fragment fm, int requestCode, int title, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, title);
        args.putInt(ARG_MESSAGE_RES, message);
        args.putBoolean(ARG_SHOW_NEGATIVE_BTN, true);
        args.putBoolean(ARG_SHOW_TITLE, true);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(fm, requestCode);
        return fragment;
    }

    /**
     * The negative-button flag is not stored, so shouldShowNegativeButton reads its false default.
     */
    public static DashboardDialogFragment newInstanceWithoutNegative(android.support.v4.app.Fragment fm, int requestCode, int title, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, title);
        args.putInt(ARG_MESSAGE_RES, message);
        args.putBoolean(ARG_SHOW_TITLE, true);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(fm, requestCode);
        return fragment;
    }

    /**
     * Only the message id is stored; both flags read false, so neither the title nor the negative
     * button is shown.
     */
    public static DashboardDialogFragment newMessageInstance(android.support.v4.app.Fragment fm, int requestCode, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RES, message);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(fm, requestCode);
        return fragment;
    }

    /**
     * Differs from the four-argument newInstance only by taking no title; it builds the same
     * dialog as newMessageInstance.
     */
    public static DashboardDialogFragment newInstance(android.support.v4.app.Fragment fm, int requestCode, int message) {
        return newMessageInstance(fm, requestCode, message);
    }

    public static DashboardDialogFragment newInfoInstance(android.support.v4.app.Fragment fm, int requestCode, int title, int message) {
        return newInstanceWithoutNegative(fm, requestCode, title, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment receives the button callbacks
        listener = (DialogActionListener) getTargetFragment();
        requestCode = getTargetRequestCode();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog with that
        // theme; touches outside the dialog then do not dismiss it.
        setStyle(android.app.DialogFragment.STYLE_NORMAL, uk.co.lantenex.hive.R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dashboard_simple_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mMessage.setText(getMessage());
        // The title and the negative button are only ever made visible here; when a flag is false
        // they keep the visibility set in the layout.
        if (shouldShowTitle()) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(getTitle());
        }
        if (shouldShowNegativeButton()) {
            mNegativeButton.setVisibility(View.VISIBLE);
            // The dialog is dismissed before the listener is told, and the callback carries the
            // request code so one target can tell several dialogs apart.
            mNegativeButton.setOnClickListener((v) -> {
                dismiss();
                listener.onNegativeClick(requestCode);
            });
        }
        mPositiveButton.setOnClickListener((v) -> {
            dismiss();
            listener.onPositiveClick(requestCode);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields; onViewCreated binds them again when a new view is
        // created.
        unbinder.unbind();
    }

    public String getTitle() {
        // Read only when shouldShowTitle is true, since the message-only factory stores no title
        // id.
        return getString(getArguments().getInt(ARG_TITLE_RES));
    }

    public String getMessage() {
        return getString(getArguments().getInt(ARG_MESSAGE_RES));
    }

    public boolean shouldShowNegativeButton() {
        // Absent keys read as false, which is how the factories turn off the negative button and
        // the title.
        return getArguments().getBoolean(ARG_SHOW_NEGATIVE_BTN, false);
    }

    public boolean shouldShowTitle() {
        return getArguments().getBoolean(ARG_SHOW_TITLE, false);
    }

    public interface DialogActionListener {
        void onPositiveClick(int requestCode);

        void onNegativeClick(int requestCode);
    }
}
