package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import uk.co.lantenex.hive.R;

/**
 * The row of modes of a heating (schedule, manual, off) or hot water control (boost, schedule, on, off). Choosing a mode tells the
 * listener its index; setting the mode from the device's state does not.
 */
public class ModeChangeRadioGroup extends RadioGroup {

    /** Heating: schedule, manual, off. */
    public static final int MODE_TYPE_HEATING = 0;
    /** Hot water: boost, schedule, on, off. */
    public static final int MODE_TYPE_HOT_WATER = 1;

    public interface OnModeChangeListener {
        void onModeChanged(int modeIndex);
    }

    private OnModeChangeListener listener;
    /**
     * This is true only while setSelectedMode checks a button, so the change listener can tell a
     * change made by code from a user's tap.
     */
    private boolean settingMode;

    public ModeChangeRadioGroup(Context context) {
        this(context, null);
    }

    public ModeChangeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setModeType(MODE_TYPE_HEATING);
        setOnCheckedChangeListener((group, checkedId) -> {
            int index = getSelectedModeIndex();
            // The index is -1 when no button is checked, and that case is not passed on.
            if (!settingMode && index >= 0 && listener != null) {
                listener.onModeChanged(index);
            }
        });
    }

    /**
     * Replaces every button, so the checked mode is lost. The index follows label order, e.g. hot
     * water index 0 is boost. Any type other than MODE_TYPE_HOT_WATER gives the heating modes.
     */
    public void setModeType(int modeType) {
        removeAllViews();
        int[] labels = modeType == MODE_TYPE_HOT_WATER
                ? new int[]{R.string.boost, R.string.schedule, R.string.on, R.string.off}
                : new int[]{R.string.schedule, R.string.manual, R.string.off};
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button needs an id for check() and getCheckedRadioButtonId() to address it.
            button.setId(generateViewId());
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 shares the row equally among the buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setModeChangeListener(OnModeChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedModeIndex() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    /**
     * Shows the mode without telling the listener.
     */
    public void setSelectedMode(int modeIndex) {
        // An index out of range or already shown is ignored, so nothing is rechecked.
        if (modeIndex < 0 || modeIndex >= getChildCount() || modeIndex == getSelectedModeIndex()) {
            return;
        }
        settingMode = true;
        check(getChildAt(modeIndex).getId());
        settingMode = false;
    }

    /**
     * Like setSelectedMode, this does not tell the listener.
     */
    public void selectMode(int modeIndex) {
        setSelectedMode(modeIndex);
    }
}
