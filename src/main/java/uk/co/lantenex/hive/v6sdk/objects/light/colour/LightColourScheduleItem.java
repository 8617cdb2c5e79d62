/*
 * Single timed transition in a colour-light schedule, pairing a time string with a
 * LightColourAction.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.colour;

import com.google.gson.annotations.Expose;

public class LightColourScheduleItem implements Comparable<LightColourScheduleItem> {

        public static final String ON = "ON";
        public static final String OFF = "OFF";
        public static final String ARM = "ARM";
        public static final String DISARM = "DISARM";

        @Expose
        private String time;

        @Expose
        private LightColourAction action;

        public LightColourScheduleItem(String time, LightColourAction action) {
            this.time = time;
            this.action = action;
        }

        public String getTime() {
            return time;
        }

        public LightColourAction getAction() {
            return action;
        }

        @Override
        public int compareTo(LightColourScheduleItem another) {
            return getTime().compareTo(another.getTime());
        }

}
