/*
 * Measures the absolute gap between two instants and reports it in seconds, minutes, hours, days,
 * months and years, each as a fractional total and as a truncated remainder within the next larger
 * unit. The larger units are derived lazily from the smaller ones and cached, with getSeconds at
 * the bottom reading durationMillis. The string getters, tagged with TaskerVariable names, format
 * these values with a DecimalFormat whose number of decimals is fixed at construction.
 */
package com.fenvolia.common;

import android.os.Build;
import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common82.AndroidVersion;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AlarmTimeSpan {
    /**
     * -1.0 marks a value as not yet computed; because the duration is absolute, no derived value
     * is ever negative, so the marker cannot clash with a real result.
     */
    private double cachedDays = -1.0d;
    private double cachedHours = -1.0d;
    private double cachedMinutes = -1.0d;
    private double cachedMonths = -1.0d;
    private double cachedSeconds = -1.0d;
    private double cachedYears = -1.0d;
    private long durationMillis;
    DecimalFormat formatter;
    private long startMillis;
    private long endMillis;

    public AlarmTimeSpan(Time start, Time end, int decimals) {
        this(start.toMillis(false), end.toMillis(false), decimals);
    }

    public AlarmTimeSpan(long start, long end, int decimals) {
        this.startMillis = start;
        this.endMillis = end;
        // Taking the absolute value makes the argument order irrelevant: a span to a past instant
        // gives the same numbers as one to the future.
        this.durationMillis = Math.abs(start - end);
        // The pattern grows one "#" per decimal, so 2 gives "#.##" and 0 gives "#", which prints
        // no fractional digits.
        String formatString = decimals == 0 ? "#" : "#.";
        for (int i = 0; i < decimals; i++) {
            formatString = formatString + "#";
        }
        this.formatter = new DecimalFormat(formatString);
        // Truncation is only set on Gingerbread and later; below that the DecimalFormat default
        // half-even rounding applies, so 1.999 hours may print as "2" instead of "1.99".
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            this.formatter.setRoundingMode(RoundingMode.DOWN);
        }
    }

    public double getDays() {
        if (this.cachedDays == -1.0d) {
            // Each unit divides the next finer one, so the first call here fills the hours,
            // minutes and seconds caches too.
            this.cachedDays = getHours() / 24.0d;
        }
        return this.cachedDays;
    }

    public double getCumulativeDays() {
        // Months are taken as 30 days for the remainder, so 45.8 days truncates to 45 and yields
        // 15.
        int days = (int) getDays();
        if (days >= 30) {
            return (double) (days % 30);
        }
        return (double) days;
    }

    public double getHours() {
        if (this.cachedHours == -1.0d) {
            this.cachedHours = getMinutes() / 60.0d;
        }
        return this.cachedHours;
    }

    public double getCumulativeHours() {
        int hours = (int) getHours();
        // For example, 50.5 hours truncates to 50, and 50 % 24 leaves 2.
        return hours >= 24 ? (double) (hours % 24) : (double) hours;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public double getMinutes() {
        if (this.cachedMinutes == -1.0d) {
            this.cachedMinutes = getSeconds() / 60.0d;
        }
        return this.cachedMinutes;
    }

    public double getCumulativeMinutes() {
        int minutes = (int) getMinutes();
        return minutes >= 60 ? (double) (minutes % 60) : (double) minutes;
    }

    @TaskerVariable(Label = "Cumulative Days to next alarm", Name = "daysc")
    public String getDaysCumulativeString() {
        return this.formatter.format(getCumulativeDays());
    }

    @TaskerVariable(Label = "Days to next alarm", Name = "days")
    public String getDaysString() {
        return this.formatter.format(getDays());
    }

    @TaskerVariable(Label = "Cumulative Hours to next alarm", Name = "hoursc")
    public String getHoursCumulativeString() {
        return this.formatter.format(getCumulativeHours());
    }

    @TaskerVariable(Label = "Hours to next alarm", Name = "hours")
    public String getHoursString() {
        return this.formatter.format(getHours());
    }

    @TaskerVariable(Label = "Miliseconds to next alarm", Name = "milis")
    public String getMillisString() {
        return Long.toString(getDurationMillis());
    }

    @TaskerVariable(Label = "Cumulative Minutes to next alarm", Name = "minutesc")
    public String getMinutesCumulativeString() {
        return this.formatter.format(getCumulativeMinutes());
    }

    @TaskerVariable(Label = "Minutes to next alarm", Name = "minutes")
    public String getMinutesString() {
        return this.formatter.format(getMinutes());
    }

    @TaskerVariable(Label = "Cumulative Months to next alarm", Name = "monthsc")
    public String getMonthsCumulativeString() {
        return this.formatter.format(getCumulativeMonths());
    }

    @TaskerVariable(Label = "Months to next alarm", Name = "months")
    public String getMonthsString() {
        return this.formatter.format(getMonths());
    }

    @TaskerVariable(Label = "Cumulative Seconds to next alarm", Name = "secondsc")
    public String getSecondsCumulativeString() {
        return this.formatter.format(getCumulativeSeconds());
    }

    @TaskerVariable(Label = "Seconds to next alarm", Name = "seconds")
    public String getSecondsString() {
        return this.formatter.format(getSeconds());
    }

    @TaskerVariable(Label = "Cumulative Years to next alarm", Name = "yearsc")
    public String getYearsCumulativeString() {
        // This string truncates years to an int and ignores the formatter, so 1.9 years prints
        // "1".
        return Integer.toString((int) getYears());
    }

    @TaskerVariable(Label = "Years to next alarm", Name = "years")
    public String getYearsString() {
        return this.formatter.format(getYears());
    }

    public double getMonths() {
        if (this.cachedMonths == -1.0d) {
            // Months come from years times 12, so they follow the average year length rather than
            // calendar month lengths.
            this.cachedMonths = getYears() * 12.0d;
        }
        return this.cachedMonths;
    }

    public double getCumulativeMonths() {
        int months = (int) getMonths();
        return months >= 12 ? (double) (months % 12) : (double) months;
    }

    public double getSeconds() {
        if (this.cachedSeconds == -1.0d) {
            // For example, 5,400,000 ms gives 5400 s, then 90 minutes and 1.5 hours, which formats
            // as "1.5" and has a cumulative hour of 1 and a cumulative minute of 30.
            this.cachedSeconds = ((double) getDurationMillis()) / 1000.0d;
        }
        return this.cachedSeconds;
    }

    public double getCumulativeSeconds() {
        int seconds = (int) getSeconds();
        return seconds >= 60 ? (double) (seconds % 60) : (double) seconds;
    }

    public double getYears() {
        if (this.cachedYears == -1.0d) {
            // 365.2425 is the mean length of a Gregorian year in days.
            this.cachedYears = getDays() / 365.2425d;
        }
        return this.cachedYears;
    }
}
