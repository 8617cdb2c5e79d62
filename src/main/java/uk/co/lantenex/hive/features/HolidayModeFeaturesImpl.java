package uk.co.lantenex.hive.features;

import model.HolidayModeModel;

import uk.co.lantenex.hive.v6sdk.features.HolidayModeFeatures;
import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;

/**
 * The holiday modes as the {@link HolidayModeModel} holds them.
 */
public class HolidayModeFeaturesImpl implements HolidayModeFeatures {

    @Override
    public HolidayMode getHolidayMode(String heatingNodeId) {
        // Reads the model on each call; nothing is cached here.
        return HolidayModeModel.getInstance().getHolidayMode(heatingNodeId);
    }
}
