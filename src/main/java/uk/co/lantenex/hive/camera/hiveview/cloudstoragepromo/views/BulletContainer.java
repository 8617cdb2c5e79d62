/*
 * Lays out lines of bulleted text, placing each child inside its own weighted wrapper layout.
 * Adding a list of strings inflates one bullet view per string and wraps it straight away.
 * Children added any other way, such as from XML, are wrapped on the next layout pass that reports
 * a change. In the layout editor the container fills itself with four fixed lines.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import uk.co.lantenex.hive.R;

public class BulletContainer extends LinearLayout {

    public BulletContainer(Context context) {
        super(context);
        initPreview();
    }

    public BulletContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreview();
    }

    public BulletContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPreview();
    }

    private void initPreview() {
        // This runs only in the editor preview; at runtime the container starts empty.
        if (isInEditMode()) {
            List<String> lines = Arrays.asList(
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit");

            addBullets(lines);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Wrapping runs only on layout passes where the bounds changed, which includes the first
        // pass, so children declared in XML get wrapped then.
        if (changed) {
            wrapChildren();
        }
    }

    public void removeBullets() {
        // Uses removeAllViewsInLayout, which removes the children without requesting a new layout
        // pass.
        removeAllViewsInLayout();
    }

    public void addBullets(List<String> bullets) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (String text : bullets) {
            // Each string gets a freshly inflated line, so duplicate strings produce duplicate
            // rows and an empty list adds nothing.
            BulletedText bulletedText = createBulletLine(inflater);
            bulletedText.setText(text);
            addView(wrapInLayout(bulletedText));
        }
    }

    // Wraps every child that is not already a wrapper, e.g. children declared in XML.
    private void wrapChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // Wrappers are recognised only by this tag; putting the wrapper back at index i keeps
            // the order and the child count, so the loop moves on without skipping any child.
            if (!"THIS_IS_A_WRAPPER_VIEW".equals(getChildAt(i).getTag())) {
                View child = getChildAt(i);
                ((ViewGroup) child.getParent()).removeView(child);
                addView(wrapInLayout(child), i);
            }
        }
    }

    private BulletedText createBulletLine(LayoutInflater inflater) {
        // The line is inflated without being attached, then its type is checked, so a layout whose
        // root is any other type fails at once with IllegalArgumentException.
        View bulletLine = inflater.inflate(R.layout.view_bullet_line, this, false);
        if (!(bulletLine instanceof BulletedText)) {
            throw new IllegalArgumentException(
                    "Generated views can only be of type " + BulletedText.class.getSimpleName());
        }

        return (BulletedText) bulletLine;
    }

    private ViewGroup wrapInLayout(View view) {
        // Each wrapper sizes to its content and gets weight 1, so the wrappers share the leftover
        // space equally along the container's orientation.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setTag("THIS_IS_A_WRAPPER_VIEW");
        wrapper.setGravity(Gravity.CENTER_VERTICAL);
        wrapper.setLayoutParams(layoutParams);
        wrapper.addView(view);
        return wrapper;
    }
}
