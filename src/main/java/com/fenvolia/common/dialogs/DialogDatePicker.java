/*
 * Shows a platform date picker on the main thread and offers a blocking pickDate that waits up to
 * 60 seconds for the user. pickDate hands CallbackFutureTask a callback that opens the picker
 * through showDatePicker. The picker's listener then sets the task result. DateResult holds year,
 * zero-based month and day, defaults to today, and formats itself as year-month-day.
 */
package com.fenvolia.common.dialogs;

import callbacks.ResultCallback;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DialogDatePicker extends DatePickerDialog {

    @SuppressWarnings("deprecation")
    public DialogDatePicker(Context context, OnDateSetListener callBack,
                            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public static DateResult pickDate(final Context context,  final String title,
                                                        final DateResult initialDate) {
        // Waits up to 60000 ms for the listener to set the task result. pickDateTime treats a null
        // return as no date chosen.
        return (DateResult) CallbackFutureTask.getNoExceptionsStatic(60000, new ResultCallback() {

            @Override
            public void run(Object callbackTask) {
                // The callback gets the running task as an Object, and the cast exposes setResult.
                final CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask task = (CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask) callbackTask;
                showDatePicker(context, title, new OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						DateResult result = new DateResult(year, monthOfYear, dayOfMonth);
                        // Completes the waiting pickDate call; only a confirmed date gets here, so
                        // a cancelled picker sets no result.
                        task.setResult(result);
						
					}
				}, initialDate);
            }
        });
    }

    public static class DateResult {
        public DateResult(int year, int monthOfYear, int dayOfMonth) {
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        public int year;

        /**
         * starts with 0 for january etc.
         */
        public int monthOfYear;
        public int dayOfMonth;

        /**
         * Takes today's date from the default calendar; its month is zero-based, matching the
         * field's convention.
         */
        public DateResult() {
            GregorianCalendar calendar = new GregorianCalendar();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public String toString() {
            // The month is stored zero-based, so one is added for display: monthOfYear 0 with
            // dayOfMonth 5 prints as 01 and 05.
            return year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
        }

    }
    public static void showDatePicker(final Context context, final String title, final OnDateSetListener listener, final DateResult initialDate) {
        new MainThreadRunner().post(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // Today's date is the fallback whenever initialDate is null.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                if (initialDate != null) {
                    year = initialDate.year;
                    monthOfYear = initialDate.monthOfYear;
                    dayOfMonth = initialDate.dayOfMonth;
                }
                
                // DatePickerDialog calls this only on confirm, so a cancelled picker never reaches
                // listener.
                Dialog dialog = new DialogDatePicker(context, new OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Util is told of the result, with a null dialog reference, before the
						// date is passed to the caller's listener.
						Util.onDialogResult((DialogDatePicker) null);
						listener.onDateSet(view, year, monthOfYear, dayOfMonth);
					}
				}, year, monthOfYear, dayOfMonth);
                dialog.setTitle(title);
                dialog.show();

            }
        });
    }

}
