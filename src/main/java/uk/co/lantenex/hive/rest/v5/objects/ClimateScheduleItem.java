/*
 * Holds one climate schedule entry: a temperature, a time string, a name, an event number and a
 * setpoint, each marked with Gson's @Expose. Time, temperature and setpoint can be changed after
 * construction, and items order by their time text alone.
 */
package uk.co.lantenex.hive.rest.v5.objects;

import com.google.gson.annotations.Expose;

public class ClimateScheduleItem implements Comparable< ClimateScheduleItem > {

    @Expose
    float temperature;

    @Expose
    String time;

    @Expose
    String name;

    @Expose
    int event;

    @Expose
    int setpoint;

    public ClimateScheduleItem ( float temperature, String time, String name, int event, int setpoint ) {
        this.temperature = temperature;
        this.time = time;
        this.name = name;
        this.event = event;
        this.setpoint = setpoint;
    }

    public float getTemperature () {
        return temperature;
    }

    public String getTime () {
        return time;
    }

    public String getName () {
        return name;
    }

    public int getEvent () {
        return event;
    }

    public int getSetpoint () {
        return setpoint;
    }

    public void setSetpoint ( int setpoint ) {
        this.setpoint = setpoint;
    }

    @Override
    public String toString () {
        return name + " " + temperature + " " + time + " " + event + " " + setpoint;
    }

    @Override
    public int compareTo ( ClimateScheduleItem obj ) {
        // Plain String order, so "06:30" sorts before "18:00"; items with equal times compare as 0
        // whatever their other fields, and a null time on either item throws NullPointerException.
        return time.compareTo( obj.getTime() );
    }

    public void setTime ( String time ) {
        this.time = time;
    }

    public void setTemperature ( float temperature ) {
        this.temperature = temperature;
    }
}
