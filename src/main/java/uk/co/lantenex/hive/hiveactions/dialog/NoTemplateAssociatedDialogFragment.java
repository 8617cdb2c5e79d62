/*
 * Dialog asking whether to remove an action by its id. The remove button passes the id and the
 * request code to the target fragment as an AssociatedListener, then dismisses; cancel only
 * dismisses. The id is read from the arguments in onCreateView. The click methods are wired
 * through @OnClick when onViewCreated binds the view.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class NoTemplateAssociatedDialogFragment extends DialogFragment {
    public static final String TAG = NoTemplateAssociatedDialogFragment.class.getName();

    private AssociatedListener listener;

    private Unbinder unbinder;

    private String hiveActionId;

    public interface AssociatedListener {
        void onRemoveRequested(int requestCode, String hiveActionId);
    }

    /**
     * The id goes into the arguments so it survives recreation.
     */
    public static NoTemplateAssociatedDialogFragment newInstance(int requestCode, Fragment target,
                                                            String hiveActionId) {
        NoTemplateAssociatedDialogFragment dialogFragment = new NoTemplateAssociatedDialogFragment();

        Bundle args = new Bundle();
        args.putString("hive_action_id", hiveActionId);
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(target, requestCode);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTargetFragment() == null) {
            dismiss();
        }
        // The target must implement AssociatedListener; any other type makes this cast throw
        // ClassCastException.
        listener = (AssociatedListener) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the Dialog. Outside touches don't
        // close it.
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Read before the view exists, so hiveActionId is already set when a click reaches
        // onRemoveComponentClick.
        hiveActionId = args.getString("hive_action_id");

        View view = inflater.inflate(R.layout.dialog_fragment_hive_actions_no_template_associated, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reports before dismissing. The request code is the one given to setTargetFragment in
     * newInstance.
     */
    @OnClick(R.id.button_remove)
    void onRemoveComponentClick() {
        listener.onRemoveRequested(getTargetRequestCode(), hiveActionId);
        dismiss();
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick() {
        dismiss();
    }
}
