/*
 * Combines the date and time pickers into one blocking pick and holds the combined value.
 * pickDateTime asks for the date first and then the time, each call blocking on its own picker,
 * and returns null as soon as either yields null. DateTimeResult can be built from a Calendar and
 * turned back into one with seconds zeroed. It also round-trips through JSON using the shared Gson
 * instance.
 */
package com.fenvolia.common.dialogs;

import android.content.Context;

import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.dialogs.DialogDatePicker.DateResult;
import com.fenvolia.common.dialogs.DialogTimePicker.TimeResult;

import java.util.Calendar;

public abstract class DialogDateTimePicker {

	public static class DateTimeResult {
		public static DateTimeResult fromJson(String dateTimeJson) {
			return (DateTimeResult) GsonHolder.getGson().fromJson(dateTimeJson, DateTimeResult.class);
		}

		public DateResult dateResult;
		public TimeResult timeResult;

		public DateTimeResult() {
			this((Calendar) null);
		}

		/**
		 * A null calendar stands for the current moment.
		 */
		public DateTimeResult(Calendar calendar) {
			if (calendar == null)
				calendar = Calendar.getInstance();

			this.dateResult = new DateResult(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			this.timeResult = new TimeResult(calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));

		}

		public DateTimeResult(DateResult dateResult, TimeResult timeResult) {
			this.dateResult = dateResult;
			this.timeResult = timeResult;
		}

		/**
		 * Starts from the current instant and overwrites only year through second, so the
		 * millisecond field keeps its current value.
		 */
		public Calendar getCalendar() {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, dateResult.year);
			calendar.set(Calendar.MONTH, dateResult.monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dateResult.dayOfMonth);
			calendar.set(Calendar.HOUR_OF_DAY, timeResult.hour);
			calendar.set(Calendar.MINUTE, timeResult.minute);
			calendar.set(Calendar.SECOND, 0);
			return calendar;
		}

		public String toJson() {
	        return GsonHolder.getGson().toJson(this);
        }

		@Override
		public String toString() {
			return dateResult + " " + timeResult;
		}
	}

	public static DateTimeResult pickDateTime(Context context, String title, DateTimeResult initial) {
		// A null initial lets each picker open at the current date or time.
		DateResult dateResult = DialogDatePicker.pickDate(context, title, initial!=null?initial.dateResult:null);
		if (dateResult == null)
			return null;
		// Runs only after the date picker has returned a date, so the two dialogs appear one after
		// the other.
		TimeResult timeResult = DialogTimePicker.pickTime(context, title, initial!=null?initial.timeResult:null);
		if (timeResult == null)
			return null;
		return new DateTimeResult(dateResult, timeResult);
	}
}
