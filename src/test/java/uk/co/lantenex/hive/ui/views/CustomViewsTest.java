/*
 * Exercises the app's custom views in a bare Robolectric activity. Each test adds one view to a
 * FrameLayout laid out at 1000 by 1000 px, feeds it synthetic touches or setter calls, and records
 * what its listener reports. The checks separate changes made by the user, which the listeners
 * report, from values set by code, which are either flagged as not from the user or not reported
 * at all. show must run before any touch, because its measure and layout pass gives the view the
 * size its touch coordinates are computed against.
 */
package uk.co.lantenex.hive.ui.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.DateUtils;
import android.widget.TextView;

import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The custom views react to touch as their callers expect. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Rebuilt by setUp for every test, so no view from an earlier test remains under root.
     */
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Adds the view as a size-by-size square at the top left of root, then forces measure and
     * layout at exactly 1000 px, since no real frame pass runs in the test.
     */
    private <V extends View> V show(V view, int size) {
        root.addView(view, new FrameLayout.LayoutParams(size, size));
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 1000);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A bare event whose down time equals its event time and with no meta state; it is
        // recycled right after dispatch because nothing keeps it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dimmerReportsTheBrightnessDraggedTo() {
        // At 400 px square, x 200 is the horizontal centre and y 20 lies near the top edge.
        LightBulbDimmer dimmer = show(new LightBulbDimmer(activity), 400);
        List<String> heard = new ArrayList<>();
        dimmer.setOnDimmerChangeListener(new LightBulbDimmer.DimmerChangeListener() {
            @Override
            public void onDimmerTouched(LightBulbDimmer d) {
                heard.add("touched");
            }

            @Override
            public void onDimmerChanged(LightBulbDimmer d, int value, boolean fromUser) {
                heard.add("changed " + value + " " + fromUser);
            }

            @Override
            public void onDimmerSettled(LightBulbDimmer d, int value) {
                heard.add("settled " + value);
            }
        });
        // straight above the centre: the middle of the arc
        touch(dimmer, MotionEvent.ACTION_DOWN, 200, 20);
        touch(dimmer, MotionEvent.ACTION_UP, 200, 20);
        // One tap yields a touch notice, a user change to 50 and a settle at 50, in that order.
        assertEquals(Arrays.asList("touched", "changed 50 true", "settled 50"), heard);

        // set from the device: no user change, and a disabled dimmer takes no touch
        heard.clear();
        dimmer.setBrightness(80);
        // setBrightness reports a change with fromUser false; after setEnabled(false), the DOWN at
        // the same point adds nothing to heard.
        dimmer.setEnabled(false);
        touch(dimmer, MotionEvent.ACTION_DOWN, 200, 20);
        assertEquals(Arrays.asList("changed 80 false"), heard);
    }

    @Test
    public void wheelTellsOnlyTheUsersTurns() {
        TempWheelView wheel = show(new TempWheelView(activity), 800);
        // Five temperatures in half-degree steps, at indexes 0 to 4.
        wheel.setTempPickerAdapter(new TempPickerAdapter(Arrays.asList(18f, 18.5f, 19f, 19.5f, 20f)), false);
        List<Integer> turns = new ArrayList<>();
        wheel.addOnTempChangeListener(turns::add);
        // 19.4 is not in the list and lands on 19.5 (index 3), and a value set by code is not
        // reported to the listener.
        wheel.setTemperature(19.4f);
        assertEquals(19.5f, wheel.getCurrentTemperature(), 0f);
        assertTrue(turns.isEmpty());

        // drag the wheel left by a bit more than one item: the next warmer temperature
        float itemWidth = 64 * activity.getResources().getDisplayMetrics().density;
        touch(wheel, MotionEvent.ACTION_DOWN, 400, 40);
        // A drag of 1.1 items to the left passes one item boundary, so the wheel reports index 4,
        // which is 20, the last entry.
        touch(wheel, MotionEvent.ACTION_MOVE, 400 - itemWidth * 1.1f, 40);
        assertEquals(Arrays.asList(4), turns);
        assertEquals(20f, wheel.getSelectionItem().floatValue(), 0f);
    }

    @Test
    public void modeGroupTellsTheChosenMode() {
        ModeChangeRadioGroup modes = show(new ModeChangeRadioGroup(activity), 600);
        modes.setModeType(ModeChangeRadioGroup.MODE_TYPE_HOT_WATER);
        List<Integer> chosen = new ArrayList<>();
        modes.setModeChangeListener(chosen::add);
        // boost, schedule, on, off: the device's mode is shown silently, the user's choice is told
        modes.selectMode(3);
        // selectMode(3) marks the fourth mode as selected while the chosen list stays empty.
        assertEquals(3, modes.getSelectedModeIndex());
        // A click on child 0 is the only report heard, and it reports index 0.
        modes.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), chosen);
    }

    /**
     * A drag up raises the target one step and, once settled, tells it; a target set from the device is turned to
     * without telling; at the coldest a drag down goes no further.
     */
    @Test
    public void tempControlTellsTheTemperatureDraggedTo() {
        // The diameter attribute is 300px and the view is shown at 300 px, so (150, 150) is the
        // centre and (150, 70) lies 80 px above it.
        TempControlView control = show(new TempControlView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.diameter, "300px").build()), 300);
        List<Float> heard = new ArrayList<>();
        control.setOnTemperatureSetListener(heard::add);
        // The expected value is the display entry just after the middle index, read before any
        // touch.
        float next = Float.parseFloat(control.getDisplayValue(control.getMiddleIndex() + 1));
        touch(control, MotionEvent.ACTION_DOWN, 150, 150);
        touch(control, MotionEvent.ACTION_MOVE, 150, 70);
        touch(control, MotionEvent.ACTION_UP, 150, 70);
        // Time passes on either side of a manual computeScroll so the scroll can finish and the
        // settle callback can run; the listener must then have heard next exactly once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        control.computeScroll();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(next, control.getTempControlValue(), 0f);
        assertEquals(Arrays.asList(next), heard);

        // Set from code with true as the second argument: the value becomes 21, yet heard gains
        // nothing.
        control.setTempControlValue(21f, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(21f, control.getTempControlValue(), 0f);
        assertEquals(Arrays.asList(next), heard);

        // Set to 0 with false, then dragged 80 px downward; the value must still equal display
        // entry 0.
        control.setTempControlValue(0f, false);
        touch(control, MotionEvent.ACTION_DOWN, 150, 70);
        touch(control, MotionEvent.ACTION_MOVE, 150, 150);
        assertEquals(Float.parseFloat(control.getDisplayValue(0)), control.getTempControlValue(), 0f);
    }

    /** Tapping a day selects it alone and tells its index (Monday first). */
    @Test
    public void weekDaysSelectTheTappedDay() {
        WeekDaysView days = show(new WeekDaysView(activity), 700);
        List<Integer> chosen = new ArrayList<>();
        days.setNewWeekdaysCallBack(chosen::add);
        // Three days after today, wrapped modulo 7, so the tapped day is never today's index; if
        // today is 5, day 1 is tapped.
        int day = (DateUtils.getTodayIndex() + 3) % 7;
        days.getChildAt(day).performClick();
        assertEquals(Arrays.asList(day), chosen);
        for (int i = 0; i < 7; i++) {
            // Selection is read from content descriptions, and only the tapped child's description
            // ends with "selected. ".
            assertEquals(i == day, days.getChildAt(i).getContentDescription().toString().endsWith("selected. "));
        }
    }

    /** A tip the user must act on shows its text beside the anchor, stays when touched, and goes when the anchor is. */
    @Test
    public void tipShowsUntilItsAnchorIsTouched() {
        View anchor = show(new View(activity), 100);
        // The DASHBOARD_CIRCLE tip is shown at UP_RIGHT of the anchor with false as its last
        // argument; the looper is then idled so the tip can appear.
        ContextualTipView.show(ContextualTipManager.TipType.DASHBOARD_CIRCLE, anchor, activity, "Tap a circle",
                ContextualTipView.TipPosition.UP_RIGHT, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ContextualTipView tip = ContextualTipView.getTip(activity, ContextualTipManager.TipType.DASHBOARD_CIRCLE);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Tap a circle", ((TextView) tip.findViewById(R.id.contextual_tip_text)).getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tool_tip_up_right).getVisibility());

        // A touch on the tip's first child leaves the tip visible.
        touch(tip.getChildAt(0), MotionEvent.ACTION_DOWN, 5, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Touching the anchor makes the tick mark visible and removes the tip, so getTip returns
        // null for its type.
        touch(anchor, MotionEvent.ACTION_DOWN, 5, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.contextual_tip_tick_mark).getVisibility());
        assertNull(ContextualTipView.getTip(activity, ContextualTipManager.TipType.DASHBOARD_CIRCLE));
    }
}
