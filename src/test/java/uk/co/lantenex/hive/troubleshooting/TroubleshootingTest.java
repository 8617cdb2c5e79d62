/*
 * Opens DynamicTroubleshootingActivity with the heating alert's graph and the boiler module's node
 * from the home SignedInScreenTest loads. It answers the questions by clicking buttons in the
 * newest question view. One test reaches the call screen and follows the dial dialog, and another
 * reaches both the solved end and the find-a-plumber link. The last opens without a graph. Results
 * are read from Robolectric's record of started activities and the activity's result code.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The troubleshooting of a heating alert, opened as the alert guide opens it, to its call screens. */
public class TroubleshootingTest extends SignedInScreenTest {

    /**
     * A null graph is put in as a null extra, which the last test uses to check that the screen
     * closes.
     */
    private DynamicTroubleshootingActivity open(TroubleshootingGraph graph) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTroubleshootingActivity.class)
                .putExtra("TROUBLESHOOTING_GRAPH", graph).putExtra("NODE_ID", standin.cloud.HiveCloud.BOILER_MODULE);
        return Robolectric.buildActivity(DynamicTroubleshootingActivity.class, intent).setup().get();
    }

    /** Clicks an answer of the last question asked. */
    private static void answer(Activity screen, int button) {
        // Answered questions stay in the list and each new one is added after them, so the last
        // child is the one awaiting an answer.
        ViewGroup questions = screen.findViewById(R.id.troubleshooting_questions);
        questions.getChildAt(questions.getChildCount() - 1).findViewById(button).performClick();
        // Lets the click's posted work add the next question before another answer is looked up.
        idle();
    }

    @Test
    public void aFaultLeadsToCallingAnExpert() {
        DynamicTroubleshootingActivity screen = open(TroubleshootingGraph.forAlert(TroubleshootingAlert.HEATING_ALERT));
        // The first answer to the heating alert's opening question leads straight to the call
        // screen.
        answer(screen, R.id.troubleshooting_button_first);
        screen.findViewById(R.id.callUS).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the heating call text with the support number filled in.
        assertEquals(screen.getString(R.string.entitlement_call_heating, screen.getString(R.string.account_support_number)),
                shadowOf(dialog).getMessage().toString());
        // Confirming starts a dial intent; idle runs what the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
        // Going back from the call screen still ends with RESULT_OK.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutCoverTheExpertIsFoundOnTheWeb() {
        DynamicTroubleshootingActivity screen = open(TroubleshootingGraph.forAlert(TroubleshootingAlert.HEATING_ALERT));
        // Second, first, first: answering yes to topping up ends at the solved view and sets
        // RESULT_OK without leaving the screen.
        answer(screen, R.id.troubleshooting_button_second);
        answer(screen, R.id.troubleshooting_button_first);
        answer(screen, R.id.troubleshooting_button_first);
        assertTrue("answered yes to topping up: solved", screen.findViewById(R.id.troubleshooting_resolved).isShown());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A fresh screen, answered second three times, ends at the page with the find-a-plumber
        // link.
        screen = open(TroubleshootingGraph.forAlert(TroubleshootingAlert.HEATING_ALERT));
        answer(screen, R.id.troubleshooting_button_second);
        answer(screen, R.id.troubleshooting_button_second);
        answer(screen, R.id.troubleshooting_button_second);
        screen.findViewById(R.id.find_plumber).performClick();
        // The link opens a view of the URL held in the troubleshooting_find_expert_url string.
        assertEquals(screen.getString(R.string.troubleshooting_find_expert_url),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutATroubleshootingItCloses() {
        // Without a graph the activity finishes during setup.
        assertTrue(open(null).isFinishing());
    }
}
