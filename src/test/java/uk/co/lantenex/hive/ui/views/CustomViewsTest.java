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

import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The custom views react to touch as their callers expect. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private <V extends View> V show(V view, int size) {
        root.addView(view, new FrameLayout.LayoutParams(size, size));
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 1000);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dimmerReportsTheBrightnessDraggedTo() {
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
        assertEquals(Arrays.asList("touched", "changed 50 true", "settled 50"), heard);

        // set from the device: no user change, and a disabled dimmer takes no touch
        heard.clear();
        dimmer.setBrightness(80);
        dimmer.setEnabled(false);
        touch(dimmer, MotionEvent.ACTION_DOWN, 200, 20);
        assertEquals(Arrays.asList("changed 80 false"), heard);
    }

    @Test
    public void wheelTellsOnlyTheUsersTurns() {
        TempWheelView wheel = show(new TempWheelView(activity), 800);
        wheel.setTempPickerAdapter(new TempPickerAdapter(Arrays.asList(18f, 18.5f, 19f, 19.5f, 20f)), false);
        List<Integer> turns = new ArrayList<>();
        wheel.addOnTempChangeListener(turns::add);
        wheel.setTemperature(19.4f);
        assertEquals(19.5f, wheel.getCurrentTemperature(), 0f);
        assertTrue(turns.isEmpty());

        // drag the wheel left by a bit more than one item: the next warmer temperature
        float itemWidth = 64 * activity.getResources().getDisplayMetrics().density;
        touch(wheel, MotionEvent.ACTION_DOWN, 400, 40);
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
        assertEquals(3, modes.getSelectedModeIndex());
        modes.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), chosen);
    }
}
