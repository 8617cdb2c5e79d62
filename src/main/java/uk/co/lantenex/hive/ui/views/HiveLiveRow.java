/*
 * Builds its children in code: a vertical stack with a horizontal row above a thin delimiter. In
 * the row, the description text stretches with weight 1 and a tick inflated from a layout sits
 * after it at its natural width. The text comes from styleable index 0 when attrs are given.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.utils.FontLoader;

/**
 * Displays a text item in a line with a tick, followed by a delimiter
 */
public class HiveLiveRow extends LinearLayout {

    public HiveLiveRow(Context context) {
        super(context);
        buildLayout(context, null);
    }

    public HiveLiveRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context, attrs);
    }

    public HiveLiveRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context, attrs);
    }

    public HiveLiveRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildLayout(context, attrs);
    }

    private void buildLayout(Context context, AttributeSet attrs) {
        TextView txtDescription = new TextView(context);

        if (attrs != null) {
            // Recycled in finally, so the array is released even if reading the string throws.
            TypedArray array = context.getTheme().obtainStyledAttributes(
                    attrs, AppResources.Styleable.HiveLiveRow, 0, 0);
            try {
                String text = array.getString(0);
                txtDescription.setText(text);
            } finally {
                array.recycle();
            }
        }

        setOrientation(VERTICAL);

        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        // The row matches the parent width so the weights below have width to share.
        addView(lay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // With weight 1 against the tick's weight 0, the text takes what is left after the tick.
        // For example, a 300px row with a 40px tick gives the text 260px.
        layoutParams.weight = 1f;
        lay.addView(txtDescription, layoutParams);
        Typeface typeface = FontLoader.load(context, R.font.bariol_regular);
        txtDescription.setTypeface(typeface);

        txtDescription.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout params are dropped and tickParams
        // supply them. The layout root must be a TextView.
        TextView v = (TextView) inflater.inflate(R.layout.view_hive_live_row_tick, null);
        LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tickParams.weight = 0f;
        lay.addView(v, tickParams);

        // 1dp converted to pixels for the delimiter height. At density 2.0 this is 2.0, cast to
        // 2px; at 1.5 the cast truncates to 1px.
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        addView(inflater.inflate(R.layout.view_hive_live_row_delimiter, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) gap));

    }
}
