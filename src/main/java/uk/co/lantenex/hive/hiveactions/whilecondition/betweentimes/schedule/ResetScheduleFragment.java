/*
 * Shows a confirmation dialog for resetting the schedule of one weekday. The day index comes from
 * the arguments and appears as a display name in the title and body. OK passes that index to the
 * injected ResetPresenter, and Cancel dismisses. The presenter is attached on resume, when a
 * DeviceActionEvent named ResetSchedule is also posted, and detached on dismiss; it can close the
 * dialog through closeDialog.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;

public final class ResetScheduleFragment extends DialogFragment implements ResetPresenter.ResetView {
    public static final String TAG = ResetScheduleFragment.class.getName();

    // Arguments
    private static final String DAY_INDEX_ARG = "dayIndex";

    @BindView(R.id.cancel)
    Button mCancel;

    @BindView(R.id.message_text)
    TextView mMessage;

    @BindView(R.id.ok)
    Button mOk;

    @BindView(R.id.title_text)
    TextView mTitle;

    @Inject
    ResetPresenter presenter;

    /**
     * Stores the day index in the arguments bundle; getDayIndex reads it back and gets 0 if it is
     * missing.
     */
    public static ResetScheduleFragment newInstance(int currentDayIndex) {
        Bundle args = new Bundle();

        args.putInt(DAY_INDEX_ARG, currentDayIndex);

        ResetScheduleFragment fragment = new ResetScheduleFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The presenter comes from the ScheduleComponent looked up through the parent fragment,
        // the same route EditScheduleFragment uses.
        Injector.getComponent(ScheduleComponent.class, getParentFragment())
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The theme is set before super.onCreateDialog so that the dialog is built with it; the
        // next lines make outside touches leave the dialog open.
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_while_between_times_reset_schedule, container, false);

        ButterKnife.bind(this, view);

        // The title and body format the same day display name into their own resource templates.
        mTitle.setText(getString(R.string.schedule_reset_title,
                                 new Object[] { DayOfWeekUtils.getDisplayName(getDayIndex()) }));

        mMessage.setText(getString(R.string.schedule_reset_body, new Object[] { DayOfWeekUtils.getDisplayName(getDayIndex()) }));

        mOk.setOnClickListener(v -> presenter.resetSchedule(getDayIndex()));

        mCancel.setOnClickListener(v -> dismiss());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.attachView(this);

        // Posted on every resume, so returning to the dialog posts the event again.
        EventBus.post(new ActionEvents.DeviceActionEvent("ResetSchedule"));
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        presenter.detachView();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    private int getDayIndex() {
        return getArguments().getInt(DAY_INDEX_ARG);
    }
}
