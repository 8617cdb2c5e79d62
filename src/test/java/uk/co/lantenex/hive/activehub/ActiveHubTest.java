/*
 * Base for the Active Hub tests, adding helpers that let Robolectric's main looper run its queued
 * work, click a view and wait, read a TextView's text, and find the resumed fragment of a class.
 */
package uk.co.lantenex.hive.activehub;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import uk.co.lantenex.hive.mimic.HomeTest;

import static org.robolectric.Shadows.shadowOf;

/** An Active Hub test against the cloud stand-in, signed in as its user with its home loaded. */
public abstract class ActiveHubTest extends HomeTest {

    /** Lets the requests in flight be answered and their outcome shown. */
    protected static void deliver() {
        // Twenty rounds of idling with a real 10 ms sleep between them give work finished on other
        // threads time to post back. The final idle runs whatever the last sleep let in.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(FragmentActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        deliver();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment counts, so one that is present but not resumed is skipped.
            // Null means none is showing.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return (F) fragment;
            }
        }
        return null;
    }
}
