/*
 * Draws one step of an action as a horizontal row built in code: a 40dp icon, then a column with a
 * small title over a larger description. bind fills all three from an ActionItem, resolving its
 * strings through the given StringResolver, and uses the same text as the accessibility
 * description. setBorderShown optionally frames the row.
 */
package uk.co.lantenex.hive.hiveactions.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.model.ActionItem;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * A step of an action (its when, a while or a then) as a row: the step's icon, its title and what it does.
 */
public class HiveActionsStepView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView description;

    public HiveActionsStepView(Context context) {
        this(context, null);
    }

    public HiveActionsStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        // The icon gets a fixed 40dp square, so the text column starts at the same place in every
        // row.
        addView(icon, new LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        description = new TextView(context);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(title);
        texts.addView(description);
        // Width 0 with weight 1 gives the text column all the width left after the icon and
        // padding, so long text wraps instead of running past the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bind(ActionItem item, StringResolver resolver) {
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitle(resolver));
        description.setText(item.getDescription(resolver));
        // Title and description are resolved a second time here, and the spoken text reads "title,
        // description".
        setContentDescription(item.getTitle(resolver) + ", " + item.getDescription(resolver));
    }

    public void setStep(ActionItem item, StringResolver resolver) {
        // Same as bind, for callers that use this name.
        bind(item, resolver);
    }

    /** Frames the row, as the rows of the action editor are. */
    public void setBorderShown(boolean shown) {
        if (shown) {
            // A new drawable is made on each call: a 1dp light gray stroke with 4dp rounded
            // corners. Passing false removes any background, including one set elsewhere.
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), ContextCompat.getColor(getContext(), R.color.light_gray));
            border.setCornerRadius(dp(4));
            setBackground(border);
        } else {
            setBackground(null);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display and truncates the result, so 12dp at
        // density 2.0 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
