/*
 * Checks the My actions screen with one saved action and with none. In the first test the action
 * is saved through RulesController and awaited before the fragment is shown, so the list is read
 * with it already in the cloud. With an action the list shows a counter header row and then one
 * row per action, and the filters are visible. With none, the list and filters are hidden, the
 * empty view and button show, and the button starts the template list for all templates.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListFragment;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** My actions: the user's actions under a header counting them; with none, the way to the templates. */
public class MyActionsScreenTest extends SignedInScreenTest {

    @Test
    public void actionsAreListedUnderTheirCount() {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] saved = new boolean[1];
        RuleEntity.Rule action = new RuleEntity.Rule(null, "Movie night", null);
        // A HIVE_ACTION trigger is added with an empty value; MyActionsTest looks up this same
        // trigger field and sets a template id as its value.
        action.getTriggers().add(new RuleEntity.Trigger().withField("HIVE_ACTION").withValue(""));
        RulesController.getInstance().updateRule(new RuleEntity().withRule(action), null,
                new ResponseCallback<RuleEntity>(RuleEntity.class) {
                    @Override
                    public void onSuccess(RuleEntity response) {
                        saved[0] = true;
                    }

                    @Override
                    public void onFailure(String code, String body) {
                        fail(code);
                    }
                });
        // The save must reach the cloud before the screen is shown, otherwise the list would be
        // read without the action.
        await(() -> saved[0]);
        MyActionsFragment screen = show(MyActionsFragment.class, null);
        RecyclerView rows = screen.getView().findViewById(R.id.hive_my_actions_recycler_view);
        // Two children: the header row at position 0 and the one action at position 1; the "(1)"
        // in the header is that count.
        await(() -> rows.getChildCount() == 2);
        assertEquals("My actions (1)", text(rows.getChildAt(0), R.id.counter_text));
        assertEquals("Movie night", text(rows.getChildAt(1), R.id.my_action_description));
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.hive_my_actions_filters_layout).getVisibility());
    }

    /** No actions yet: the empty view instead of the list, no filters, and the button opens all the templates. */
    @Test
    public void withoutActionsTheButtonOpensTheTemplates() {
        MyActionsFragment screen = show(MyActionsFragment.class, null);
        View filters = screen.getView().findViewById(R.id.hive_my_actions_filters_layout);
        // The filters become GONE only once the empty list has been read, so waiting on them marks
        // the end of loading.
        await(() -> filters.getVisibility() == View.GONE);
        assertTrue(screen.getView().findViewById(R.id.empty).isShown());
        assertTrue(screen.getView().findViewById(R.id.fab_open).isShown());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.hive_my_actions_list_layout).getVisibility());
        screen.getView().findViewById(R.id.fab_open).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscoverTemplateListActivity.class.getName(), started.getComponent().getClassName());
        // The filter travels as the enum constant's name string, so it is compared with name()
        // rather than with the enum itself.
        assertEquals(AddDeviceType.ALL_TEMPLATES.name(),
                started.getStringExtra(DiscoverTemplateListFragment.ARG_TEMPLATE_FILTER));
    }

    /**
     * Reads the text of the TextView with the given id inside one row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
