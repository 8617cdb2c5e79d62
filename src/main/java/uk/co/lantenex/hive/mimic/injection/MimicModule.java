package uk.co.lantenex.hive.mimic.injection;

import org.threeten.bp.format.DateTimeFormatter;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the Mimic screens: the times are shown as "HH:mm".
 */
@Module
public class MimicModule {

    @Provides
    DateTimeFormatter timeFormatter() {
        // Display format only. MimicTimeController keeps its own HH:mm format for the picker.
        return DateTimeFormatter.ofPattern("HH:mm");
    }
}
