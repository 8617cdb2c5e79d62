/*
 * Re-exports the app's R identifiers in nested holder classes, so the assisted living code reaches
 * its layouts, view ids, strings and styles through this one class. Each field keeps the name of
 * its R entry.
 */
package uk.co.lantenex.hive.assistedliving;

import uk.co.lantenex.hive.R;

/**
 * The resources of the assisted living screens and the list views they share with the app.
 */
public final class AssistedLivingResources {

    /**
     * Never instantiated; every member is a static holder of int constants.
     */
    private AssistedLivingResources() {
    }

    /**
     * Layout resource ids from R.layout.
     */
    public static final class LayoutIds {
        public static final int fragment_incidents = R.layout.fragment_incidents;
        public static final int view_simply_message = R.layout.view_simply_message;
    }

    /**
     * Also a layout id from R.layout; it is kept apart from LayoutIds only by the holder's name.
     */
    public static final class Layouts {
        public static final int view_compound_list = R.layout.view_compound_list;
    }

    /**
     * View ids from R.id, for use with findViewById on views inflated from the layouts above. Each
     * field has the same name as its R.id entry, so a rename in R must be made here too.
     */
    public static final class ViewIds {
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int list = R.id.list;
        public static final int loading = R.id.loading;
        public static final int empty = R.id.empty;
        public static final int no_network = R.id.no_network;
        public static final int message_title = R.id.message_title;
        public static final int message_subtext = R.id.message_subtext;
        public static final int incident_log = R.id.incident_log;
        public static final int root_view = R.id.root_view;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * String resource ids from R.string for the incident screens' titles and messages.
     */
    public static final class StringIds {
        public static final int incidents_title = R.string.incidents_title;
        public static final int incidents_no_incidents_title = R.string.incidents_no_incidents_title;
        public static final int incidents_no_incidents_message = R.string.incidents_no_incidents_message;
        public static final int incidents_no_network_subtext = R.string.incidents_no_network_subtext;
        public static final int incident_dismissed = R.string.incident_dismissed;
        public static final int incident_share_coming_soon_title = R.string.incident_share_coming_soon_title;
    }

    /**
     * More string ids from R.string, for the no-network and fallback error messages, held apart
     * from StringIds.
     */
    public static final class Strings {
        public static final int error_fallback_home = R.string.error_fallback_home;
        public static final int error_no_network = R.string.error_no_network;
        public static final int error_no_network_subtext = R.string.error_no_network_subtext;
    }

    /**
     * Style resource ids from R.style, for applying text appearances.
     */
    public static final class StyleIds {
        public static final int AssistedLiving_Title = R.style.AssistedLiving_Title;
        public static final int AssistedLiving_Subtitle = R.style.AssistedLiving_Subtitle;
    }
}
