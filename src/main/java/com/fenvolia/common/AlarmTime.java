/*
 * Wraps an Android Time holding an alarm moment and exposes its calendar fields, both as ints and
 * as strings tagged with TaskerVariable labels and names. The constructor also builds an
 * AlarmTimeSpan from the current moment to the alarm with two decimals. Every field getter reads
 * through getTime, and getDate converts the Time to epoch millis so the day-name and day-of-week
 * getters can use the standard formatters.
 */
package com.fenvolia.common;

import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmTime {
    private Time time;
    private AlarmTimeSpan timeSpan;

    public AlarmTime(Time time) {
        this.time = time;
        Time now = new Time();
        now.setToNow();
        // The span is measured once, here, against the construction instant, so later calls to
        // getTimeSpan return the same durations however much time has passed.
        this.timeSpan = new AlarmTimeSpan(now, time, 2);
    }

    private Locale getLocale() {
        return Locale.getDefault();
    }

    public Date getDate() {
        return new Date(getTime().toMillis(false));
    }

    public int getDayOfMonth() {
        return getTime().monthDay;
    }

    public int getHourOfDay() {
        return getTime().hour;
    }

    public int getMinute() {
        return getTime().minute;
    }

    public int getMonthOfYear() {
        // Time.month is zero-based, so January comes back as 0 and is reported as 1.
        return getTime().month + 1;
    }

    public int getSecond() {
        return getTime().second;
    }

    @TaskerVariable(Label = "Name of the day the alarm will go off", Name = "dayname")
    public String getDayName() {
        // "EEEE" gives the full day name in the default locale, for example Monday; a new
        // formatter is built on each call.
        return new SimpleDateFormat("EEEE", getLocale()).format(getDate());
    }

    @TaskerVariable(Label = "Day of the Week", Name = "dayweek")
    public String getDayOfTheWeek() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDate());
        // Calendar numbers Sunday as 1 through Saturday as 7, so an alarm on a Monday yields "2".
        return Integer.toString(c.get(Calendar.DAY_OF_WEEK));
    }

    @TaskerVariable(Label = "Short Name of the day the alarm will go off", Name = "shortdayname")
    public String getDayShortName() {
        return new SimpleDateFormat("EEE", getLocale()).format(getDate());
    }

    @TaskerVariable(Label = "Day of the month alarm will go off", Name = "day")
    public String getDayString() {
        return Integer.toString(getDayOfMonth());
    }

    @TaskerVariable(Label = "Hour alarm will go off", Name = "hour")
    public String getHourString() {
        return Integer.toString(getHourOfDay());
    }

    @TaskerVariable(Label = "Minute alarm will go off", Name = "minute")
    public String getMinuteString() {
        return Integer.toString(getMinute());
    }

    @TaskerVariable(Label = "Month alarm will go off", Name = "month")
    public String getMonthString() {
        return Integer.toString(getMonthOfYear());
    }

    @TaskerVariable(Label = "Second alarm will go off", Name = "second")
    public String getSecondString() {
        return Integer.toString(getSecond());
    }

    @TaskerVariable(Label = "Year alarm will go off", Name = "year")
    public String getYearString() {
        return Integer.toString(getYear());
    }

    public Time getTime() {
        return this.time;
    }

    public AlarmTimeSpan getTimeSpan() {
        return this.timeSpan;
    }

    public int getYear() {
        return getTime().year;
    }
}
