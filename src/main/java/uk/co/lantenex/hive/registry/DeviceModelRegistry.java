package uk.co.lantenex.hive.registry;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import model.ActivePlugModel;
import model.BaseModel;
import model.BoostModel;
import model.HeatingModel;
import model.HolidayModeModel;
import model.HotWaterModel;
import model.HubModel;

import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;

/**
 * The models of the user's devices: read back at start so the app shows the last known state before the first
 * refresh, and emptied when the user signs out.
 */
public final class DeviceModelRegistry {

    private DeviceModelRegistry() {}

    /**
     * A new list on each call. Every device model that must be loaded at start and emptied at
     * sign-out, v6 or v6.5, has to be listed here.
     */
    private static List<BaseModel> models() {
        return Arrays.asList(HubModel.getInstance(), HeatingModel.getInstance(), HotWaterModel.getInstance(),
                HolidayModeModel.getInstance(), BoostModel.getInstance(), ActivePlugModel.getInstance(),
                CameraModel.getInstance(), HeatingCoolModel.getInstance(), HumidityModel.getInstance(),
                FanModel.getInstance(), NaBoostModel.getInstance());
    }

    public static void init(Context context) {
        for (BaseModel model : models()) {
            // Each model reads back its own stored state.
            model.load();
        }
    }

    public static void clear() {
        for (BaseModel model : models()) {
            // Every listed model is emptied, so the next user starts with no device state.
            model.clearAndResetData();
        }
    }
}
