/*
 * Presents a dialog where the user picks how long water may flow from a fixed list of durations,
 * then saves the choice through LeakFlowTimeSetupPresenter. The timeOptions list drives the whole
 * dialog: its labels fill the NumberPicker, and the picker's value is used as an index back into
 * it. indexOfTime maps a FlowTime from the presenter back to that index. Injection happens in
 * onAttach, views are bound in onViewCreated and released in onDestroyView, and the presenter
 * holds this as its view only between onStart and onStop.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.holoeverywhere.widget.NumberPicker;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.leaksensor.FlowTime;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;

public class LeakFlowTimeSetupFragment extends DialogFragment implements LeakFlowTimeSetupPresenter.FlowTimeSetupView {
    public static final String TAG = LeakFlowTimeSetupFragment.class.getName();

    /**
     * Built at construction. Its order fixes the picker indexes: 0 for 15 min, 1 for 20 min and 2
     * for 25 min.
     */
    private List<FlowTimeOption> timeOptions = buildTimeOptions();

    @Inject
    LeakFlowTimeSetupPresenter presenter;

    @Inject
    SnackbarHelper snackbarHelper;

    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.flow_timer_alert)
    View mAlertView;
    @BindView(R.id.flow_timer_alert_sizer)
    View mAlertViewSizer;
    @BindView(R.id.flowTimeIntervalList)
    NumberPicker mNumberPicker;
    @BindView(R.id.cancel_button)
    Button mCancelButton;
    @BindView(R.id.set_button)
    Button mSetButton;

    private Unbinder unbinder;


    public static LeakFlowTimeSetupFragment newInstance() {
        return new LeakFlowTimeSetupFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is inflated, because window features must be requested
        // before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_leak_flow_time_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = butterknife.ButterKnife.bind(this, view);
        // The decor background is read first and moved onto mContentView, and only then is the
        // window made transparent, so the original background is drawn by the content view instead
        // of the window.
        Drawable background = getDialog().getWindow().getDecorView().getBackground();
        ViewCompat.setBackground(mContentView, background);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mNumberPicker.setMinValue(0);

        List<String> displayedValues = getTimeLabels();
        mNumberPicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        // With three labels the range is 0..2, so every picker value is a valid index into
        // timeOptions.
        mNumberPicker.setMaxValue(displayedValues.size() - 1);

        mNumberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateAlertVisibility(picker, oldVal, newVal));

        mCancelButton.setOnClickListener(v -> getDialog().cancel());
        mSetButton.setOnClickListener(v -> saveSelectedTime());
    }

    private void saveSelectedTime() {
        // Stays disabled until the presenter answers: onSaveFailed enables it again and
        // onTimeSaved dismisses the dialog, so repeated taps cannot send overlapping saves.
        mSetButton.setEnabled(false);

        FlowTime selectedTime = timeOptions.get(mNumberPicker.getValue()).getTime();
        presenter.saveFlowTime(selectedTime);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    private void updateAlertVisibility(NumberPicker picker, int oldVal, int newVal) {
        // Only need to do this when the index changes from old to new
        if(oldVal != newVal) {
            FlowTimeOption option = timeOptions.get(newVal);

            // Display the time warning alert if the selected option is longer than MINUTES_15
            if (option.getTime().getDuration() > FlowTime.MINUTES_15.getDuration()) {
                mAlertView.setVisibility(View.VISIBLE);
                mAlertViewSizer.setVisibility(View.GONE);
            } else {
                mAlertView.setVisibility(View.GONE);
                mAlertViewSizer.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void setTime(FlowTime time) {
        // A time not in timeOptions falls back to index 0, the 15 min option.
        int index = indexOfTime(time);

        mNumberPicker.setValue(index);

    }

    @Override
    public void onCancelRequested() {
        // Unlike dismiss in onTimeSaved, cancel also runs any cancel listener on the dialog before
        // closing it.
        getDialog().cancel();
    }

    @Override
    public void onTimeSaved() {
        getDialog().dismiss();
    }

    @Override
    public void onSaveFailed() {
        mSetButton.setEnabled(true);
        snackbarHelper.show(mContentView, getString(R.string.connection_error), SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    /**
     * Pairs the text shown in the picker with the FlowTime it saves; both are fixed at
     * construction.
     */
    private class FlowTimeOption {
        private final String label;
        private final FlowTime time;

        private FlowTimeOption(String label, FlowTime time) {
            this.label = label;
            this.time = time;
        }

        public String getLabel() {
            return label;
        }

        public FlowTime getTime() {
            return time;
        }
    }

    private List<FlowTimeOption> buildTimeOptions() {
        List<FlowTimeOption> options = new ArrayList<>();
        options.add(new FlowTimeOption("15 min", FlowTime.MINUTES_15));
        options.add(new FlowTimeOption("20 min", FlowTime.MINUTES_20));
        options.add(new FlowTimeOption("25 min", FlowTime.MINUTES_25));

        return options;

    }

    private List<String> getTimeLabels() {
        // Keeps the order of timeOptions, so label i describes option i.
        return com.annimon.stream.Stream.of(timeOptions)
                .map((com.annimon.stream.function.Function<FlowTimeOption, String>) FlowTimeOption::getLabel)
                .toList();
    }

    private int indexOfTime(FlowTime time) {
        // Matches by reference with == and returns the first option that holds that exact
        // FlowTime. For example, MINUTES_25 gives index 2, and null matches nothing.
        Optional<FlowTimeOption> indexResult = com.annimon.stream.Stream.of(timeOptions)
                .filter((com.annimon.stream.function.Predicate<FlowTimeOption>) temp -> temp.getTime() == time)
                .findFirst();

        if (!indexResult.isPresent()) {
            // No matching option, fall back to the first one
            return 0;
        }

        return timeOptions.indexOf(indexResult.get());
    }

}
