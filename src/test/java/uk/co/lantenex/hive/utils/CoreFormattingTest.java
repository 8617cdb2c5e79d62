package uk.co.lantenex.hive.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The formatting rules the screens share: temperatures (whole degrees bare, halves with one decimal, text that is
 * no number untouched) and the week-day index (Monday 0 .. Sunday 6) the schedule screens use.
 */
public class CoreFormattingTest {

    private Locale locale;

    @Before
    public void setUp() {
        // Keeps the default to restore after the test, since Locale.setDefault changes it for the
        // whole JVM.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void temperaturesShowOneDecimalOnlyForHalfDegrees() {
        assertEquals("21", TemperatureFormatter.format(21f));
        assertEquals("21.5", TemperatureFormatter.format(21.5f));
        // String input is trimmed, and a whole value loses its ".0".
        assertEquals("7", TemperatureFormatter.format(" 7.0 "));
        assertEquals("Frost", TemperatureFormatter.format("Frost"));
    }

    @Test
    public void temperaturesFollowTheUsersDecimalSeparator() {
        // Put back by tearDown.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("21,5", TemperatureFormatter.format(21.5f));
    }

    @Test
    public void weekDaysAreIndexedFromMonday() {
        assertEquals("Monday", DateUtils.getDayName(0));
        assertEquals("Sunday", DateUtils.getDayName(6));
        assertEquals("Wed", DateUtils.formatDay(2, Calendar.SHORT));
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday 2 to 0 and Sunday 1
        // to 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, DateUtils.getTodayIndex());
    }
}
