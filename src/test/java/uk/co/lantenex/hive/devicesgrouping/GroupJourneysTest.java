/*
 * Walks the light group screens under Robolectric, using the HomeTest base for the cloud, clicks
 * and await. The tour test follows the tour into group creation, checks that a nameless group is
 * refused without a request, then that a named one reaches the cloud with the checked light as its
 * only member. The other tests rename a newly added light after flashing it, and check that the
 * offer screen hands the shop link to a view intent.
 */
package uk.co.lantenex.hive.devicesgrouping;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.details.DeviceGroupDetailsActivity;
import uk.co.lantenex.hive.devicesgrouping.details.UpsellGroupingActivity;
import uk.co.lantenex.hive.devicesgrouping.featuretour.GroupFeatureTourActivity;
import uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsActivity;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The light groups' journeys: the feature tour leading to a new group, and naming a new light. */
public class GroupJourneysTest extends HomeTest {

    @Test
    public void theTourLeadsToCreatingAGroupWhichNeedsAName() {
        GroupFeatureTourActivity tour = Robolectric.buildActivity(GroupFeatureTourActivity.class).setup().get();
        // Clicking the call to action must start the details screen and finish the tour.
        click(tour, R.id.group_intro_cta);
        Intent next = shadowOf(tour).getNextStartedActivity();
        assertEquals(DeviceGroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tour.isFinishing());

        // The details screen is built from the intent the tour started, as the app would launch
        // it.
        DeviceGroupDetailsActivity details = Robolectric.buildActivity(DeviceGroupDetailsActivity.class, next).setup().get();
        // The first checkbox in the lights list stands for a light; its tag is the device entry
        // expected in the saved group.
        CheckBox light = (CheckBox) ((LinearLayout) details.findViewById(R.id.group_lights)).getChildAt(0);
        light.setChecked(true);
        // The request count is taken before the click so the test can show nothing was sent while
        // the name is blank.
        int requests = cloud.requests().size();
        click(details, R.id.hive_toolbar_button_next);
        EditText name = details.findViewById(R.id.edit_name);
        assertNotNull(name.getError());
        assertEquals(requests, cloud.requests().size());

        name.setText("Upstairs");
        click(details, R.id.hive_toolbar_button_next);
        // The screen finishes once the group is saved; the new group is then found by its node
        // type.
        await(details::isFinishing);
        String group = NodeUtils.getNodeByType(NodeTypes.DEVICE_GROUPS.getNodeTypeValue()).getId();
        assertEquals("Upstairs", cloud.node(group).get("name").getAsString());
        // The devices attribute must be a JSON array holding only the checked light's tag.
        assertEquals("[\"" + light.getTag() + "\"]", cloud.attribute(group, DeviceGroup.ATTRIBUTE_DEVICES).toString());
    }

    @Test
    public void namesANewLightAfterFlashingIt() {
        // Adds a light node named Porch light with its state OFF before the screen opens, so the
        // name field starts with that name.
        String light = addNode("Porch light", "light", new String[]{"state"}, new Object[]{"OFF"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameLightsActivity.class)
                .putExtra("NODE_ID", light);
        RenameLightsActivity activity = Robolectric.buildActivity(RenameLightsActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.edit_name);
        assertEquals("Porch light", name.getText().toString());
        click(activity, R.id.flash_light);
        // Flashing shows in the cloud as an identifyModeActive attribute appearing on the light.
        await(() -> cloud.attribute(light, "identifyModeActive") != null);
        name.setText("Pantry light");
        click(activity, R.id.hive_toolbar_button_next);
        // Saving is asynchronous, so the test waits for the node's name to change.
        await(() -> "Pantry light".equals(cloud.node(light).get("name").getAsString()));
    }

    @Test
    public void theOfferOpensTheShop() {
        UpsellGroupingActivity offer = Robolectric.buildActivity(UpsellGroupingActivity.class).setup().get();
        click(offer, R.id.web_shop);
        // The link goes out as an activity started on the application, with the shop URL string as
        // the intent's data.
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(offer.getString(R.string.shop_url), shop.getDataString());
    }
}
