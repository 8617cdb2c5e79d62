/*
 * Drives MimicEditSettingsActivity against the signed-in home that HomeTest prepares, then reads
 * back what the cloud holds for the Mimic node. The @Before step makes sure a Mimic node exists,
 * creating a disabled one with no devices when the model has none, and keeps its id in mimic. Each
 * test opens the settings screen for one setting and changes it as a user would. It then saves
 * with the toolbar's next button and waits for the activity to finish before checking the node's
 * attribute in the cloud.
 */
package uk.co.lantenex.hive.mimic;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.V6Model;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.settings.MimicEditSettingsActivity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing Mimic: the lights it switches and its times. */
public class MimicSettingsTest extends HomeTest {

    /**
     * Id of the Mimic node that every test checks in the cloud; set before each test.
     */
    private String mimic;

    @Before
    public void planWithMimic() {
        // HomeTest's @Before runs first, so the model is already loaded here. A Mimic node already
        // in it is reused so repeated setups don't add a second; otherwise addNode creates one and
        // reloads the nodes, so the model holds it before any screen opens.
        mimic = NodeUtils.findNodeByType(V6Model.getInstance().getNodeEntity(),
                NodeTypes.MIMIC_SYNTHETIC_DEVICE.getNodeTypeValue()) == null
                ? addNode("Mimic", "synthetic.fake.occupancy", new String[]{"enabled", "devices"},
                        new Object[]{false, new ArrayList<String>()})
                : NodeUtils.findNodeByType(V6Model.getInstance().getNodeEntity(),
                        NodeTypes.MIMIC_SYNTHETIC_DEVICE.getNodeTypeValue()).getId();
    }

    /**
     * Builds the settings activity from its own createIntent and runs setup, so it is created,
     * started and resumed before the test touches its views.
     */
    private MimicEditSettingsActivity open(MimicEditSettingsActivity.SettingType setting) {
        return Robolectric.buildActivity(MimicEditSettingsActivity.class,
                MimicEditSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), setting)).setup().get();
    }

    @Test
    public void savesTheChosenLights() {
        MimicEditSettingsActivity activity = open(MimicEditSettingsActivity.SettingType.DEVICES);
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Measuring and laying out the RecyclerView creates its view holders; without this
        // findViewHolderForAdapterPosition has no row to return.
        layOut(list);
        // nothing chosen: nothing to save
        assertFalse(activity.findViewById(R.id.hive_toolbar_button_next).isEnabled());
        // Choosing one row enables next and should save a device list of exactly one entry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.findViewById(R.id.hive_toolbar_button_next).isEnabled());
        click(activity, R.id.hive_toolbar_button_next);
        // The save is answered asynchronously, so the cloud is checked only once the screen has
        // closed.
        await(activity::isFinishing);
        assertEquals(1, cloud.attribute(mimic, MimicRepository.ATTRIBUTE_DEVICES).getAsJsonArray().size());
    }

    @Test
    public void savesTheTimes() {
        MimicEditSettingsActivity activity = open(MimicEditSettingsActivity.SettingType.TIMES);
        assertEquals("18:00", ((TextView) activity.findViewById(R.id.text_start_time)).getText().toString());
        ViewGroup wheels = activity.findViewById(R.id.time_picker);
        turn(wheels, 0, 19); // the start is chosen first
        // Switching to the end radio points the same wheels at the end time instead of the start.
        click(activity, R.id.radio_end_time);
        turn(wheels, 0, 22);
        turn(wheels, 1, 2); // :30
        assertEquals("22:30", ((TextView) activity.findViewById(R.id.text_end_time)).getText().toString());
        click(activity, R.id.hive_toolbar_button_next);
        await(activity::isFinishing);
        // The schedule is stored as one JSON object whose startTime and endTime strings use the
        // same HH:mm form the screen shows.
        JsonObject schedule = cloud.attribute(mimic, MimicRepository.ATTRIBUTE_SCHEDULE).getAsJsonObject();
        assertEquals("19:00", schedule.get("startTime").getAsString());
        assertEquals("22:30", schedule.get("endTime").getAsString());
    }

    /** Turns a wheel of the time picker to the value, as the user's swipe does. */
    private static void turn(ViewGroup picker, int wheel, int value) {
        // The picker's children are its wheels in order: index 0 is the hour wheel and index 1 the
        // minutes, where value 2 showed as :30 above.
        NumberPicker numbers = (NumberPicker) picker.getChildAt(wheel);
        int old = numbers.getValue();
        // NumberPicker.setValue doesn't notify the listener, so the listener is called through the
        // shadow with the old and new values, as a swipe would.
        numbers.setValue(value);
        shadowOf(numbers).getOnValueChangeListener().onValueChange(numbers, old, value);
    }
}
