package uk.co.lantenex.hive.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import uk.co.lantenex.hive.CustomViewAttrs;

public class DrawableTextView extends AppCompatTextView {
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private Drawable drawableBottom;
    private int tintColor;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, CustomViewAttrs.Styleable.DrawableTextView);
            // The tint is read before the drawables are set, because
            // setCompoundDrawablesWithIntrinsicBounds applies tintColor. A value of 0 means no
            // tint.
            tintColor = a.getColor(3, 0);

            // The styleable indices are passed in the order left, top, right, bottom. On older
            // versions, resource ids are loaded through AppCompatResources in the int overload
            // instead. Id 0 means that side has no drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setDrawables(a.getDrawable(1),
                        a.getDrawable(4),
                        a.getDrawable(2),
                        a.getDrawable(0));
            } else {
                setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(1, 0),
                        a.getResourceId(4, 0),
                        a.getResourceId(2, 0),
                        a.getResourceId(0, 0));
            }
            // The TypedArray must be recycled only after every value has been read from it.
            a.recycle();
        }
    }

    /**
     * Set all drawables of the textView
     *
     * @param left   Drawable to the left of the text
     * @param top    Drawable above the text
     * @param right  Drawable to the right of the text
     * @param bottom Drawable below the text
     */
    public void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Set the left drawable of the TextView
     *
     * @param leftDrawableResourceId Drawable resource id to the left of the text
     */
    public void setDrawableLeft(int leftDrawableResourceId) {
        // This also clears the top, right and bottom drawables.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawableResourceId, 0, 0, 0);
    }

    /**
     * Set the drawables of the TextView Overrides parent method
     *
     * @param left   Drawable to the left of the text
     * @param top    Drawable above the text
     * @param right  Drawable to the right of the text
     * @param bottom Drawable below the text
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {
        drawableLeft = left;
        drawableTop = top;
        drawableRight = right;
        drawableBottom = bottom;
        // The tinted, wrapped drawables replace the fields before they are passed to super. A
        // later setDrawableTintColor therefore re-tints those wrapped copies.
        setDrawableColor(tintColor);
        super.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Set the drawables of the TextView with an integer resource id Overrides parent method
     *
     * @param leftResId   Drawable resource id to the left of the text
     * @param topResId    Drawable resource id above the text
     * @param rightResId  Drawable resource id to the right of the text
     * @param bottomResId Drawable resource id below the text
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int leftResId, int topResId, int rightResId, int bottomResId) {
        final Context context = this.getContext();
        // A resource id of 0 yields null, which leaves that side empty.
        final Drawable left = leftResId != 0 ? AppCompatResources.getDrawable(context, leftResId) : null;
        final Drawable top = topResId != 0 ? AppCompatResources.getDrawable(context, topResId) : null;
        final Drawable right = rightResId != 0 ? AppCompatResources.getDrawable(context, rightResId) : null;
        final Drawable bottom = bottomResId != 0 ? AppCompatResources.getDrawable(context, bottomResId) : null;
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Helper method to set the drawable tint colour for all the drawables
     *
     * @param colourResourceId The colour resource id
     */
    public void setDrawableTintColor(int colourResourceId) {
        // The argument is a colour resource id, not a colour value. It is resolved here and
        // reapplied to the current drawables.
        tintColor = ContextCompat.getColor(getContext(), colourResourceId);
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private void setDrawableColor(int colour) {
        // A colour of 0, which is fully transparent, is treated as "no tint", so a transparent
        // tint can never be applied.
        if (colour == 0)
            return;

        if (drawableLeft != null)
            drawableLeft = tintDrawable(drawableLeft, colour);

        if (drawableTop != null)
            drawableTop = tintDrawable(drawableTop, colour);

        if (drawableRight != null)
            drawableRight = tintDrawable(drawableRight, colour);

        if (drawableBottom != null)
            drawableBottom = tintDrawable(drawableBottom, colour);
    }

    private static Drawable tintDrawable(Drawable drawable, int colour) {
        // mutate() keeps the tint off other drawables that share the same resource state.
        final Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, colour);
        return wrapped;
    }
}
