/*
 * Shows a horizontal, non-blocking preference row: an icon, a title, an optional description and
 * an optional value text, all filled from styled attributes, with no listener that disables the
 * row. Callers can change the description and value later. setValueText always makes the value
 * visible again, while the description keeps whatever visibility was last set. Making the value
 * clickable also tints it with the theme's colorAccent, and a trailing icon can be attached to the
 * value and cleared again.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

public class TextViewPreferenceLayout extends LinearLayout {

    private TextView descriptionView;
    private TextView valueView;
    private AppCompatImageView iconView;

    public TextViewPreferenceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.view_non_blocking_text_view_preference_layout, this);

        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        String description, title, value;
        @DrawableRes int iconId;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
                AppResources.Styleable.TextViewPreferenceLayout, 0, 0);

        try {
            iconId = attributes.getResourceId(1, 0);
            title = attributes.getString(2);
            description = attributes.getString(0);
            value = attributes.getString(3);
        } finally {
            attributes.recycle();
        }

        // Kept in a field rather than a local so setIconVisible can hide or show it after
        // construction.
        iconView = (AppCompatImageView) findViewById(R.id.icon_view);
        if (0 != iconId) {
            Drawable drawable = VectorDrawableCompat.create(getResources(), iconId, null);
            iconView.setImageDrawable(drawable);
        } else {
            // Without an icon attribute, the image view is GONE rather than blank, so it takes no
            // space.
            setIconVisible(false);
        }

        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(title);

        descriptionView = (TextView) findViewById(R.id.description_view);
        setDescriptionText(description);
        setDescriptionVisible(!TextUtils.isEmpty(description));

        valueView = (TextView) findViewById(R.id.value_view);
        // Order matters: setValueText makes the value visible, and the next line hides it again
        // when the attribute was empty or missing.
        setValueText(value);
        setValueVisible(!TextUtils.isEmpty(value));

        final int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);

        setOrientation(HORIZONTAL);
    }

    /**
     * Uses GONE rather than INVISIBLE so a hidden value frees its space in the row.
     */
    private void setValueVisible(boolean visible) {
        if (visible) {
            valueView.setVisibility(VISIBLE);
        } else {
            valueView.setVisibility(GONE);
        }
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public void setDescriptionVisible(boolean visible) {
        if (visible) {
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
    }

    public void setValueText(String text) {
        valueView.setText(text);
        // Any text shows the view, including null or empty text.
        setValueVisible(true);
    }

    public void setIconVisible(boolean visible) {
        if (visible) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setValueTextOnClickListener(OnClickListener onClickListener) {
        valueView.setOnClickListener(onClickListener);
        // Only the colour changes here. Passing null later removes the click handling but leaves
        // the accent colour in place.
        valueView.setTextColor(getAccentColor());
    }

    public void setValueTextIcon(int icon) {
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), icon);
        // Only the end slot gets the drawable, sized to its intrinsic bounds; start, top and
        // bottom drawables are cleared.
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
        valueView.setCompoundDrawablePadding(
                (int) getResources().getDimension(R.dimen.value_text_icon_padding));
    }

    public void clearValueIcon() {
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The padding is reset together with the drawable so the text is not left offset by an
        // icon gap.
        valueView.setCompoundDrawablePadding(0);
    }

    @ColorInt
    private int getAccentColor() {
        @ColorInt int color = 0;
        TypedArray a = null;
        try {
            TypedValue value = new TypedValue();
            // Resolves R.attr.colorAccent through the context's styled attributes. a.getColor
            // returns 0, a fully transparent colour, when the attribute has no value, and the
            // array is recycled in finally whenever it was obtained.
            a = getContext().obtainStyledAttributes(value.data, new int[]{
                    R.attr.colorAccent
            });
            color = a.getColor(0, 0);
        } finally {
            if(a != null)
                a.recycle();
        }
        return color;
    }
}
