package uk.co.lantenex.hive.mimic;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** Editing Mimic: the lights it switches and its times. */
public class MimicSettingsTest extends HomeTest {

    private String mimic;

    @Before
    public void planWithMimic() {
        mimic = NodeUtils.findNodeByType(V6Model.getInstance().getNodeEntity(),
                NodeTypes.MIMIC_SYNTHETIC_DEVICE.getNodeTypeValue()) == null
                ? addNode("Mimic", "synthetic.fake.occupancy", new String[]{"enabled", "devices"},
                        new Object[]{false, new ArrayList<String>()})
                : NodeUtils.findNodeByType(V6Model.getInstance().getNodeEntity(),
                        NodeTypes.MIMIC_SYNTHETIC_DEVICE.getNodeTypeValue()).getId();
    }

    private MimicEditSettingsActivity open(MimicEditSettingsActivity.SettingType setting) {
        return Robolectric.buildActivity(MimicEditSettingsActivity.class,
                MimicEditSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), setting)).setup().get();
    }

    @Test
    public void savesTheChosenLights() {
        MimicEditSettingsActivity activity = open(MimicEditSettingsActivity.SettingType.DEVICES);
        RecyclerView list = activity.findViewById(android.R.id.list);
        layOut(list);
        // nothing chosen: nothing to save
        assertFalse(activity.findViewById(R.id.hive_toolbar_button_next).isEnabled());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.findViewById(R.id.hive_toolbar_button_next).isEnabled());
        click(activity, R.id.hive_toolbar_button_next);
        await(activity::isFinishing);
        assertEquals(1, cloud.attribute(mimic, MimicRepository.ATTRIBUTE_DEVICES).getAsJsonArray().size());
    }

    @Test
    public void savesTheTimes() {
        MimicEditSettingsActivity activity = open(MimicEditSettingsActivity.SettingType.TIMES);
        assertEquals("18:00", ((TextView) activity.findViewById(R.id.text_start_time)).getText().toString());
        click(activity, R.id.hive_toolbar_button_next);
        await(activity::isFinishing);
        assertEquals("23:00", cloud.attribute(mimic, MimicRepository.ATTRIBUTE_SCHEDULE).getAsJsonObject()
                .get("endTime").getAsString());
    }
}
