/*
 * Saves an action made from a template, then opens My actions inside a HiveActivity and chooses
 * the action's row by name. When the template still exists, the row starts the actions screen for
 * a result. The test edits the action there and checks that the cloud updated the same rule rather
 * than adding one. When the HIVE_ACTION trigger is rewritten to a template id that does not match,
 * choosing the row shows a dialog that offers removal, and no editor is started.
 */
package uk.co.lantenex.hive.hiveactions;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.myactions.MyActionsFragment;
import uk.co.lantenex.hive.hiveactions.data.HiveActionsApi;
import uk.co.lantenex.hive.hiveactions.dialog.NoTemplateAssociatedDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved action is listed again from the cloud in My actions and opened there to be edited (renamed, turned
 * off) or, when its template is gone, only removed.
 */
public class MyActionsTest extends HiveActionsTestBase {

    @Test
    public void savedActionIsEditedFromTheList() {
        JsonObject saved = saveAction("When it gets humid, turn a plug on", "Humid bathroom");
        // The rule count before editing; it is compared at the end to show that the edit replaced
        // a rule instead of adding one.
        int rules = cloud.rules().size();
        HiveActivity host = choose("Humid bathroom");
        // Choosing the row starts the editor asynchronously, so the start request is awaited
        // before it is taken.
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        HiveActionsActivity actions = Robolectric.buildActivity(HiveActionsActivity.class, started).setup().get();
        idle();
        EditHiveActionFragment editor = shown(actions, EditHiveActionFragment.class);
        // WhenEditorsTest.step reads the when block's description; the humidity trigger is shown
        // with the 70% threshold the template saved.
        assertEquals("When, Humidity in Thermostat (NA) rises above 70%", WhenEditorsTest.step(editor, R.id.when_block));
        ((CompoundButton) editor.getView().findViewById(R.id.enable_switch)).setChecked(false);
        DialogFragment save = saveDialog(actions);
        EditText name = save.getView().findViewById(R.id.edit_name);
        // Opened for editing, the dialog offers the saved name rather than the template's
        // description.
        assertEquals("Humid bathroom", name.getText().toString());
        name.setText("Bathroom fan");
        save.getView().findViewById(R.id.button_save).performClick();

        JsonObject rule = savedRule(actions);
        // The same id shows the existing rule was updated.
        assertEquals(saved.get("id"), rule.get("id"));
        assertEquals("Bathroom fan", rule.get("name").getAsString());
        assertEquals("INACTIVE", rule.getAsJsonArray("actions").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(rules, cloud.rules().size());
    }

    @Test
    public void actionWithoutItsTemplateCanOnlyBeRemoved() {
        // deepCopy leaves the JsonObject returned by savedRule untouched while the trigger below
        // is rewritten.
        JsonObject saved = saveAction("At sunset, turn a light on", "Evening light").deepCopy();
        for (JsonElement trigger : saved.getAsJsonArray("triggers")) {
            if ("HIVE_ACTION".equals(trigger.getAsJsonObject().get("field").getAsString())) {
                // The HIVE_ACTION trigger's value names the action's template, and replacing it
                // with an unknown id leaves the action without a template.
                trigger.getAsJsonObject().addProperty("value", "template-withdrawn");
            }
        }
        // The rules update takes a RuleEntity shaped as {"rules":[rule]}, so the rule is wrapped
        // before Gson converts it.
        JsonObject rules = new JsonObject();
        rules.add("rules", new JsonArray());
        rules.getAsJsonArray("rules").add(saved);
        new HiveActionsApi().rules().update(saved.get("id").getAsString(),
                new Gson().fromJson(rules, RuleEntity.class)).blockingAwait();
        HiveActivity host = choose("Evening light");
        // Without a template, choosing the row shows this dialog instead of starting an editor;
        // the looper is then run so its view exists.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(NoTemplateAssociatedDialogFragment.TAG) != null);
        idle();
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(NoTemplateAssociatedDialogFragment.TAG))
                .getView().findViewById(R.id.button_remove).performClick();
        await(() -> cloud.rules().stream().noneMatch(rule -> rule.get("id").equals(saved.get("id"))));
        // No activity was started for a rule whose template is gone.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    /** @return the rule the cloud keeps for the action made from the template and saved under the name */
    private JsonObject saveAction(String template, String name) {
        // The action is saved under the given name, and the rule the cloud keeps is returned for
        // the tests to compare against.
        HiveActionsActivity actions = openAction(template);
        DialogFragment save = saveDialog(actions);
        ((EditText) save.getView().findViewById(R.id.edit_name)).setText(name);
        save.getView().findViewById(R.id.button_save).performClick();
        return savedRule(actions);
    }

    /** Shows My actions and chooses the action's row once the list is read from the cloud. */
    private static HiveActivity choose(String name) {
        // The "load_fragment" extra names the fragment the HiveActivity is asked to host, here
        // MyActionsFragment.
        HiveActivity host = Robolectric.buildActivity(HiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                        .putExtra("load_fragment", MyActionsFragment.class.getName())).setup().get();
        RecyclerView rows = host.findViewById(R.id.hive_my_actions_recycler_view);
        // Rows appear only once the list is read from the cloud; row then scrolls through them to
        // the one with the name.
        await(() -> rows.getChildCount() > 0);
        row(rows, R.id.my_action_description, name).performClick();
        return host;
    }
}
