/*
 * Shows a modal warning dialog with Continue and Cancel buttons for a target fragment. Continue
 * calls onContinue on the target, if it implements ContinueListener, and then dismisses the
 * dialog. Cancel only dismisses. A target fragment must be set before the dialog is shown, or the
 * dialog dismisses itself in onCreate.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class HolidayModeHeatingActionsWarningDialog extends DialogFragment {
    public static final String TAG = HolidayModeHeatingActionsWarningDialog.class.getName();

    @BindView(R.id.action_continue)
    Button mContinueButton;
    private Unbinder unbinder;
    private ContinueListener listener;

    public static HolidayModeHeatingActionsWarningDialog newInstance() {
        return new HolidayModeHeatingActionsWarningDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside does not close the dialog, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_holiday_mode_start_warning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mContinueButton.setOnClickListener(v -> notifyContinue());
        // Cancel is looked up directly rather than bound, so the binding class holds only the
        // Continue button.
        view.findViewById(R.id.action_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no target, the dialog asks to dismiss but onCreate still finishes, and listener
        // stays null.
        if (getTargetFragment() == null) {
            dismiss();
        }

        // A target that does not implement ContinueListener leaves listener null, so Continue then
        // only dismisses.
        if (getTargetFragment() instanceof ContinueListener) {
            listener = (ContinueListener) getTargetFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * TAG is used as the fragment tag, so the shown dialog can be found by it.
     */
    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    private void notifyContinue() {
        if (listener != null) {
            listener.onContinue();
        }

        dismiss();
    }

    public interface ContinueListener {
        void onContinue();
    }
}
