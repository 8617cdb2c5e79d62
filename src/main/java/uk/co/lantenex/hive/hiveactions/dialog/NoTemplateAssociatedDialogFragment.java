package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class NoTemplateAssociatedDialogFragment extends i {
    public static final String TAG = NoTemplateAssociatedDialogFragment.class.getName();

    private AssociatedListener listener;

    private Unbinder unbinder;

    private String hiveActionId;

    public interface AssociatedListener {
        void onRemoveRequested(int requestCode, String hiveActionId);
    }

    public static NoTemplateAssociatedDialogFragment newInstance(int requestCode, j target,
                                                            String hiveActionId) {
        NoTemplateAssociatedDialogFragment dialogFragment = new NoTemplateAssociatedDialogFragment();

        Bundle args = new Bundle();
        args.putString("hive_action_id", hiveActionId);
        dialogFragment.g(args);
        dialogFragment.a(target, requestCode);

        return dialogFragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (m() == null) {
            b();
        }
        listener = (AssociatedListener) m();
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        a(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.a(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = k();

        hiveActionId = args.getString("hive_action_id");

        View view = inflater.inflate(R.layout.dialog_fragment_hive_actions_no_template_associated, container, false);

        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    @OnClick(R.id.button_remove)
    void onRemoveComponentClick() {
        listener.onRemoveRequested(n(), hiveActionId);
        b();
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick() {
        b();
    }
}
