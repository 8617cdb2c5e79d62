package uk.co.lantenex.hive.hiveactions;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.auth.OAuthSessionRefresher;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;
import uk.co.lantenex.hive.hiveactions.dialog.HiveActionsDialogFragment;
import uk.co.lantenex.hive.hiveactions.dialog.SaveActionDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hive actions against the cloud stand-in, signed in as its user: actions start from the template list, as
 * they do in the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HiveActionsTestBase {

    /**
     * Started afresh for each test by signIn; rules() reads back what the app saved there.
     */
    protected HiveCloud cloud;

    @Before
    public void signIn() throws Exception {
        // The start is settled before the cloud starts and before anything is signed in.
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        cloud = HiveCloud.start();
        // The credentials go into ServerPreferences before the controller, itself given a
        // ServerPreferences, asks for a token, so it signs in as the cloud's user.
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but has to report success.
        boolean[] ready = new boolean[1];
        new OAuthController(new ServerPreferences(), OAuthSessionRefresher.create()).ensureValidOAuthAccessToken(
                new OAuthController.OAuthAccessTokenReadyCallback() {
                    @Override
                    public void onAuthAccessTokenReadySuccess() {
                        ready[0] = true;
                    }

                    @Override
                    public void onAuthAccessTokenReadyFailure(String errorCode, String errorMessage) {
                        // A refused sign-in fails the test from inside the callback instead of
                        // leaving ready false.
                        fail("Sign in refused: " + errorCode);
                    }
                });
        // The test starts only once the token is ready.
        await(() -> ready[0]);
    }

    /** What the last click posted runs before the next test (ButterKnife enables clicks again on the looper). */
    @After
    public void settle() {
        idle();
    }

    /** Reads the signed-in user (their country decides whether text messages are offered), as the start does. */
    protected static void loadUser() {
        // Same pattern as signIn: the array lets the callback report back, and await blocks until
        // it has.
        boolean[] loaded = new boolean[1];
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(
                new ResponseCallback<UserEntity>(UserEntity.class) {
                    @Override
                    public void onSuccess(UserEntity users) {
                        loaded[0] = true;
                    }

                    @Override
                    public void onFailure(String code, String body) {
                        fail("User not read: " + code);
                    }
                });
        await(() -> loaded[0]);
    }

    /** @return the template list of the filter, once it shows the templates */
    protected DiscoverTemplateListActivity openTemplates(AddDeviceType filter) {
        // setup() takes the activity through create, start and resume, as launching it would.
        DiscoverTemplateListActivity list = Robolectric.buildActivity(DiscoverTemplateListActivity.class,
                DiscoverTemplateListActivity.createIntent(RuntimeEnvironment.getApplication(), filter)).setup().get();
        RecyclerView templates = list.findViewById(R.id.templates_recycler_view);
        // A hidden list also ends the wait, so a filter with no templates doesn't wait forever for
        // items.
        await(() -> templates.getAdapter().getItemCount() > 0 || templates.getVisibility() == View.GONE);
        return list;
    }

    /** @return the row of the list whose text view shows the text (scrolled to) */
    protected static View row(RecyclerView rows, int textId, String text) {
        // RecyclerView lays out only the rows on screen, so each position is scrolled to and the
        // looper idled before findViewByPosition, which otherwise returns null. The first row
        // whose text matches wins. Rows without the text view are skipped.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            idle();
            View row = rows.getLayoutManager().findViewByPosition(position);
            if (row != null && row.findViewById(textId) != null && text.equals(text(row, textId))) {
                return row;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Chooses the template in the list of all templates and opens the actions screen it starts. */
    protected HiveActionsActivity openAction(String templateDescription) {
        return openAction(AddDeviceType.ALL_TEMPLATES, templateDescription);
    }

    /** Chooses the template in the list of the filter and opens the actions screen it starts. */
    protected HiveActionsActivity openAction(AddDeviceType filter, String templateDescription) {
        DiscoverTemplateListActivity list = openTemplates(filter);
        row(list.findViewById(R.id.templates_recycler_view), R.id.discover_template_description,
                templateDescription).performClick();
        // The list starts the actions screen for a result. Its intent is taken here and built by
        // hand, as the system would launch it.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        HiveActionsActivity actions = Robolectric.buildActivity(HiveActionsActivity.class, started).setup().get();
        // Lets what the new screen posted while starting run before it is used.
        idle();
        return actions;
    }

    /** @return the fragment shown by the actions screen, once it is the given kind */
    protected static <F extends Fragment> F shown(HiveActionsActivity actions, Class<F> type) {
        // Fragment changes are committed later on the looper, so the container is polled until it
        // holds the kind. The lookup is repeated because the lambda can only answer yes or no.
        await(() -> type.isInstance(actions.getSupportFragmentManager().findFragmentById(R.id.hive_actions_container)));
        return type.cast(actions.getSupportFragmentManager().findFragmentById(R.id.hive_actions_container));
    }

    /** Opens the option's picker and chooses the value with the label, as the user would. */
    protected static void pick(Fragment editor, HiveActionsOptionView option, String label) {
        // The click shows the picker dialog. idle() commits it so the tag lookup finds it.
        option.performClick();
        idle();
        HiveActionsDialogFragment dialog = (HiveActionsDialogFragment) editor.getFragmentManager()
                .findFragmentByTag(HiveActionsDialogFragment.TAG);
        String[] values = dialog.getArguments().getStringArray("values");
        // A label's position in the "values" argument is used as the wheel's index, so the two
        // must be in the same order. The assertion lists the labels there are when one is missing.
        int index = Arrays.asList(values).indexOf(label);
        assertTrue(label + " not among " + Arrays.toString(values), index >= 0);
        // The wheel is the first child of actionsVariables and is set through its non-public
        // setValueInternal, as a scroll would set it.
        View wheel = ((android.view.ViewGroup) dialog.getView().findViewById(R.id.actionsVariables)).getChildAt(0);
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, index),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Confirming hands the value to the option. idle() lets it arrive before the caller reads
        // it.
        dialog.getView().findViewById(R.id.positiveBtn).performClick();
        idle();
    }

    /** Asks to save the action shown and returns the dialog asking for its name. */
    protected static DialogFragment saveDialog(HiveActionsActivity actions) {
        // The title bar's right button asks to save. The dialog appears through a fragment
        // transaction, and the extra idle() lets it finish before callers use getView().
        shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.title_bar_right_button).performClick();
        await(() -> actions.getSupportFragmentManager().findFragmentByTag(SaveActionDialogFragment.TAG) != null);
        idle();
        return (DialogFragment) actions.getSupportFragmentManager().findFragmentByTag(SaveActionDialogFragment.TAG);
    }

    /** @return the rule the cloud keeps for the action the finishing actions screen hands back */
    protected JsonObject savedRule(HiveActionsActivity actions) {
        // The screen finishes only after saving, and its result carries the saved id. An id the
        // cloud doesn't hold fails with an AssertionError.
        await(actions::isFinishing);
        String id = shadowOf(actions).getResultIntent().getStringExtra(ActionsHelper.EXTRA_HIVE_ACTION_ID);
        for (JsonObject rule : cloud.rules()) {
            if (rule.get("id").getAsString().equals(id)) {
                return rule;
            }
        }
        throw new AssertionError("No rule " + id + " in the cloud");
    }

    /**
     * Saves the action shown under the name and returns the settings of its step of the type (a trigger or an
     * action of the rule the cloud now keeps).
     */
    protected JsonObject save(HiveActionsActivity actions, String name, String stepType) {
        // Triggers are searched before actions, and the first step of the type wins.
        DialogFragment dialog = saveDialog(actions);
        ((EditText) dialog.getView().findViewById(R.id.edit_name)).setText(name);
        dialog.getView().findViewById(R.id.button_save).performClick();
        JsonObject rule = savedRule(actions);
        for (JsonElement trigger : rule.getAsJsonArray("triggers")) {
            if (stepType.equals(trigger.getAsJsonObject().get("field").getAsString())) {
                // A trigger keeps its settings as a JSON string in "value", so it is parsed into
                // an object.
                return new JsonParser().parse(trigger.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
            }
        }
        for (JsonElement action : rule.getAsJsonArray("actions")) {
            if (stepType.equals(action.getAsJsonObject().get("type").getAsString())) {
                // An action's attributes are name/value pairs, folded into one object. For example
                // [{"name":"a","value":1}] gives {"a":1}, and a repeated name keeps its last
                // value.
                JsonObject attributes = new JsonObject();
                for (JsonElement attribute : action.getAsJsonObject().getAsJsonArray("attributes")) {
                    attributes.add(attribute.getAsJsonObject().get("name").getAsString(),
                            attribute.getAsJsonObject().get("value"));
                }
                return attributes;
            }
        }
        throw new AssertionError("No " + stepType + " in the saved rule " + rule);
    }

    protected static HiveActionsOptionView option(Fragment editor, int id) {
        return editor.getView().findViewById(id);
    }

    protected static String text(View parent, int id) {
        // Fails with a ClassCastException if the view isn't a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answered and the answer was delivered). */
    protected static void await(BooleanSupplier condition) {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.await(condition);
    }
}
