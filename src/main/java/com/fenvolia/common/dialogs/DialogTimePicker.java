/*
 * Shows a 24-hour platform time picker on the main thread and offers a blocking pickTime that
 * waits up to 60 seconds. pickTime wraps a TimePickerStarter in a TimePickerTask. The starter's
 * doOnStart opens the picker, and the picker's listener sets the starter's result, which
 * getNoExceptions returns. TimeResult holds hour and minute, defaults to now and formats as
 * two-digit hour and minute.
 */
package com.fenvolia.common.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.Util;

import java.util.Calendar;

public class DialogTimePicker extends TimePickerDialog {

	@SuppressWarnings("deprecation")
	public DialogTimePicker(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
	}

	public static TimeResult pickTime(Context context, String title, TimeResult initialTime) {
		// The 60000 ms timeout is set on the params, and the cast turns the value returned by
		// setTimeOutMillis back into TimePickerTaskParams.
		TimePickerTask timePickerTask = new TimePickerTask(new TimePickerTask.TimePickerStarter((TimePickerTask.TimePickerTaskParams) new TimePickerTask.TimePickerTaskParams(context, title, initialTime).setTimeOutMillis(60000)));
		return (TimeResult) timePickerTask.getNoExceptions();
	}

	public static class TimeResult {
		public TimeResult(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}

		public int hour;
		public int minute;

		public TimeResult() {
			Calendar calendar = Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);

		}

		@Override
		public String toString() {
			// Both fields are zero-padded, so hour 9 and minute 5 give "09:05".
			return String.format("%02d", hour) + ":" + String.format("%02d", minute);
		}

	}

	public static void showTimePicker(final Context context, final String title, final OnTimeSetListener listener, final TimeResult initialTime) {
		new MainThreadRunner().post(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				Calendar calendar = Calendar.getInstance();
				int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				if (initialTime != null) {
					hourOfDay = initialTime.hour;
					minute = initialTime.minute;
				}

				Dialog picker = new DialogTimePicker(context, new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Util is told of the result, with a null dialog reference, before the
						// time is passed to the caller's listener.
						Util.onDialogResult((DialogTimePicker) null);
						listener.onTimeSet(view, hourOfDay, minute);
					}
				}, hourOfDay, minute, true);
				picker.setTitle(title);
				picker.show();
			}
		});
	}
	
	public static class TimePickerTask
			extends CallbackFutureTask {

		public TimePickerTask(TimePickerStarter starter) {
			super(starter);
		}

		public static class TimePickerStarter
				extends CallbackTask {

			public TimePickerStarter(TimePickerTaskParams args) {
				super(args);
			}

			/**
			 * Posts the picker through showTimePicker, so it can be started from a background
			 * thread.
			 */
			protected boolean showPicker(final TimePickerTaskParams args) {
				showTimePicker(args.context, args.title, new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						TimeResult result = new TimeResult(hourOfDay, minute);

						// Reports the chosen time to the task; a cancelled picker never calls this
						// listener, so no result is set.
						TimePickerStarter.this.setResult(result);

					}
				}, args.initialTime);
				// Returns true once the picker has been posted, before the user chooses; the
				// result arrives later through setResult.
				return true;
			}

			@Override
			protected boolean doOnStart(TaskArgs args) {
				// The task hands its args over as the base TaskArgs type, so the cast recovers
				// context, title and initialTime.
				return showPicker((TimePickerTaskParams) args);
			}
		}

		public static class TimePickerTaskParams
				extends TaskArgs {
			public TimePickerTaskParams(Context context, String title, TimeResult initialTime) {
				this.context = context;
				this.title = title;
				this.initialTime = initialTime;
			}

			public Context context;
			public String title;
			public TimeResult initialTime;

		}
	}
}
