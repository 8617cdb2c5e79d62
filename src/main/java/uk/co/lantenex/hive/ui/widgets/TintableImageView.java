/*
 * Image view that reads a tint colour state list from its XML attributes and applies it to its
 * image: on Lollipop and later as the image tint list, earlier as a colour filter picked for the
 * current drawable state and picked again whenever that state changes.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import uk.co.lantenex.hive.R;

public class TintableImageView extends AppCompatImageView {

    private ColorStateList tintList;


    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        // Null when the attribute is absent, in which case neither branch below applies any tint.
        tintList = typedArray.getColorStateList(R.styleable.TintableImageView_tint);

        if (tintList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setImageTintList(tintList);
        } else if (tintList != null) {
            setColorFilter(tintList.getColorForState(getDrawableState(), tintList.getDefaultColor()));
        }

        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only needed below Lollipop, where a colour filter does not follow the drawable state on
        // its own; a state with no matching entry in the list gets colour 0.
        if (tintList != null && tintList.isStateful() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setColorFilter(tintList.getColorForState(getDrawableState(), 0));
        }
    }


}
