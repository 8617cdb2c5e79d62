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

public class DashboardDialogFragment extends android.support.v4.app.i {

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

    public static DashboardDialogFragment newInstance(android.support.v4.app.j fm, int requestCode, int title, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, title);
        args.putInt(ARG_MESSAGE_RES, message);
        args.putBoolean(ARG_SHOW_NEGATIVE_BTN, true);
        args.putBoolean(ARG_SHOW_TITLE, true);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.g(args);
        fragment.a(fm, requestCode);
        return fragment;
    }

    public static DashboardDialogFragment newInstanceWithoutNegative(android.support.v4.app.j fm, int requestCode, int title, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, title);
        args.putInt(ARG_MESSAGE_RES, message);
        args.putBoolean(ARG_SHOW_TITLE, true);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.g(args);
        fragment.a(fm, requestCode);
        return fragment;
    }

    public static DashboardDialogFragment newMessageInstance(android.support.v4.app.j fm, int requestCode, int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RES, message);
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.g(args);
        fragment.a(fm, requestCode);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // The target fragment receives the button callbacks
        listener = (DialogActionListener) m();
        requestCode = n();
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        a(android.app.DialogFragment.STYLE_NORMAL, uk.co.lantenex.hive.R.style.RHCTheme_Dialog);
        Dialog dialog = super.a(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dashboard_simple_dialog, container, false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mMessage.setText(getMessage());
        if (shouldShowTitle()) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(getTitle());
        }
        if (shouldShowNegativeButton()) {
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setOnClickListener((v) -> {
                b();
                listener.onNegativeClick(requestCode);
            });
        }
        mPositiveButton.setOnClickListener((v) -> {
            b();
            listener.onPositiveClick(requestCode);
        });
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    public String getTitle() {
        return b(k().getInt(ARG_TITLE_RES));
    }

    public String getMessage() {
        return b(k().getInt(ARG_MESSAGE_RES));
    }

    public boolean shouldShowNegativeButton() {
        return k().getBoolean(ARG_SHOW_NEGATIVE_BTN, false);
    }

    public boolean shouldShowTitle() {
        return k().getBoolean(ARG_SHOW_TITLE, false);
    }

    public interface DialogActionListener {
        void onPositiveClick(int requestCode);

        void onNegativeClick(int requestCode);
    }
}
