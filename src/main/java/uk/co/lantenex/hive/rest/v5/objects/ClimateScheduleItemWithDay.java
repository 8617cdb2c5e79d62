/*
 * Adds a day string, fixed at construction and only read afterwards, to a climate schedule item;
 * the inherited ordering still compares time only.
 */
package uk.co.lantenex.hive.rest.v5.objects;

public class ClimateScheduleItemWithDay extends ClimateScheduleItem {
    private String day;

    public ClimateScheduleItemWithDay ( float temperature, String time, String name, int event, int setpoint, String day ) {
        super( temperature, time, name, event, setpoint );
        this.day = day;
    }

    public String getDay () {
        return day;
    }
}
