package uk.co.lantenex.hive.ui.light;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardCircleView;
import uk.co.lantenex.hive.ui.light.colour.controller.LightColourLightFragment;
import uk.co.lantenex.hive.ui.light.tunable.controller.LightTunableLightFragment;
import uk.co.lantenex.hive.ui.light.white.controller.LightWhiteLightFragment;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.ui.views.LightBulbTone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The light pages: switching on, brightness, tone and colour, and why a light has no schedule. */
public class LightsTest extends HomeTest {

    @Test
    public void whiteLightSwitchesOnAndDims() {
        cloud.setAttribute(HiveCloud.LIGHT, "state", "OFF");
        cloud.setAttribute(HiveCloud.LIGHT, "brightness", 50.0);
        reloadNodes();
        SelectedDeviceIdProvider.getInstance().setSelectedLightWhiteId(HiveCloud.LIGHT); // as the home selects it
        show(LightWhiteLightFragment.class, null);
        TextView status = host.findViewById(R.id.light_status_text);
        assertEquals(host.getString(R.string.progress_off_format), status.getText().toString());
        click(host, R.id.light_toggle);
        // Once the toggle's write reaches the page, the status text moves from the off format to
        // the on format with the stored brightness of 50.
        await(() -> host.getString(R.string.progress_on_format, 50).equals(status.getText().toString()));
        assertEquals("ON", cloud.attribute(HiveCloud.LIGHT, "state").getAsString());

        LightBulbDimmer dimmer = host.findViewById(R.id.light_dimmer);
        // Gives the dimmer a fixed 400 by 400 size. The tap at x = 395 is 5 pixels from its right
        // edge at mid height.
        lay(dimmer);
        touch(dimmer, MotionEvent.ACTION_DOWN, 395, 200);
        touch(dimmer, MotionEvent.ACTION_UP, 395, 200);
        // The tap must move the level off 50, and the cloud is then awaited until it holds that
        // same new level.
        assertNotEquals(50, dimmer.getProgress());
        await(() -> cloud.attribute(HiveCloud.LIGHT, "brightness").getAsInt() == dimmer.getProgress());
    }

    @Test
    public void theSecondWhiteLightOpenedFromTheHomeIsTheOneSwitched() {
        String porch = addNode("Porch light", "light", new String[]{"state", "brightness"}, new Object[]{"OFF", 50.0});
        HiveBottomDrawerActivity home = openFromTheHome("Porch light", LightWhiteLightFragment.class);
        click(home, R.id.light_toggle);
        // Toggling on the porch page must switch the porch node, while HiveCloud.LIGHT, never
        // touched in this test, stays OFF.
        await(() -> "ON".equals(cloud.attribute(porch, "state").getAsString()));
        assertEquals("OFF", cloud.attribute(HiveCloud.LIGHT, "state").getAsString());
    }

    @Test
    public void anOpenLightPageShowsWhatTheRefreshButtonReads() {
        cloud.setAttribute(HiveCloud.LIGHT, "state", "ON");
        cloud.setAttribute(HiveCloud.LIGHT, "brightness", 50.0);
        reloadNodes();
        HiveBottomDrawerActivity home = openFromTheHome("Kitchen light", LightWhiteLightFragment.class);
        TextView status = home.findViewById(R.id.light_status_text);
        assertEquals(home.getString(R.string.progress_on_format, 50), status.getText().toString());
        // The cloud changes while the page is open and without reloadNodes, so the 30 can reach
        // the page only through the refresh button.
        cloud.setAttribute(HiveCloud.LIGHT, "brightness", 30.0);
        home.findViewById(R.id.refresh_button).performClick();
        await(() -> home.getString(R.string.progress_on_format, 30).equals(status.getText().toString()));
    }

    @Test
    public void tunableLightTakesTheToneChosenOnTheRing() {
        LightBulbTone tone = tunableLightAt2700K();
        // The radius comes from the ring's private field, so the touches below sit on the ring
        // around the centre (200, 200). The gesture goes down at its left point and is dragged to
        // its top point.
        int radius = ReflectionHelpers.getField(tone, "mWheelRadius");
        touch(tone, MotionEvent.ACTION_DOWN, 200 - radius, 200);
        touch(tone, MotionEvent.ACTION_MOVE, 200, 200 - radius);
        touch(tone, MotionEvent.ACTION_UP, 200, 200 - radius);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Any move away from 2700 is awaited first. The expected 4665 is 1870 K below 6535, which
        // is 17 K for each of the 110 degrees.
        await(() -> cloud.attribute(HiveCloud.TUNABLE_LIGHT, "colourTemperature").getAsInt() != 2700);
        // the ring's top is 110 of its 220 degrees from the cool end (6535 K)
        assertEquals(4665, cloud.attribute(HiveCloud.TUNABLE_LIGHT, "colourTemperature").getAsInt());
    }

    @Test
    public void aTapOnTheRingWithoutDraggingKeepsTheTunableLightsTone() {
        LightBulbTone tone = tunableLightAt2700K();
        int radius = ReflectionHelpers.getField(tone, "mWheelRadius");
        touch(tone, MotionEvent.ACTION_DOWN, 200 - radius, 200);
        touch(tone, MotionEvent.ACTION_UP, 200 - radius, 200);
        // Three seconds of main-looper time give any delayed send a chance to run, so an unchanged
        // 2700 shows the bare tap sent nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        assertEquals(2700, cloud.attribute(HiveCloud.TUNABLE_LIGHT, "colourTemperature").getAsInt());
        assertEquals(LightBulbTone.ToneName.fromKelvin(2700), tone.getToneName());
    }

    @Test
    public void colourLightSwitchesToColourAndBack() {
        cloud.setAttribute(HiveCloud.COLOUR_LIGHT, "colourMode", "TUNABLE");
        reloadNodes();
        show(LightColourLightFragment.class, null);
        // Each pass taps the other switcher, so the mode goes TUNABLE to COLOUR, back to TUNABLE,
        // then to COLOUR again. The enhanced-for variable is effectively final, so the lambda can
        // capture it.
        for (String mode : new String[]{"COLOUR", "TUNABLE", "COLOUR"}) {
            click(host, "COLOUR".equals(mode) ? R.id.light_switcher_colour : R.id.light_switcher_tone);
            await(() -> mode.equals(cloud.attribute(HiveCloud.COLOUR_LIGHT, "colourMode").getAsString()));
            uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart(); // the page has the answer before the next tap
        }
        // After the final switch to colour, the light's saturation must read 99.
        assertEquals(99, cloud.attribute(HiveCloud.COLOUR_LIGHT, "hsvSaturation").getAsInt());
    }

    @Test
    public void aColourLightDimmedInColourModeReadsItsLevelAfterTheRefreshButton() {
        cloud.setAttribute(HiveCloud.COLOUR_LIGHT, "colourMode", "COLOUR");
        reloadNodes();
        HiveBottomDrawerActivity home = openFromTheHome("Lounge light", LightColourLightFragment.class);
        LightBulbDimmer dimmer = home.findViewById(R.id.light_dimmer);
        lay(dimmer);
        touch(dimmer, MotionEvent.ACTION_DOWN, 395, 200);
        touch(dimmer, MotionEvent.ACTION_UP, 395, 200);
        int level = dimmer.getProgress();
        // The new level must differ from 60, so an unchanged page could not pass the checks below.
        assertNotEquals(60, level);
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        // In colour mode, the dimmer's level is written to hsvValue rather than to brightness.
        assertEquals(level, cloud.attribute(HiveCloud.COLOUR_LIGHT, "hsvValue").getAsInt());
        home.findViewById(R.id.refresh_button).performClick();
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        assertEquals(home.getString(R.string.progress_on_format, level),
                ((TextView) home.findViewById(R.id.light_status_text)).getText().toString());
    }

    @Test
    public void saysWhyALightHasNoSchedule() {
        Bundle args = new Bundle();
        args.putString("NODE_ID", HiveCloud.LIGHT);
        show(LightScheduleNotAvailableFragment.class, args);
        assertEquals(host.getString(R.string.schedule_not_available_default),
                ((TextView) host.findViewById(R.id.text_schedule_not_available_description)).getText().toString());
        // a light the platform does not know is a Philips light
        args.putString("NODE_ID", "hue-7");
        // The same bundle is reused with NODE_ID replaced, and the page is shown again to read the
        // other message.
        show(LightScheduleNotAvailableFragment.class, args);
        assertEquals(host.getString(R.string.schedule_not_available_philips),
                ((TextView) host.findViewById(R.id.text_schedule_not_available_description)).getText().toString());
    }

    /** Opens the shell and taps the light's circle on the home, which opens the light's page. */
    private static HiveBottomDrawerActivity openFromTheHome(String light, Class<?> page) {
        HiveBottomDrawerActivity home = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                HiveBottomDrawerActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // findViewsWithText matches any view whose text contains the name, ignoring case. It
        // appends on every poll, so the list only grows and its first entry is used.
        ArrayList<View> titles = new ArrayList<>();
        await(() -> {
            home.getWindow().getDecorView().findViewsWithText(titles, light, View.FIND_VIEWS_WITH_TEXT);
            return !titles.isEmpty();
        });
        View circle = titles.get(0);
        // Climbs from the matched title to the enclosing DashboardCircleView, the view that takes
        // the tap, so the title must sit inside one.
        while (!(circle instanceof DashboardCircleView)) {
            circle = (View) circle.getParent();
        }
        circle.performClick();
        // Waits until the shell's current fragment is the expected page and is resumed, so its
        // views are ready before the test taps them.
        await(() -> page.isInstance(home.getCurrentFragment()) && home.getCurrentFragment().isResumed());
        return home;
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    /**
     * Sends one event with the same down and event time and no meta state, then recycles it back
     * into MotionEvent's pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Shows the tunable light at 2700 K with its tone ring laid out. */
    private LightBulbTone tunableLightAt2700K() {
        cloud.setAttribute(HiveCloud.TUNABLE_LIGHT, "colourTemperature", 2700.0);
        reloadNodes();
        show(LightTunableLightFragment.class, null);
        // The tunable page is switched to its tone control before the ring is looked up.
        click(host, R.id.light_switcher_tone);
        LightBulbTone tone = host.findViewById(R.id.light_tone);
        lay(tone);
        return tone;
    }
}
