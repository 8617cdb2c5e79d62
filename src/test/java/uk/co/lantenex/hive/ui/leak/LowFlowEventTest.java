package uk.co.lantenex.hive.ui.leak;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.troubleshooting.DynamicTroubleshootingActivity;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorLowFlowEventDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A low-flow event the sensor reported: the sensor's page shows it, its detail tells when, and troubleshoots it. */
public class LowFlowEventTest extends HomeTest {

    @Test
    public void troubleshootsTheLowFlow() {
        // 3,600,000 ms is one hour before now.
        long time = System.currentTimeMillis() - 3_600_000L;
        cloud.reportEvent(HiveCloud.LEAK_SENSOR, "LOW_FLOW", time);
        show(LeakSensorFragment.class, null);
        await(() -> host.findViewById(R.id.leak_sensor_status_detail_container).getVisibility() == View.VISIBLE);
        click(host, R.id.leak_sensor_status_detail_container);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(LeakSensorLowFlowEventDetailFragment.TAG, detail.getStringExtra("load_fragment"));
        // getLongExtra falls back to 0 when the extra is missing, and 0 can never equal a time an
        // hour before now.
        assertEquals(time, detail.getLongExtra("ARG_TIME", 0));

        show(LeakSensorLowFlowEventDetailFragment.class, detail.getExtras());
        click(host, R.id.troubleshoot_button);
        // The start can come after the tap returns, so the queue is peeked until it holds an
        // intent. getNextStartedActivity then takes that intent off the queue.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent troubleshooting = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicTroubleshootingActivity.class.getName(), troubleshooting.getComponent().getClassName());
        assertNotNull(troubleshooting.getSerializableExtra("TROUBLESHOOTING_GRAPH"));
    }
}
