/*
 * Weekly light-colour schedule keyed by weekday, where each day holds a list of schedule items. It
 * can fill a day or the whole week with a fixed four-entry default. It converts itself into the
 * SDK's LightColourConfiguration by walking Weekday values in order, turning each item into an ON
 * or OFF action that carries only the fields of its colour mode. Each day's items are sorted and
 * days are numbered from 1. Copies go through DeepCopier.
 */
package uk.co.lantenex.hive.model.light.colour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourAction;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class GenericLightColourSchedule extends WeeklySchedule<GenericLightColourScheduleItem> {

    /**
     * Replaces whatever is stored under itemName with a fresh default day, using itemName as the
     * key exactly as given.
     */
    public void reset(String itemName) {
        put(itemName, getDefaultScheduleForSingleDay());

    }

    public void loadDefaultSchedule() {

        // Keys come from Weekday.toKey on each ordinal, the same keys
        // convertToLightColourConfiguration reads back.
        for (Weekday weekday : Weekday.values()) {
            put(Weekday.toKey(weekday.ordinal()), getDefaultScheduleForSingleDay());
        }
    }

    /**
     * Builds a new list on each call so days never share item objects: on at 06:30 and 16:00, off
     * at 08:30 and 21:30.
     */
    private ArrayList<GenericLightColourScheduleItem> getDefaultScheduleForSingleDay() {
        final ArrayList<GenericLightColourScheduleItem> itemsList = new ArrayList<>(4);
        itemsList.add(GenericLightColourScheduleItem.createDefault("06:30", true));
        itemsList.add(GenericLightColourScheduleItem.createDefault("08:30", false));
        itemsList.add(GenericLightColourScheduleItem.createDefault("16:00", true));
        itemsList.add(GenericLightColourScheduleItem.createDefault("21:30", false));
        return itemsList;
    }


    public LightColourConfiguration convertToLightColourConfiguration(final boolean scheduleEnabled) {

        final ArrayList<LightColourScheduleDay> scheduleDays = new ArrayList<>();

        // The first Weekday value becomes day 1, the next day 2, and so on, following the enum's
        // declaration order.
        int day = 1;

        for (Weekday weekday : Weekday.values()) {

            final ArrayList<LightColourScheduleItem> scheduleItems = new ArrayList<>();

            final List<GenericLightColourScheduleItem> genericScheduleItemList = get(Weekday.toKey(weekday.ordinal()));

            for (final GenericLightColourScheduleItem genericScheduleItem : genericScheduleItemList) {

                final String state = genericScheduleItem.isOn() ? "ON" : "OFF";
                final LightColourAction action = new LightColourAction(state, null);
                // Off items carry only the state with a null second argument, and colour fields
                // are written only for items that are on.
                if(genericScheduleItem.isOn()){
                    action.setcolourMode(genericScheduleItem.getColourMode());
                        // Tunable mode sends brightness and colour temperature, colour mode sends
                        // the HSV hue, saturation and value, and any other mode string sends the
                        // mode alone.
                        if(LightColourController.TUNABLEMODE.equals(genericScheduleItem.getColourMode())){
                            action.setBrightness(genericScheduleItem.getBrightness());
                            action.setColourTemperature(genericScheduleItem.getColourTemperature());
                        }else if(LightColourController.COLOURMODE.equals(genericScheduleItem.getColourMode())){
                            action.setHsvHue(genericScheduleItem.getHsvHue());
                            action.setHsvSaturation(genericScheduleItem.getHsvSaturation());
                            action.setHsvValue(genericScheduleItem.getHsvValue());
                        }
                }

                scheduleItems.add(new LightColourScheduleItem(genericScheduleItem.getTime24hr(), action));
            }
            // Sorts by LightColourScheduleItem's own ordering, so the order items were stored in
            // for the day does not matter.
            Collections.sort(scheduleItems);
            final LightColourScheduleDay scheduleDay = new LightColourScheduleDay(day, scheduleItems);
            scheduleDays.add(scheduleDay);
            day++;

        }

        return new LightColourConfiguration(scheduleEnabled, scheduleDays);
    }

    @Override
    public GenericLightColourSchedule copy() {
        return new DeepCopier().copy(this);
    }

}
