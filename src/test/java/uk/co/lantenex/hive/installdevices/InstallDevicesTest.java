/*
 * Opens the install-devices screen and checks where its two entries lead. The leak-sensor entry
 * starts the leak onboarding activity. The partner-device entry starts the host activity with the
 * partner fragment's tag in load_fragment. The test builds that activity from the intent, lays out
 * its partners list, and clicks the first row, which must start the bridge pairing activity.
 */
package uk.co.lantenex.hive.installdevices;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.installdevices.partnerdevice.InstallPartnerDeviceFragment;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubPairingActivity;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Installing devices: a leak sensor's set-up, or a partner's device (a Philips Hue bridge). */
public class InstallDevicesTest extends HomeTest {

    @Test
    public void offersTheLeakSensorAndThePartnersDevices() {
        show(InstallDevicesFragment.class, null);
        click(host, R.id.install_leak_sensor);
        assertEquals(LeakOnboardingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(host, R.id.install_partner_device);
        Intent partnerDevices = shadowOf(host).getNextStartedActivity();
        assertEquals(InstallPartnerDeviceFragment.TAG, partnerDevices.getStringExtra("load_fragment"));
        // host now points at the new activity, so the started intent checked below belongs to it.
        host = Robolectric.buildActivity(HiveActivity.class, partnerDevices).setup().get();
        // Without a layout pass, the recycler view has no view holders and
        // findViewHolderForAdapterPosition returns null.
        layOut(host.findViewById(R.id.partners_recycler_view));
        RecyclerView partners = host.findViewById(R.id.partners_recycler_view);
        partners.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PhilipsHubPairingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
