package uk.co.lantenex.hive.hiveactions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template list: the templates of the template service that match the filter, under the filter's title; a
 * saved action's id goes back to whoever opened the list.
 */
public class TemplateListTest extends HiveActionsTestBase {

    @Test
    public void comfortTemplates() {
        DiscoverTemplateListActivity list = openTemplates(AddDeviceType.CATEGORY_COMFORT);
        assertEquals("Comfort actions", text(list.getWindow().getDecorView(), R.id.hive_toolbar_text_view_title));
        RecyclerView templates = list.findViewById(R.id.templates_recycler_view);
        assertEquals(4, templates.getAdapter().getItemCount());
        assertEquals("When there is motion after dark, turn a light on",
                text(templates.getChildAt(0), R.id.discover_template_description));
        assertEquals(R.drawable.ic_arrow_right,
                shadowOf(((android.widget.ImageView) templates.getChildAt(0)
                        .findViewById(R.id.discover_template_right_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedActionIsHandedBack() {
        DiscoverTemplateListActivity list = openTemplates(AddDeviceType.ALL_TEMPLATES);
        row(list.findViewById(R.id.templates_recycler_view), R.id.discover_template_description,
                "When a door opens, notify me").performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(HiveActionsActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(list).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(ActionsHelper.EXTRA_HIVE_ACTION_ID, "rules-42"));
        assertTrue(list.isFinishing());
        assertEquals("rules-42",
                shadowOf(list).getResultIntent().getStringExtra("arg.created.edited.hive.action.id"));
    }
}
