package uk.co.lantenex.hive.ui.widgets;

/**
 * The errors the native widgets report, one per kind of widget, so that the crash reports tell them apart.
 */
public final class WidgetErrors {

    /**
     * This class is never instantiated; it only holds one error class per widget kind so each is
     * told apart by its type.
     */
    private WidgetErrors() {
    }

    /** The advance widget failed. */
    public static class ProviderException extends RuntimeException {
    }

    public static class HeatingBoostException extends RuntimeException {
    }

    public static class HotWaterBoostException extends RuntimeException {
    }

    public static class PresetWidgetError extends RuntimeException {
    }

    public static class TemperaturePickerWidgetError extends RuntimeException {
    }
}
