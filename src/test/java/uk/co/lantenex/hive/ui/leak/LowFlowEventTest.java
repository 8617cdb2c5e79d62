package uk.co.lantenex.hive.ui.leak;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.troubleshooting.DynamicTroubleshootingActivity;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorLowFlowEventDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A low-flow event: what happened, and troubleshooting it. */
public class LowFlowEventTest extends HomeTest {

    @Test
    public void troubleshootsTheLowFlow() {
        Bundle args = new Bundle();
        args.putLong("ARG_TIME", 1_700_000_000_000L);
        args.putBoolean("ARG_VIEWABLE", true);
        args.putString("ARG_NODE_ID", standin.cloud.HiveCloud.LEAK_SENSOR);
        show(LeakSensorLowFlowEventDetailFragment.class, args);
        click(host, R.id.troubleshoot_button);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent troubleshooting = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicTroubleshootingActivity.class.getName(), troubleshooting.getComponent().getClassName());
        assertNotNull(troubleshooting.getSerializableExtra("TROUBLESHOOTING_GRAPH"));
    }
}
