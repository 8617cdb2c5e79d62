package uk.co.lantenex.hive.v65sdk.utils;

import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Conversions of v6.5 feature attribute values.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /** @return the attribute's value as a number, or null if it has none */
    public static Double toDouble(ReportedObject<?> reportedObject) {
        Object value = FeatureValues.getValue(reportedObject);
        // A number reported as text is parsed, e.g. "21.5" gives 21.5. Text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == null ? null : Double.valueOf(value.toString());
    }

    /** @return the controller type the attribute names, or null if it has none or an unknown one */
    public static HumidityModel.ControllerType toControllerType(ReportedObject<String> reportedObject) {
        String value = FeatureValues.getValue(reportedObject);
        if (value == null) {
            return null;
        }
        // valueOf matches a constant's exact name, case included. A name the enum lacks gives null
        // rather than an exception.
        try {
            return HumidityModel.ControllerType.valueOf(value);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    public static NodeEntity createNodeEntity(String featureName, Object feature) {
        return FeatureValues.buildEntity(featureName, feature);
    }
}
