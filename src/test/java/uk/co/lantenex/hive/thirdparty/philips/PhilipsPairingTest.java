/*
 * Runs PhilipsHubPairingActivity against a local Hue bridge server with one light, pointing the
 * app's bridge discovery at it through PhilipsRepository's preferences. The test makes the bridge
 * hidden, then discoverable, then presses its link button. After each change it clicks the
 * screen's retry control and waits for the fragment in R.id.container to become the next step.
 * HomeTest's sign-in runs first, and the bridge is shut down after each test.
 */
package uk.co.lantenex.hive.thirdparty.philips;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.hue.HueBridgeStandIn;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.thirdparty.philips.pairing.HueBridgeNotFoundFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubAuthFailedFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubAuthenticationFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubPairingActivity;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsPairingCompleteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairing a Philips Hue bridge: not found, found, the link button not pressed, then paired. */
public class PhilipsPairingTest extends HomeTest {

    /**
     * Bridge server started fresh for each test and shut down after it.
     */
    private HueBridgeStandIn bridge;

    @Before
    public void bridgeOnTheNetwork() throws IOException {
        bridge = new HueBridgeStandIn().start();
        bridge.addLight("1", "Hue lamp", "Dimmable light", false, 254);
        // commit writes the discovery URL synchronously, so the activity built next reads the
        // local bridge's address.
        RuntimeEnvironment.getApplication().getSharedPreferences(PhilipsRepository.PREFERENCES, 0).edit()
                .putString(PhilipsRepository.PREF_DISCOVERY_URL, bridge.discoveryUrl()).commit();
    }

    @After
    public void unplug() throws IOException {
        bridge.shutdown();
    }

    @Test
    public void pairsOnceTheLinkButtonIsPressed() {
        // Hidden before the activity starts, so discovery fails and the not-found page is shown.
        bridge.setDiscoverable(false);
        PhilipsHubPairingActivity activity = Robolectric.buildActivity(PhilipsHubPairingActivity.class).setup().get();
        await(() -> shown(activity) instanceof HueBridgeNotFoundFragment);

        bridge.setDiscoverable(true);
        click(activity, R.id.try_again_button);
        await(() -> shown(activity) instanceof PhilipsHubAuthenticationFragment);
        // Choosing the bridge before its link button is pressed makes authentication fail.
        click(activity, R.id.container_hue_bridge);
        await(() -> shown(activity) instanceof PhilipsHubAuthFailedFragment);

        bridge.pressLinkButton();
        click(activity, R.id.button_retry);
        await(() -> shown(activity) instanceof PhilipsPairingCompleteFragment);
        // The bridge now keeps the user the app registered, under the name hive1user.
        assertTrue(bridge.isUser("hive1user"));
        click(activity, R.id.button_accept);
        // Accepting the last page leaves for the app's home activity, checked by class name.
        assertEquals("uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Current pairing step, read from the activity's fragment container; null before any step is
     * added.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
