/*
 * A vertical two-line setting row, built in code without a layout file: a small label above a
 * larger value. Each change to either text rewrites the row's accessibility description, so a
 * screen reader speaks both together.
 */
package uk.co.lantenex.hive.hiveactions.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting of a step (a sensor, a mode, a duration ...): its label over the value chosen. Tapping it opens
 * the choices (see ActionDialogHelper).
 */
public class HiveActionsOptionView extends LinearLayout {

    private final TextView label;
    private final TextView value;

    public HiveActionsOptionView(Context context) {
        this(context, null);
    }

    public HiveActionsOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp converted to pixels for this screen and truncated by the cast: at density 1.5 it is
        // 18, and at 1.33 it is 15 because 15.96 loses its fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // The row is clickable without a listener of its own, so it takes taps for whatever
        // listener the owner sets.
        setClickable(true);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(label);
        addView(value);
    }

    public void setLabel(String text) {
        label.setText(text);
        updateDescription();
    }

    public String getLabel() {
        return label.getText().toString();
    }

    public void setValue(String text) {
        value.setText(text);
        updateDescription();
    }

    public String getValue() {
        return value.getText().toString();
    }

    private void updateDescription() {
        // This gives a description such as "Sensor, Kitchen". Before either text is set both are
        // empty, and the description is just ", ".
        setContentDescription(label.getText() + ", " + value.getText());
    }
}
