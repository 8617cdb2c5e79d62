/*
 * Maps an entitlements response: a list of entries, each with a code and attributes giving type,
 * location, retention and unit. All values are read-only after JSON mapping and stay null when
 * absent.
 */
package uk.co.lantenex.hive.v65sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HiveCamEntitlements {

    @Expose
    private ArrayList<Entitlement> entitlements;

    public ArrayList<Entitlement> getEntitlements() {
        return entitlements;
    }

    public static class Entitlement {

        @Expose
        private String code;

        @Expose
        private Attributes attributes;

        public String getCode() {
            return code;
        }

        public Attributes getAttributes() {
            return attributes;
        }

    }

    public static class Attributes {

        @Expose
        private String type;

        @Expose
        private String location;

        /**
         * Boxed, so it is null when missing; callers of getRetention must check before unboxing,
         * and unit is kept as a separate string.
         */
        @Expose
        private Integer retention;

        @Expose
        private String unit;

        public String getType() {
            return type;
        }

        public String getLocation() {
            return location;
        }

        public Integer getRetention() {
            return retention;
        }

        public String getUnit() {
            return unit;
        }
    }

}
