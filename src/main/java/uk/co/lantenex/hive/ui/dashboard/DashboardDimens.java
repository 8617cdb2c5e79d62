/*
 * Holds mutable static sizes that init fills from the activity's display metrics and that every
 * circle and page shares. Until init runs they keep small unscaled defaults, so it has to be
 * called before any circle is laid out.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The sizes of the dashboard's circles and pages, worked out once from the screen: three circles side by side
 * in the middle row of a page's honeycomb.
 */
public final class DashboardDimens {

    public static float circleDiameter = 100;
    public static float circleSize = 100;
    public static float circleMargin = 8;
    public static float circlePadding = 8;
    public static float pageSidePadding = 8;
    public static float iconTitleGapHeight = 4;
    public static float semiCircleHeight = 50;
    public static float semiCircleWidth = 100;
    /** In sp. */
    public static float titleTextSize = 14;
    /** In sp. */
    public static float statusValueTextSize = 24;
    public static int indicatorTopPadding = 8;
    public static int indicatorBottomPadding = 8;

    private DashboardDimens() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float dp = metrics.density;
        pageSidePadding = 8 * dp;
        circleMargin = 6 * dp;
        circlePadding = 6 * dp;
        // Width left for three circles once the page's side padding and a further 24dp on each
        // side are taken off.
        float usableWidth = metrics.widthPixels - 2 * pageSidePadding - 2 * 24 * dp;
        // A third of that width less two margins, clamped to 48dp–140dp. Example at density 3 on a
        // 1080px screen: usable 1080-48-144 = 888, 888/3 = 296, 296-36 = 260px, about 87dp.
        circleDiameter = Math.max(48 * dp, Math.min(usableWidth / 3 - 2 * circleMargin, 140 * dp));
        circleSize = circleDiameter;
        iconTitleGapHeight = 4 * dp;
        semiCircleHeight = circleDiameter / 2;
        semiCircleWidth = circleDiameter;
        // Circles under 90dp get the smaller text, so the 87dp circle above gets 11sp titles and
        // 18sp values.
        titleTextSize = circleDiameter / dp < 90 ? 11 : 14;
        statusValueTextSize = circleDiameter / dp < 90 ? 18 : 24;
        indicatorTopPadding = (int) (8 * dp);
        indicatorBottomPadding = (int) (8 * dp);
    }
}
