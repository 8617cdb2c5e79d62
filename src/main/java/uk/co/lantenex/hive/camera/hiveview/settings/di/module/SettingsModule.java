package uk.co.lantenex.hive.camera.hiveview.settings.di.module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the camera time zone setting: the region time zones (e.g. Europe/London) the phone knows, sorted.
 */
@Module
public class SettingsModule {

    @Provides
    @Named("timeZoneIds")
    List<String> provideTimeZoneIds() {
        List<String> ids = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                ids.add(id);
            }
        }
        String[] sorted = ids.toArray(new String[0]);
        Arrays.sort(sorted);
        return Arrays.asList(sorted);
    }
}
