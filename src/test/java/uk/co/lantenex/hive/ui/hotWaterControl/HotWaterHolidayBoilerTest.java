/*
 * Shows each screen in the host activity through SignedInScreenTest's show() and acts on its
 * views. It then checks the attributes written to the cloud's hot water or boiler module node and,
 * where relevant, the app's HotWaterModel or what the views display. await() covers anything that
 * goes to the cloud and back, while idle() is enough for purely local results.
 */
package uk.co.lantenex.hive.ui.hotWaterControl;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import model.HotWaterModel;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.boiler.BoilerEntitlementsRenewFragment;
import uk.co.lantenex.hive.ui.boiler.BoilerHolderFragment;
import uk.co.lantenex.hive.ui.holidayMode.HolidayModeSettingFragment;
import uk.co.lantenex.hive.ui.hotWaterControl.boost.HotWaterBoostFragment;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hot water control and boost, holiday mode and boiler screens against the cloud stand-in. */
public class HotWaterHolidayBoilerTest extends SignedInScreenTest {

    /**
     * Reads enabled from the boiler module's holidayMode object; this fails if the attribute is
     * absent or not an object.
     */
    private boolean holidayEnabled() {
        return cloud.attribute(HiveCloud.BOILER_MODULE, "holidayMode").getAsJsonObject().get("enabled").getAsBoolean();
    }

    @Test
    public void switchesTheHotWaterOff() {
        HotWaterControlFragment screen = show(HotWaterControlFragment.class, null);
        // Child 3 of the mode changer is the off mode, and the selected index check at the end
        // confirms this.
        screen.modeChanger.getChildAt(3).performClick();
        await(() -> "OFF".equals(cloud.attribute(HiveCloud.HOT_WATER, "activeHeatCoolMode").getAsString()));
        // The cloud write alone is not enough: the app model must also report OFF before the
        // selected index is checked.
        await(() -> ThermostatMode.OFF.equals(HotWaterModel.getInstance().getMode()));
        assertEquals(3, screen.modeChanger.getSelectedModeIndex());
    }

    @Test
    public void boostsTheHotWater() {
        HotWaterControlFragment screen = show(HotWaterControlFragment.class, null);
        screen.mBoostView.performClick();
        await(() -> "BOOST".equals(cloud.attribute(HiveCloud.HOT_WATER, "activeHeatCoolMode").getAsString()));
        // A single boost press is expected to set a scheduleLockDuration of 60.
        assertEquals(60, cloud.attribute(HiveCloud.HOT_WATER, "scheduleLockDuration").getAsInt());
        await(() -> ThermostatMode.BOOST.equals(HotWaterModel.getInstance().getMode()));
        // The boost screen is opened once the model reports BOOST, and its timer must then be
        // visible.
        show(HotWaterBoostFragment.class, null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.boost_timer).getVisibility());
    }

    @Test
    public void startsAndCancelsTheHoliday() {
        show(HolidayModeSettingFragment.class, null);
        host.findViewById(R.id.button_start_holiday_mode).performClick();
        await(this::holidayEnabled);
        await(() -> host.findViewById(R.id.holiday_mode_status).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.button_stop_holiday_mode).performClick();
        await(() -> !holidayEnabled());
    }

    @Test
    public void refusesAReturnBeforeTheDeparture() {
        HolidayModeSettingFragment screen = show(HolidayModeSettingFragment.class, null);
        // Departure is one day ahead and the return one hour before it, which makes the range
        // inverted.
        long departure = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        screen.setDepartureTime(departure);
        screen.setReturnTime(departure - DateUtils.HOUR_IN_MILLIS);
        host.findViewById(R.id.button_start_holiday_mode).performClick();
        // Only idle() is used because the refusal shows as a snackbar in the host, and holiday
        // mode must stay off in the cloud.
        idle();
        assertEquals(host.getString(R.string.error_holiday_mode_departure_after_return),
                ((TextView) host.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(holidayEnabled());
    }

    @Test
    public void showsTheBoilersLastFault() {
        // The boiler screen reads the boiler selected in the app status model, so that choice is
        // set before the fault time is reported.
        HiveAppStatusModel.getInstance().setSelectedConnectedBoilerId(HiveCloud.BOILER_MODULE);
        // The fault time is given in epoch milliseconds, and the title must contain it in the
        // day/month/two-digit-year form asserted below.
        report(HiveCloud.BOILER_MODULE, "lastFaultTime", 1536400800000L);
        show(BoilerHolderFragment.class, null);
        await(() -> "Fault".equals(((TextView) host.findViewById(R.id.status_textview)).getText().toString()));
        assertTrue(((TextView) host.findViewById(R.id.title_textview)).getText().toString().contains("08/09/18"));
    }

    @Test
    public void theEndedCoverOffersACallToRenewIt() {
        show(BoilerEntitlementsRenewFragment.class, null);
        host.findViewById(R.id.renew_call_button).performClick();
        // The call confirmation is taken from the latest dialog Robolectric recorded, not from a
        // fragment tag.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming starts an activity whose data is tel: followed by the support number with its
        // spaces removed.
        assertEquals("tel:" + host.getString(R.string.account_support_number).replace(" ", ""),
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getDataString());
    }
}
