package uk.co.lantenex.hive.v65sdk.migrations;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The migrations of the user's account between platform versions, as the migrations resource lists them.
 */
public class MigrationEvents {

    /**
     * Starts empty, so an object that parsed no list still returns an empty list.
     */
    @Expose
    private List<MigrationEvent> migrations = new ArrayList<>();

    public List<MigrationEvent> getMigrations() {
        return migrations;
    }

    public static class MigrationEvent {
        /**
         * id is parsed but has no getter; only status is read.
         */
        @Expose
        private String id;
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
