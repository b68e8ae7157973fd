/*
 * Picks a date and then a time through DialogDateTimePicker.pickDateTime, which returns only once
 * both dialogs are answered. It therefore runs in the background while the test answers the date
 * dialog, takes the time dialog shown after it, and confirms that one too.
 */
package com.fenvolia.common.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Future;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class DialogDateTimePickerTest {
    @Test
    public void aDateThenATimeArePicked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Future<DialogDateTimePicker.DateTimeResult> picked = ShownDialogs.callInBackground(() -> DialogDateTimePicker.pickDateTime(activity, "When?", null));
        DatePickerDialog date = (DatePickerDialog) ShownDialogs.next(null);
        // DatePicker months count from zero, so month 0 appears as 01 in the formatted result.
        date.updateDate(2024, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog time = (TimePickerDialog) ShownDialogs.next(date);
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result's toString prints year-month-day, then hour:minute with zero-padded fields,
        // so 7 and 5 become 07:05.
        assertEquals("2024-01-05 07:05", picked.get().toString());
    }
}
