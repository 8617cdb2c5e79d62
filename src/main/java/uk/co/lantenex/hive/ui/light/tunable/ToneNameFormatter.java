/*
 * Maps a tone name to the string resource naming it; format and toStringRes both return the same
 * result as getNameRes.
 */
package uk.co.lantenex.hive.ui.light.tunable;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.LightBulbTone;

/**
 * Names a white tone for the user ("Warm white" ...).
 */
public class ToneNameFormatter {

    /** @return the string resource naming the tone */
    public int getNameRes(LightBulbTone.ToneName toneName) {
        // A null toneName throws NullPointerException, as any switch on an enum does.
        switch (toneName) {
            case WARMEST_WHITE:
                return R.string.light_tone_warmest_white;
            case WARM_WHITE:
                return R.string.light_tone_warm_white;
            case MID_WHITE:
                return R.string.light_tone_mid_white;
            case COOL_WHITE:
                return R.string.light_tone_cool_white;
            default:
                // COOLEST_WHITE and any name not listed above fall here.
                return R.string.light_tone_coolest_white;
        }
    }

    public int format(LightBulbTone.ToneName toneName) {
        return getNameRes(toneName);
    }

    public int toStringRes(LightBulbTone.ToneName toneName) {
        return getNameRes(toneName);
    }
}
