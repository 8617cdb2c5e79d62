/*
 * Maps a JSON array of per-date counts, each ItemCount pairing a date string with a count.
 */
package uk.co.lantenex.hive.v65sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DailyEventCountList extends ArrayList<DailyEventCountList.ItemCount> {

    public class ItemCount {

        @Expose
        private String date;

        @Expose
        private Integer count;

        public String getDate() {
            return date;
        }

        /**
         * Unboxes count, so a missing count throws NullPointerException.
         */
        public int getCount() {
            return count;
        }
    }
}
