/*
 * Checks the template list fed by the template service. For the comfort filter it checks the
 * toolbar title, the row count, and the first row's text and arrow icon. It also checks that an
 * action saved from a chosen template has its id passed back by the list. Robolectric does not
 * deliver results between separately built activities, so the actions screen's result is handed to
 * the list by hand with receiveResult.
 */
package uk.co.lantenex.hive.hiveactions;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        // The template service gives four templates for the comfort filter.
        assertEquals(4, templates.getAdapter().getItemCount());
        assertEquals("When there is motion after dark, turn a light on",
                text(templates.getChildAt(0), R.id.discover_template_description));
        // getCreatedFromResId gives the resource a drawable was loaded from, so this checks that
        // the row's right icon is the arrow.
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
        HiveActionsActivity actions = Robolectric.buildActivity(HiveActionsActivity.class, started).setup().get();
        idle();
        DialogFragment save = saveDialog(actions);
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText("Door alert");
        save.getView().findViewById(R.id.button_save).performClick();
        String saved = savedRule(actions).get("id").getAsString();
        // The list receives the same request intent, result code and result intent that the
        // actions screen set.
        shadowOf(list).receiveResult(started, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        assertTrue(list.isFinishing());
        // After the result arrives the list is finishing, and it passes the saved rule's id on
        // under the extra "arg.created.edited.hive.action.id".
        assertEquals(saved, shadowOf(list).getResultIntent().getStringExtra("arg.created.edited.hive.action.id"));
    }
}
