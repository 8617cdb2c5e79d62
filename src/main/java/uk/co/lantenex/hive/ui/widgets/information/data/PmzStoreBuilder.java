package uk.co.lantenex.hive.ui.widgets.information.data;

import android.content.Context;

import uk.co.lantenex.hive.json.JsonSerializer2;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.widgets.information.migration.WidgetMigrationSource;

/**
 * Opens the store of the information widgets' zones. Zones that older versions kept in the app status model move
 * into it on the way.
 */
public class PmzStoreBuilder {

    private final Context context;
    private final JsonSerializer2 serializer;

    public PmzStoreBuilder(Context context, JsonSerializer2 serializer) {
        this.context = context;
        this.serializer = serializer;
    }

    public PmzStore build() {
        // Same preferences file as PmzStore(Context).
        PmzStore store = new PmzStore(context.getSharedPreferences(PmzStore.PREFERENCES, Context.MODE_PRIVATE), serializer);
        // Migration runs on every build before the store is returned, so the first load already
        // sees moved zones.
        HiveAppStatusModel.getInstance().migrateWidgetPreferences(new WidgetMigrationSource(context, store));
        return store;
    }
}
