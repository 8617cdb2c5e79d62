/*
 * Dialog that lets the user pick one string from a list with a NumberPicker and reports the chosen
 * index to a target fragment. newInstance packs the title, the values, the starting index and an
 * optional accessibility description into arguments. onViewCreated unpacks them, fills the picker
 * and tracks the pick in selectedIndex. Positive dismisses and calls the target's
 * onActivityResult; negative only dismisses.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import org.holoeverywhere.widget.NumberPicker;

import uk.co.lantenex.hive.R;

public class HiveActionsDialogFragment extends DialogFragment {

    public static final String TAG = HiveActionsDialogFragment.class.getName();

    /**
     * Index into the values array of the current pick. It starts at the default from the arguments
     * and follows the picker.
     */
    private int selectedIndex;
    private Unbinder unbinder;

    @BindView(R.id.title_text) TextView mTitle;
    @BindView(R.id.positiveBtn) TextView mPositiveButton;
    @BindView(R.id.negativeBtn) TextView mNegativeButton;
    @BindView(R.id.actionsVariables) NumberPicker mPicker;

    public static HiveActionsDialogFragment newInstance(int requestCode, String title, List<String> values,
                                                        int defaultValueIndex, Fragment target,
                                                        String tooltip) {

        // Stored as a String[], so onViewCreated can read it back with getStringArray.
        String[] formattedValues = values.toArray(new String[values.size()]);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("values", formattedValues);
        args.putInt("selected", defaultValueIndex);
        // Becomes the title's content description; a null tooltip leaves the title's own.
        args.putString("title.content.desc", tooltip);

        HiveActionsDialogFragment dialogFragment = new HiveActionsDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(target, requestCode);

        return dialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_hiveactions_dialog, container, false);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        final Bundle args = getArguments();

        String title = args.getString("title");
        final String[] values = args.getStringArray("values");
        String tooltip = args.getString("title.content.desc");
        selectedIndex = args.getInt("selected");

        mTitle.setText(title);
        if (tooltip != null) {
            mTitle.setContentDescription(tooltip);
        }
        // Each picker position up to length-1 gets one label. For example, three values give a
        // maximum of 2, showing values[0] to values[2].
        mPicker.setDisplayedValues(values);
        mPicker.setMaxValue(values.length-1);
        mPicker.setValue(selectedIndex);
        // The accessibility description speaks the selected label, not the raw index, and is
        // refreshed on every change.
        mPicker.setContentDescription(formatSelectedValue(values));
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
                mPicker.setContentDescription(formatSelectedValue(values));
                // Moving accessibility focus back to the picker makes the new label be announced.
                mPicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        });
        mPicker.hideSoftInput();

        mNegativeButton.setOnClickListener(view1 -> {
            dismiss();
        });

        mPositiveButton.setOnClickListener(view1 -> {
            dismiss();
            // The index is sent as resultCode, with no Intent, so the target reads the choice from
            // resultCode. For example, picking the third value gives resultCode 2.
            getTargetFragment().onActivityResult(getTargetRequestCode(),  selectedIndex, null);
        });
    }

    /**
     * Fills the accessibility_picker_value format with the label at the picker's current position.
     * For example, position 1 of [a, b, c] supplies b.
     */
    private String formatSelectedValue(String[] values) {
        return String.format(getString(R.string.accessibility_picker_value), values[mPicker.getValue()]);
    }

    @Override public void onResume() {
        super.onResume();
        // Move accessibility focus to the title
        mTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
