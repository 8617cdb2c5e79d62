/*
 * Draws one outlined circle per page of the attached ViewPager and fills the circle of the
 * selected page. It registers itself as the pager's page-change listener, tracking the selected
 * page for drawing and measuring again whenever the scroll state changes. Each dot takes one
 * diameter and each gap one diameter, so dot centres are four radii apart.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import uk.co.lantenex.hive.R;

/**
 * A row of dots under a view pager, one per page; the dot of the page shown is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float radius;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.db_page_indicator_circle_radius);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.hive_brand_orange_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is a third of the radius thick and is drawn inside the radius.
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.hive_brand_grey_color));
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from any earlier pager so that only the current one drives the selection;
        // pager itself must not be null.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setFillRadius(float radius) {
        this.radius = radius;
        strokePaint.setStrokeWidth(radius / 3);
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // No pager, or a pager without an adapter, counts as zero pages.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With radius 5 and 3 pages: 3*10 for the dots + 2*10 for the gaps + 1 gives 51 pixels
        // plus padding; the +1 offsets the truncation of the int cast.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Nothing is drawn for zero or one page, although onMeasure still reserves room for a
        // single dot.
        if (count <= 1) {
            return;
        }
        float spacing = radius * 4;
        float contentWidth = (count - 1) * spacing;
        // Centres the row of dots between the paddings; with radius 5 and 3 dots, the centres span
        // 2 * 20 = 40 pixels.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float x = startX + i * spacing;
            // The outline radius is reduced by half the stroke width, so the stroke's outer edge
            // sits exactly at radius.
            canvas.drawCircle(x, y, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
            if (i == currentPage) {
                // The selected dot's fill is drawn over its outline at the full radius.
                canvas.drawCircle(x, y, radius, fillPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // pages may have been added or removed
        requestLayout();
    }
}
