/*
 * Draws one list item made of a bullet icon beside a label. The icon is pushed down so that its
 * centre lines up with the middle of the label's first line. Inflation, reading the styled
 * attributes and a first alignment all happen in init. Every layout change then recomputes the
 * icon's top margin from the label's font metrics and the icon's current height.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

public class BulletedText extends LinearLayout {
    /**
     * Holds no state of its own; it only computes the icon offset.
     */
    private final LineMetrics metrics = new LineMetrics();

    private ImageView bulletIcon;
    private TextView label;

    public BulletedText(Context context) {
        super(context);
        init(context, null);
    }

    public BulletedText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BulletedText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bulleted_textview, this);

        bulletIcon = (ImageView) findViewById(android.R.id.icon);
        label = (TextView) findViewById(android.R.id.text1);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);

        // Without attributes, as when the view is built from code, size and spacing stay as the
        // inflated layout sets them, and the icon is first aligned on a changed layout pass.
        if (attrs != null) {
            TypedArray themedAttrs = context.getTheme()
                    .obtainStyledAttributes(attrs, AppResources.Styleable.BulletedText, 0, 0);

            // The styleable is read by position: 0 is the text size, 1 the label text, 2 the icon
            // spacing, 3 the icon size and 4 the icon drawable; the defaults are in pixels.
            label.setText(themedAttrs.getString(1));

            int textSize = themedAttrs.getDimensionPixelSize(0, 15);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            bulletIcon.setImageDrawable(themedAttrs.getDrawable(4));
            // If unset, the icon defaults to 2 px square with 15 px of spacing after it.
            int iconSize = themedAttrs.getDimensionPixelSize(3, 2);
            int iconSpacing = themedAttrs.getDimensionPixelSize(2, 15);
            applyIconSize(iconSize, iconSpacing);

            // This first alignment runs before measuring, when the icon's height is still 0, so
            // onLayout repeats it once real sizes are known.
            alignIcon();
            themedAttrs.recycle();
        }
    }

    private void applyIconSize(int iconSizePx, int iconSpacingPx) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) bulletIcon.getLayoutParams();
        // Makes the icon square and sets only its right margin to the spacing, keeping the other
        // margins from the inflated layout.
        layoutParams.height = iconSizePx;
        layoutParams.width = iconSizePx;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                iconSpacingPx, layoutParams.bottomMargin);
        bulletIcon.setLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Alignment is recomputed only when the bounds changed, since the offset depends on
            // the icon's laid-out height.
            alignIcon();
        }
    }

    private void alignIcon() {
        float iconOffset = metrics.computeIconOffset(bulletIcon, label);

        MarginLayoutParams layoutParams = (MarginLayoutParams) bulletIcon.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) iconOffset,
                layoutParams.rightMargin, layoutParams.bottomMargin);

        bulletIcon.setLayoutParams(layoutParams);
    }

    public void setText(int stringId) {
        label.setText(stringId);
    }

    public void setText(String text) {
        label.setText(text);
    }

    private static class LineMetrics {

        public float computeIconOffset(ImageView icon, TextView text) {
            float textCentre = computeTextCenter(text);
            // The icon's height is halved with integer division before the subtraction; for a text
            // centre of 12.5 and an icon height of 9, the offset is 12.5 − 4 = 8.5, which
            // alignIcon truncates to 8 px.
            return textCentre - (icon.getHeight() / 2);
        }

        private float computeTextCenter(TextView view) {
            Paint textPaint = view.getPaint();
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Font top is negative and descent is positive, so this is half the distance from the
            // top of the line to the descent; for example, top −20 and descent 5 give 12.5.
            return (fontMetrics.descent - fontMetrics.top) / 2f;
        }

    }
}
