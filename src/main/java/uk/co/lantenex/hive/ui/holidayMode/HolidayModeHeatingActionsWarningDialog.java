package uk.co.lantenex.hive.ui.holidayMode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class HolidayModeHeatingActionsWarningDialog extends i {
    public static final String TAG = HolidayModeHeatingActionsWarningDialog.class.getName();

    @BindView(R.id.action_continue)
    Button mContinueButton;
    private Unbinder unbinder;
    private ContinueListener listener;

    public static HolidayModeHeatingActionsWarningDialog newInstance() {
        return new HolidayModeHeatingActionsWarningDialog();
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        a(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.a(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_holiday_mode_start_warning, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mContinueButton.setOnClickListener(v -> notifyContinue());
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        if (m() == null) {
            b();
        }

        if (m() instanceof ContinueListener) {
            listener = (ContinueListener) m();
        }
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    public void show(o manager) {
        super.a(manager, TAG);
    }

    private void notifyContinue() {
        if (listener != null) {
            listener.onContinue();
        }

        b();
    }

    public interface ContinueListener {
        void onContinue();
    }
}
