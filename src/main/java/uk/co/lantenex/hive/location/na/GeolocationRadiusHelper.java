package uk.co.lantenex.hive.location.na;

import android.content.Context;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.NaGeolocationModel;

/**
 * The arriving and leaving radii around the home of the North American geolocation: where the home is and how
 * each radius row describes itself.
 */
public class GeolocationRadiusHelper {

    private final Context context;
    private final NaGeolocationModel model;

    @Inject
    public GeolocationRadiusHelper(Context context, NaGeolocationModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * @return true when the home location, the centre of both radii, is set
     */
    public boolean isInRadius() {
        return model.isGeolocationActivated();
    }

    /**
     * @param radiusView the arriving or the leaving radius row
     * @return the radius the row stands for, in its unit
     */
    public int getRadius(TextView radiusView) {
        // Any row other than the arriving one gets the leaving radius.
        return radiusView.getId() == R.id.geolocation_arriving_home_radius
                ? model.getArrivingRadiusValue()
                : model.getLeavingRadiusValue();
    }

    public int getRadiusValue(TextView radiusView) {
        return getRadius(radiusView);
    }

    /**
     * @param descriptionResId the description, with the radius value (%1$d) and its unit (%2$s)
     * @param radius           the radius value
     * @param unit             the radius unit's label
     */
    public String formatDescription(int descriptionResId, int radius, Object unit) {
        // The arguments fill the description's placeholders in order: radius, then unit.
        return context.getString(descriptionResId, radius, unit);
    }
}
