/*
 * Adds a day string, set at construction and read-only afterwards, to a hot water schedule item;
 * the day comes first among the constructor's arguments.
 */
package uk.co.lantenex.hive.rest.v5.objects;

public class HotWaterScheduleItemWithDay extends HotWaterScheduleItem {
    private String day;

    public HotWaterScheduleItemWithDay ( String day, String op, float temperature, String time, String name, int event ) {
        super( op, temperature, time, name, event );
        this.day = day;
    }

    public String getDay () {
        return day;
    }
}
