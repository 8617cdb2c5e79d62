/*
 * Holds one hot water schedule entry: an op string, a temperature, a time string, a name and an
 * event number, all marked with Gson's @Expose. Every field has a setter, and items order by their
 * time text alone.
 */
package uk.co.lantenex.hive.rest.v5.objects;

import com.google.gson.annotations.Expose;

public class HotWaterScheduleItem implements Comparable < HotWaterScheduleItem > {

    @Expose
    private String op;

    @Expose
    private float temperature;

    @Expose
    private String time;

    @Expose
    private String name;

    @Expose
    private int event;

    /**
     * Leaves strings null and numbers zero until the setters fill them.
     */
    public HotWaterScheduleItem () {
    }

    public HotWaterScheduleItem ( String op, float temperature, String time, String name, int event ) {
        setOp( op );
        setTemperature( temperature );
        setTime( time );
        setName( name );
        setEvent( event );
    }

    public String getOp () {
        return op;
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

    @Override
    public String toString () {
        // Shows only time and op with a trailing space, e.g. time "06:30" and op "x" give "06:30 x
        // ".
        return getTime() + " " + getOp() + " ";
    }

    public void setOp ( String op ) {
        this.op = op;
    }

    public void setTemperature ( float temperature ) {
        this.temperature = temperature;
    }

    public void setTime ( String time ) {
        this.time = time;
    }

    public void setEvent ( int event ) {
        this.event = event;
    }

    public void setName ( String name ) {
        this.name = name;
    }

    @Override
    public int compareTo ( HotWaterScheduleItem obj ) {
        // String order of the time text; a null time on either item throws NullPointerException.
        return time.compareTo( obj.getTime() );
    }
}
